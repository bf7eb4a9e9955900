/*
 * Shows the interest_load image for one second after interest selection, then closes itself. If
 * MainActivity is open, it first posts an EventBus event asking it to refresh its home items; if
 * not, it starts MainActivity. A delayed Handler message drives the wait, and onDestroy removes
 * that message.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.event.RefreshHomePageType;
import com.prilero.youshengxiaoshuo.utils.ActivityCollector;

import de.greenrobot.event.EventBus;

/**
 * 选择兴趣标签完成后的动画界面
 **/
public class InterestLoadingActivity extends BaseActivity {
    private ImageView gif_view;
    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_interest_loading);
    }

    @Override
    public void initData() throws Exception {
        gif_view = (ImageView) findViewById(R.id.iv_gif);
        Glide.with(this).load(Integer.valueOf(R.mipmap.interest_load)).into(gif_view);
        // Message code 1 fires after 1000 ms; handleMessage acts only on that code.
        jumpHandler.sendEmptyMessageDelayed(1,1000);
    }

    @Override
    public void initListener() throws Exception {

    }

    @Override
    public void fillView() throws Exception {

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it, here the main
     * thread, so handleMessage may start activities.
     */
    private Handler jumpHandler =  new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                if (ActivityCollector.isActivityExist(MainActivity.class)){
                    EventBus.getDefault().post(RefreshHomePageType.REFRESH_HOME_PAGE_ITEM);
                }else {
                    startActivity(new Intent(InterestLoadingActivity.this, MainActivity.class));
                }
                // finish runs in both branches, so this screen leaves the back stack either way.
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops a screen closed within the first second from still
        // posting the event or opening MainActivity.
        jumpHandler.removeCallbacksAndMessages(null);
    }
}
