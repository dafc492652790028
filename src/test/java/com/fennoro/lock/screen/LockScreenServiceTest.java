/*
 * Checks the service and its screen receiver end to end under Robolectric. Tests send real
 * broadcasts to the application, idle the main looper so receivers run, then pop the services and
 * activities that the shadow application recorded as started. Each getNext call removes the entry
 * it returns, so the asserts follow launch order.
 */
package com.fennoro.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.androbeings.kitty.zipper.lock.screen.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Jobs 1 to 3: start at boot, watch the screen, lock at screen off. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Broadcasts are delivered through the main looper, so without idling it no receiver would
	 * have run by the next assert.
	 */
	private void send(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Checks the component and that FLAG_ACTIVITY_NEW_TASK is set, which Android needs when an
	 * activity is started from a context that is not an activity.
	 */
	private void assertLockStarted(Intent started) {
		assertEquals(ScreenLockActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	/** The README's start: the phone boots, then its screen goes off, and the lock comes up. */
	@Test
	public void bootThenScreenOffBringsUpTheLock() {
		send(Intent.ACTION_BOOT_COMPLETED);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(LockScreenService.class.getName(), service.getComponent().getClassName());
		// Boot alone already queues the lock activity as well as the service.
		assertLockStarted(shadowOf(app).getNextStartedActivity());

		// create registers the receiver for screen off and on; without it the broadcast below
		// would reach no receiver.
		Robolectric.buildService(LockScreenService.class, service).create().startCommand(0, 1);
		send(Intent.ACTION_SCREEN_OFF);
		assertFalse(ScreenStateReceiver.wasScreenOn);
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertLockStarted(lock);

		ScreenLockActivity activity = Robolectric.buildActivity(ScreenLockActivity.class, lock).setup().get();
		ImageView zipper = activity.findViewById(R.id.zipImageView);
		int frame = shadowOf(zipper.getBackground()).getCreatedFromResId();
		assertEquals(R.drawable.u1, frame);
		System.out.println("Boot, then screen off: the zipper lock screen is up, showing frame "
				+ app.getResources().getResourceEntryName(frame));
	}

	@Test
	public void bootWithCheckboxSavedFalseStartsNoService() {
		// commit writes synchronously, so the saved false is in place before the boot broadcast is
		// handled.
		app.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE).edit()
				.putBoolean("checkbox", false).commit();
		send(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void screenOnStartsNothingAndDestroyedServiceStopsWatching() {
		ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
		// The flag is static and outlives each test, so it is reset first to make the later true
		// check mean something.
		ScreenStateReceiver.wasScreenOn = false;
		send(Intent.ACTION_SCREEN_ON);
		assertTrue(ScreenStateReceiver.wasScreenOn);
		assertNull(shadowOf(app).getNextStartedActivity());

		// Destroying unregisters the receiver, so the next screen off starts nothing.
		service.destroy();
		send(Intent.ACTION_SCREEN_OFF);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
