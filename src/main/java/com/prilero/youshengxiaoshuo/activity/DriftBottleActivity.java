/*
 * Builds a drift-bottle screen: it inflates the layout under a title bar, binds the tab and bottle
 * views, registers the three tabs for clicks, and gathers the five bottle images into a list.
 * fillView reads fields assigned in initData, so initData must run first. onClick passes every
 * click to the base class and has no cases of its own.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 漂流瓶
 */
@Deprecated
public class DriftBottleActivity extends BaseActivity {
    private ImageView backgroundView;
    private ImageView sendButton;
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;
    private ImageView centerImage;
    private ImageView leftImageOne;
    private ImageView leftImageTwo;
    private ImageView rightImageOne;
    private ImageView rightImageTwo;
    /**
     * Holds the bottle images in left-to-right order: left1, left2, center, right1, right2.
     */
    private List<ImageView> bottleImages;

    @Override
    public void fillView() throws Exception {
        bottleImages = new ArrayList<>();
        bottleImages.add(leftImageOne);
        bottleImages.add(leftImageTwo);
        bottleImages.add(centerImage);
        bottleImages.add(rightImageOne);
        bottleImages.add(rightImageTwo);
    }

    @Override
    public void initData() throws Exception {
        // These lookups need the layout inflated in initViewFromXML; before that they return null.
        backgroundView = findViewById(R.id.bg);
        sendButton = findViewById(R.id.send);
        tab1Text = findViewById(R.id.tab1);
        tab2Text = findViewById(R.id.tab2);
        tab3Text = findViewById(R.id.tab3);
        leftImageOne = findViewById(R.id.left1);
        leftImageTwo = findViewById(R.id.left2);
        centerImage = findViewById(R.id.center);
        rightImageOne = findViewById(R.id.right1);
        rightImageTwo = findViewById(R.id.right2);
    }

    @Override
    public void initListener() throws Exception {
        tab1Text.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
        tab3Text.setOnClickListener(this);
    }

    @Override
    public void initViewFromXML() throws Exception {
        // The layout goes in through inflateContent instead of setContentView, so the base class's
        // content container holds it.
        inflateContent(R.layout.activity_drift_bottle);
        TitleBar titleBar = new TitleBar(this);
        titleBar.showLeftIcon().setTitleText("漂流瓶").setStateViewVisible(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // No view ids are handled here, so the three tab clicks only reach BaseActivity.onClick.
        switch (v.getId()) {
            default:
                break;
        }
    }
}
