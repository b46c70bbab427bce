/*
 * Keeps a single Matrix that every gesture composes into, so zoom and pan build on each other
 * instead of resetting. Each touch event goes first to the scale detector; a move with no pinch in
 * progress then pans by how far the finger moved since the last event.
 */
package es.quateto.thewinegurus.util;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch and moves with a drag.
 */
public class TouchImageView extends ImageView {
	/**
	 * Starts as the identity, so the image shows at its own size from the top-left corner until
	 * the first gesture.
	 */
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float lastX;
	private float lastY;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		// The MATRIX scale type is needed for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Reset on touch-down, so the first move is measured from the new touch point and
				// not from where the last gesture ended.
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag moves the image; while pinching the scale listener handles it.
				if (!scaleDetector.isInProgress()) {
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					setImageMatrix(matrix);
				}
				// Updated during a pinch as well, so a drag that follows a pinch starts from the
				// current finger position and does not jump.
				lastX = event.getX();
				lastY = event.getY();
				break;
		}
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Scaling about the focus point keeps the spot between the fingers in place; the zoom
			// has no lower or upper limit.
			matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
			setImageMatrix(matrix);
			return true;
		}
	}
}
