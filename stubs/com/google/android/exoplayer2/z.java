// Stand-in for ExoPlayer's Player interface under its obfuscated name z (audio player stand-in,
// see g0). Only the nested event listener c_2 is used: the same callbacks as
// Player.EventListener, with the obfuscated parameter types; each has an empty default.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.g_2;

public interface z {

    interface c_2 {
        default void onTimelineChanged(h0 timeline, Object manifest, int reason) {
        }

        default void onTracksChanged(TrackGroupArray trackGroups, g_2 trackSelections) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        default void onPlayerError(i error) {
        }

        default void onPositionDiscontinuity(int reason) {
        }

        default void onPlaybackParametersChanged(x playbackParameters) {
        }

        default void onSeekProcessed() {
        }
    }
}
