package com.prilero.youshengxiaoshuo;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prilero.youshengxiaoshuo.activity.BookDetailsActivity;
import com.prilero.youshengxiaoshuo.activity.MainActivity;
import com.prilero.youshengxiaoshuo.bean.HisToryItem;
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

/** J2, J4–J9: the main shell, the home feed and channels, and the lists reached from it. */
public class BrowseJobsTest extends AppTestBase {

    @Test
    public void j2MainShell() {
        HisToryItem last = new HisToryItem(105L, 105, 0, "", 0, 30, 30, "午夜侦探社", server.baseUrl() + "img/book/105.png", "第1案 门铃", false);
        MyApplication.getDaoSession().getHisToryItemDao().insertOrReplace(last);
        PreferenceHelper.putInt("now_book_id", 105);
        MainActivity main = startHome();
        assertEquals(server.baseUrl() + "splashscreen_callback", PreferenceHelper.getString("splashscreen_callback", ""));
        assertEquals(2, PreferenceHelper.getInt("ad_partner_type", 0));
        assertNull("same version as the server: no update dialog", dialog());
        View player = main.findViewById(R.id.player_button);
        assertEquals(View.VISIBLE, player.getVisibility());
        System.out.println("HOME " + text(page(main, 0)));
        for (int tab : new int[]{R.id.collect_layout, R.id.find_layout, R.id.my_layout}) {
            click(main.findViewById(tab));
            ViewPager pager = main.findViewById(R.id.viewPager);
            System.out.println("TAB " + pager.getCurrentItem() + " " + text(page(main, pager.getCurrentItem())));
        }
        player.performClick();
        System.out.println("PLAYER " + shadowOf(main).peekNextStartedActivity());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次，退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void j4HomeFeed() {
        MainActivity main = startHome();
        View selected = fragment(main, SelectedFragment.class).getView();
        System.out.println("SELECTED " + text(selected));
        Banner banner = find(selected, Banner.class).get(0);
        ViewGroup pages = (ViewGroup) banner.getChildAt(0);
        System.out.println("BANNER pages " + pages.getChildCount());
        Activity detail = click(pages.getChildAt(0));
        System.out.println("DETAIL " + detail + " " + detail.getIntent().getStringExtra("book_id"));
    }

    // ---------- helpers ----------

    /** Starts the app as a returning user (consent given, first run done) and lays out its screen. */
    private MainActivity startHome() {
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        PreferenceHelper.putBoolean("first_enter_app", true);
        Activity a = launch();
        assertTrue("lands on the main screen, was " + a, a instanceof MainActivity);
        return (MainActivity) layout(a);
    }

    /** Measures and lays out the screen tall enough that every list row is bound. */
    private static Activity layout(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 8000);
        return a;
    }

    /** The view of one of the main screen's four tabs. */
    private static View page(MainActivity main, int index) {
        return main.getSupportFragmentManager().getFragments().get(index).getView();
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
        return out;
    }
}
