package com.dranevex.collection.zone.video_player.Utils;

import java.util.Locale;

public class TheUtility {

    /**
     * 1536 gives "1.5 KiB", and with si "1.5 kB"; below one unit the bytes are given as they are.
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * A time in milliseconds as the list and the player show it: 245000 gives "4:05" and
     * 3723000 gives "1:02:03".
     */
    public static String stringForTime(long millis) {
        long seconds = millis / 1000 % 60;
        long minutes = millis / 60000 % 60;
        long hours = millis / 3600000;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
