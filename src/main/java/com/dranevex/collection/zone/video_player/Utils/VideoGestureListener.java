/*
 * Callbacks for vertical scroll distance with screen width, horizontal seek direction, and a
 * single tap.
 */
package com.dranevex.collection.zone.video_player.Utils;

public interface VideoGestureListener {

	public void onVerticalScroll(float distance, int ScreenWidth);

	public void onHorizontalScroll(boolean isForwardSeek);

	public void onSingleTap();
}
