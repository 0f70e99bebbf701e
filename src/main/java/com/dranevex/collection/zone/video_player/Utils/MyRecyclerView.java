/*
 * RecyclerView subclass that scales vertical fling velocity to 90 percent before passing it to the
 * normal fling handling.
 */
package com.dranevex.collection.zone.video_player.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    /**
     * Set only by the one-argument constructor, so it stays null when the view is inflated from
     * XML.
     */
    Context context;

    public MyRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * The compound assignment truncates the result back to int, for example 2000 becomes 1800 and
     * -1001 becomes -900 (from -900.9).
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Slow down vertical flings slightly
        velocityY *= 0.9;
        return super.fling(velocityX, velocityY);
    }
}
