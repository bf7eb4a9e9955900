/*
 * Drives the app under Robolectric against the class-wide replacement server from AppTestBase and
 * checks the main shell, the home feed, its channels and the lists it opens. Each test opens the
 * main screen through openHome or startHome, which set the consent and first-run preferences and
 * then force a layout large enough to bind list rows. The test then taps views, lets the host
 * settle, and checks shown texts, stored preferences, started activities and the user state the
 * server keeps. Because rows are rebound after loads, the helpers look views up again by title
 * after each layout.
 */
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
import com.prilero.youshengxiaoshuo.config.ApiConstants;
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
        // The history entry and now_book_id both use book 105, so the mini-player has a
        // last-listened book to show once the main screen starts.
        HisToryItem last = new HisToryItem(105L, 105, 0, "", 0, 30, 30, "午夜侦探社", server.baseUrl() + "img/book/105.png", "第1案 门铃", false);
        MyApplication.getDaoSession().getHisToryItemDao().insertOrReplace(last);
        PreferenceHelper.putInt("now_book_id", 105);
        // startHome goes through the launcher intent, so the app's startup server check runs
        // first; the next assertions read the config values it stores in preferences.
        MainActivity main = startHome();
        assertEquals("server_check config stored", server.baseUrl() + "splashscreen_callback", PreferenceHelper.getString("splashscreen_callback", ""));
        assertEquals(2, PreferenceHelper.getInt("ad_partner_type", 0));
        assertEquals(server.baseUrl() + "voiceduser_trade", PreferenceHelper.getString("recharge_url", ""));
        // dialog() returns only a dialog that is still showing, so null means no dialog is up, not
        // merely that none was ever created.
        assertNull("same version as the server: no update dialog", dialog());
        assertTrue(text(tab(main, 0)).contains("热门推荐"));
        // clickText taps where the label is drawn, so the bottom tab must be laid out with a size
        // and a view with a click listener must sit under its centre.
        clickText(main, "书架");
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue("bookshelf", text(tab(main, 1)).contains("8.8万次"));
        clickText(main, "发现");
        assertTrue("discover: rankings", text(tab(main, 2)).contains("热销榜"));
        clickText(main, "我的");
        assertTrue("me, logged out", text(tab(main, 3)).contains("登录"));
        View player = main.findViewById(R.id.player_button);
        assertEquals("mini-player shows the last listened book", View.VISIBLE, player.getVisibility());
        // No settle follows this click, so the started intent stays queued on the shadow and
        // getNextStartedActivity can read it here instead of the host launching it.
        player.performClick();
        assertEquals(MyPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The toast check between the two presses shows that the first press alone does not move
        // the task back; only the second one does.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次，退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue("back twice leaves", shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void j4HomeFeedAndChannels() {
        MainActivity main = openHome();
        View feed = fragment(main, SelectedFragment.class).getView();
        assertTrue(text(feed).contains("免费|完结|女生|男生|电台"));
        // the banner (the seed's 101, 107, 109, turning) opens the book a page shows
        ViewPager banner = (ViewPager) find(feed, Banner.class).get(0).getChildAt(0);
        // The banner's first child is its pager; the seed gives it three pages.
        assertEquals(3, banner.getAdapter().getCount());
        // The banner turns, so the page at child 0 may hold any of the three books; the id check
        // accepts all three.
        Activity detail = click(banner.getChildAt(0));
        assertTrue(detail instanceof BookDetailsActivity);
        assertTrue(java.util.Arrays.asList("101", "107", "109").contains(detail.getIntent().getStringExtra("book_id")));
        detail.finish();
        // After the detail screen finishes, the main screen is measured and laid out again so its
        // feed rows are bound before they are searched.
        layout(main);
        // 换一换 shows the area's next page, then wraps to the first
        View hot = row(feed, "热门推荐");
        assertTrue(text(hot).contains("万古神帝录"));
        click(hot.findViewById(R.id.changeText));
        // until settles the host up to five times; row is looked up again each round because the
        // reload rebinds the feed's rows.
        until(() -> text(row(layout(main), "热门推荐")).contains("侠客行歌"));
        hot = row(layout(main), "热门推荐");
        assertTrue(text(hot), text(hot).contains("侠客行歌") && !text(hot).contains("万古神帝录"));
        click(hot.findViewById(R.id.changeText));
        until(() -> text(row(layout(main), "热门推荐")).contains("万古神帝录"));
        assertTrue(text(row(layout(main), "热门推荐")).contains("万古神帝录"));
        // recently updated: 6 on the feed, all 12 after load-more
        RecyclerView newest = row(feed, "最近更新").findViewById(R.id.recyclerView);
        assertEquals(6, newest.getAdapter().getItemCount());
        // A 1920 height leaves feed content below the bottom, so the drag reaches the end and can
        // trigger load-more; the condition waits for the count to move off 6.
        scrollDown(layout(main, 1920).findViewById(R.id.uRecyclerView), () -> newest.getAdapter().getItemCount() != 6);
        layout(main);
        // The inner list is found again through its row, since the reload may have bound a
        // different view.
        assertEquals(12, ((RecyclerView) row(feed, "最近更新").findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // a category tab lists only that category's books, and a book opens its detail
        View tabs = fragment(main, HomeFragment.class).getView().findViewById(R.id.tabLayout);
        assertEquals("精选|玄幻|武侠|悬疑|言情", text(tabs));
        // The click goes to the label's parent, the tab's own view, rather than to the text view.
        click((View) withText(tabs, "武侠").get(0).getParent());
        layout(main);
        // channelShown picks the ChannelFragment whose user-visible hint is set, or else the first
        // child fragment.
        View channel = channelShown(main);
        assertTrue(text(channel), text(channel).contains("侠客行歌") && text(channel).contains("雪山飞狐影"));
        assertFalse(text(channel).contains("星河剑主"));
        detail = click(row(channel, "雪山飞狐影"));
        assertTrue(detail instanceof BookDetailsActivity);
        assertEquals("104", detail.getIntent().getStringExtra("book_id"));
    }

    @Test
    public void j5SwitchHomeToFemaleAndBack() {
        MainActivity main = openHome();
        View home = fragment(main, HomeFragment.class).getView();
        clickText(main, "女生");
        assertEquals(4, PreferenceHelper.getInt("home_page_data", 1));
        layout(main);
        assertEquals("female channel: tabs are the tags", "精选|热血|江湖|推理|甜宠|穿越", text(home.findViewById(R.id.tabLayout)));
        View feed = fragment(main, SelectedFragment.class).getView();
        assertTrue(text(feed), text(feed).contains("女生热听") && !text(feed).contains("热门推荐"));
        assertEquals("返回首页", text(main, R.id.sy_text));
        clickText(main, "返回首页");
        layout(main);
        assertEquals(1, PreferenceHelper.getInt("home_page_data", 4));
        assertEquals("精选|玄幻|武侠|悬疑|言情", text(home.findViewById(R.id.tabLayout)));
        assertTrue(text(fragment(main, SelectedFragment.class).getView()).contains("热门推荐"));
        assertEquals("首页", text(main, R.id.sy_text));
    }

    @Test
    public void j6EditHomeCategories() {
        // Logs in through the server with this account's own password and stores the token where
        // the app reads it.
        PreferenceHelper.putString("token", server.login("13900000006", "secret6"));
        MainActivity main = openHome();
        Activity sort = click(fragment(main, HomeFragment.class).getView().findViewById(R.id.sortImg));
        assertTrue("sort screen, was " + sort, sort instanceof SortActivity2);
        View screen = layout(sort);
        assertEquals("精选|玄幻|武侠|悬疑|言情", text(screen.findViewById(R.id.sortOneRecyclerView)));
        assertEquals("古风|都市", text(screen.findViewById(R.id.sortTwoRecyclerView)));
        // The first press of sortOneBtn puts the sort screen into editing; the press at 627 ends
        // it, and only then is the server's copy checked.
        click(sort.findViewById(R.id.sortOneBtn));
        View mine = layout(sort).findViewById(R.id.sortOneRecyclerView);
        click(((ViewGroup) row(mine, "言情")).findViewById(R.id.sortDel));
        layout(sort);
        click(row(sort.findViewById(R.id.sortTwoRecyclerView), "古风").findViewById(R.id.sortItem));
        layout(sort);
        assertEquals("精选|玄幻|武侠|悬疑|古风", text(sort.findViewById(R.id.sortOneRecyclerView)));
        click(sort.findViewById(R.id.sortOneBtn));
        // The server keeps the ids in the order the screen shows them: 言情 removed, 古风 added at the
        // end of mine, 言情 appended to the others.
        assertEquals("1,2,3,5", server.user("13900000006").myCategories);
        assertEquals("6,4", server.user("13900000006").otherCategories);
        // The bean is kept so that, once the result returns, assertNotSame can show the selected
        // page was reloaded and not reused.
        Object shown = fragment(main, SelectedFragment.class).getValidHomeBean();
        sort.onBackPressed();
        // returnResult skips started-for-result intents until it finds the one for the sort
        // screen, then passes on its result code and intent.
        returnResult(main, sort);
        assertEquals("精选|玄幻|武侠|悬疑|古风", text(fragment(main, HomeFragment.class).getView().findViewById(R.id.tabLayout)));
        assertNotSame("the selected page reloads from the server", shown, fragment(main, SelectedFragment.class).getValidHomeBean());

        sort = click(fragment(main, HomeFragment.class).getView().findViewById(R.id.sortImg));
        click(layout(sort).findViewById(R.id.sortOneBtn));
        // With the two other categories moved into mine, the server's other list must be empty.
        for (String name : new String[]{"都市", "言情"}) {
            click(row(layout(sort).findViewById(R.id.sortTwoRecyclerView), name).findViewById(R.id.sortItem));
        }
        click(sort.findViewById(R.id.sortOneBtn));
        assertEquals("every category is mine", "", server.user("13900000006").otherCategories);
    }

    @Test
    public void j7MoreAndRecommendLists() {
        MainActivity main = openHome();
        View feed = fragment(main, SelectedFragment.class).getView();
        // Searching only within the 最近更新 row keeps the tap on that row's 更多, not one in another
        // row.
        Activity list = clickText(row(feed, "最近更新"), "更多");
        assertTrue(list instanceof RecommendActivity);
        assertEquals("最近更新", text(list, R.id.title_leftText));
        // assertPaged checks 10 rows at first, 12 after dragging to the end, and that the last
        // book shows once the screen is tall enough.
        assertPaged(list, "城市之光", 10, 12);
        list.finish();
        list = click(row(layout(main), "热门推荐").findViewById(R.id.more));
        assertTrue(list instanceof RecommendActivity2);
        assertEquals("热门推荐", text(list, R.id.title_leftText));
        assertPaged(list, "万古神帝录", 10, 12);
        list.finish();
        layout(main);
        list = clickText(main, "免费");
        assertTrue(list instanceof RecommendActivity3);
        assertEquals("免费", text(list, R.id.title_leftText));
        // A 20000-pixel height binds every row of the free list, so absence in the text means the
        // book is really not listed.
        String free = text(layout(list, 20000).findViewById(R.id.recyclerView));
        assertTrue(free, free.contains("万古神帝录") && free.contains("城市之光"));
        assertFalse("VIP books are not free", free.contains("星河剑主") || free.contains("凤栖梧桐"));
    }

    @Test
    public void j8FinishedWorksByGender() {
        MainActivity main = openHome();
        Activity fine = clickText(main, "完结");
        assertTrue(fine instanceof FineWorksActivity);
        View screen = layout(fine);
        assertEquals("书友必听|男生精品|女生精品", text(screen.findViewById(R.id.tabLayout)));
        // worksTab finds each tab's fragment by its fragment_type argument, 0 to 2, not by its
        // place in the pager.
        String picks = text(worksTab(fine, 0)), male = text(worksTab(fine, 1)), female = text(worksTab(fine, 2));
        assertTrue(picks, picks.contains("星河剑主") && picks.contains("凤栖梧桐"));
        assertTrue(male, male.contains("万古神帝录") && male.contains("迷雾十三号") && male.contains("逆风而行"));
        assertFalse("only finished male works", male.contains("星河剑主") || male.contains("长安月下"));
        assertTrue(female, female.contains("甜心咖啡馆") && female.contains("长安月下"));
        assertFalse("only finished female works", female.contains("春日恋曲") || female.contains("侠客行歌"));
    }

    @Test
    public void j9SpecialsAndThematicCollection() {
        MainActivity main = openHome();
        // shown picks the first view with this id that is actually shown, so hidden copies
        // elsewhere in the feed are skipped.
        Activity special = click(shown(fragment(main, SelectedFragment.class).getView(), R.id.specialOne));
        assertTrue(special instanceof SpecialActivity);
        assertEquals("精选专题", text(special, R.id.title_leftText));
        View list = layout(special).findViewById(R.id.recyclerView);
        assertTrue(text(list), text(list).contains("侠客行歌") && text(list).contains("凤栖梧桐"));
        assertFalse(text(list).contains("星河剑主"));
        // the footer holds the other specials; one opens in place of this page
        RecyclerView others = null;
        // Every nested list with an adapter other than the page's own is a candidate; the last one
        // found is used as the footer.
        for (RecyclerView r : find(list, RecyclerView.class)) if (r != list && r.getAdapter() != null) others = r;
        assertEquals(1, others.getAdapter().getItemCount());
        Activity next = click(others.getChildAt(0));
        // The special opened from the footer replaces the current page, so the old one must be
        // finishing.
        assertTrue(special.isFinishing());
        assertEquals("专题合集", text(next, R.id.title_leftText));
        next.finish();
        Activity thematic = click(shown(layout(main), R.id.specialTwo));
        assertTrue(thematic instanceof ThematicCollectionActivity);
        assertEquals("专题合集", text(thematic, R.id.title_leftText));
        String books = text(layout(thematic).findViewById(R.id.recyclerView));
        assertTrue(books, books.contains("星河剑主") && books.contains("午夜侦探社") && books.contains("春日恋曲") && books.contains("城市之光"));
        assertTrue(click(row(thematic.findViewById(R.id.recyclerView), "春日恋曲")) instanceof BookDetailsActivity);
    }

    // ---------- rules and error paths ----------

    @Test
    public void versionCheckOffersOnlyANewerVersion() {
        // The server's seeded version object is changed in place; the finally block puts back this
        // build's own code and name so later tests in the class see no newer version.
        com.google.gson.JsonObject version = server.state().seed.version;
        version.addProperty("version_code", BuildConfig.VERSION_CODE + 1);
        version.addProperty("version", "6.1");
        try {
            openHome();
            String shown = "";
            // All shown dialogs are collected because the update dialog need not be the latest one
            // created.
            for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) shown += text(d.getWindow().getDecorView()) + "|";
            }
            assertTrue("a newer server version offers the update: " + shown, shown.contains("发现新版本 6.1"));
        } finally {
            version.addProperty("version_code", BuildConfig.VERSION_CODE);
            version.addProperty("version", BuildConfig.VERSION_NAME);
        }
    }

    @Test
    public void homeFallsBackToItsStoredCopyWhenTheServerFails() {
        openHome();
        // The first open lets the app store the home data; closing it first makes the second open
        // build a fresh screen.
        host.close();
        // Both base URLs point at the server's offline/ path, so the second open must build the
        // home from its stored copy.
        ApiConstants.BASE_URL = ApiConstants.DEFAULT_BASE_URL = server.baseUrl() + "offline/";
        MainActivity main = openHome();
        assertEquals("精选|玄幻|武侠|悬疑|言情", text(fragment(main, HomeFragment.class).getView().findViewById(R.id.tabLayout)));
        String feed = text(fragment(main, SelectedFragment.class).getView());
        assertTrue(feed, feed.contains("热门推荐") && feed.contains("最近更新"));
    }

    @Test
    public void editingCategoriesNeedsLogin() {
        MainActivity main = openHome();
        Activity next = click(fragment(main, HomeFragment.class).getView().findViewById(R.id.sortImg));
        assertTrue("logged out: the login screen instead of the sort screen, was " + next, next instanceof NewLoginActivity);
    }

    @Test
    public void guessYouLikeFollowsTheInterests() {
        // without interests the feed asks for them, and the prompt can be closed for good
        MainActivity main = openHome();
        View guess = row(fragment(main, SelectedFragment.class).getView(), "猜你喜欢");
        assertEquals(View.VISIBLE, guess.findViewById(R.id.toSelectInterInterest).getVisibility());
        assertEquals("关闭", text(guess.findViewById(R.id.exclusiveMore)));
        // Closing the prompt must set closeInterest and hide the whole exclusive layout.
        click(guess.findViewById(R.id.exclusiveMore));
        assertTrue(PreferenceHelper.getBoolean("closeInterest", false));
        assertEquals(View.GONE, guess.findViewById(R.id.exclusiveLayout).getVisibility());
        // The screens close before the user's interests change, so the next open reads them from
        // the start.
        host.close();
        // with interests (female, 言情 and 古风) the server's picks lead, and 更多 opens the whole list
        UserInfo.getInstance().setGenderTag(2);
        // Gender tag 2 with interest tags 4 and 5 are committed before the app starts again.
        UserInfo.getInstance().setbirth_tag("90");
        UserInfo.getInstance().setInterestTag("4,5");
        UserInfo.getInstance().commit();
        main = openHome();
        guess = row(fragment(main, SelectedFragment.class).getView(), "猜你喜欢");
        RecyclerView picks = guess.findViewById(R.id.exclusiveBookList);
        assertEquals(5, picks.getAdapter().getItemCount());
        // Checking the start of the text or a leading separator makes 凤栖梧桐 match a whole shown
        // text rather than part of a longer one.
        assertTrue(text(picks), text(picks).startsWith("凤栖梧桐") || text(picks).contains("|凤栖梧桐"));
        assertEquals("更多", text(guess.findViewById(R.id.exclusiveMore)));
        Activity all = click(guess.findViewById(R.id.exclusiveMore));
        assertTrue(all instanceof RecommendActivity);
        assertEquals("猜你喜欢", text(all, R.id.title_leftText));
        String books = text(layout(all).findViewById(R.id.recyclerView));
        assertTrue(books, books.indexOf("凤栖梧桐") < books.indexOf("万古神帝录"));
    }

    // ---------- helpers ----------

    /** Starts the app as a returning user (consent given, first run done) and lays out its screen. */
    private MainActivity startHome() {
        // Unlike openHome, this goes through the launcher, so the start-up screens run before the
        // main screen.
        MainActivity a = startMain();
        layout(a);
        return a;
    }

    /** Opens the main screen as the splash does for a returning user, and lays it out. */
    private MainActivity openHome() {
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        PreferenceHelper.putBoolean("first_enter_app", true);
        // The empty intent gets MainActivity as its class in open, skipping the launcher path.
        Activity a = open(MainActivity.class, new android.content.Intent());
        layout(a);
        return (MainActivity) a;
    }

    /** A paged list: the first page, then the rest after dragging to its end. */
    private void assertPaged(Activity screen, String last, int first, int all) {
        // A 640-pixel height leaves rows off screen, so the drag in scrollDown has somewhere to go
        // and can reach the list's end.
        RecyclerView list = layout(screen, 640).findViewById(R.id.recyclerView);
        assertEquals(first, list.getAdapter().getItemCount());
        scrollDown(list, () -> list.getAdapter().getItemCount() != first);
        assertEquals(all, list.getAdapter().getItemCount());
        assertTrue(text(layout(screen, 20000)).contains(last));
    }

    /** The list of one FineWorks tab. */
    private static View worksTab(Activity fine, int type) {
        // Only the activity's top-level fragments are searched; a FineWorks tab is matched by its
        // argument, and -1 stands for a fragment without one.
        for (Fragment f : ((FragmentActivity) fine).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("fragment_type", -1) == type) return f.getView();
        }
        throw new AssertionError("no tab " + type);
    }

    /** The view with the id that the user sees. */
    private static View shown(View root, int id) {
        for (View v : find(root, View.class)) if (v.getId() == id && v.isShown()) return v;
        // The failure message names the id's resource entry rather than its number.
        throw new AssertionError("no shown view " + root.getResources().getResourceEntryName(id));
    }

    /** Measures and lays out the screen tall enough that every list row is bound. */
    private static View layout(Activity a) {
        // 8000 pixels is tall enough that every list row on these screens gets bound.
        return layout(a, 8000);
    }

    private static View layout(Activity a, int height) {
        View decor = a.getWindow().getDecorView();
        // Both specs are EXACTLY, so the decor takes 1080 by the given height whatever its
        // children ask for.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, height);
        return decor;
    }

    /** The view of one of the main screen's four tabs. */
    private static View tab(MainActivity main, int index) {
        // The index is the fragment's position in the activity's fragment manager, used here as
        // the tab's position.
        return main.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** The channel page the home shows now. */
    private static View channelShown(MainActivity main) {
        HomeFragment home = fragment(main, HomeFragment.class);
        // The first child is the fallback when no channel page has its user-visible hint set.
        Fragment f = home.getChildFragmentManager().getFragments().get(0);
        for (Fragment c : home.getChildFragmentManager().getFragments()) {
            if (c instanceof ChannelFragment && c.getUserVisibleHint()) f = c;
        }
        return f.getView();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        List<Fragment> todo = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        // The queue searches fragments breadth-first, top level before children.
        while (!todo.isEmpty()) {
            Fragment f = todo.remove(0);
            // A match must already have a view; a fragment of the right type whose view is not yet
            // created is passed over.
            if (type.isInstance(f) && f.getView() != null) return (T) f;
            // Only added fragments are descended into, since only they are expected to hold
            // children.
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
    private void scrollDown(RecyclerView list, java.util.function.BooleanSupplier loaded) {
        // 20000 pixels goes well past any of these lists, so the smooth scroll ends at the bottom
        // while the looper runs inside until.
        list.smoothScrollBy(0, 20000);
        until(loaded);
    }

    /** Lets the app and the server go on until the condition holds (a slow machine answers late). */
    private void until(java.util.function.BooleanSupplier condition) {
        // At most five settles, each lasting until the host has been quiet for two seconds or
        // twenty seconds pass; nothing is asserted here, so the caller's own assertion reports a
        // timeout.
        for (int i = 0; i < 5 && !condition.getAsBoolean(); i++) host.settle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // The root itself counts, and matches come in pre-order, parents before their children.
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
        // An empty result fails at once, and the message lists every text under the root.
        assertFalse("no " + s + " in " + text(root), out.isEmpty());
        return out;
    }
}
