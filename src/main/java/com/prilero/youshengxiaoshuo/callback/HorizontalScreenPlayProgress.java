/*
 * Receives a book's playback state and position, with its name, VIP flag and first-call flag.
 */
package com.prilero.youshengxiaoshuo.callback;

public interface HorizontalScreenPlayProgress {
    void showProgress(boolean isPlaying, int bookId, String bookName, boolean isVip, long currentPosition, long duration, boolean isFirst);
}
