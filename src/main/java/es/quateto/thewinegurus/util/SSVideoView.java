/*
 * A VideoView that sizes itself so the video keeps its aspect ratio while covering the space it is
 * given. setVideoDimensions stores the video's size and requests a new layout; onMeasure then
 * enlarges one side of the available size and caches the result until either size changes.
 */
package es.quateto.thewinegurus.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class SSVideoView extends VideoView {
    private static final String TAG = SSVideoView.class.getName();
    private float videoWidth = 0;
    private float videoHeight = 0;
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    private int lastWidth = 0;
    private int lastHeight = 0;

    public SSVideoView(Context context) {
        super(context);
        log("SSVideoView 1");
    }

    public SSVideoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        log("SSVideoView 2");
    }

    public SSVideoView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        log("SSVideoView 3");
    }

    // No-op: logging is disabled.
    static void log(String message) {
    }

    public void setVideoDimensions(int width, int height) {
        log("setVideoDimensions");
        this.videoWidth = width;
        this.videoHeight = height;
        // Makes the next onMeasure recompute the sizes with the new dimensions.
        this.lastWidth = -1;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        log("onMeasure: " + widthMeasureSpec + " " + heightMeasureSpec + " " + getWidth() + " " + getHeight());

        // getDefaultSize gives the spec size for EXACTLY and AT_MOST and the video size only for
        // UNSPECIFIED.
        int width = getDefaultSize((int) this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize((int) this.videoHeight, heightMeasureSpec);
        // Sizes are recomputed only when the view size or the video dimensions change. Otherwise
        // the previous result is reused.
        if (width != this.lastWidth || height != this.lastHeight) {
            this.lastWidth = width;
            this.lastHeight = height;

            float widthScale = 1;
            float heightScale = 1;
            // enlarge one side so the video fills the view without distorting its aspect ratio
            float videoRatio = this.videoWidth / this.videoHeight;
            // When the video is larger or smaller on both sides, the ratios decide which side
            // grows; e.g. video 1280x720 in a 640x480 view has ratio 1.78 > 1.33, so widthScale =
            // (480/720)/(640/1280) = 1.33, giving 853x480.
            if (videoWidth > width && videoHeight > height
                    || videoWidth < width && videoHeight < height) {
                float screenRatio = (float) width / height;
                if (videoRatio > screenRatio)
                    widthScale = ((float) height / this.videoHeight) / ((float) width / this.videoWidth);
                else
                    heightScale = ((float) width / this.videoWidth) / ((float) height / this.videoHeight);
            } else {
                // Mixed case: e.g. video 1920x1080 in a 1080x1920 view takes the height branch,
                // widthScale = (1920/1080)/(1080/1920) ≈ 3.16, giving 3413x1920, the video's
                // ratio; when neither side of the view exceeds the video's, both scales stay 1.
                if (width > videoWidth)
                    heightScale = ((float) width / this.videoWidth) / ((float) height / this.videoHeight);
                else if (height > videoHeight)
                    widthScale = ((float) height / this.videoHeight) / ((float) width / this.videoWidth);
            }

            measuredWidth = Math.round((float) width * widthScale);
            measuredHeight = Math.round((float) height * heightScale);
        }
        log("onMeasure: " + measuredWidth + " " + measuredHeight);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
