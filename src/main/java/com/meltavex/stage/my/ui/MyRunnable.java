/*
 * Posts the map's entries as a UTF-8 form to the endpoint chosen by the activity's rtype, then
 * reports to the activity's handler: message 1 before sending, message 2 carrying the response
 * body as a string, and message 3 if anything throws.
 */
package com.meltavex.stage.my.ui;

import android.os.Message;

import com.meltavex.stage.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

class MyRunnable implements Runnable {

	public MyRunnable(MyVerifyCodeActivity context, Map paramMap) {
		this.context = context;
		this.paramMap = null;
		this.paramMap = paramMap;
	}

	@Override
	public void run() {
		DefaultHttpClient httpClient = null;
		try {
			String url = "";
			if (context.rtype == 1) {// 找回密码
				url = "https://secure.installment.example/interface/user/forgetCode/android";
			} else if(context.rtype == 2){// 注册
				url = "https://secure.installment.example/interface/user/regCode/android";
			}else{
				LogUtil.d("MyVerifyCodeActivity", "无效请求接口");
			}
			HttpPost post = new HttpPost(url);
			List params = new ArrayList();

			// With a null map no entity is set, so the post carries an empty body; each value is
			// turned into text by string concatenation, so a null value is sent as "null".
			if (paramMap != null) {
				Set<Map.Entry<String, Object>> set = paramMap.entrySet();
				for (Map.Entry<String, Object> entry : set) {
					params.add(new BasicNameValuePair(entry.getKey(), entry
							.getValue() + ""));
				}
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}

			// Sent before the client exists, so the activity gets message 1 even when the request
			// later fails with message 3.
			context.myHandler.sendEmptyMessage(1);

			httpClient = new DefaultHttpClient();

			// Both timeouts are 6000 ms; hitting either throws and ends in message 3.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 6000);

			HttpResponse httpResponse = httpClient.execute(post);
			HttpEntity htpEntity = httpResponse.getEntity();
			byte[] jsonByte = EntityUtils.toByteArray(htpEntity);
			// Decoded with the platform default charset.
			String json = new String(jsonByte);

			Message msg = context.myHandler.obtainMessage();
			msg.what = 2;
			msg.obj = json;
			context.myHandler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
			context.myHandler.sendEmptyMessage(3);
		} finally {
			// Null only when an exception came before the client was created.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

	}

	final MyVerifyCodeActivity context;

	Map paramMap;

}
