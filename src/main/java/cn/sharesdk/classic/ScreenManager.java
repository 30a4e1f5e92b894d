/*
 * Keeps one process-wide ScreenManager, created lazily under the class lock by getScreenManager.
 * Its stack grows by one entry for each activity passed to pushActivity.
 */
package cn.sharesdk.classic;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面管理: one stack of the activities pushed onto it.
 */
public class ScreenManager {
	private static ScreenManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}
}
