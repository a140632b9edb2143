/*
 * Drives the login, registration and password-reset screens with Robolectric against the stub
 * server started before each test, then checks toasts, result codes and the shared logged-in user.
 * The static helpers chain together. login builds a LoginActivity and hands it to submit, which
 * fills phone and password, clicks the button and polls until the screen finishes or a new toast
 * appears. verify opens the verify-code screen from a login link, reads the sent code back out of
 * the stub Store, and hands the verify screen's result to the login screen by hand. OrdersTest
 * reuses started to find screens launched for a result.
 */
package com.meltavex.stage.my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.my.fragment.RegistrationProtocolFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Log in, register and a forgotten password, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void server() {
		TestSupport.startServer();
	}

	/** The next screen of that class that a started for a result (the splash and others before it are skipped). */
	public static IntentForResult started(Activity a, Class<?> screen) {
		// Pulls started-for-result entries off the queue one by one, so entries before the match
		// are consumed. If the queue runs dry without a match, the test fails.
		for (IntentForResult next; (next = shadowOf(a).getNextStartedActivityForResult()) != null;) {
			if (screen.getName().equals(next.intent.getComponent().getClassName())) {
				return next;
			}
		}
		fail(screen.getSimpleName() + " not started");
		// Never reached, since fail throws; the method still has to return a value.
		return null;
	}

	/** Fills the login screen started with intent, presses 登录 and waits until it closes or shows a message. */
	public static LoginActivity login(Intent intent, String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		return submit(login, phone, password);
	}

	static LoginActivity submit(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		// The toast count is taken before the click so the wait can tell a new toast from earlier
		// ones, such as the previous submit's in the same test.
		int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.login_btn).performClick();
		// The request completes asynchronously, so this polls for either outcome: finishing means
		// accepted, one more toast means refused. Callers assert which one happened.
		TestSupport.waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
		return login;
	}

	@Test
	public void wrongPasswordOrEmptyFieldIsRefused() {
		// A phone that is already registered, with the wrong password: the stub refuses, the
		// screen stays open and the shared user stays logged out.
		LoginActivity login = login(new Intent(), "13800138000", "wrong123");
		assertFalse(login.isFinishing());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(BaseApplication.user.isLogin());

		// Same activity, now with an empty password; the toast is the empty-field message rather
		// than the wrong-password one.
		submit(login, "13800138000", "");
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	/** The verify-code screen started from the login screen by that link, filled and submitted. */
	static LoginActivity verify(int link, String phone, String password, int rtype) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The given link must start MyVerifyCodeActivity for a result, which started then finds.
		login.findViewById(link).performClick();
		IntentForResult asked = started(login, MyVerifyCodeActivity.class);
		MyVerifyCodeActivity verify = Robolectric.buildActivity(MyVerifyCodeActivity.class, asked.intent).setup().get();
		// rtype picks the flow: tests pass 2 for the register link and 1 for the forget link.
		assertEquals(rtype, verify.rtype);
		((EditText) verify.findViewById(R.id.verify_phone)).setText(phone);
		int toasts = ShadowToast.shownToastCount();
		verify.findViewById(R.id.verify_get_code).performClick();
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

		// The stub keeps each sent code under flow prefix plus phone, e.g. reg13900001111 when
		// registering, so the test reads the real code instead of guessing it.
		String type = rtype == 2 ? "reg" : "forget";
		((EditText) verify.findViewById(R.id.verify_code)).setText(Store.find("verify_codes", "key", type + phone).optString("code"));
		((EditText) verify.findViewById(R.id.verify_password)).setText(password);
		verify.findViewById(R.id.verify_submit).performClick();
		TestSupport.waitFor(() -> verify.isFinishing());
		// The two activities were built separately, so the verify screen's result code and intent
		// are delivered to the login screen by hand; the next assert shows that result filling in
		// the phone field.
		shadowOf(login).receiveResult(asked.intent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
		assertEquals(phone, ((EditText) login.findViewById(R.id.login_phone)).getText().toString());
		return login;
	}

	@Test
	public void registersThenLogsInWithTheNewAccount() {
		LoginActivity login = verify(R.id.login_register, "13900001111", "hello123", 2);
		submit(login, "13900001111", "hello123");
		assertTrue(login.isFinishing());
		// A successful login finishes the screen with result code 200.
		assertEquals(200, shadowOf(login).getResultCode());
		assertTrue(BaseApplication.user.isLogin());
		assertEquals("13900001111", BaseApplication.user.getName());
		// The saved token must be one the stub Store issued for that uid.
		assertTrue(Store.checkToken(BaseApplication.user.getUid() + "", BaseApplication.user.getToken()));
	}

	@Test
	public void registrationShowsItsProtocolAndRefusesAKnownNumber() {
		// Started directly with rtype 2, the registration flow, without a login screen.
		MyVerifyCodeActivity verify = Robolectric.buildActivity(MyVerifyCodeActivity.class,
				new Intent().putExtra("rtype", 2)).setup().get();
		verify.findViewById(R.id.verify_protocol).performClick();
		// Drains the main looper so the fragment transaction from the click has run before the
		// lookup.
		shadowOf(Looper.getMainLooper()).idle();
		RegistrationProtocolFragment page = (RegistrationProtocolFragment) verify.getSupportFragmentManager()
				.findFragmentById(R.id.verify_protocol_container);
		// The protocol fragment loads its page into its WebView.
		assertEquals("http://mo.installments.example/spage/protocol/regist.html", shadowOf(page.mWebView).getLastLoadedUrl());

		((EditText) verify.findViewById(R.id.verify_phone)).setText("13800138000");
		int toasts = ShadowToast.shownToastCount();
		verify.findViewById(R.id.verify_get_code).performClick();
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		// A number that already has an account is refused as soon as a code is requested.
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aForgottenPasswordIsResetByCode() {
		LoginActivity login = verify(R.id.login_forget, "13800138000", "reset789", 1);
		// Any password other than the newly set one is still refused after the reset.
		assertFalse(submit(login, "13800138000", "abc12345").isFinishing());
		assertTrue(submit(login, "13800138000", "reset789").isFinishing());
		assertEquals("5f2b9c1e7a4d4e0b", BaseApplication.user.getToken());
	}
}
