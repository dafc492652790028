package com.fennoro.lock.screen;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps a ScreenStateReceiver registered for screen off and on while it runs. Those two broadcasts
 * only reach receivers registered in code.
 */
public class LockScreenService extends Service {

	private ScreenStateReceiver mReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		mReceiver = new ScreenStateReceiver();
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// Pairs with registerReceiver in onCreate; once destroyed, screen off no longer brings up
		// the lock.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
