/*
 * Shows one category's book list. initViewFromXML reads the "title" and "id" extras and sets up
 * the title bar, and initData adds a BookTabFragment built from that id into the frame layout. If
 * the intent has no "id" extra, the fragment is created for category 0.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.fragment.BookTabFragment;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;

import java.util.List;

public class ClassificationSecondActivity extends BaseActivity {

    private TitleBar titleBar;
    private List<Fragment> fragments;
    private String title="";
    private int categoryId=0;


    private void showCategoryFragment() throws Exception {

        // The first argument, 2, is passed through unchanged. categoryId comes from the intent
        // extra, or is 0 when that extra is missing.
        BookTabFragment fragment=BookTabFragment.newInstance(2,categoryId);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frameLayout,fragment)
                .show(fragment)
                .commit();
    }
    @Override
    public void fillView() throws Exception {

    }
    @Override
    public void initData() throws Exception {
        showCategoryFragment();
    }

    @Override
    public void initListener() throws Exception {

    }

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_classification_second);
        Intent intent=getIntent();
        title=intent.getStringExtra("title");
        categoryId=intent.getIntExtra("id",0);
        titleBar=new TitleBar(this)
                .setStateViewVisible(true)
                .setTitle(title);

    }
}
