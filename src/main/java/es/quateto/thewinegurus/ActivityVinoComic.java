/*
 * Shows a full-screen, zoomable comic image. The image is a drawable resource id passed in the
 * "comic" extra, and the intent must carry extras.
 */
package es.quateto.thewinegurus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import es.quateto.thewinegurus.util.TouchImageView;

public class ActivityVinoComic extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(
			View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN);
		setContentView(R.layout.activity_vino_comic);
		Bundle bundle = getIntent().getExtras();
		int res = bundle.getInt("comic", 0);
		TouchImageView iv = (TouchImageView) findViewById(R.id.imageView);
		iv.setImageResource(res);
	}
}
