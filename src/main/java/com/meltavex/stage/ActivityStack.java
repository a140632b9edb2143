/*
 * Keeps a process-wide record of open activities in a static Stack so they can be finished one at
 * a time or all together. Activities are pushed as they open. The finish methods remove entries
 * and call finish on them, and exitApp builds on finishAll.
 */
package com.meltavex.stage;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {

	private static ActivityStack instance = null;	
	/**
	 * Static, so every ActivityStack reference shares one stack; it stays null until push or
	 * finishAll first creates it.
	 */
	private static Stack activities = null;

	private ActivityStack(){}
	
	/*
	 * 创建单例对象
	 */
	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/*
	 * 将打开的Activity 进栈
	 */
	public void push(Activity newActivity) {
		if (activities == null) {
			activities = new Stack();
		}
		// Duplicates are not checked, so pushing the same activity twice stores it twice.
		activities.add(newActivity);
		
	}
	
	/*
	 * 将全部Activity 结束并退出应用
	 */
	public void exitApp(Context context) {
		try {
			this.finishAll();
			 ActivityManager activityMgr= (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			 activityMgr.restartPackage(context.getPackageName());
			 // The context must be an Activity; otherwise the cast throws, the catch swallows it,
			 // and System.exit is never reached.
			 Activity mainActivity=(Activity)context;
			 mainActivity.finish();
			 System.exit(0);
		} catch (Exception e) {

		}
	}
		
	/*
	 * 将指定类型的Activity出栈结束
	 */
	public void finishActivity(Class cls) {
		// 遍历副本，避免在遍历时修改栈
		Iterator iterator = new ArrayList(activities).iterator();
		while (iterator.hasNext()) {
			Activity finishActivity = (Activity)iterator.next();
			if (finishActivity.getClass().equals(cls)) {
				removeActivity(finishActivity); 
			}
		}
	}
	
	/*
	 * 返回当前栈顶的活动
	 */
	public Activity currentActivity() {
			// On an empty stack lastElement throws NoSuchElementException.
			return (Activity) activities.lastElement();
	}
	
	/*
	 * 移去指定Activity并且finish
	 */
	public void removeActivity(Activity finishActivity) {
		if (finishActivity != null) {
			// Stack.remove drops only the first matching entry, which matters if an activity was
			// pushed twice.
			activities.remove(finishActivity);
			finishActivity.finish();
		}
	}
	
	/*
	 * 将最上面的Activity 结束 
	 */
	public void finishTop() {
		removeActivity((Activity) activities.lastElement());
	}

	/*
	 * 将全部Activity 结束
	 */
	public void finishAll() {
		if (activities == null) {
			activities = new Stack();
		}
		// Finishes from index 0 (oldest) to the top; clearing afterwards keeps the indices valid
		// during the loop.
		int activityCount = activities.size();
		for (int i = 0; i < activityCount; i++) {
			if (activities.get(i) != null) {
				((Activity) activities.get(i)).finish();
			}
		}
		activities.clear();
	}
}
