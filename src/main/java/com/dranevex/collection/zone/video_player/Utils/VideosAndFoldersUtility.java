/*
 * Holds one ContentResolver and queries the external video table with a fixed projection;
 * fetchVideos turns each row into a Video. fetchAllVideos stores its result in lastVideos.
 * fetchAllFolders groups that stored list by parent directory and runs a full fetch only when
 * nothing is stored yet. Deleting videos does not touch lastVideos, so a later fetchAllFolders
 * works from the stored list until fetchAllVideos runs again.
 */
package com.dranevex.collection.zone.video_player.Utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dranevex.collection.zone.video_player.gettersetter.Folder;
import com.dranevex.collection.zone.video_player.gettersetter.Video;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Reads the device's videos and their folders from MediaStore, and deletes videos from it.
 */
public class VideosAndFoldersUtility {
    private static final Uri VIDEOS_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * fetchVideos reads these columns by index 0 to 9, so any change to this order must change
     * those reads too.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE};
    private final ContentResolver resolver;
    /**
     * Only fetchAllVideos sets this field; fetchVideosByFolder leaves it unchanged.
     */
    private ArrayList<Video> lastVideos;

    public VideosAndFoldersUtility(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * Every video on the device, newest first.
     */
    public ArrayList<Video> fetchAllVideos() {
        lastVideos = fetchVideos(null, null);
        return lastVideos;
    }

    /**
     * The videos directly inside folderPath, not those of its subfolders.
     */
    public ArrayList<Video> fetchVideosByFolder(String folderPath) {
        // For folderPath /sdcard/Movies, /sdcard/Movies/a.mp4 matches the first pattern and fails
        // the second. /sdcard/Movies/x/b.mp4 matches both patterns, so it is excluded.
        return fetchVideos(MediaStore.Video.Media.DATA + " LIKE ? AND " + MediaStore.Video.Media.DATA + " NOT LIKE ?",
                new String[]{folderPath + "/%", folderPath + "/%/%"});
    }

    /**
     * One Folder for each folder that holds a video, in the order of the videos. The videos are
     * those that fetchAllVideos last read through this utility, so a scan reads the store once.
     */
    public ArrayList<Folder> fetchAllFolders() {
        LinkedHashMap<String, Folder> folders = new LinkedHashMap<>();
        // When nothing has been read yet, this falls back to a fresh fetch, which also fills the
        // cache.
        for (Video video : lastVideos != null ? lastVideos : fetchAllVideos()) {
            File folder = new File(video.getData()).getParentFile();
            // Keys are full paths, so two folders with the same name in different places stay
            // separate. The LinkedHashMap keeps first-seen order, which here is newest-video
            // order.
            if (folder != null && !folders.containsKey(folder.getPath())) {
                folders.put(folder.getPath(), new Folder(folder.getName(), folder.getPath()));
            }
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * Deletes each video's file and its MediaStore row.
     */
    public void deleteVideos(List<Long> ids) {
        // An empty list deletes nothing.
        for (long id : ids) {
            Uri uri = ContentUris.withAppendedId(VIDEOS_URI, id);
            // The file path is read before the row is deleted, because once the row is gone it can
            // no longer be queried.
            try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    new File(cursor.getString(0)).delete();
                }
            }
            // The row delete runs whether or not a path was found or the file was removed.
            resolver.delete(uri, null, null);
        }
    }

    private ArrayList<Video> fetchVideos(String selection, String[] selectionArgs) {
        ArrayList<Video> videos = new ArrayList<>();
        // The format gives day, short month name and year in the device's locale. DATE_ADDED holds
        // seconds, hence the multiplication by 1000 below.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        try (Cursor cursor = resolver.query(VIDEOS_URI, PROJECTION, selection, selectionArgs,
                MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            // A null cursor yields an empty list.
            while (cursor != null && cursor.moveToNext()) {
                // Width 1920 and height 1080 give "1920x1080", and a duration of 90000 ms goes
                // through stringForTime to give "1:30".
                videos.add(new Video(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), dateFormat.format(new Date(cursor.getLong(4) * 1000)),
                        cursor.getString(5), cursor.getInt(6) + "x" + cursor.getInt(7),
                        TheUtility.stringForTime(cursor.getLong(8)), cursor.getLong(9)));
            }
        }
        return videos;
    }
}
