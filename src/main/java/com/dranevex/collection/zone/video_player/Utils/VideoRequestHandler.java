/*
 * Picasso RequestHandler that serves URIs with the "video" scheme by building a thumbnail from the
 * video file at the URI's path.
 */
package com.dranevex.collection.zone.video_player.Utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

public class VideoRequestHandler extends RequestHandler {
    public static String SCHEME_VIDEO = "video";

    @Override
    public boolean canHandleRequest(Request data) {
        String scheme = data.uri.getScheme();
        // Calling equals on the constant means a URI with no scheme returns false instead of
        // throwing.
        return (SCHEME_VIDEO.equals(scheme));
    }

    @Override
    public Result load(Request data, int networkPolicy) throws IOException {
        // The URI path is used directly as a file path, and createVideoThumbnail can return null
        // if no frame can be extracted.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(
                data.uri.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        // Reported to Picasso as loaded from disk, since the thumbnail is made from a local file.
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
