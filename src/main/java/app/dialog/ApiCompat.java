/*
 * Static helpers that forward single calls to JobInfo.Builder, NotificationChannel,
 * BitmapFactory.Options and Context.registerReceiver, so each newer-API call sits in its own
 * method. Every method is stateless and does exactly one call or field write.
 */
package app.dialog;

import android.app.NotificationChannel;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

import app.events.MultiTypeReceiver;

/* Static wrappers around framework calls from newer API levels.
 */

public abstract class ApiCompat {
	public static void setRequiresBatteryNotLow(JobInfo.Builder builder, boolean bool) {
		builder.setRequiresBatteryNotLow(bool);
	}

	public static void setRequiresStorageNotLow(JobInfo.Builder builder, boolean bool) {
		builder.setRequiresStorageNotLow(bool);
	}

	public static NotificationChannel createNotificationChannel(String channelName) {
		// The channel id is fixed, so every call builds a channel with the same id and only the
		// visible name varies. The importance is passed as 3.
		return new NotificationChannel("my_canel_id1", channelName, 3);
	}

	public static void clearOutConfig(BitmapFactory.Options options) {
		options.outConfig = null;
	}

	public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
		options.inPreferredColorSpace = colorSpace;
	}

	public static void clearPreferredColorSpace(BitmapFactory.Options options) {
		options.inPreferredColorSpace = null;
	}

	public static void clearOutColorSpace(BitmapFactory.Options options) {
		options.outColorSpace = null;
	}


	public static void registerReceiver(Context context, MultiTypeReceiver receiver, IntentFilter filter) {
		// Always registers the receiver as not exported, so only broadcasts sent from within this
		// app reach it.
		context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	public static void registerReceiverWithFlags(Context context, BroadcastReceiver receiver, IntentFilter filter, int flag) {
		// The caller chooses the export flag, unlike registerReceiver above.
		context.registerReceiver(receiver, filter, flag);
	}

	public static void registerReceiverWithPermission(Context context, BroadcastReceiver receiver, IntentFilter filter, int flag) {
		// Only senders holding the given permission can reach the receiver. The null scheduler
		// runs onReceive on the main thread, and flag carries the export choice.
		context.registerReceiver(receiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flag);
	}
}
