/*
 * Scores one wine template against a scene image with OpenCV template matching, and is run on its
 * own thread. The score is the similarity times 100, rounded, and it is stored on the
 * WineTemplate, which RecognitionTask reads after joining the thread. One scene Mat is shared by
 * all tasks of a run.
 */
package es.quateto.thewinegurus;

import es.quateto.thewinegurus.model.WineTemplate;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Core.MinMaxLocResult;
import org.opencv.imgproc.Imgproc;

public class MatchTask implements Runnable {
	public WineTemplate wineTemplate;
    public Mat template;
    public Mat scene;
	final ActivityCapture capture;

	public MatchTask(ActivityCapture capture,Mat scene,Mat template,WineTemplate wineTemplate) {
		super();
		this.capture = capture;
		this.scene = scene;
		this.template = template;
		this.wineTemplate = wineTemplate;
	}

	public void run() {
		// only the normalized cross-correlation variant is evaluated
		for( int variant = 1; variant < 2; ++variant )
		{
			try {
				int method;
				if (variant == 0) {
					method = Imgproc.TM_SQDIFF_NORMED;
				} else if (variant == 1) {
					method = Imgproc.TM_CCORR_NORMED;
				} else {
					method = Imgproc.TM_CCOEFF_NORMED;
				}
				// One result cell per template placement: a scene 100 wide and 80 tall with a
				// template 30 wide and 20 tall gives 71 columns and 61 rows.
				int resultCols =  scene.cols() - template.cols() + 1;
				int resultRows = scene.rows() - template.rows() + 1;
				Mat result = new Mat(resultRows,resultCols, CvType.CV_32FC1);
				Imgproc.matchTemplate( scene, template, result, method );
				MinMaxLocResult mmr = Core.minMaxLoc( result );
				result.release();
				double similarity;
				// Square-difference methods are best at their minimum, so that value is flipped;
				// the others are best at the maximum. For example, a TM_CCORR_NORMED peak of 0.873
				// gives score 87.
				if(method == Imgproc.TM_SQDIFF || method == Imgproc.TM_SQDIFF_NORMED) {
					similarity = mmr.minVal;
					similarity = 1.0f - similarity;
				} else {
					similarity = mmr.maxVal;
				}
				int score = (int) Math.round(similarity * 100);
				wineTemplate.setScore(score);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
