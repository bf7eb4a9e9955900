// Stand-in for ExoPlayer's ExoPlaybackException (audio player stand-in, see g0).
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
