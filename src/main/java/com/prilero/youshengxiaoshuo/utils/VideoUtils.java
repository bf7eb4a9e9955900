/*
 * Starts a video view playing from a file path or a URI string, and once it is prepared sets the
 * player to loop with the sound muted.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.prilero.youshengxiaoshuo.view.MyVideoView;

/**
 * 背景视频
 */
public class VideoUtils {

    /** 静音循环播放 path（文件路径或 uri） */
    public static void startBgVideo(MyVideoView videoView, Context context, String path) {
        if (videoView == null || TextUtils.isEmpty(path)) return;
        // A leading slash selects setVideoPath; any other string, such as a content or file URI,
        // is parsed with Uri.parse.
        if (path.startsWith("/")) {
            videoView.setVideoPath(path);
        } else {
            videoView.setVideoURI(Uri.parse(path));
        }
        // Looping and volume are set on the MediaPlayer, which only exists once preparation
        // finishes, so they go in the prepared listener rather than here.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.setVolume(0f, 0f);
            }
        });
        videoView.start();
    }
}
