package com.fennoro.lock.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the lock screen when the screen turns off, so it is already showing when the screen comes
 * back on. It also starts the lock screen after boot.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

	/**
	 * This is static, so it is shared by all receiver instances and lasts only as long as the
	 * process.
	 */
	public static boolean wasScreenOn = true;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			wasScreenOn = false;
			Intent newActivity;
			newActivity = new Intent(context, ScreenLockActivity.class);
			// We need to add the new_task flag, as we are launching the
			// activity from a Broadcast receiver
			newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Launch a new activity
			context.startActivity(newActivity);
		}

		else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			wasScreenOn = true;

			Intent newActivity;
			newActivity = new Intent(context, ScreenLockActivity.class);
			newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			Intent newActivity;
			newActivity = new Intent(context, ScreenLockActivity.class);
			// We need to add the new_task flag, as we are launching the
			// activity from a Broadcast receiver
			newActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Launch a new activity
			context.startActivity(newActivity);
		}
	}
}
