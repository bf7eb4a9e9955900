package com.prilero.youshengxiaoshuo;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prilero.youshengxiaoshuo.activity.BookDetailsActivity;
import com.prilero.youshengxiaoshuo.activity.FineWorksActivity;
import com.prilero.youshengxiaoshuo.activity.MainActivity;
import com.prilero.youshengxiaoshuo.activity.MyPlayerActivity;
import com.prilero.youshengxiaoshuo.activity.NewLoginActivity;
import com.prilero.youshengxiaoshuo.activity.RecommendActivity;
import com.prilero.youshengxiaoshuo.activity.RecommendActivity2;
import com.prilero.youshengxiaoshuo.activity.RecommendActivity3;
import com.prilero.youshengxiaoshuo.activity.SortActivity2;
import com.prilero.youshengxiaoshuo.activity.SpecialActivity;
import com.prilero.youshengxiaoshuo.activity.ThematicCollectionActivity;
import com.prilero.youshengxiaoshuo.bean.HisToryItem;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.home.ChannelFragment;
import com.prilero.youshengxiaoshuo.home.HomeFragment;
import com.prilero.youshengxiaoshuo.home.SelectedFragment;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J2, J4–J9: the main shell, the home feed and its channels, and the lists reached from it. */
public class BrowseJobsTest extends AppTestBase {

    @Test
    public void j2MainShell() {
        HisToryItem last = new HisToryItem(105L, 105, 0, "", 0, 30, 30, "午夜侦探社", server.baseUrl() + "img/book/105.png", "第1案 门铃", false);
        MyApplication.getDaoSession().getHisToryItemDao().insertOrReplace(last);
        PreferenceHelper.putInt("now_book_id", 105);
        MainActivity main = startHome();
        assertEquals("server_check config stored", server.baseUrl() + "splashscreen_callback", PreferenceHelper.getString("splashscreen_callback", ""));
        assertEquals(2, PreferenceHelper.getInt("ad_partner_type", 0));
        assertEquals(server.baseUrl() + "voiceduser_trade", PreferenceHelper.getString("recharge_url", ""));
        assertNull("same version as the server: no update dialog", dialog());
        assertTrue(text(tab(main, 0)).contains("热门推荐"));
        click(main.findViewById(R.id.collect_layout));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue("bookshelf", text(tab(main, 1)).contains("8.8万次"));
        click(main.findViewById(R.id.find_layout));
        assertTrue("discover: rankings", text(tab(main, 2)).contains("热销榜"));
        click(main.findViewById(R.id.my_layout));
        assertTrue("me, logged out", text(tab(main, 3)).contains("登录"));
        View player = main.findViewById(R.id.player_button);
        assertEquals("mini-player shows the last listened book", View.VISIBLE, player.getVisibility());
        player.performClick();
        assertEquals(MyPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次，退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue("back twice leaves", shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void j4HomeFeedAndChannels() {
        MainActivity main = startHome();
        View feed = fragment(main, SelectedFragment.class).getView();
        assertTrue(text(feed).contains("免费|男生|电台|女生"));
        long t0 = System.currentTimeMillis();
        // the banner opens a book
        ViewGroup banner = (ViewGroup) find(feed, Banner.class).get(0).getChildAt(0);
        Activity detail = click(banner.getChildAt(0));
        assertTrue(detail instanceof BookDetailsActivity);
        assertEquals("101", detail.getIntent().getStringExtra("book_id"));
        detail.finish();
        layout(main);
        System.out.println("T banner " + (System.currentTimeMillis() - t0));
        // 换一换 shows the area's next page, then wraps to the first
        View hot = row(feed, "热门推荐");
        assertTrue(text(hot).contains("万古神帝录"));
        click(hot.findViewById(R.id.changeText));
        hot = row(layout(main), "热门推荐");
        assertTrue(text(hot), text(hot).contains("侠客行歌") && !text(hot).contains("万古神帝录"));
        click(hot.findViewById(R.id.changeText));
        assertTrue(text(row(layout(main), "热门推荐")).contains("万古神帝录"));
        System.out.println("T change " + (System.currentTimeMillis() - t0));
        // recently updated: 6 on the feed, all 12 after load-more
        RecyclerView newest = row(feed, "最近更新").findViewById(R.id.recyclerView);
        assertEquals(6, newest.getAdapter().getItemCount());
        scrollDown(layout(main, 1920).findViewById(R.id.uRecyclerView));
        layout(main);
        assertEquals(12, ((RecyclerView) row(feed, "最近更新").findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        System.out.println("T more " + (System.currentTimeMillis() - t0));
        // a category tab lists only that category's books, and a book opens its detail
        View tabs = fragment(main, HomeFragment.class).getView().findViewById(R.id.tabLayout);
        assertEquals("精选|玄幻|武侠|悬疑|言情", text(tabs));
        click((View) withText(tabs, "武侠").get(0).getParent());
        layout(main);
        View channel = channelShown(main);
        assertTrue(text(channel), text(channel).contains("侠客行歌") && text(channel).contains("雪山飞狐影"));
        assertFalse(text(channel).contains("星河剑主"));
        System.out.println("T tab " + (System.currentTimeMillis() - t0));
        detail = click(row(channel, "雪山飞狐影"));
        assertTrue(detail instanceof BookDetailsActivity);
        assertEquals("104", detail.getIntent().getStringExtra("book_id"));
    }

    // ---------- helpers ----------

    /** Starts the app as a returning user (consent given, first run done) and lays out its screen. */
    private MainActivity startHome() {
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        PreferenceHelper.putBoolean("first_enter_app", true);
        long t = System.currentTimeMillis();
        Activity a = launch();
        System.out.println("T launch " + (System.currentTimeMillis() - t));
        assertTrue("lands on the main screen, was " + a, a instanceof MainActivity);
        layout(a);
        return (MainActivity) a;
    }

    /** Measures and lays out the screen tall enough that every list row is bound. */
    private static View layout(Activity a) {
        return layout(a, 8000);
    }

    private static View layout(Activity a, int height) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, height);
        return decor;
    }

    /** The view of one of the main screen's four tabs. */
    private static View tab(MainActivity main, int index) {
        return main.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** The channel page the home shows now. */
    private static View channelShown(MainActivity main) {
        HomeFragment home = fragment(main, HomeFragment.class);
        ViewPager pager = home.getView().findViewById(R.id.viewPager);
        Fragment f = home.getChildFragmentManager().getFragments().get(0);
        for (Fragment c : home.getChildFragmentManager().getFragments()) {
            if (c instanceof ChannelFragment && c.getUserVisibleHint()) f = c;
        }
        return f.getView();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        List<Fragment> todo = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.remove(0);
            if (type.isInstance(f) && f.getView() != null) return (T) f;
            if (f.isAdded()) todo.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** The list row that holds the given title. */
    private static View row(View root, String title) {
        View v = withText(root, title).get(0);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Drags the list down to its end, as a finger does, and lets the app load more. */
    private void scrollDown(RecyclerView list) {
        list.smoothScrollBy(0, 20000);
        host.settle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add((T) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** The shown text views whose text is exactly the given one. */
    private static List<TextView> withText(View root, String s) {
        List<TextView> out = new ArrayList<>();
        for (TextView t : find(root, TextView.class)) if (t.isShown() && s.equals(t.getText().toString().trim())) out.add(t);
        assertFalse("no " + s + " in " + text(root), out.isEmpty());
        return out;
    }
}
