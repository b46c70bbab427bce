/*
 * Splash screen: it hides the system bars, shows the splash layout and moves on to ActivityHome.
 * Back presses are ignored while splashActive is set. Leaving the splash sets the flag that makes
 * ActivityCapture show its help dialog once.
 */
package es.quateto.thewinegurus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import es.quateto.thewinegurus.util.Prefs;

import java.util.Timer;

public class ActivitySplash extends AppCompatActivity {
	@SuppressLint("InlinedApi")
	private void hideSystemUi(View decorView) {
		int visibility = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// Below Jelly Bean, only the navigation bar is hidden.
			visibility = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		} else {
			visibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
		decorView.setSystemUiVisibility(visibility);
	}

	private boolean splashActive = true;
	long startTime;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		View decorView = getWindow().getDecorView();
		hideSystemUi(decorView);
		setContentView(R.layout.activity_splash);
		startSplashTimer();
	}

	public void startSplashTimer() {
		splashActive = true;
		Timer timer;
		startTime = SystemClock.elapsedRealtime();
		final long MIN_WAIT_TIME = 1000;
		// Both readings are taken one after the other, so totalTime is normally close to zero and
		// below MIN_WAIT_TIME. The delay task is then scheduled with no initial delay and is given
		// the elapsed time.
		long endTime = SystemClock.elapsedRealtime();
		long totalTime = endTime - startTime;
		if (totalTime < MIN_WAIT_TIME) {
			SplashDelayTask sdt = new SplashDelayTask(this, totalTime);
			timer = new Timer();
			timer.schedule(sdt, 0);
		} else {
			goHome();
		}
	}


	protected void goHome() {
		Intent intent = new Intent().setClass(this, ActivityHome.class);
		startActivity(intent);
		finish();
		// This flag is read and cleared by ActivityCapture.onCreate.
		Prefs.putBoolean(this, "ayuda.automostrar", true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && splashActive) {
			// Returning false while the splash is active makes the back press skip the default
			// handling.
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
