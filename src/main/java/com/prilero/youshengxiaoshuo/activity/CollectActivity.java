/*
 * Hosts the collection list. fillView adds a CenterCollectFragment built from the "fragment_type"
 * extra, and initViewFromXML titles the bar from the same extra, so the title and the fragment
 * always agree.
 */
package com.prilero.youshengxiaoshuo.activity;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.home.CenterCollectFragment;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;

public class CollectActivity extends BaseActivity {

    @Override
    public void fillView() throws Exception {
        getSupportFragmentManager().beginTransaction().add(R.id.history_frame, CenterCollectFragment.newInstance(getIntent().getIntExtra("fragment_type", 0))).commit();
    }

    @Override
    public void initData() throws Exception {

    }

    @Override
    public void initListener() throws Exception {

    }

    @Override
    public void initViewFromXML() throws Exception {

        inflateContent(R.layout.activity_history_layout);
        TitleBar titleBar = new TitleBar(this);
        // Type 1 gets the listening-history title. Any other value, including the default 0, gets
        // the favourites title.
        titleBar.setTitleText(getIntent().getIntExtra("fragment_type", 0) == 1 ? "收听历史" : "收藏").showLeftIcon();
    }
}
