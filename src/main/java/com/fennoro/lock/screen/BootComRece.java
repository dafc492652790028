/*
 * Starts LockScreenService whenever any broadcast arrives here, unless the private preference
 * "checkbox" was saved as false; a missing value counts as true.
 */
package com.fennoro.lock.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootComRece extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		
		SharedPreferences mPreferences = context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		if(mPreferences.getBoolean("checkbox", true))
			context.startService(new Intent(context, LockScreenService.class));
	}
	
}
