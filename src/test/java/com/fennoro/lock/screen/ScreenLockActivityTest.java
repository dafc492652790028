/*
 * Drives the lock activity under Robolectric, with each test starting from a freshly set-up
 * activity. Touch events go straight to the zipper view, and the drawable resource its background
 * was built from tells which frame is shown. Other tests fake key presses, the running task list
 * and the call state. They then check whether the activity is finishing or has started a new copy
 * of itself.
 */
package com.fennoro.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.androbeings.kitty.zipper.lock.screen.free.R;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 4 to 8: show the lock, unzip, hold the keys, stay in front, give way to a call. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockActivityTest {

	private ActivityController<ScreenLockActivity> controller;
	private ScreenLockActivity activity;
	private ImageView zipper;

	@Before
	public void launch() {
		// setup takes the activity through create, start and resume and makes it visible before
		// any test touches the zipper.
		controller = Robolectric.buildActivity(ScreenLockActivity.class).setup();
		activity = controller.get();
		zipper = activity.findViewById(R.id.zipImageView);
	}

	private void touch(int action, float x, float y) {
		// Coordinates are in the view's own space; down and event times are both zero since only
		// position matters here.
		zipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private int frame() {
		// Returns the resource id the current background drawable was created from, such as
		// R.drawable.u1 for the first frame.
		return shadowOf(zipper.getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsFirstFrameFullScreenWithoutTitle() {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(R.drawable.u1, frame());
	}

	@Test
	public void dragFromTheTopMiddleToTheBottomTenthUnlocks() {
		// The press lands one pixel below the top at the horizontal middle. Moving to one pixel
		// above the bottom shows the last checked frame u9, and lifting there finishes the
		// activity.
		float middle = zipper.getWidth() / 2f;
		touch(MotionEvent.ACTION_DOWN, middle, 1);
		touch(MotionEvent.ACTION_MOVE, middle, zipper.getHeight() - 1);
		assertEquals(R.drawable.u9, frame());
		touch(MotionEvent.ACTION_UP, middle, zipper.getHeight() - 1);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shortDragSnapsBackAndPressOutsideTheTopMiddleArmsNothing() {
		float middle = zipper.getWidth() / 2f;
		touch(MotionEvent.ACTION_DOWN, middle, 1);
		// Halfway down shows u5, and lifting short of the bottom snaps back to u1.
		touch(MotionEvent.ACTION_MOVE, middle, zipper.getHeight() / 2f);
		assertEquals(R.drawable.u5, frame());
		touch(MotionEvent.ACTION_UP, middle, zipper.getHeight() / 2f);
		assertEquals(R.drawable.u1, frame());

		// A press at the left edge arms nothing, so the same full drag leaves u1 and the lock
		// stays.
		touch(MotionEvent.ACTION_DOWN, 1, 1);
		touch(MotionEvent.ACTION_MOVE, middle, zipper.getHeight() - 1);
		touch(MotionEvent.ACTION_UP, middle, zipper.getHeight() - 1);
		assertEquals(R.drawable.u1, frame());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void holdsPowerVolumeMuteAndHomeButNotOtherKeys() {
		// dispatchKeyEvent returns true for a consumed key; Back is expected to come back false,
		// meaning it is not consumed.
		for (int key : new int[] { KeyEvent.KEYCODE_POWER, KeyEvent.KEYCODE_VOLUME_UP,
				KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_MUTE, KeyEvent.KEYCODE_HOME })
			assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	/**
	 * Replaces the running task list with one task whose base activity belongs to the given
	 * package; the class name Front is arbitrary.
	 */
	private void frontTask(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(packageName, "Front");
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	@Test
	public void pausedUnderAnotherAppRestartsTheLockButUnderItsOwnStays() {
		// With its own package in front, a pause and resume neither finishes nor relaunches the
		// lock.
		frontTask(activity.getPackageName());
		controller.pause().resume();
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// With another package in front, pausing finishes this copy and starts a new one without
		// animation.
		frontTask("other.app");
		controller.pause();
		assertTrue(activity.isFinishing());
		Intent restarted = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScreenLockActivity.class.getName(), restarted.getComponent().getClassName());
		assertTrue((restarted.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
	}

	@Test
	public void callOffHookClosesTheLockButRingingDoesNot() {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Changing the shadow's call state notifies listeners registered with the telephony
		// manager; ringing leaves the lock up, while off hook finishes it.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(activity.isFinishing());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(activity.isFinishing());
	}
}
