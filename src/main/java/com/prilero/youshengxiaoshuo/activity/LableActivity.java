/*
 * Hosts one ChannelFragment whose type, title and label flag come from the starting intent, with a
 * title bar showing the same title.
 */
package com.prilero.youshengxiaoshuo.activity;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.home.ChannelFragment;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;

public class LableActivity extends BaseActivity {
    int fragmentType;
    String fragmentTitle;
    boolean showLabel = false;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_lable);
    }

    @Override
    public void initData() throws Exception {
        // Missing extras fall back to type 0 and no label. The title stays null if it was not
        // passed.
        fragmentType = getIntent().getIntExtra("fragment_type", 0);
        fragmentTitle = getIntent().getStringExtra("fragment_title");
        showLabel = getIntent().getBooleanExtra("fragment_label", false);

        TitleBar titleBar = new TitleBar(this);
        titleBar.showLeftIcon()
                .setStateViewVisible(true).setLeftText(fragmentTitle);
    }

    @Override
    public void fillView() throws Exception {
        // The boolean label flag is passed as 1 or 0, and the fixed arguments -1, true and true
        // are handed to the fragment unchanged.
        getSupportFragmentManager().beginTransaction().add(R.id.lable_fragment, ChannelFragment.newInstance(fragmentType, -1, true, fragmentTitle, true, showLabel ? 1 : 0)).commit();
    }

    @Override
    public void initListener() throws Exception {

    }

}
