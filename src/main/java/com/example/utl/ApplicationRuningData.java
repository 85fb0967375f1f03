/*
 * One eagerly created instance serves the whole process. One screen stores the selected chapter
 * here for the next screen to read, and every activity added here is finished together by exit().
 */
package com.example.utl;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens while the app runs: the selected chapter and the open activities.
 */
public class ApplicationRuningData {
	private static final ApplicationRuningData instance = new ApplicationRuningData();
	/**
	 * Activities stay referenced until exit() clears the list, and one added twice is finished
	 * twice.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();
	private String selectChapter;
	private boolean havecount;

	public static ApplicationRuningData getInstance() {
		return instance;
	}

	public String getSelectChapter() {
		return selectChapter;
	}

	public void setSelectChapter(String selectChapter) {
		this.selectChapter = selectChapter;
	}

	public void setHavecount(boolean havecount) {
		this.havecount = havecount;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Finishes every remembered activity. */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
