/*
 * Shows an option panel for one wine, found through the "vino" extra's name resource id. The panel
 * offers play video, comic, store web page, share and cancel, each wired to a click listener.
 * Video and comic require the wine to have been captured, and the web page requires a network
 * connection. When a check fails, a dialog is shown and the panel stays open. Otherwise the action
 * starts and this activity finishes.
 */
package es.quateto.thewinegurus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import es.quateto.thewinegurus.model.Wine;
import es.quateto.thewinegurus.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ActivityVinoOption extends Activity {
	Wine wine;

	protected void playVideo() {
		if (!wine.isCaptured(this)) {
			AppUtils.showMessageDialog(this, R.string.no_capturado_titulo, R.string.no_capturado_mensaje_reproducir, R.string.no_capturado_cerrar, true);
		} else {
			Intent next = new Intent(this, ActivityVinoVideo.class);
			next.putExtra("vino", wine.getNameRes());
			startActivity(next);
			finish();
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns 0 or -1. The finally block closes the output
	 * and also the input passed in, so the caller must not reuse in.
	 */
	void copyStream(InputStream in, File dst) throws IOException {
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		OutputStream out = null;
		try {
			out = new FileOutputStream(dst);
			while (true) {
				int count = in.read(buffer);
				if (count <= 0) {
					break;
				}
				out.write(buffer, 0, count);
			}
		} finally {
			if (out != null) {out.close();}
			if (in != null) {in.close();}
		}
	}

	protected void showComic() {
		if (!wine.isCaptured(this)) {
			AppUtils.showMessageDialog(this, R.string.no_capturado_titulo, R.string.no_capturado_mensaje_comic, R.string.no_capturado_cerrar, true);
		} else {
			Intent next = new Intent(this, ActivityVinoComic.class);
			next.putExtra("comic", wine.getComicRes(this));
			startActivity(next);
			finish();
		}
	}

	protected void openWeb() {
		if (!AppUtils.isNetworkAvailable(this)) {
			AppUtils.showMessageDialog(this, R.string.no_internet_titulo, R.string.no_internet_mensaje, R.string.no_internet_cerrar, true);
		} else {
			Intent next = new Intent(this, ActivityWeb.class);
			next.putExtra("url", wine.getStoreUrl(this));
			startActivity(next);
			finish();
		}
	}

	protected void shareWine() {
		File f = null;
		Intent i;
		try {
			// The image file is named after the wine's display name, with .jpg added, in the app's
			// external files directory. An existing file is overwritten by the copy.
			f = new File(getExternalFilesDir(null) + File.separator + wine.getName(this) + ".jpg");
			f.createNewFile();
			InputStream in = getResources().openRawResource(wine.getShareRes(this));
			copyStream(in, f);
		} catch (IOException e) {
			// A failed copy is logged and left out; the share still goes ahead with the text and
			// store link.
			e.printStackTrace();
			f = null;
		}
		i = new Intent();
		i.setAction(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.vino_compartir_asunto));
		i.putExtra(Intent.EXTRA_TEXT, getString(R.string.vino_compartir_txt) + wine.getStoreUrl(this));
		// The image is attached only when the copy succeeded.
		if (f != null) {i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));}
		i.setType("image/jpg");
		startActivity(Intent.createChooser(i, getString(R.string.vino_compartir_accion)));
		finish();
	}

	protected void closeOption() {
		finish();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		View window = getWindow().getDecorView();
		WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) window.getLayoutParams();
		// The window is moved to the bottom center so the panel sits at the foot of the screen,
		// like a sheet.
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		getWindowManager().updateViewLayout(window, layoutParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vino_option);
		Bundle bundle = getIntent().getExtras();
		int vino = bundle.getInt("vino");
		// The intent must carry extras with "vino", or a lookup with 0 follows.
		wine = Wine.findByNameRes(vino);
		TextView tv = (TextView) findViewById(R.id.tvVino);
		tv.setText(wine.getName(this).toUpperCase());
		tv = (TextView) findViewById(R.id.tvReproducir);
		tv.setOnClickListener(new PlayVideoClickListener(this));
		tv = (TextView) findViewById(R.id.tvComic);
		tv.setOnClickListener(new ComicClickListener(this));
		tv = (TextView) findViewById(R.id.tvComprar);
		tv.setOnClickListener(new BuyClickListener(this));
		tv = (TextView) findViewById(R.id.tvCompartir);
		tv.setOnClickListener(new ShareClickListener(this));
		tv = (TextView) findViewById(R.id.tvCancelar);
		tv.setOnClickListener(new CancelClickListener(this));
	}
}
