package com.dranevex.collection.zone.video_player.gettersetter;

/**
 * A folder of the device that holds at least one video.
 */
public class Folder {
    private String name;
    private String path;

    public Folder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
