/*
 * Hosts two pages in a ViewPager under a sliding tab bar: a VipFragment and a VipRechargeFragment,
 * both built from intent extras in fillView. The "typeId" extra chooses the opening page.
 * updateTabStyle enlarges and bolds the selected tab title on start and on every page change.
 * Activity results are handed to both fragments. The recharge-history link opens a web page only
 * for a logged-in user.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.fragment.VipFragment;
import com.prilero.youshengxiaoshuo.fragment.VipRechargeFragment;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MoneyActivity extends BaseActivity {
    public static final boolean enabled = true;

    private ImageView backImage;
    private TextView rechargeListText;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private List<TextView> tabTitleViews;

    /**
     * Titles in page order; index 0 goes with the VIP fragment and index 1 with the recharge
     * fragment.
     */
    private String[] tabTitles = {"开通会员", "充值听币"};
    private ArrayList<Fragment> fragments;

    /**
     * Read from "typeId" (default 0) and used as the page index, so 0 or 1 selects an existing
     * page.
     */
    private int initialType;//传入参数

    /**
     * Gives the title at pos size 16 with fake bold, and the others size 14 without it. For
     * example, pos 1 enlarges only the second title.
     */
    private void updateTabStyle(int pos) {
        for (int i = 0; i < tabTitleViews.size(); i++) {
            if (i == pos) {
                tabTitleViews.get(i).setTextSize(16);
                tabTitleViews.get(i).getPaint().setFakeBoldText(true);
            } else {
                tabTitleViews.get(i).setTextSize(14);
                tabTitleViews.get(i).getPaint().setFakeBoldText(false);
            }
        }
    }
    @Override
    public void fillView() throws Exception {
        tabTitleViews = new ArrayList<>();
        fragments = new ArrayList<>();
        // "vip_act" (default 0) goes to the VIP fragment, and "is_playActivity" (default false)
        // goes to the recharge fragment.
        int vipAcitivity = getIntent().getIntExtra("vip_act",0);
        //是否是从PlayActivity中进来的
        boolean isPlayActivity=getIntent().getBooleanExtra("is_playActivity",false);
        fragments.add(VipFragment.newInstance(vipAcitivity));
        fragments.add(VipRechargeFragment.newInstance(isPlayActivity));
        backImage.setColorFilter(getResources().getColor(R.color.white_font_color0));
        tabLayout.setViewPager(viewPager, tabTitles, this, fragments);
        // The title views are collected after setViewPager has created them; updateTabStyle
        // indexes this list.
        tabTitleViews.add(tabLayout.getTitleView(0));
        tabTitleViews.add(tabLayout.getTitleView(1));
        // A limit equal to the page count keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(initialType);
        updateTabStyle(initialType);
    }

    @Override
    public void initData() throws Exception {

        // Read in initData because fillView uses it along with the views bound here, so initData
        // must run first.
        initialType = getIntent().getIntExtra("typeId", 0);
        backImage = (ImageView) findViewById(R.id.backImg);
        rechargeListText = (TextView) findViewById(R.id.rechargeList);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);


    }


    @Override
    public void initListener() throws Exception {
        backImage.setOnClickListener(this);
        rechargeListText.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
            }
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_money);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the same result to both fragments, so whichever one started the request receives
        // it.
        fragments.get(0).onActivityResult(requestCode, resultCode, data);
        fragments.get(1).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.backImg) {
            finish();
        }else if (id == R.id.rechargeList) {
            // Returns without opening the page when the user is not logged in.
            if(!AppUtils.isLogin(this)) return;
            ActivityUtil.toWebViewActivity(MoneyActivity.this, ApiConstants.BASE_URL + "voiceduser_trade");
        }
    }
}
