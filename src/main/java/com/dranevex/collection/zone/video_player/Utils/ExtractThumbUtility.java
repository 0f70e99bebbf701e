package com.dranevex.collection.zone.video_player.Utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class ExtractThumbUtility {

    /**
     * The video's MediaStore content Uri, found by its path; where the store has no row for it, a
     * Uri of the file itself, so that the video still plays.
     */
    public static Uri getVideoContentUri(Context context, File videoFile) {
        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(videos,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=?",
                new String[]{videoFile.getAbsolutePath()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(videos, cursor.getLong(0));
            }
        }
        return Uri.fromFile(videoFile);
    }

    /**
     * The path of the MediaStore thumbnail of the video at videoUri, or null when it has none.
     */
    public static String getThumbnailPathForLocalFile(Context context, Uri videoUri) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                new String[]{String.valueOf(ContentUris.parseId(videoUri))}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // a file Uri has no id in the store
        }
        return null;
    }
}
