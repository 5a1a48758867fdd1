/*
 * The overloads reduce all data to a string, so the game always gets "data" as text. A JSONObject
 * arrives serialized inside it and must be parsed a second time, and no data becomes an empty
 * string.
 */
package com.rentatix.common;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands notifications to the game: {"name": name, "data": data} to one game object and method.
 */
public class Native {

	private static final String GAME_OBJECT = "NativeBridge";
	private static final String GAME_METHOD = "OnNativeNotification";

	public static void postNotification(String name) {
		postNotification(name, "");
	}

	public static void postNotification(String name, JSONObject data) {
		postNotification(name, data.toString());
	}

	public static void postNotification(String name, String data) {
		try {
			JSONObject message = new JSONObject();
			message.put("name", name);
			message.put("data", data);
			UnityPlayer.UnitySendMessage(GAME_OBJECT, GAME_METHOD, message.toString());
		} catch (JSONException e) {
			// A failure to build the message is only logged, so that notification never reaches
			// the game.
			Log.e("Native", "postNotification " + name + " " + e.getMessage());
		}
	}
}
