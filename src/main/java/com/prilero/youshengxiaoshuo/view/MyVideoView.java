/*
 * A VideoView that measures to whatever size its parent offers instead of the size fitted to the
 * video; the key and prepared-listener overrides only pass through to VideoView.
 */
package com.prilero.youshengxiaoshuo.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

public class MyVideoView extends VideoView{

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure still runs, and its result is then overwritten. getDefaultSize returns
        // the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(0,widthMeasureSpec);   //设置视频的宽度为自定义的宽度
        int height = getDefaultSize(0,heightMeasureSpec);              //设置视频的高度为自定义的高度
        setMeasuredDimension(width,height);

    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(l);
    }
}
