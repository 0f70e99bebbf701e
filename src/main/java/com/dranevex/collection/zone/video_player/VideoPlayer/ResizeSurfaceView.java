package com.dranevex.collection.zone.video_player.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.dranevex.collection.zone.video_player.Utils.Size;

/**
 * The video's surface, sized for a screen-size mode ("Fit Screen", "Crop" or "Stretch") and zoomed
 * in steps of a tenth of that size.
 */
public class ResizeSurfaceView extends SurfaceView {
    public static final String ZOOM_IN = "Zoom In";
    public static final String ZOOM_OUT = "Zoom Out";

    private final Size mMin = new Size();
    private final Size mMax = new Size();
    private Size mFitted = new Size();

    public ResizeSurfaceView(Context context) {
        super(context);
    }

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * "Fit Screen" keeps the video's shape and shows all of it within width x height, "Crop" keeps
     * the shape and fills the area, "Stretch" fills it.
     */
    public void adjustSize(int width, int height, int videoWidth, int videoHeight, String mode) {
        mFitted = measure(width, height, videoWidth, videoHeight, mode);
        setSize(mFitted.width, mFitted.height);
    }

    /**
     * Zooming stays between half and three times the given size.
     */
    public void saveMinMaxVideoSize(int width, int height) {
        mMin.width = width / 2;
        mMin.height = height / 2;
        mMax.width = width * 3;
        mMax.height = height * 3;
    }

    /**
     * One step larger (ZOOM_IN) or smaller (ZOOM_OUT) than the present size, keeping the shape
     * of the mode's size.
     */
    public void zoomVideo(int width, int height, int videoWidth, int videoHeight, String mode, String scaleOption) {
        mFitted = measure(width, height, videoWidth, videoHeight, mode);
        if (mFitted.width <= 0 || mFitted.height <= 0) {
            return;
        }
        int current = getLayoutParams().width > 0 ? getLayoutParams().width : mFitted.width;
        int step = Math.max(1, mFitted.width / 10);
        int newWidth = ZOOM_IN.equals(scaleOption) ? current + step : current - step;
        if (mMax.width > 0) {
            newWidth = Math.max(mMin.width, Math.min(mMax.width, newWidth));
        }
        setSize(newWidth, (int) ((long) newWidth * mFitted.height / mFitted.width));
    }

    /**
     * The present width against the mode's size, in percent.
     */
    public int getZoomPercentage() {
        if (mFitted.width <= 0) {
            return 100;
        }
        return Math.round(getLayoutParams().width * 100f / mFitted.width);
    }

    private static Size measure(int width, int height, int videoWidth, int videoHeight, String mode) {
        Size size = new Size();
        size.width = width;
        size.height = height;
        if (videoWidth > 0 && videoHeight > 0 && !"Stretch".equals(mode)) {
            float scaleX = (float) width / videoWidth;
            float scaleY = (float) height / videoHeight;
            float scale = "Crop".equals(mode) ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            size.width = Math.round(videoWidth * scale);
            size.height = Math.round(videoHeight * scale);
        }
        return size;
    }

    private void setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}
