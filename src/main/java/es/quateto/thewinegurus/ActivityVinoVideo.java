/*
 * Plays one wine's video from the app's resources in full screen. The wine is found through the
 * "vino" extra's name resource id. The playback position is saved on pause and put back on resume,
 * and it survives activity recreation through the "progress" key. Back presses are swallowed, so
 * this screen cannot be left with the back key.
 */
package es.quateto.thewinegurus;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.VideoView;

import es.quateto.thewinegurus.model.Wine;

public class ActivityVinoVideo extends Activity {
	private static final String TAG = ActivityVinoVideo.class.getName();
	private VideoView videoView = null;
	private int savedPosition = 0;
	Wine wine = null;
	/**
	 * Read from the "capturado" extra. It defaults to false when missing.
	 */
	boolean captured = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		trace("onCreate");
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			trace("onCreate - savedInstanceState");
			// Restores the position saved in onSaveInstanceState. onResume then seeks to it.
			savedPosition = savedInstanceState.getInt("progress", 0);
		}
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		setContentView(R.layout.activity_vino_video);
		Bundle bundle = getIntent().getExtras();
		int vino = bundle.getInt("vino", -1);
		// A missing or non-positive id leaves wine null. The activity then finishes and videoView
		// stays null, which the lifecycle methods check for.
		if (vino > 0) {wine = Wine.findByNameRes(vino);}
		if (wine == null) {
			finish();
		} else {
			captured = bundle.getBoolean("capturado", false);
			//Preparando el video
			String uri = "android.resource://" + getPackageName() + "/" + wine.getVideoRes(this);
			videoView = (VideoView) findViewById(R.id.videoView);
			videoView.setVideoPath(uri);
			videoView.requestFocus();
			videoView.setOnCompletionListener(new VideoCompletionListener(this));
		}
	}

	@Override
	protected void onStart() {
		trace("onStart");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		trace("onRestart");
		super.onRestart();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		trace("onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		trace("onResume");
		super.onResume();
		if (videoView != null) {
			videoView.seekTo(savedPosition);
			videoView.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null) {
			// The position is saved before pausing, so onResume and onSaveInstanceState both see
			// the last point played.
			savedPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		trace("onSaveInstanceState");
		outState.putInt("progress", savedPosition);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		trace("onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		trace("onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	static void trace(String message) {
	}
}
