package com.prilero.youshengxiaoshuo.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.prilero.youshengxiaoshuo.fragment.BaseFragment;

/**
 * The main screen's audio page. MainActivity creates it but shows no tab for it, so it holds an
 * empty page.
 */
public class AudioFragment extends BaseFragment {

    @Override
    public View createContentView(LayoutInflater inflater) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void initViews() throws Exception {
    }
}
