/*
 * Playback commands a controller receives: play, pause, previous and next, seeking by position or
 * chapter, player setup, lock screen and close.
 */
package com.prilero.youshengxiaoshuo.callback;

public interface NotifyControl {

    void next();

    void play();

    void pause();

    void pre();

    void initializePlayer();

    void seekTo(long position);

    void startLockScreen();

    void close();

    void seekToChapter(int chapterIndex);
}
