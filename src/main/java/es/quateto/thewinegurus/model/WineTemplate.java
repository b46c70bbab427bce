/*
 * Holds one reference image for matching a wine, with its threshold, order and last score. The
 * name is set by the Wine constructor and must be set before loadImage, which reads the drawable
 * "vino_template_" + name as a colour Mat once and caches it; on IOException it prints the trace
 * and returns null, trying again on the next call.
 */
package es.quateto.thewinegurus.model;

import android.app.Activity;

import es.quateto.thewinegurus.util.AppUtils;

import java.io.IOException;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;

public class WineTemplate {
    String name;
    private Mat image;
    private int score;
    private int threshold;
    private int order;

    public WineTemplate(int threshold, int order) {
        this.threshold = threshold;
        this.order = order;
    }

    public int getThreshold() {
        return threshold;
    }

    public Mat loadImage(Activity activity) {
        if (image==null)
            try {
                image = Utils.loadResource(activity, AppUtils.getImageResId(activity, "vino_template_" + name), Imgcodecs.IMREAD_COLOR);
            } catch (IOException e) {
                e.printStackTrace();
            }
        return image;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getOrder() {
        return order;
    }

    public int getScore() {
        return score;
    }
}
