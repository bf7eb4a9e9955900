/*
 * Receives the title, image and first-call flag for the lock-screen playback display.
 */
package com.prilero.youshengxiaoshuo.callback;

public interface NotifyLockScreen {
    void play(String title, String image, boolean isFirst);
}
