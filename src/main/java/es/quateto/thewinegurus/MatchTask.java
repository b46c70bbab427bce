package es.quateto.thewinegurus;

import es.quateto.thewinegurus.model.WineTemplate;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Core.MinMaxLocResult;
import org.opencv.imgproc.Imgproc;

public class MatchTask implements Runnable {
	public WineTemplate wine;
    public Mat template;
    public Mat scene;
	final ActivityCapture capture;

	public MatchTask(ActivityCapture capture,Mat scene,Mat template,WineTemplate wine) {
		super();
		this.capture = capture;
		this.scene = scene;
		this.template = template;
		this.wine = wine;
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
				// Counts template placements, e.g. scene width 640 and template width 100 give
				// 541.
				int result_cols =  scene.cols() - template.cols() + 1;
				int result_rows = scene.rows() - template.rows() + 1;
				Mat result = new Mat(result_rows,result_cols, org.opencv.core.CvType.CV_32FC1);
				Imgproc.matchTemplate( scene, template, result, method );
				MinMaxLocResult mmr = Core.minMaxLoc( result );
				result.release();
				double cs;
				if(method == Imgproc.TM_SQDIFF || method == Imgproc.TM_SQDIFF_NORMED) {
					cs = (double)mmr.minVal;
					// Squared-difference methods score low on a good match, so the value is
					// inverted to keep higher as better.
					cs = 1.0f - cs;
				} else {
					cs = (double)mmr.maxVal;
				}
				// Example: 0.873 becomes 87. Each task writes only its own template, so threads
				// share no output.
				int score = (int) Math.round(cs * 100);
				wine.setScore(score);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
