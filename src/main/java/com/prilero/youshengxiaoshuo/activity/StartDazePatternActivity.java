/*
 * Runs a short timed animation and then closes itself. A weak-reference handler calls
 * updateProgress every 300 ms, and each step raises the wave view by 5% and reveals the four text
 * lines at steps 1, 5, 10 and 15. After step 20 (100%) it posts message 1, which finishes the
 * activity.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.view.WaveProgressView;

import java.lang.ref.WeakReference;

/**
 * 启动发呆模式
 * 
 */

public class StartDazePatternActivity extends BaseActivity {
	private WaveProgressView waveProgressView;
	private TextView textView1, textView2, textView3, textView4;
	private int progress = 0;
	private ActivityWeakHandler handler = new ActivityWeakHandler(this);

	private void updateProgress() {
		// Step 1 comes from onCreate at 0 ms and step 20 at 5700 ms; step 21 skips the wave update
		// and finishes at 6000 ms.
		progress++;

		if (progress <= 20)
			waveProgressView.setProgress(progress * 5, progress * 5 + "%");
		switch (progress) {
		case 1:
			textView1.setVisibility(View.VISIBLE);
			break;
		case 5:
			textView2.setVisibility( View.VISIBLE);
			break;
		case 10:
			textView3.setVisibility( View.VISIBLE);
			break;
		case 15:
			textView4.setVisibility( View.VISIBLE);
			break;
		default:
			break;
		}

		if (progress > 20) {
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessageDelayed(0, 300);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_start_horizontal_screen_player);
		waveProgressView = findViewById(R.id.wave_progress);
		waveProgressView.setWaveColor("#FF4081");
		textView1 = findViewById(R.id.textView1);
		textView2 = findViewById(R.id.textView2);
		textView3 = findViewById(R.id.textView3);
		textView4 = findViewById(R.id.textView4);
		handler.sendEmptyMessageDelayed(0, 0);
	}

	/**
	 * Handles messages only while the weak reference still holds the activity: what 0 runs one
	 * step, what 1 clears pending messages and finishes.
	 */
	public class ActivityWeakHandler extends Handler {

		private WeakReference<Activity> activityRef;

		public ActivityWeakHandler(Activity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (activityRef.get() != null) {
				switch (msg.what) {
				case 0:
					updateProgress();
					break;
				case 1:
					this.removeCallbacksAndMessages(null);
					StartDazePatternActivity.this.finish();
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clears queued steps so updateProgress never runs on a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * The BaseActivity setup hooks are left empty; all setup happens directly in onCreate.
	 */
	@Override
	public void initData() throws Exception {

	}

	@Override
	public void initViewFromXML() throws Exception {

	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {

	}

}
