/*
 * Updates a compact player button with book visibility, play state, cover image, duration text and
 * a progress value.
 */
package com.prilero.youshengxiaoshuo.callback;

public interface PlayerButtonShow {
    void onShow(boolean isShowBook, boolean isPlaying, String image);
    void onPlayProgress(boolean isPlaying, String duration, float progress);
}
