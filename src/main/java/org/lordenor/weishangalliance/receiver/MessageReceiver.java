/*
 * Routes JPush broadcasts by action after first reading "type" and "news_id" from the extras JSON.
 * Custom messages are re-sent as MainActivity's message broadcast. For opened notifications, type
 * "0" starts DetailNewsActivity with the news id. Type "1" starts SystemMessageActivity only while
 * a sticky UserEvent is posted on the default EventBus, and otherwise shows a short toast. Other
 * actions are only logged.
 */
package org.lordenor.weishangalliance.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.ui.DetailNewsActivity;
import org.lordenor.weishangalliance.ui.MainActivity;
import org.lordenor.weishangalliance.ui.SystemMessageActivity;

/**
 * Receives JPush broadcasts and opens the matching screen when a notification is tapped.
 */
public class MessageReceiver extends BroadcastReceiver {
	String TAG = "msgreciver";

	SharedPreferences sp;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.e(TAG, "广播收到消息 - " + intent.getAction());

		String type = null;
		String news_id = null;
		Log.e(TAG,
				"JPushInterface.EXTRA_EXTRA:"
						+ bundle.getString(JPushInterface.EXTRA_EXTRA));
		// Any failure here, such as absent extras or a missing key, is swallowed, and whichever of
		// type and news_id was not yet set stays null; with "type" present but "news_id" absent,
		// type is kept and news_id stays null.
		try {
			JSONObject extra_Json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
			type = extra_Json.get("type").toString();
			news_id = extra_Json.get("news_id").toString();
			Log.d(TAG, "type:" + type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.e(TAG, "ACTION_NOTIFICATION_RECEIVED");

		} else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent
				.getAction())) {
			// registration ID broadcasts need no handling
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.e(TAG,
					"ACTION_MESSAGE_RECEIVED--EXTRA_MESSAGE："
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			Log.e(TAG,
					"ACTION_MESSAGE_RECEIVED--EXTRA_EXTRA："
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));
			// a custom message reaches MainActivity's receiver, which shows it as a notification
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {

			Log.e(TAG, "ACTION_NOTIFICATION_OPENED："
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));

			// A null or unmatched type, for example "2", opens nothing.
			if (type != null
					&& "0".equals(type)) {
				Intent i = new Intent(context, DetailNewsActivity.class);
				i.putExtra("id", news_id);
				// starting an activity from a receiver context needs a new task
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
			if (type != null
					&& "1".equals(type)) {
				Intent sys = new Intent(context, SystemMessageActivity.class);
				// Only the presence of a sticky UserEvent is checked; its contents are not used,
				// and reading it leaves it in place.
				UserEvent userEvent = EventBus.getDefault().getStickyEvent(UserEvent.class);
				if (userEvent != null) {
					// starting an activity from a receiver context needs a new task
					sys.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(sys);
				} else {
					Toast.makeText(context, "您还未登录账号，不能查看信息", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Builds a broadcast with MainActivity's action and key constants. The message text is always
	 * attached, but the raw extras string is attached only when it parses as a JSON object with at
	 * least one key. For example, "{}" or "abc" is dropped, yet the broadcast still goes out.
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
		msgIntent.putExtra(MainActivity.KEY_MESSAGE, message);
		if (!TextUtils.isEmpty(extras)) {
			try {
				JSONObject extraJson = new JSONObject(extras);
				if (extraJson != null && extraJson.length() > 0) {
					msgIntent.putExtra(MainActivity.KEY_EXTRAS, extras);
				}
			} catch (JSONException e) {

			}

		}
		// Sent whether or not a message or extras were found.
		context.sendBroadcast(msgIntent);
	}
}
