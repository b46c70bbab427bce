/*
 * Tries to recognize a wine in one camera preview frame on a background thread, then acts on the
 * result on the UI thread. The constructor keeps the frame bytes and reads the preview format and
 * size from the camera. doInBackground cuts a region of interest from the frame, turns it into a
 * contour image and matches it against every loaded template of every wine in capture.wines, one
 * thread per template. onPostExecute then either opens the video screen for the best wine or
 * clears capture.previewTask and restarts the camera preview.
 */
package es.quateto.thewinegurus;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;

import es.quateto.thewinegurus.model.Wine;
import es.quateto.thewinegurus.model.WineTemplate;
import es.quateto.thewinegurus.util.Prefs;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class RecognitionTask extends AsyncTask {
	final ActivityCapture capture;

	/**
	 * Camera parameters are read here, while constructing, so detectWine works only on the saved
	 * copies.
	 */
	public RecognitionTask(ActivityCapture capture,byte[] frameData,
			Camera camera) {
		super();
		this.capture = capture;
		this.frame = frameData;
		this.cameraParameters = camera.getParameters();
		this.previewSize = cameraParameters.getPreviewSize();
	}

	private byte[] frame;
	private Camera.Parameters cameraParameters;
	private Camera.Size previewSize;

	/**
	 * Returns null when the region cannot be JPEG-encoded. Otherwise it returns a CaptureResult
	 * whose index is the best template's order minus one and whose score is that template's margin
	 * over its threshold; both are -1 when no template reaches its threshold.
	 */
	protected CaptureResult detectWine() {
		CaptureResult result = null;
		int mejorCoincidencia = -1;
		int vinoNum = -1;
		CaptureResult detected = new CaptureResult(capture);
		float widthRatio = previewSize.width / capture.maxImageSize;
		float roiCenterY = Math
				.round((previewSize.height / 2.0f));
		float scale = capture.previewWidth / previewSize.width;
		// The frame is wrapped in the camera's preview format so that only the region of interest
		// is compressed to JPEG at quality 100, then decoded by OpenCV with IMREAD_ANYDEPTH.
		YuvImage yuvImage = new YuvImage(frame,
				cameraParameters.getPreviewFormat(), previewSize.width,
				previewSize.height, null);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		Rect roi = Wine.computeRoi(widthRatio, roiCenterY);
		if (yuvImage.compressToJpeg(roi, 100, outputStream)) {
			byte[] jpgByteArray = outputStream.toByteArray();
			MatOfByte mob = new MatOfByte(jpgByteArray);
			Mat image = Imgcodecs.imdecode(mob,
					Imgcodecs.IMREAD_ANYDEPTH);
			mob.release();

			// scale is the preview width over the frame width, so the region is brought to the
			// on-screen preview's scale before matching.
			if (scale != 1.0f) {
				Imgproc.resize(image, image, new Size(), scale,
						scale, Imgproc.INTER_CUBIC);
			}
			Mat scene = Wine
					.extractContours(image);
			// Each template gets its own MatchTask and thread, all started before any join;
			// templates that are null or fail to load are skipped.
			ArrayList<Thread> hilos = new ArrayList<Thread>();
			ArrayList<MatchTask> tareas = new ArrayList<MatchTask>();
			for (int i = 0; i < capture.wines.size(); i++) {
				Wine wine = (Wine) capture.wines.get(i);
				ArrayList<WineTemplate> plantillas = wine
						.getTemplates();
				if (plantillas != null) {
					for (int t = 0; t < plantillas.size(); t++) {
						WineTemplate plantilla = plantillas.get(t);
						if (plantilla != null) {
							Mat template = plantilla
									.loadImage(capture);
							if (template != null) {
								MatchTask task = new MatchTask(capture,scene, template,
										plantilla);
								tareas.add(task);
								Thread hilo = new Thread(task);
								hilos.add(hilo);
								hilo.start();
							}
						}
					}
				}
			}
			// All threads must finish before scene is released and scores are read; an interrupted
			// join is only printed, and the loop moves on to the next thread.
			for (Thread t : hilos) {
				try {
					t.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			scene.release();
			image.release();
			// Picks the largest non-negative margin of score minus threshold, and ties keep the
			// earlier task. For example, scores 87 and 90 against thresholds 80 and 88 give
			// margins 7 and 2, so the first template wins.
			for (MatchTask task : tareas) {
				WineTemplate plantilla = task.wineTemplate;
				int score = plantilla.getScore() - plantilla.getThreshold();
				// order is 1-based, so subtracting one gives the index into capture.wines that
				// showResult uses.
				int order = plantilla.getOrder() - 1;
				if (score >= 0 && score > mejorCoincidencia) {
					vinoNum = order;
					mejorCoincidencia = score;
				}
			}
			detected.wineIndex = vinoNum;
			detected.matchScore = mejorCoincidencia;
			result = detected;
		}
		return result;
	}


	/**
	 * With no result or no match, clears capture.previewTask and restarts the preview so another
	 * frame can be tried. With a match, it marks the wine captured in Prefs under a key built from
	 * its price, then opens ActivityVinoVideo with the wine's name resource and a captured flag.
	 */
	protected void  showResult(CaptureResult result)
	{
		int vinoNum;
		if(result == null) {
			capture.previewTask = null;
			capture.cameraPreview.restartPreview();
		} else {
			vinoNum = result.wineIndex;

			if (vinoNum < 0) {
				capture.previewTask = null;
				capture.cameraPreview.restartPreview();
			}
			if (vinoNum > -1) {
				Wine wine = (Wine) capture.wines.get(vinoNum);
				Prefs.putBoolean(capture, "vino" + wine.getPrice()
						+ ".capturado", true);

				Intent intent = new Intent(capture,ActivityVinoVideo.class);
							intent.putExtra("vino", wine.getNameRes());
				intent.putExtra("capturado", true);
				capture.startActivity(intent);
			}
		}

	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Runs on the background thread. execute() passes an empty Object[], which is not a Void[],
		// so no parameters are handed on: the frame came with the constructor.
		return detectWine();
	}

	/**
	 * Runs on the UI thread with detectWine's value, which may be null.
	 */
	@Override
	protected void onPostExecute(Object result) {
		showResult((CaptureResult)result);
	}
}
