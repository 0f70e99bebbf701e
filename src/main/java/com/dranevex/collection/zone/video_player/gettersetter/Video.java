package com.dranevex.collection.zone.video_player.gettersetter;

import com.dranevex.collection.zone.video_player.Utils.TheUtility;

import java.io.Serializable;

/**
 * One video of the device's MediaStore. Serializable, since the list travels to the player in a
 * Bundle.
 */
public class Video implements Serializable {
    private long _ID;
    private String data;
    private String title;
    private String name;
    private String dateAdded;
    private String mime;
    private String resolution;
    private String duration;
    private long size;

    public Video(long _ID, String data, String title, String name, String dateAdded, String mime,
                 String resolution, String duration, long size) {
        this._ID = _ID;
        this.data = data;
        this.title = title;
        this.name = name;
        this.dateAdded = dateAdded;
        this.mime = mime;
        this.resolution = resolution;
        this.duration = duration;
        this.size = size;
    }

    /**
     * The MediaStore id.
     */
    public long get_ID() {
        return _ID;
    }

    /**
     * The file's path.
     */
    public String getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The file name.
     */
    public String getName() {
        return name;
    }

    /**
     * A readable date, e.g. "17 Dec 2026".
     */
    public String getDateAdded() {
        return dateAdded;
    }

    public String getMime() {
        return mime;
    }

    /**
     * Width x height, e.g. "1280x720".
     */
    public String getResolution() {
        return resolution;
    }

    /**
     * As the list shows it, e.g. "4:05" or "1:02:03".
     */
    public String getDuration() {
        return duration;
    }

    /**
     * In bytes.
     */
    public long getSize() {
        return size;
    }

    public String getSizeReadable() {
        return TheUtility.humanReadableByteCount(size, false);
    }
}
