/*
 * Tests PromotionBin's reports against a local StatsProxy with the network flag forced on. Install
 * reporting must repeat until the server replies 1, and nothing is sent without a channel id or
 * network. Online time must go out in whole seconds with an MD5 signature, and app-open replies
 * must reach a handler.
 */
package com.sina.show.bin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sina.show.StatsProxy;
import com.sina.show.util.Constant;
import com.sina.show.util.UtilManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PromotionBinTest {

	private StatsProxy proxy;
	private PromotionBin bin = new PromotionBin();

	@Before
	public void setUp() throws Exception {
		proxy = new StatsProxy();
		UtilManager.setContext(RuntimeEnvironment.getApplication());
		Constant.isNetConnect = true;
		// QID1 and QID2 are static, so without this reset a value parsed in one test would leak
		// into the next.
		PromotionBin.QID1 = null;
		PromotionBin.QID2 = null;
	}

	@After
	public void tearDown() {
		proxy.stop();
	}

	@Test
	public void installReportRepeatsUntilServerAnswersOne() throws Exception {
		// 12_34 splits at the underscore into qid1 12 and qid2 34, as the report URLs show.
		bin.parsePromotionId("12_34");
		// A reply of 0 must leave the first-install flag set, so the report is tried again next
		// time.
		proxy.reply = "0";
		bin.firstInstall(RuntimeEnvironment.getApplication());
		String install = proxy.await(1).get(0);
		// Waits so the reply can be handled before the flag is checked.
		Thread.sleep(200);
		assertTrue(install, install.startsWith("http://stats.example/interface/clientlog/e.gig?sinshow%7C%7C0"
				+ "%7C%7C3.3.803.0%7C%7Cinstall%7C%7C12%7C%7C34%7C%7C"));
		assertTrue(UtilManager.getInstance()._utilSharedP.isFirstInstall());

		proxy.reply = "1";
		bin.firstInstall(RuntimeEnvironment.getApplication());
		// After a reply of 1 the flag clears, and the third firstInstall sends nothing, leaving
		// two requests in total.
		StatsProxy.await(() -> !UtilManager.getInstance()._utilSharedP.isFirstInstall());
		assertFalse(UtilManager.getInstance()._utilSharedP.isFirstInstall());
		bin.firstInstall(RuntimeEnvironment.getApplication());
		Thread.sleep(300);
		assertEquals(2, proxy.requests.size());
	}

	@Test
	public void nothingIsSentWithoutChannelOrNetwork() throws Exception {
		// The calls run with no promotion id, then with 1234, which has no underscore, then with
		// the network off; none may send a request.
		bin.firstInstall(RuntimeEnvironment.getApplication());
		bin.parsePromotionId("1234");
		bin.firstInstall(RuntimeEnvironment.getApplication());
		bin.parsePromotionId("12_34");
		Constant.isNetConnect = false;
		bin.firstInstall(RuntimeEnvironment.getApplication());
		bin.validUserSync(new Handler(Looper.getMainLooper()));
		Thread.sleep(300);
		assertEquals(0, proxy.requests.size());
	}

	@Test
	public void onlineTimeIsSentInWholeSecondsAndSigned() throws Exception {
		bin.parsePromotionId("12_34");
		bin.timeStart();
		Thread.sleep(1000);
		bin.timeStop();
		bin.validUser();
		assertEquals(0, proxy.requests.size());

		// isNew(1) enables the report that validUser skipped above. The second timeStop must add
		// no time, so 2 s of play gives ontime=2.
		bin.isNew(1);
		bin.timeStart();
		Thread.sleep(2000);
		bin.timeStop();
		bin.timeStop();
		bin.validUser();
		String url = proxy.requests.get(0);
		int sign = url.indexOf("&m=");
		assertTrue(url, url.startsWith("http://stats.example/extend.php?userid=0&mac="));
		assertTrue(url, url.contains("&ontime=2&product=11&qid1=12&qid2=34&version=3.3.803.0&m="));
		// m must be the lower-case MD5 of the query from after ? up to &m=, followed by the sign
		// key.
		assertEquals(md5(url.substring(url.indexOf('?') + 1, sign) + "YOUR_SIGN_KEY"), url.substring(sign + 3));

		// After clear, another validUser must send nothing, so the count stays 1.
		bin.clear();
		bin.validUser();
		assertEquals(1, proxy.requests.size());
	}

	@Test
	public void appOpenReportsReachTheHandler() throws Exception {
		final List<Object> replies = new ArrayList<Object>();
		// The handler runs on the main looper, so replies only arrive when StatsProxy.await idles
		// that looper.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add(msg.obj);
			}
		};
		bin.parsePromotionId("12_34");
		bin.validUserSync(handler);
		assertTrue(proxy.await(1).get(0).startsWith("http://stats.example/extend.php?userid=0&"));
		bin.validUserSyncNew(handler);
		String url = proxy.await(2).get(1);
		assertTrue(url, url.startsWith("http://stats.example/mobileextend.php?userid=0&"));
		// The app-open report carries ontime=1 here although no time was measured.
		assertTrue(url, url.contains("&ontime=1&"));
		StatsProxy.await(() -> replies.size() == 2);
		assertEquals("1", replies.get(0));

		// With the server stopped the request fails, and the handler still gets a message whose
		// obj is null.
		proxy.stop();
		bin.validUserSyncNew(handler);
		StatsProxy.await(() -> replies.size() == 3);
		assertEquals(null, replies.get(2));
	}

	/**
	 * Builds the same hex MD5 form as UtilPhone.getMD5Str, computed on its own to check the
	 * signature.
	 */
	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
