package com.dranevex.collection.zone.video_player.Utils;

/**
 * Shared constants of the app; MainActivity implements it and takes nothing from it yet.
 */
public interface Constants {
}
