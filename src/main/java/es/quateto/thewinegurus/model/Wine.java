/*
 * Describes each wine in a fixed catalog and the helpers around it. buildCatalog creates seven
 * Wine objects, each with its own list of WineTemplate entries, and the constructor names those
 * templates from the wine's slug so that WineTemplate can later load its image resource by that
 * name. Resource ids for images, videos, comics and share pictures are looked up by slug through
 * AppUtils, and the captured flag is read through Prefs. Two static OpenCV helpers compute a
 * region of interest and draw the edge contours of an image.
 */
package es.quateto.thewinegurus.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import es.quateto.thewinegurus.R;
import es.quateto.thewinegurus.util.AppUtils;
import es.quateto.thewinegurus.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class Wine {
    private int index;
    private int price;
    private int nameRes;
    private String slug;
    private ArrayList templates;

    public Wine(int index, int price, int nameRes, String slug, ArrayList templates) {
        this.index = index;
        this.price = price;
        this.nameRes = nameRes;
        this.slug = slug;
        this.templates = templates;
        // Each template's name becomes the slug plus a two-digit, one-based counter, e.g. slug
        // "mmm" gives "mmm_01" and "mmm_02"; a null list is kept as is and nothing is named.
        if (templates!=null)
        for (int i=0;i<templates.size();i++) {
            ((WineTemplate)templates.get(i)).name = String.format("%s_%02d",slug,i+1);
        }
    }

    /**
     * The rectangle spans x from 600*factor to 1900*factor and 300*factor above and below
     * centralY; e.g. factor 0.5 and centralY 400 give inc 150, x1 300, x2 950, y1 250, y2 550.
     */
    public static Rect computeRoi(float factor, float centralY) {
        int yy = 600;
        float inc = Math.round(yy/2.0f*factor);
        int x1 = Math.round(yy*factor);
        int x2 = Math.round(1900*factor);
        int y1 = Math.round(centralY-inc);
        int y2 = Math.round(centralY+inc);
        return new Rect(x1,y1,x2,y2);
    }

    /**
     * Builds a new catalog on each call and returns the first wine with that string resource id,
     * or null when none matches.
     */
    public static Wine findByNameRes(int nameRes) {
        for (Object item : buildCatalog()) {
            Wine wine = (Wine) item;
            if (wine.getNameRes()==nameRes)
                return wine;
        }
        return null;
    }

    public static Mat extractContours(Mat img) {
        int EDGES_HIGH_THRESHOLD = 100;
        double EDGES_HIGH_THRESHOLD_RATIO = 10;
        int EDGES_APERTURE = 3;
        double EDGES_BLUR = 3;

        Mat blurredMatrix = new Mat();
        Imgproc.blur(img, blurredMatrix, new Size(EDGES_BLUR,EDGES_BLUR));

        Mat edges = new Mat();
        // Hysteresis thresholds are 10 (low) and 100 (high), with a 3-pixel Sobel aperture and the
        // more exact L2 gradient norm.
        Imgproc.Canny(blurredMatrix, edges, EDGES_HIGH_THRESHOLD_RATIO, EDGES_HIGH_THRESHOLD, EDGES_APERTURE, true);

        List contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        Imgproc.findContours(edges, contours, hierarchy, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE);
        // Output is a black 3-channel image the size of the edge map; each contour is then drawn
        // onto it in green with thickness 2.
        Mat drawing = Mat.zeros(edges.size(), CvType.CV_8UC3);

        for( int i = 0; i< contours.size(); i++ ) {
            Scalar color = new Scalar(0.0, 255.0, 0.0);
            Imgproc.drawContours(drawing, contours, i, color, 2, Imgproc.LINE_8, new Mat(), 0, new Point());
        }
        // Only the intermediate Mats are released; the caller owns both the returned drawing and
        // the input image.
        blurredMatrix.release();
        edges.release();
        hierarchy.release();
        return drawing;
    }

    /**
     * Returns a fresh list on each call, so templates and their cached images are not shared
     * between calls; index runs 1 to 7 while price follows a different order.
     */
    public static ArrayList buildCatalog() {
        ArrayList wines = new ArrayList();

        ArrayList templates = new ArrayList();
        templates.add(new WineTemplate(50, 1));
        templates.add(new WineTemplate(70, 1));
        wines.add(new Wine(1, 1, R.string.vino_marimorena, "la_marimorena", templates));

        templates = new ArrayList();
        templates.add(new WineTemplate(55, 2));
        templates.add(new WineTemplate(55, 2));
        wines.add(new Wine(2, 2, R.string.vino_gordo, "el_gordo_del_circo", templates));

        templates = new ArrayList();
        templates.add(new WineTemplate(60, 3));
        wines.add(new Wine(3, 6, R.string.vino_alexander, "alexander_vs_the_ham_factory", templates));

        templates = new ArrayList();
        templates.add(new WineTemplate(50, 4));
        templates.add(new WineTemplate(45, 4));
        wines.add(new Wine(4, 3, R.string.vino_invisible, "the_invisible_man", templates));

        templates = new ArrayList();
        templates.add(new WineTemplate(55, 5));
        wines.add(new Wine(5, 7, R.string.vino_molto, "molto_negre", templates));

        templates = new ArrayList();
        templates.add(new WineTemplate(70, 6));
        templates.add(new WineTemplate(65, 6));
        wines.add(new Wine(6, 4, R.string.vino_maquinon, "maquinon", templates));

        templates = new ArrayList();
        templates.add(new WineTemplate(60, 7));
        templates.add(new WineTemplate(60, 7));
        wines.add(new Wine(7, 5, R.string.vino_mmm, "mmm", templates));

        return wines;
    }

    public int getIndex() {
        return index;
    }

    public int getImageRes(Activity activity) {
        return AppUtils.getImageResId(activity, "vino_imagen_"+slug);
    }

    public String getName(Context context) {
        return context.getString(nameRes);
    }

    public int getPrice() {
        return price;
    }

    public int getVideoRes(Activity activity) {
        return AppUtils.getVideoResId(activity, "video_"+slug);
    }

    /**
     * The flag is keyed on price, not index, e.g. price 6 reads "vino6.capturado"; an absent or
     * unreadable value reads as false.
     */
    public boolean isCaptured(Context context) {
        return Prefs.getBoolean(context, "vino" + this.price + ".capturado", false);
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getComicRes(Activity activity) {
        // The comic name also carries the language string resource, so each language is looked up
        // under its own image name.
        return AppUtils.getImageResId(activity, "comic_" + slug + "_" + activity.getString(R.string.lenguaje));
    }

    /**
     * Builds the product page path from the language string resource and the slug.
     */
    public String getStoreUrl(Activity activity) {
        return "http://www.winery.example/" + activity.getString(R.string.lenguaje) + "/tienda/detalle/" + slug;
    }

    public ArrayList getTemplates() {
        return templates;
    }

    public int getShareRes(Activity activity) {
        return AppUtils.getImageResId(activity, "vino_compartir_"+slug);
    }
}
