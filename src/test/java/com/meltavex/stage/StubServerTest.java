/*
 * Checks that the app's hosts reach the stub server over HTTP and HTTPS through both transports
 * the app uses: the loopj client behind HttpRequests, and HttpsURLConnection. A plain Application
 * keeps the app's own start-up out of the test. The loopj answers are delivered on the main
 * looper, so waitFor drives it until each one arrives.
 */
package com.meltavex.stage;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Host side of the replacement server: the hosts file and the trust store, through the app's transports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubServerTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@Test
	public void appHostsAnswerOverHttpAndHttps() throws Exception {
		final List<String> answers = new ArrayList<String>();
		// Success and failure both append, so a failed request still ends the wait instead of
		// timing out.
		AsyncHttpResponseHandler collect = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				answers.add(new String(body));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				answers.add("failed " + statusCode + " " + error);
			}
		};
		RequestParams city = new RequestParams();
		city.put("name", "武汉市");
		HttpRequests.post("http://job.example/job/v1/region/android", city, collect);
		TestSupport.waitFor(() -> answers.size() == 1);
		// Region id 3 is the same one the located-city test expects.
		assertEquals(3, new JSONObject(answers.get(0)).getJSONObject("data").getInt("id"));

		// loopj over https: android-all's Apache SSLSocketFactory must trust the stub key
		RequestParams apply = new RequestParams();
		apply.put("uid", "10001");
		apply.put("job_id", "301");
		apply.put("token", "5f2b9c1e7a4d4e0b");
		HttpRequests.get("https://job.shop.example/job/v3/apply/show/android", apply, collect);
		TestSupport.waitFor(() -> answers.size() == 2);
		// 2000 is the status the stub server puts on the apply answer.
		assertEquals(2000, new JSONObject(answers.get(1)).getInt("status"));

		// This connection uses the platform's HTTPS stack rather than loopj.
		HttpsURLConnection conn = (HttpsURLConnection) new URL("https://image.shop.example/guide/spring.png").openConnection();
		assertEquals(200, conn.getResponseCode());
		// The stub server serves the image with its content type.
		assertEquals("image/png", conn.getContentType());
	}
}
