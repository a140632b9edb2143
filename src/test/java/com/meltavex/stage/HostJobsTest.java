/*
 * Robolectric tests that start the launcher against the local stub server and check
 * application-wide results: the located city, the update prompt and the device report on a push
 * connection. The tests set the located city and address as system properties. Each test launches,
 * advances the main looper, then polls with TestSupport.waitFor, because answers arrive
 * asynchronously.
 */
package com.meltavex.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.meltavex.stage.commodity.activity.MainActivity;
import com.meltavex.stage.my.ui.UpdateDialogActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Store;
import stubserver.StubServer;

/** Host jobs reached from the launcher and the push host: the located city, the update check, the device report. */
@RunWith(RobolectricTestRunner.class)
public class HostJobsTest {

	/**
	 * Each test starts from the seed data, whatever the last one changed.
	 */
	@Before
	public void server() {
		TestSupport.startServer();
	}

	@After
	public void noCity() {
		// Without clearing, a city set here would carry into the next test, which would then
		// locate instead of failing.
		System.clearProperty("baidu.location.city");
		System.clearProperty("baidu.location.address");
	}

	/** The launcher, past the 500 ms before it starts locating. */
	static MainActivity launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Moves the paused looper's clock forward so the delayed location request runs before the
		// test goes on.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return main;
	}

	/** The launcher, located at the address given, once the city is accepted. */
	static BaseApplication locatedAt(String city, String address) {
		System.setProperty("baidu.location.city", city);
		System.setProperty("baidu.location.address", address);
		BaseApplication app = (BaseApplication) launch().getApplication();
		// The server check of the city is asynchronous; cityState 1 marks acceptance.
		TestSupport.waitFor(() -> app.cityState == 1);
		return app;
	}

	@Test
	public void locatedCityIsCheckedAndStored() {
		BaseApplication app = locatedAt("武汉市", "湖北省武汉市洪山区珞喻路");
		// The located name ends in 市 but the stored names drop it; the ids come from the stub
		// server's data.
		assertEquals("3", app.cityId);
		assertEquals("武汉", app.cityName);
		assertEquals("武汉", app.city);
		assertEquals("3", BaseApplication.user.getCityId());
		assertEquals("湖北省武汉市洪山区珞喻路", app.address);
		// The location client is stopped once a city is accepted.
		assertFalse(app.locationClient.isStarted());
	}

	@Test
	public void cityOfAnAutonomousRegionIsLocatedAndAccepted() {
		// Here the address begins with an autonomous region rather than a province.
		BaseApplication app = locatedAt("南宁市", "广西壮族自治区南宁市青秀区民族大道");
		assertEquals("5", app.cityId);
		assertEquals("南宁", app.city);
	}

	@Test
	public void failedLocationOffersCancelAndRetry() {
		// No city property is set, so locating fails and the launcher shows the failure dialog.
		MainActivity main = launch();
		BaseApplication app = (BaseApplication) main.getApplication();
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("自动定位城市失败！错误号：63", shadowOf(failed).getMessage().toString());
		// The negative button cancels: the dialog closes and the client is not restarted.
		failed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(failed.isShowing());
		assertFalse(app.locationClient.isStarted());

		// located again (as the part-time screen does while no city is open), and retried once a city is found
		main.requestLocationInit();
		ShadowLooper.idleMainLooper();
		// The city is set only after the new failure dialog is up, so pressing retry finds it.
		System.setProperty("baidu.location.city", "北京");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> app.cityState == 1);
		// A name without the 市 suffix is accepted too.
		assertEquals("1", app.cityId);
	}

	@Test
	public void forcedUpdateLeavesOnlyTheUpdateButton() throws Exception {
		Intent update = updateScreenFor("0.9,X,1.0,F");
		// updateType 1 is the forced form; the raw mode string is also kept on BaseApplication.
		assertEquals(1, update.getIntExtra("updateType", 0));
		assertEquals("0.9,X,1.0,F", BaseApplication.updateMode);

		UpdateDialogActivity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, update).setup().get();
		// A forced update has no cancel button.
		assertEquals(View.GONE, dialog.findViewById(R.id.updatecancel).getVisibility());
		assertTrue(((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString().contains("新增兼职打卡提醒"));
		// The back key is swallowed, so the screen stays open.
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isFinishing());
		dialog.findViewById(R.id.updateOk).performClick();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void updateModeNamingOnlyTheInstalledVersionOffersAnOptionalUpdate() throws Exception {
		// The default 1 makes this pass only when the extra is explicitly 0.
		assertEquals(0, updateScreenFor("1.0").getIntExtra("updateType", 1));
	}

	/** The update screen that the start opens once the online parameters give this upgrade_mode. */
	private Intent updateScreenFor(String upgradeMode) throws Exception {
		// Put into the store before launch so the online parameters fetched at start carry it.
		Store.object("umeng_config").put("upgrade_mode", upgradeMode);
		MainActivity main = launch();
		Context app = main.getApplication();
		// Waits until the analytics SDK has fetched the parameter from the stub server.
		TestSupport.waitFor(() -> upgradeMode.equals(com.umeng.analytics.MobclickAgent.getConfigParams(app, "upgrade_mode")));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// A one-element array lets the lambda keep the match.
		Intent[] update = new Intent[1];
		TestSupport.waitFor(() -> {
			// getNextStartedActivity consumes each intent, so screens other than the update screen
			// are skipped as the loop polls.
			Intent next = shadowOf(main).getNextStartedActivity();
			if (next != null && UpdateDialogActivity.class.getName().equals(next.getComponent().getClassName())) {
				update[0] = next;
			}
			return update[0] != null;
		});
		return update[0];
	}

	@Test
	public void optionalUpdateShowsTheReleaseInTheSdkDialog() throws Exception {
		Store.object("umeng_config").put("upgrade_mode", "");
		// With a located city, the location-failure dialog is not the latest dialog.
		System.setProperty("baidu.location.city", "武汉市");
		launch();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// The release name and its notes come from the stub server.
		assertEquals("发现新版本 1.1", shadowOf(update).getTitle().toString());
		assertTrue(shadowOf(update).getMessage().toString().contains("新增兼职打卡提醒"));
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(update.isShowing());
	}

	@Test
	public void pushConnectionReportsTheDeviceOfTheLoggedInUser() {
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		// The Android id becomes the device's client_id.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		// A connection-change broadcast with the extra true triggers the report.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_CONNECTION_CHANGE).putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true));
		TestSupport.waitFor(() -> app.pushIdReported);
		JSONObject device = Store.find("devices", "client_id", "a1b2c3d4");
		assertEquals("10001", device.optString("user_id"));
		// appid is the Android id, an underscore and the user id.
		assertEquals("a1b2c3d4_10001", device.optString("appid"));
		// the token goes over https
		assertTrue(StubServer.asked.contains("https://audit.shop.example/getSendSn"));
		// the tags were set to the device id through the stand-in
		assertTrue(ShadowLog.getLogsForTag("MyJpushReceiver").stream().anyMatch(l -> l.msg.equals("设置 tags:[a1b2c3d4]")));
	}
}
