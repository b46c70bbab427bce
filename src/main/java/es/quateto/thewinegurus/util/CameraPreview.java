/*
 * Runs a camera preview on this view's surface. Once the host creates the surface, it applies the
 * chosen flash and focus modes, attaches the camera, starts the preview and can arm a one-shot
 * frame callback. Each frame goes to the registered PreviewFrameListener, and nothing arrives
 * again until someone calls restartPreview. Opening and releasing the camera is left to the owner,
 * because nothing here releases it.
 */
package es.quateto.thewinegurus.util;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera preview. Frames come one at a time through a one-shot preview callback:
 * restartPreview arms the next one.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private final Camera camera;
	private final boolean handFrames;
	private final String flashMode;
	private final String focusMode;
	/**
	 * Stays null until set; a frame that arrives without a listener is dropped, and because the
	 * callback is one-shot, no further frame is armed.
	 */
	private PreviewFrameListener listener = null;

	/**
	 * With handFrames the first frame is armed as soon as the preview starts. A null mode leaves
	 * the camera's own.
	 */
	public CameraPreview(Context context, Camera camera, boolean handFrames, String flashMode, String focusMode) {
		super(context);
		this.camera = camera;
		this.handFrames = handFrames;
		this.flashMode = flashMode;
		this.focusMode = focusMode;
		getHolder().addCallback(this);
	}

	public void setOnPreviewFrameListener(PreviewFrameListener listener) {
		this.listener = listener;
	}

	public void restartPreview() {
		// A one-shot callback fires once and then clears itself, so each call yields at most one
		// frame.
		camera.setOneShotPreviewCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			Camera.Parameters params = camera.getParameters();
			if (flashMode != null) {params.setFlashMode(flashMode);}
			if (focusMode != null) {params.setFocusMode(focusMode);}
			// Both modes go to the camera in one setParameters call, before the preview starts.
			camera.setParameters(params);
			// The display must be attached before startPreview, or the preview has nowhere to
			// draw.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// The first frame is armed only after the preview is running.
			if (handFrames) {restartPreview();}
		} catch (IOException e) {
			// If setPreviewDisplay fails, the failure is only logged; the preview then never
			// starts and no frame is armed.
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The preview keeps running at its size; ActivityCapture fixes the orientation.
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// ActivityCapture stops the frames and releases the camera in onPause, before this.
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (listener != null) {
			listener.onPreviewFrame(data, camera);
		}
	}
}
