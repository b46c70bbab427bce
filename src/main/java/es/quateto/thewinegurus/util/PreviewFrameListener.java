/*
 * Receives a camera preview frame, with the camera that produced it, from CameraPreview.
 */
package es.quateto.thewinegurus.util;

import android.hardware.Camera;

public interface PreviewFrameListener {
	void onPreviewFrame(byte[] data, Camera camera);
}
