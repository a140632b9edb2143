/*
 * Copies every top-level key of a JSONObject into a named private SharedPreferences file as
 * strings. It reads a chosen list of keys back into a new JSONObject.
 */
package com.meltavex.stage.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferencesManager {

	public static void putMsg(Context context, String fileName, JSONObject json) {
		SharedPreferences setSharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEditor = setSharedPreferences.edit();

		// Each value is stored as its optString text, so numbers and booleans come back as
		// strings. Keys absent from json are left untouched, and commit writes synchronously.
		Iterator it = json.keys();
		while (it.hasNext()) {
			Object next = it.next();
			spEditor.putString(next + "", json.optString(next + ""));
		}

		spEditor.commit();
	}

	public static JSONObject getMsg(Context context, String fileName, ArrayList keys) {

		SharedPreferences getSharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		JSONObject json = new JSONObject();
		for (int i = 0; i < keys.size(); i++) {
			try {
				// A key never stored reads back as the empty string rather than being left out.
				// Each element of keys must be a String or the cast throws ClassCastException.
				json.put((String) keys.get(i), getSharedPreferences.getString((String) keys.get(i), ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

}
