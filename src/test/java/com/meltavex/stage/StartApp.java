package com.meltavex.stage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.stage.commodity.activity.MainActivity;
import com.meltavex.stage.my.ui.Viewpager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README, "Start"): runs the app from its launcher as the host does and prints
 * what the splash, the guide and each bottom tab show. Not a test: surefire runs it only when asked
 * with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		Activity splash = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		print("启动页 " + splash.getClass().getSimpleName(), splash.getWindow().getDecorView());
		// the splash closes itself after its timer; the guide follows on the first open
		for (long end = System.currentTimeMillis() + 20000; !splash.isFinishing() && System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(5);
		}
		next = shadowOf(splash).getNextStartedActivity();
		if (next != null) {
			Viewpager guide = Robolectric.buildActivity(Viewpager.class, next).setup().get();
			print("引导页 Viewpager", guide.getWindow().getDecorView());
			guide.startButton(null);
			System.out.println("引导页：点击开始，" + (guide.isFinishing() ? "已关闭" : "未关闭"));
		} else {
			System.out.println("引导页：已看过，不再显示");
		}

		int[] tabs = { R.id.radio_button0, R.id.radio_button1, R.id.radio_button3 };
		for (int i = 0; i < tabs.length; i++) {
			TextView tab = (TextView) main.findViewById(tabs[i]);
			tab.performClick();
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			Fragment shown = (Fragment) main.fragments.get(i);
			print("标签 " + tab.getText() + "（" + shown.getClass().getSimpleName() + (shown.isVisible() ? "，显示中）" : "，未显示）"),
					shown.getView());
		}
	}

	/** Prints the texts of the visible TextViews under root. */
	static void print(String title, View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("== " + title);
		for (String t : texts) {
			System.out.println("   " + t);
		}
	}

	static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
