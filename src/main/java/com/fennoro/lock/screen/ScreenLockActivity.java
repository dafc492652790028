/*
 * Shows a full-screen zipper lock that opens when the user drags the zipper head down the middle
 * of the screen. onCreate sets the layout, loads a banner ad, wires the touch handling and listens
 * for call state; onResume wires the touch handling again. Each drag move maps the finger's height
 * to one of eleven frames through setImage, which records progress in frameNumber. Lifting the
 * finger after the last frames finishes the activity, as does a call going off hook.
 */
package com.fennoro.lock.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.androbeings.kitty.zipper.lock.screen.free.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class ScreenLockActivity extends Activity {

	private ImageView zipImageView;

	/**
	 * frameNumber holds one more than the level last drawn by setImage, and is reset to 0 on a
	 * successful release; the two range fields bound the middle fifth of the view's width.
	 */
	private int theme, mScreenHeight, frameNumber = 0, mScreenWidth,
			mStartWidthRange, mEndWidthRange;

	/**
	 * Set on touch down and kept through the gesture; moves only redraw frames while it is true.
	 */
	private boolean isDownFromStart = false;

	/**
	 * One row of eleven frames indexed 0 to 10, with one image listed twice; theme is never
	 * assigned here, so it stays 0 and always selects this row.
	 */
	public static final int[][] IMAGE_UNZIP = new int[][] { {  R.drawable.u1, R.drawable.u2,
			R.drawable.u3, R.drawable.u4, R.drawable.u4,
			R.drawable.u5, R.drawable.u6, R.drawable.u7, R.drawable.u8,
			R.drawable.u9, R.drawable.u10  }};

	public void closeLockScreen() {
		setLockScreenHidden();
		finish();

	}

	Handler handler;

	public void initializeComponents() {

		zipImageView = findViewById(R.id.zipImageView);
		zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][0]);
		
		// Draws the frame at msg.arg1 and records it as frameNumber, so arg1 must lie between 0
		// and 10.
		handler = new Handler(new Handler.Callback() {

			public boolean handleMessage(Message msg) {
				zipImageView
						.setBackgroundResource(IMAGE_UNZIP[theme][msg.arg1]);

				frameNumber = msg.arg1;
				
				return false;
			}

		});
		
		zipImageView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View view,
					MotionEvent event) {

				// Sizes are read on every event because a view reports 0 until laid out; for a
				// width of 1000 the start range is 400 and the end range 600.
				mScreenHeight = zipImageView.getHeight();

				mScreenWidth = zipImageView.getWidth();

				mStartWidthRange = mScreenWidth / 5 * 2;
				mEndWidthRange = mScreenWidth / 5 * 3;

				switch (event.getAction()) {
				// Any other action is consumed without changing state.
				default:
					return true;
				case MotionEvent.ACTION_DOWN:
					Log.e("event.getX()", event.getX()
							+ "mStartWidthRange" + mStartWidthRange
							+ "mEndWidthRange" + mEndWidthRange);

					// The drag only counts when it starts at the zipper's head in the top middle
					if (event.getY() < mScreenHeight / 6) {
						if (event.getX() > mStartWidthRange
								&& event.getX() < mEndWidthRange)
							isDownFromStart = true;
						else
							isDownFromStart = false;
					} else
						isDownFromStart = false;
					break;

				case MotionEvent.ACTION_MOVE:
					// Moves that leave the middle column keep the last frame instead of rewinding
					// it.
					if ((isDownFromStart)
							&& (event.getX() > mStartWidthRange)
							&& (event.getX() < mEndWidthRange))
						if (isDownFromStart) {
							// Splits the height into ten slices: with height 1200 each slice is
							// 120, so y = 650 gives level 5.
							int level = (int) (event.getY() / (mScreenHeight / 10));
							setImage(level);

						}
					break;
				case MotionEvent.ACTION_UP:
					// frameNumber is 10 or more only when the last drawn level was 9 or 10, so in
					// a 1200-high view the finger was last tracked at or below y = 1080.
					if(frameNumber >= 10){
						frameNumber = 0;
						isDownFromStart = true;
						setLockScreenHidden();
						
					} else {
						// setImage(0) then leaves frameNumber at 1, so the next drag starts from
						// the first frame.
						frameNumber = 0;
						setImage(0);
					}
					break;
				}

				return true;
			}
		});
	}

	/**
	 * Draws frame level and stores level + 1 in frameNumber; levels outside 0 to 10 match no case
	 * and change nothing.
	 */
	private void setImage(int level) {
		switch (level) {
		case 0:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][0]);
			frameNumber = 1;
			break;

		case 1:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][1]);
			frameNumber = 2;
			break;
		case 2:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][2]);
			frameNumber = 3;
			break;
		case 3:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][3]);
			frameNumber = 4;
			break;
		case 4:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][4]);
			frameNumber = 5;
			break;
		case 5:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][5]);
			frameNumber = 6;
			break;
		case 6:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][6]);
			frameNumber = 7;
			break;
		case 7:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][7]);
			frameNumber = 8;
			break;
		case 8:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][8]);
			frameNumber = 9;
			break;
		case 9:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][9]);
			frameNumber = 10;
			break;
		case 10:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][10]);
			frameNumber = 11;
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which in turn has to precede the findViewById calls in
		// InitAdmobBanner and initializeComponents.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_lock);

		InitAdmobBanner();
		initializeComponents();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(new StateListener(),
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Returns true only when the base activity of the most recent task belongs to another package;
	 * an empty task list or any exception yields false.
	 */
	public boolean isApplicationSentToBackground(final Context context) {
		try {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
			if (!tasks.isEmpty()) {
				ComponentName topActivity = tasks.get(0).baseActivity;
				if (!topActivity.getPackageName().equals(context.getPackageName())) {
					return true;
				}
			}
		}
		
		catch(Exception e){
			e.toString();
		}
		return false;
	}
	
	@Override
	public void onPause() {

		// When another app's task is in front, this instance closes and a new one is started
		// without animation so the lock comes back.
		if (isApplicationSentToBackground(this)) {
		finish();
        
		// app moved to background
		
		        Intent i = new Intent(getApplicationContext(), ScreenLockActivity.class);

		        // Add these flags
		        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		        startActivity(i);
		        
		         }
		
			super.onPause();
	
	}
	
	@Override
	protected void onResume() {

		// Redraws the first frame and replaces the handler and touch listener each time the
		// activity returns to the foreground.
		initializeComponents();
		super.onResume();
	}

	/**
	 * Both closeLockScreen and a completed drag end the lock through this call.
	 */
	public void setLockScreenHidden() {
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true swallows these keys while the lock is shown.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_POWER)
				|| (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
				|| (event.getKeyCode() == KeyEvent.KEYCODE_POWER)
				|| (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
				|| (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE) || (event.getKeyCode() == KeyEvent.KEYCODE_HOME))
			return true;
		return false;
	}

	/**
	 * Loads a default ad request into the adView from the layout, so setContentView must already
	 * have run.
	 */
	public void InitAdmobBanner() {

		AdView adView = findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder()

		.build();

		adView.loadAd(adRequest);
	}

	/**
	 * Finishes the lock as soon as a call goes off hook; other call states are ignored.
	 */
	class StateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("call Activity off hook");
				finish();
				break;
			}
		}
	}
}
