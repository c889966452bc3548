/*
 * A single shared instance runs a 60-second countdown on a TextView used as a send-code button. A
 * Timer thread decrements timeCount each second and posts a message. The Handler then disables the
 * view and shows the remaining seconds, or restores it at zero. The view, timer and count are
 * shared across calls, so setViewToVcode moves the countdown to a new view and restarts it.
 */
package com.dravotix.android.common.util;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class VcodeUitl {

	/** 倒计时60秒 */
	private static final int TIMER_COUNT_DOWN = 60;
	/** 单位时间1秒 */
	private static final int TIME_COUNT_DOWN = 1;

	private static VcodeUitl vCodeUitl;
	private TextView view;
	private Timer timer;
	private int timeCount;

	public static VcodeUitl instance() {
		synchronized (VcodeUitl.class) {
			if (vCodeUitl == null)
				vCodeUitl = new VcodeUitl();
		}
		return vCodeUitl;
	}

	public void setViewToVcode(TextView view) {
		this.view = view;
		startTimeCount();
	}

	/** 开始计时 */
	public void startTimeCount() {
		// Cancels any running countdown so two timers never decrement the same count.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		timeCount = TIMER_COUNT_DOWN;
		// The first tick fires at once, so 60 becomes 59 and the label shows "59s"; on the
		// sixtieth tick the count reaches 0 and the handler re-enables the view and cancels the
		// timer.
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				timeCount--;
				handler.sendMessage(handler.obtainMessage(TIME_COUNT_DOWN));
			}
		}, 0, TIME_COUNT_DOWN * 1000);
	}
	
	/** 停止计时 */
	public void stopTimeCount(){
		view.setText("获取验证码");
		view.setEnabled(true);
		timer.cancel();
	}

	/**
	 * Bound to the Looper of the thread that first calls instance(), so the view updates run there
	 * rather than on the Timer thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIME_COUNT_DOWN:
				if (timeCount > 0) {
					view.setEnabled(false);
					String time = timeCount + "s" + "后再次发送";
					SpannableString builder = new SpannableString(time);
					// Colours all but the last five characters red, i.e. the number and "s"; for
					// "59s后再次发送" (8 chars) the span covers 0–3, giving "59s".
					builder.setSpan(new ForegroundColorSpan(Color.RED), 0,
							time.length() - 5,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					view.setText(builder);
				} else {
					view.setText("获取验证码");
					view.setEnabled(true);
					timer.cancel();
				}
				break;
			default:
				break;
			}
		}
	};
}
