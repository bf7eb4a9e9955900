/*
 * Shows three tabs of audio-book lists under one title bar. A single index request with is_new 1
 * and module_id 2 returns a HomePageBean2. Each tab's VoicedListFragment is built from that same
 * bean and its tab index. The selected tab's title is drawn in fake bold. The views, request and
 * lists set up in initData must exist before fillView starts the load.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.TabPagerAdapter;
import com.prilero.youshengxiaoshuo.bean.HomePageBean2;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.home.VoicedListFragment;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FineWorksActivity extends BaseActivity {
	private SlidingTabLayout tabLayout;
	private ImageView banner;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private ArrayList<String> titles;
	private OKhttpRequest httpRequest;
	private Map<String, String> params;
	private ArrayList<HomePageBean2> beans;
	private ArrayList<TextView> titleViews;

	@Override
	public void initViewFromXML() throws Exception {
		inflateContent(R.layout.activity_fine_works);
		String title = getIntent().getStringExtra("fragment_title");
		// The title comes from the "fragment_title" extra, with a fixed default when it is absent
		// or empty.
		new TitleBar(this).setLeftIcon(R.mipmap.fine_works_title_icon).showLeftIcon().setStateViewVisible(true).setLeftText(TextUtils.isEmpty(title) ? "完本精品" : title);
	}

	@Override
	public void initData() throws Exception {
		banner = (ImageView) findViewById(R.id.banner);
		tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		httpRequest = new OKhttpRequest(this);
		params = new HashMap<>();
		titles = new ArrayList<>();
		fragments = new ArrayList<>();
		titleViews = new ArrayList<>();

		titles.add("书友必听");
		titles.add("男生精品");
		titles.add("女生精品");
	}

	@Override
	public void initListener() throws Exception {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
			@Override
			public void onPageSelected(int position) {
				highlightTab(position);
			}
			@Override
			public void onPageScrollStateChanged(int state) { }
		});
	}

	/**
	 * Bolds only the title at selectedPos. Before setupViews has filled titleViews, this does
	 * nothing.
	 */
	private void highlightTab(int selectedPos) {
		for (int i = 0; i < titleViews.size(); i++)
			titleViews.get(i).getPaint().setFakeBoldText(i == selectedPos);
	}

	@Override
	public void fillView() throws Exception {
		loadData();
	}

	@Override
	public void handleActionError(String s, Object o) {
		super.handleActionError(s, o);
	}

	@Override
	public void handleActionSuccess(String s, Object o) {
		super.handleActionSuccess(s, o);
		// Every success is cast to HomePageBean2, since loadData is the only request this screen
		// makes.
		HomePageBean2 bean2 = (HomePageBean2) o;
		setupViews(bean2);
	}

	private void setupViews(HomePageBean2 bean2) {
		for (int i = 0; i < titles.size(); i++) {
			// The index tells each fragment which of the bean's lists to show, matching the title
			// at the same position.
			fragments.add(VoicedListFragment.newInstance(bean2, i));
		}
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles,
				fragments));
		tabLayout.setViewPager(viewPager);

		// A limit of 3 covers the two other pages, so no tab's fragment is torn down when
		// switching.
		viewPager.setOffscreenPageLimit(3);
		for (int i = 0; i < titles.size(); i++) {
			// Title views are read only after setViewPager, because the tab layout builds them
			// there.
			titleViews.add(tabLayout.getTitleView(i));
		}

		highlightTab(0);
	}

	private void loadData() {
		if (params.size() != 0) params.clear();
		params.put("is_new", "1");
		params.put("module_id", "2");
		// ApiConstants.INDEX is passed as both the action key and the request path.
		httpRequest.get(HomePageBean2.class, ApiConstants.INDEX, ApiConstants.INDEX,
				params);
	}
}
