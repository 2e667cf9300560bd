/*
 * Starts the game screen. onCreate first gives a context to the util and sound managers and
 * records network state and screen size in static holders. It then builds one BlockDrawable per
 * base drawable, places each with UIManager, sorts them by layer and shows them through GameView.
 * After that it passes the manifest's promotion id to PromotionBin and starts the install and
 * app-open reports. onResume and onPause bracket the online-time count, and onDestroy sends the
 * user report on a worker thread, then releases sounds and UI data.
 */
package com.sina.show.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.sina.show.activity.view.BlockDrawable;
import com.sina.show.bin.PromotionBin;
import com.sina.show.economy.R;
import com.sina.show.manager.SoundManager;
import com.sina.show.manager.UIManager;
import com.sina.show.util.Constant;
import com.sina.show.util.UtilGameMiner;
import com.sina.show.util.UtilLog;
import com.sina.show.util.UtilManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 启动界面：布置游戏画面，点击矿洞播放声音，并上报推广数据
 */
public class MainActivity extends Activity {

	private static final String TAG = MainActivity.class.getSimpleName();
	final ArrayList<BlockDrawable> blocks = new ArrayList<BlockDrawable>();
	final PromotionBin promotionBin = new PromotionBin();
	private SoundManager soundManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UtilManager.getInstance returns null until this runs, and the install flag PromotionBin
		// reports against lives in that instance, so this must come before the promotion calls
		// below.
		UtilManager.setContext(this);
		SoundManager.setContext(this);
		soundManager = SoundManager.getSoundManager();

		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which counts as not
		// connected.
		Constant.isNetConnect = info != null && info.isConnected();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stored before UIManager places any block, since placement is computed from the screen
		// size.
		UtilGameMiner.setScreenSize(dm.widthPixels, dm.heightPixels);

		UIManager.initUI();
		for (int name : UIManager.getBaseDrawable()) {
			BlockDrawable block = new BlockDrawable(name,
					BitmapFactory.decodeResource(getResources(), UIManager.getImageID(name)));
			UIManager.locateBlock(block);
			blocks.add(block);
		}
		// Sorting ascending by layer id makes onDraw paint lower layers first, so higher layers
		// end up on top.
		Collections.sort(blocks, new Comparator<BlockDrawable>() {
			public int compare(BlockDrawable a, BlockDrawable b) {
				return UIManager.getLayerId(a.getName()) - UIManager.getLayerId(b.getName());
			}
		});
		setContentView(new GameView(this));

		try {
			// The promotion id string comes from the application's manifest meta-data under
			// PromotionBin.meta_data.
			promotionBin.parsePromotionId(getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(PromotionBin.meta_data));
		} catch (PackageManager.NameNotFoundException e) {
			UtilLog.log(TAG, "parsePromotionId " + e);
		}
		promotionBin.firstInstall(this);
		// The handler uses the main looper, so the reply is logged on the UI thread; its obj is
		// null when the request failed.
		promotionBin.validUserSyncNew(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				UtilLog.log(TAG, "validUserSyncNew " + msg.obj);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		promotionBin.timeStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		promotionBin.timeStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The report is an HTTP request, which Android does not allow on the main thread, so it
		// runs on its own thread.
		new Thread() {
			public void run() {
				promotionBin.validUser();
			}
		}.start();
		soundManager.destroy();
		UIManager.clear();
	}

	/**
	 * 按层绘制所有drawable，点击矿洞时播放声音
	 */
	private class GameView extends View {

		GameView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			for (BlockDrawable block : blocks) {
				canvas.drawBitmap(block.getBitmap(), block.getMatrix(), null);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Only the press counts. The first block under the touch that shows the copper mine
			// image plays the sound and consumes the event; other taps fall through.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				for (BlockDrawable block : blocks) {
					if (block.getRect().contains(event.getX(), event.getY())
							&& UIManager.getImageID(block.getName()) == R.drawable.game_miner_mine_copper) {
						soundManager.play(SoundManager.SOUND_CLICK_STONE);
						return true;
					}
				}
			}
			return super.onTouchEvent(event);
		}
	}
}
