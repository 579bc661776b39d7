/*
 * Keeps one static list of activities in the order they were added, so code can find the newest
 * one, finish all of them, or unwind back to a given class. Callers add and remove entries
 * themselves, and the list is shared by every caller of the single instance.
 */
package com.mirovik.qihang.lib;

import android.annotation.TargetApi;
import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyActivityManager {
	private static volatile MyActivityManager mInstance = null;
	private static List<Activity> mActivities = new LinkedList<Activity> ();

	private MyActivityManager() {

	}

	/**
	 * Double-checked locking on the class, with the volatile field making the published instance
	 * visible to other threads.
	 */
	public static MyActivityManager getInstance() {
		if (mInstance == null) {
			synchronized (MyActivityManager.class) {
				if (mInstance == null) {
					mInstance = new MyActivityManager();
				}
			}
		}
		return mInstance;
	}

	public int size() {
		return mActivities.size();
	}

	public synchronized Activity get() {
		// The newest entry is the last one added; an empty list gives null.
		return size() > 0 ? mActivities.get(size() - 1) : null;
	}

	public synchronized void add(Activity activity) {
		mActivities.add(activity);
	}

	public synchronized void remove(Activity activity) {
		if (mActivities.contains(activity)) {
			mActivities.remove(activity);
		}
	}

    public synchronized void clear() {
        // Walks from the end because finish removes each entry, so the indexes below i stay valid.
        for (int i = mActivities.size() - 1; i > -1; i--) {
            finish(mActivities.get(i));
        }
    }

	private void finish(Activity activity) {
		remove(activity);
		activity.finish();
	}

	/**
	 * The first pass confirms the class is present, so nothing is finished when it is missing;
	 * that error is caught and only logged. The second pass finishes every activity above the
	 * newest match and leaves the match on top.
	 */
	public synchronized void removeToActivity(Class activity) {
		try {
			int i;
			for (i = mActivities.size() - 1; i > -1; i--) {
				if (mActivities.get(i).getClass().equals(activity)) {
					break;
				}
			}
			if (i == -1) {
				throw new UnknownError("My Activity Manager List did't found this Activity,\nPlease checkout where you want to skip");
			}
			for (i = mActivities.size() - 1; i > -1; i--) {
				if (mActivities.get(i).getClass().equals(activity)) {
					break;
				} else {
					finish(mActivities.get(i));
				}
			}
		} catch (UnknownError e) {
			e.printStackTrace();
		}
	}

	@TargetApi(17)
	public boolean activityHasExist(Class activity) {
		for (Activity testActivity : mActivities) {
            if (testActivity.getClass() == activity) {
				// Only the first instance of the class in the list decides the answer; isDestroyed
				// needs API 17.
				return !testActivity.isFinishing() && !testActivity.isDestroyed();
			}
		}
		return false;
	}
}
