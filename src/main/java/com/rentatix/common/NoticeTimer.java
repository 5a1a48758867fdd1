/*
 * One shared instance schedules each notice on a main-looper handler and records its id. When the
 * delay runs out, the runnable asks GameActivity's current activity to post the notification under
 * that id.
 */
package com.rentatix.common;

import android.os.Handler;
import android.os.Looper;

import com.rentatix.GameActivity;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Timed notices: each is shown as a notification by GameActivity when its time comes.
 */
public class NoticeTimer {

	private static final NoticeTimer instance = new NoticeTimer();

	private final Set<String> noticeIds = new LinkedHashSet<String>();

	public static NoticeTimer getInstance() {
		return instance;
	}

	/**
	 * time is in seconds from now.
	 */
	public synchronized void SendNoticeTimer(final String title, final String content, String time, final int id) {
		// The set keeps one entry per id, but scheduling the same id twice still schedules both
		// runnables.
		noticeIds.add(String.valueOf(id));
		// " 3 " trims to 3 and waits 3000 ms; a string that isn't a whole number makes
		// Long.parseLong throw NumberFormatException out of this call.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				GameActivity.GetActivity().sendNotification(title, content, String.valueOf(id));
			}
		}, Long.parseLong(time.trim()) * 1000);
	}

	/**
	 * A copy in scheduling order, so callers can't change the recorded ids.
	 */
	public synchronized Set<String> getAllNoticeId() {
		return new LinkedHashSet<String>(noticeIds);
	}
}
