/*
 * Tracks promotion-channel state and reports install and usage events to HTTP statistics
 * endpoints. parsePromotionId fills the static QID1 and QID2, and firstInstall and validUser send
 * nothing until both are set. isNew marks the instance as a new user, which gates the timing.
 * timeStart and timeStop add elapsed milliseconds to onlineTime, and validUser reports that total
 * in whole seconds. The open-app reports sign a fixed ontime of 1 and pass the caller's Handler
 * along with the request. clear resets the per-user fields but leaves the channel ids.
 */
package com.sina.show.bin;

import android.content.Context;
import android.os.Handler;

import com.sina.show.manager.AppKernelManager;
import com.sina.show.util.Constant;
import com.sina.show.util.UtilHttp;
import com.sina.show.util.UtilLog;
import com.sina.show.util.UtilManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 推广接口，记录用户是否为新用户，累计用户的在线时长并上报。
 */
public class PromotionBin {
	private static final String TAG = PromotionBin.class.getSimpleName();
	/**
	 * Only isNew sets this true and only clear resets it; while it is false no time is accumulated
	 * and validUser sends nothing.
	 */
	public boolean isNewUser = false;
	/**
	 * Static, so channel ids parsed by one instance are shared by all; they stay null until
	 * parsePromotionId sees an underscore.
	 */
	public static String QID1 = null;
	public static String QID2 = null;
	public long onlineTime = 0;
	/**
	 * -1 means no timing interval is open; timeStop ignores calls while it holds -1, so a stop
	 * without a matching start adds nothing.
	 */
	public long startTime = -1;
	public static final String install_url = "http://stats.example/interface/clientlog/e.gig?sinshow||0||%s||%s||%s||%s||%s||%s||%s";
	public static final String install_url_str = "install";
	public static final String validUser_url = "http://stats.example/extend.php?userid=%s&mac=%s&ip=%s&ontime=%s&product=%s&qid1=%s&qid2=%s&version=%s&m=%s";
	public static final String validUser_url_phone = "http://stats.example/mobileextend.php?userid=%s&mac=%s&ip=%s&ontime=%s&product=%s&qid1=%s&qid2=%s&version=%s&m=%s";
	public static final String validUser_url_code = "YOUR_SIGN_KEY";
	public static final String meta_data = "UMENG_CHANNEL";

	/**
	 * 当程序启动并确认网络状态为有网络连接时，若获得过渠道号，且本机从来没有上报过，则上报本机的设备号。
	 * 
	 * @param context
	 *            为过来的Activity
	 */
	public void firstInstall(final Context context) {
		UtilLog.log(TAG, Constant.isNetConnect + "===================Constant.isNetConnect");
		// Nothing is sent while offline, before both channel ids are parsed, or once the shared
		// preference no longer reports a first install.
		if (Constant.isNetConnect) {
			UtilLog.log(TAG,UtilManager.getInstance()._utilSharedP.isFirstInstall() + "===================");
			if (QID1 == null ||  QID2 == null){
				return ;
			}
			if (!UtilManager.getInstance()._utilSharedP.isFirstInstall()) {
				return;
			} 
			UtilLog.log(TAG, "Thread===================");
			new Thread() {
				public void run() {
					UtilLog.log(TAG, "run===================");
					String imei = UtilManager.getInstance()._utilPhone.getIMEI();
					Date date = new Date();
					// The pattern carries a URL-encoded space between the date and time parts,
					// since %, 2 and 0 are not pattern letters and are copied through as literal
					// text.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd%20HH:mm:ss");
					String ontime = sdf.format(date);
					String timestamp = String.valueOf(date.getTime());
					// The seven placeholders take the version, the event name, both channel ids,
					// the IMEI, the formatted time and the epoch milliseconds, in that order.
					String url = String.format(install_url, "3.3.803.0", install_url_str, QID1,
							QID2, imei, ontime, timestamp);
					UtilLog.log(TAG, url);
					// The template separates its fields with pipes, which are percent-encoded here
					// before the request is made.
					url = url.replaceAll("\\|", "%7C");
					String result = UtilHttp.queryStringForGet(url);
					UtilLog.log(TAG, "firstInstall" + result);
					// Only an exact reply of 1 calls setFirstInstall; on a null or any other reply
					// nothing is stored, so a later call under the same conditions sends the
					// report again.
					if (result != null && result.equals("1")) {
						UtilManager.getInstance()._utilSharedP.setFirstInstall();
					}
				}
			}.start();
		}
	}

	/**
	 * 用户在线时长上报，上报累计的在线时间。
	 */
	public void validUser() {
		UtilLog.log(TAG,isNewUser + "===================");
		// The onlineTime/1000 test requires at least one whole second: 999 ms is dropped, while
		// 2500 ms is reported as ontime 2 and the remainder is lost to integer division. Unlike
		// the other reports, this one starts no thread and runs on the calling thread.
		if (isNewUser && onlineTime != 0 && (onlineTime / 1000) != 0 && QID1 != null && QID2 != null) {
				String mac = UtilManager.getInstance()._utilPhone.getLocalMacAddress();
				String imei = UtilManager.getInstance()._utilPhone.getIMEI();
				UtilLog.log(TAG,  "userid=" + AppKernelManager.localUserInfo.getAiUserId() +  "&ontime=" + (onlineTime / 1000));
				// The signature is an MD5 over the same name=value pairs as the query, in the same
				// order and with the same values, followed by validUser_url_code; it goes into the
				// m parameter in lowercase.
				String sign = UtilManager.getInstance()._utilPhone
						.getMD5Str("userid="
								+ AppKernelManager.localUserInfo.getAiUserId() 
								+ "&mac=" + imei 
								+ "&ip=" + mac 
								+ "&ontime=" + (onlineTime / 1000) 
								+ "&product=" + "11" 
								+ "&qid1=" + QID1 
								+ "&qid2=" + QID2 
								+ "&version=" + "3.3.803.0" 
								+ validUser_url_code);
				String url = String.format(validUser_url, AppKernelManager.localUserInfo.getAiUserId(),
						imei, mac, onlineTime / 1000, "11", QID1, QID2, "3.3.803.0",
						sign.toLowerCase());
				UtilLog.log(TAG,url);
				UtilHttp.queryStringForGet(url);
		}
	}
	
	
	/**
	 * 用户打开APP上报，服务器接口，用于统计打开APP用户数
	 * 加入主线程handler更新UI
	 */
	public void validUserSync(final Handler handler){
		UtilLog.log(TAG,"=========用户打开APP上报==========");
		new Thread(){
			@Override
            public void run() {
				UtilLog.log(TAG,"zc 用户打开APP上报线程启动");
				// The network check happens inside the worker thread, so when offline the thread
				// starts and exits without calling queryStringForGet.
				if (Constant.isNetConnect) {
					String mac = UtilManager.getInstance()._utilPhone.getLocalMacAddress();
					String imei = UtilManager.getInstance()._utilPhone.getIMEI();
					String onlineTime="1";
					String sign = UtilManager.getInstance()._utilPhone
							.getMD5Str("userid="
									+ AppKernelManager.localUserInfo.getAiUserId()
									+ "&mac=" + imei 
									+ "&ip=" + mac 
									+ "&ontime=" + onlineTime 
									+ "&product=" + "11" 
									+ "&qid1=" + QID1 
									+ "&qid2=" + QID2 
									+ "&version=" + "3.3.803.0"
									+ validUser_url_code);
					String url = String.format(validUser_url, AppKernelManager.localUserInfo.getAiUserId(),
							imei, mac, onlineTime, "11", QID1, QID2, "3.3.803.0",
							sign.toLowerCase());
					UtilLog.log(TAG,"zc 打开APP上报url:" + url );
					UtilHttp.queryStringForGet(url, 5000, 5000, handler);
				}
			}
		}.start();
	}
	
	/**
	 * 用户打开APP上报，服务器接口，用于统计打开APP用户数
	 * 加入主线程handler更新UI
	 */
	public void validUserSyncNew(final Handler handler){
		UtilLog.log(TAG,"=========用户打开APP上报validUserSyncNew==========");
		new Thread(){
			@Override
            public void run() {
				UtilLog.log(TAG,"zc 用户打开APP上报线程validUserSyncNew启动");
					// Unlike validUserSync, no network check is made and the request uses the
					// validUser_url_phone template; the signed fields are otherwise identical.
					String mac = UtilManager.getInstance()._utilPhone.getLocalMacAddress();
					String imei = UtilManager.getInstance()._utilPhone.getIMEI();
					String onlineTime="1";
					String sign = UtilManager.getInstance()._utilPhone
							.getMD5Str("userid="
									+ AppKernelManager.localUserInfo.getAiUserId()
									+ "&mac=" + imei 
									+ "&ip=" + mac 
									+ "&ontime=" + onlineTime 
									+ "&product=" + "11" 
									+ "&qid1=" + QID1 
									+ "&qid2=" + QID2 
									+ "&version=" + "3.3.803.0"
									+ validUser_url_code);
					String url = String.format(validUser_url_phone, AppKernelManager.localUserInfo.getAiUserId(),
							imei, mac, onlineTime, "11", QID1, QID2, "3.3.803.0",
							sign.toLowerCase());
					UtilLog.log(TAG,"zc validUserSyncNew打开APP上报url:" + url );
					UtilHttp.queryStringForGet(url, 5000, 5000, handler);
			}
		}.start();
	}

	/**
	 * 清除所有数据。
	 */
	public void clear() {
		// QID1 and QID2 are static and are not reset here.
		isNewUser = false;
		onlineTime = 0;
		startTime = -1;
	}

	/**
	 * 记录进入游戏的系统时间。
	 */
	public void timeStart() {
		// startTime is reset first so that, for a user who is not new, a following timeStop finds
		// -1 and adds nothing.
		startTime = -1;
		if (isNewUser) {
			startTime = System.currentTimeMillis();
		}
	}

	/**
	 * 记录退出游戏的系统时间，累计到在线时间总和
	 */
	public void timeStop() {
		if (isNewUser && startTime != -1) {
			// Example: a start at t and a stop at t+90000 adds 90000 ms, which validUser later
			// reports as 90; resetting startTime keeps a repeated timeStop from adding the same
			// interval twice.
			onlineTime += System.currentTimeMillis() - startTime;
			startTime = -1;
		}
	}

	/**
	 * 解析渠道号。
	 * @param str 渠道号
	 */
	public void parsePromotionId(String str) {
		if (str != null) {
			if (str.contains("_")) {
				// Limit -1 keeps trailing empty parts: "a_b_c" gives QID1 "a" and QID2 "b" and
				// ignores the rest, while "a_" gives an empty QID2. A string without an underscore
				// leaves both ids unchanged.
				String[] strs = str.split("_", -1);
				QID1 = strs[0];
				QID2 = strs[1];
			}
		}
	}
	
	public void isNew(int i) {
		UtilLog.log(TAG,i + "");
		// Any value other than 1 leaves the flag as it was rather than clearing it.
		if (i == 1) {
			isNewUser = true;
		}
	}

}
