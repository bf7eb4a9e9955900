/*
 * Updates a detail player view: chapter and play state, collect flag, status flags and a chapter
 * refresh request.
 */
package com.prilero.youshengxiaoshuo.callback;

public interface PlayerButtonDetailShow {
    void onShow(int chapterIndex,boolean isPlaying, int playStatus,boolean isCollect);
    void onResultStatus(boolean isNormal,boolean isShoudian);
    void onRefreshChapter();
}
