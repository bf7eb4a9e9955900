/*
 * Drives the label page, the category tree, the rankings, search and the works-of-a-person list
 * end to end, and checks what they show against the test server's data. Each test opens or
 * launches an activity with the base class's helpers and taps views. It then reads the rendered
 * text back, often after forcing a layout so that RecyclerViews create their rows. The helpers at
 * the bottom measure a view at a fixed size, join the book titles a list displays, and walk the
 * fragment tree, child managers included, to find fragments by type.
 */
package com.prilero.youshengxiaoshuo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prilero.youshengxiaoshuo.activity.BookDetailsActivity;
import com.prilero.youshengxiaoshuo.activity.ClassificationSecondActivity;
import com.prilero.youshengxiaoshuo.activity.LableActivity;
import com.prilero.youshengxiaoshuo.activity.MainActivity;
import com.prilero.youshengxiaoshuo.activity.RecommendSearchActivity;
import com.prilero.youshengxiaoshuo.activity.SearchActivity;
import com.prilero.youshengxiaoshuo.fragment.ClassificationFragment;
import com.prilero.youshengxiaoshuo.fragment.RecentListFragment;
import com.prilero.youshengxiaoshuo.fragment.SearchAuthorFragment;
import com.prilero.youshengxiaoshuo.fragment.SearchCombinedFragment;
import com.prilero.youshengxiaoshuo.fragment.SearchRadioFragment;
import com.prilero.youshengxiaoshuo.home.ChannelFragment;
import com.prilero.youshengxiaoshuo.home.FindFragment;
import com.prilero.youshengxiaoshuo.home.RankListFragment;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** J10–J14: label page, category tree, rankings, search, works of an author or announcer. */
public class LabelJobsTest extends AppTestBase {

    /**
     * Runs before each test, so both flags are stored before any activity in that test is opened.
     */
    @Before
    public void pastFirstRun() {
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        PreferenceHelper.putBoolean("first_enter_app", true);
    }

    @Test
    public void j10LabelPageFromBookCategoryWithFilters() {
        // clickText returns the activity the tap started, and the next line checks it is the label
        // page.
        Activity detail = open(BookDetailsActivity.class, new Intent().putExtra("book_id", "102"));
        Activity label = clickText(detail, "玄幻");
        assertTrue("category opens the label page, was " + label, label instanceof LableActivity);
        // The title is read from the whole window's text, so this only needs the category name to
        // come first, whichever view holds it.
        assertTrue("titled with the category", text(label.getWindow().getDecorView()).startsWith("玄幻"));
        ChannelFragment channel = find(label, ChannelFragment.class).get(0);
        // Titles are joined with '|' in row order, so the assertion checks both which books appear
        // and their order.
        assertEquals("the category's books, most played first", "万古神帝录|星河剑主", titles(channel.getView(), R.id.channel_list));
        // The filter layout's children are taken by index: child 1 is tapped as the completion
        // filter and child 0 as the sex filter. Reordering that layout's children breaks these
        // casts or swaps the filters.
        RecyclerView finish = (RecyclerView) ((ViewGroup) channel.getView().findViewById(R.id.channel_label_layout)).getChildAt(1);
        RecyclerView sex = (RecyclerView) ((ViewGroup) channel.getView().findViewById(R.id.channel_label_layout)).getChildAt(0);
        // An unmeasured RecyclerView has no child rows, so each list is laid out before
        // getChildAt.
        layout(finish);
        // The first filter gets a bare performClick. Only the second tap goes through click(), and
        // the single expected title after it shows that both filters apply together.
        finish.getChildAt(2).findViewById(R.id.bookType).performClick();   // 完结
        layout(sex);
        click(sex.getChildAt(0).findViewById(R.id.bookType));              // 男生 reloads with both filters
        assertEquals("万古神帝录", titles(channel.getView(), R.id.channel_list));
    }

    @Test
    public void j11CategoryTreeInDiscover() {
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        clickText(main, "发现");
        View find = find(main, FindFragment.class).get(0).getView();
        // The tab's parent view is clicked rather than its title text, and the next assertion
        // checks that the pager moved to page 2.
        click((View) ((com.flyco.tablayout.SlidingTabLayout) find.findViewById(R.id.tabLayout)).getTitleView(2).getParent());
        assertEquals("the 分类 tab", 2, ((ViewPager) find.findViewById(R.id.viewPager)).getCurrentItem());
        View tree = find(main, ClassificationFragment.class).get(0).getView();
        // text() joins the visible texts in order, so group headers and their categories
        // interleave: 男生 followed by its three categories, then 女生 with its three.
        assertEquals("groups with their categories", "男生|玄幻|武侠|悬疑|女生|言情|古风|都市", text(layout(tree)));
        RecyclerView grid = tree.findViewById(R.id.recycleView);
        // Scans the laid-out grid for the row whose content text is 武侠. Rows without a content
        // view are skipped, and if none matches, wuxia stays null and the click below fails.
        View wuxia = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View c = grid.getChildAt(i).findViewById(R.id.content);
            if (c != null && "武侠".equals(((android.widget.TextView) c).getText().toString())) wuxia = c;
        }
        Activity second = click(wuxia);
        assertTrue(second instanceof ClassificationSecondActivity);
        // The second-level screen is expected to hold four list tabs: index 0 is the hot ranking
        // and index 2 the finished works.
        List<RecentListFragment> tabs = find(second, RecentListFragment.class);
        assertEquals(4, tabs.size());
        // Rank numbers and titles alternate because text() collects both the rank label and the
        // title of each row.
        assertEquals("热门排行: the category's books by plays", "1|侠客行歌|2|雪山飞狐影", text(layout(tabs.get(0).getView())));
        assertEquals("完结作品", "1|侠客行歌", text(layout(tabs.get(2).getView())));
        // onRefresh is called directly and settle() lets the reload finish. If the refreshed page
        // were appended to the old one, 侠客行歌 would appear twice and the assertion would fail.
        tabs.get(2).onRefresh();
        host.settle();
        assertEquals("a pull to refresh shows the list once", "1|侠客行歌", text(layout(tabs.get(2).getView())));
    }

    @Test
    public void j12RankingsInDiscover() {
        Activity main = launch();
        clickText(main, "发现");
        View find = find(main, FindFragment.class).get(0).getView();
        // Discover's pager starts on page 1, not page 0.
        assertEquals("Discover opens on its rank tab", 1, ((ViewPager) find.findViewById(R.id.viewPager)).getCurrentItem());
        com.flyco.tablayout.SlidingTabLayout tabs = find.findViewById(R.id.tabLayout);
        // The selected tab is recognised by its larger text size compared with a neighbouring tab.
        assertTrue("the rank tab's title is the highlighted one", tabs.getTitleView(1).getTextSize() > tabs.getTitleView(2).getTextSize());
        List<RankListFragment> lists = find(main, RankListFragment.class);
        // Nine lists are expected. Index 2 is taken as the hot-sales ranking's overall period,
        // which assumes the lists are grouped by ranking and then by period.
        assertEquals("3 rankings x week/month/all", 9, lists.size());
        RankListFragment salesAll = lists.get(2);
        String shown = text(layout(salesAll.getView()));
        // The chained comparisons also prove that all three titles are present: if 凤栖梧桐 or 星河剑主
        // were missing, its indexOf would be -1 and the comparison before it would be false.
        assertTrue("hot-sales overall in the server's order: " + shown,
                shown.indexOf("侠客行歌") >= 0 && shown.indexOf("侠客行歌") < shown.indexOf("凤栖梧桐")
                        && shown.indexOf("凤栖梧桐") < shown.indexOf("星河剑主"));
    }

    @Test
    public void j13SearchBooksAuthorsRadio() {
        Activity main = launch();
        Activity search = clickText(main, "搜索");
        assertTrue("search icon opens search, was " + search, search instanceof SearchActivity);
        // The hot list is laid out before its text is read, since its rows only exist after
        // layout.
        assertTrue("hot words from the server", text(layout(search.findViewById(R.id.search_hot_list))).contains("星河剑主"));
        ((EditText) search.findViewById(R.id.search_edit)).setText("江南");
        // One tap fills three result fragments: books, authors and radio. Each is read separately
        // below.
        click(search.findViewById(R.id.search_button));
        String books = text(layout(find(search, SearchCombinedFragment.class).get(0).getView()));
        assertTrue(books, books.contains("侠客行歌") && books.contains("雪山飞狐影") && !books.contains("星河剑主"));
        String authors = text(layout(find(search, SearchAuthorFragment.class).get(0).getView()));
        assertTrue(authors, authors.contains("江南雨"));
        String radio = text(layout(find(search, SearchRadioFragment.class).get(0).getView()));
        assertTrue(radio, radio.contains("江南交通广播"));
        // The server counted the keyword exactly once, even though three result tabs were filled.
        assertEquals(Integer.valueOf(1), server.state().searchCounts.get("江南"));
    }

    @Test
    public void j14WorksOfAnnouncerFromDetail() {
        Activity detail = open(BookDetailsActivity.class, new Intent().putExtra("book_id", "101"));
        Activity works = clickText(detail, "播音：林远");
        assertTrue(works instanceof RecommendSearchActivity);
        String shown = text(layout(works.findViewById(R.id.recyclerView)));
        assertTrue(shown, shown.contains("星河剑主") && shown.contains("侠客行歌") && shown.contains("逆风而行") && !shown.contains("午夜侦探社"));
    }

    // ---------- rules and error paths ----------

    @Test
    public void labelPageFromTagHasNoFiltersAndListsTaggedBooks() {
        // Book 105's first tag is 推理. The page is reached through the tag list rather than the
        // category, which is why the filter layout below is expected to be hidden.
        Activity detail = open(BookDetailsActivity.class, new Intent().putExtra("book_id", "105"));
        com.zhy.view.flowlayout.TagFlowLayout tags = detail.findViewById(R.id.tagList);
        assertEquals("推理", ((android.widget.TextView) tags.getChildAt(0)).getText().toString());
        Activity label = click(tags.getChildAt(0));
        assertTrue(label instanceof LableActivity);
        ChannelFragment channel = find(label, ChannelFragment.class).get(0);
        assertEquals(View.GONE, channel.getView().findViewById(R.id.channel_label_layout).getVisibility());
        assertEquals("the books carrying the tag", "午夜侦探社|迷雾十三号", titles(channel.getView(), R.id.channel_list));
    }

    @Test
    public void searchRefusesEmptyKeywordAndRecommendsWhenNothingMatches() {
        Activity search = open(SearchActivity.class, new Intent());
        // A copy of the counts is taken before the tap, so that the later equality compares
        // against the earlier state rather than the live map.
        java.util.Map<String, Integer> counts = new java.util.HashMap<>(server.state().searchCounts);
        click(search.findViewById(R.id.search_button));
        // Robolectric's ShadowToast keeps the text of the last toast shown.
        assertEquals("请输入搜索内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.search_result_layout).getVisibility());
        assertEquals("no search reached the server", counts, server.state().searchCounts);

        ((EditText) search.findViewById(R.id.search_edit)).setText("火星");
        // A keyword with no matches switches the screen to a recommendation view, which uses
        // different fragment classes from the normal results.
        click(search.findViewById(R.id.search_button));
        String books = text(layout(find(search, com.prilero.youshengxiaoshuo.fragment.SearchBookFragment.class).get(0).getView()));
        assertTrue("most played books recommended: " + books, books.contains("万古神帝录"));
        String voices = text(layout(find(search, com.prilero.youshengxiaoshuo.fragment.SearchResultFragment.class).get(0).getView()));
        assertTrue("announcers recommended: " + voices, voices.contains("周岚"));
    }

    @Test
    public void searchHistoryIsKeptAndHotWordsFollowSearches() {
        Activity search = open(SearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.search_edit)).setText("咖啡");
        click(search.findViewById(R.id.search_button));
        // The same keyword is searched twice. The history below then holds it once, and the
        // server's count for it grows by two.
        click(search.findViewById(R.id.search_button));
        // Closing the host ends the screen, so the reopened search must read its history from
        // storage.
        host.close();

        search = open(SearchActivity.class, new Intent());
        com.zhy.view.flowlayout.TagFlowLayout history = search.findViewById(R.id.search_history_flow);
        assertEquals("history survives the screen", "咖啡", text(history));
        String hot = text(layout(search.findViewById(R.id.search_hot_list)));
        // The server's counts are appended to the message so that a failure shows what the hot
        // ranking was built from.
        assertTrue("the most searched word leads the hot words: " + hot + server.state().searchCounts, hot.startsWith("1. 咖啡|"));
        // Tapping a history entry runs that search again and reveals the result layout.
        click(history.getChildAt(0));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_result_layout).getVisibility());
        assertTrue(text(layout(find(search, SearchCombinedFragment.class).get(0).getView())).contains("甜心咖啡馆"));
        click(search.findViewById(R.id.search_history_delete));
        assertEquals(View.GONE, search.findViewById(R.id.search_history_layout).getVisibility());
    }

    @Test
    public void worksListAsksForTheNextPageInsteadOfRepeatingTheFirst() {
        // Extras name the person and pass pos 1. The first page holds two books.
        Activity works = open(RecommendSearchActivity.class, new Intent().putExtra("title", "江南雨").putExtra("pos", 1));
        assertEquals("侠客行歌|雪山飞狐影", titles(works.getWindow().getDecorView(), R.id.recyclerView));
        ((com.prilero.youshengxiaoshuo.view.URecyclerView.LoadingListener) works).onLoadMore();
        host.settle();
        assertEquals("侠客行歌|雪山飞狐影", titles(works.getWindow().getDecorView(), R.id.recyclerView));
    }

    // ---------- helpers ----------

    private static View layout(View v) {
        // The view is measured EXACTLY at 1080 by 6000, which is tall enough for these short lists
        // to bind every row. The view is returned so the call can be nested inside text() or
        // titles().
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
        return v;
    }

    /** The book titles a list shows, in order. */
    private static String titles(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        layout(list);
        List<String> out = new ArrayList<>();
        // Children without a book_name view are skipped. A list with no such rows gives an empty
        // string.
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(R.id.book_name);
            if (t != null) out.add(((android.widget.TextView) t).getText().toString());
        }
        return String.join("|", out);
    }

    private static <T extends Fragment> List<T> find(Activity a, Class<T> type) {
        List<T> out = new ArrayList<>();
        // The cast throws ClassCastException if the activity is not a FragmentActivity.
        collect(((FragmentActivity) a).getSupportFragmentManager(), type, out);
        return out;
    }

    /**
     * Depth first, with each fragment added before its children. Child managers are searched only
     * for added fragments, since getChildFragmentManager throws IllegalStateException on a
     * fragment that is not attached.
     */
    private static <T extends Fragment> void collect(FragmentManager fm, Class<T> type, List<T> out) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) out.add(type.cast(f));
            if (f.isAdded()) collect(f.getChildFragmentManager(), type, out);
        }
    }
}
