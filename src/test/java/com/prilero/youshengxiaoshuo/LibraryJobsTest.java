/*
 * Exercises listening history, collected books and stations, and chapter downloads with offline
 * playback. Each result is checked against both the screens and the test server's per-user Store
 * records. Tests log in or stay guests, act through PlayerUtils or UI taps, let background work
 * finish with host.settle(), then compare the server's maps and the local greenDAO tables with
 * what the RecyclerViews show. Several tests close the host and start main again to prove state
 * survives a restart. The download tests play the system's part themselves: they drive
 * DownLoadService directly and stop and restart the server on the same port to run offline.
 */
package com.prilero.youshengxiaoshuo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.g0;
import com.google.gson.Gson;
import com.prilero.youshengxiaoshuo.activity.BookDetailsActivity;
import com.prilero.youshengxiaoshuo.activity.CollectActivity;
import com.prilero.youshengxiaoshuo.activity.DownLoadActivity;
import com.prilero.youshengxiaoshuo.activity.DownLoadDetailActivity;
import com.prilero.youshengxiaoshuo.activity.DownLoadDetailDelActivity;
import com.prilero.youshengxiaoshuo.activity.MyDownloadListActivity;
import com.prilero.youshengxiaoshuo.activity.MyPlayerActivity;
import com.prilero.youshengxiaoshuo.activity.NewLoginActivity;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.HisToryItem;
import com.prilero.youshengxiaoshuo.bean.StationBean;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.download.DownLoadService;
import com.prilero.youshengxiaoshuo.fragment.RadioCollectFragment;
import com.prilero.youshengxiaoshuo.greendao.ChapterListBeanDao;
import com.prilero.youshengxiaoshuo.service.PlayService;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.ApiServer;
import server.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J21–J23: listening history, the bookshelf (collect), downloads and offline play. */
public class LibraryJobsTest extends AppTestBase {

    // ---------- J21 ----------

    @Test
    public void j21HistoryFromBookshelfDeleteOneThenClearAll() {
        // login returns the session token, which is later used to find this user's record on the
        // server.
        String token = login("13900002101");
        // the player reports what was listened to, as PlayService and the radio player do
        PlayerUtils.addListerHistory(book(102, "万古神帝录"), chapter(10202, "第2集"), 30000, 30);
        // Two book uploads and one station upload are sent. Only the book ids land in history and
        // the station goes to radioHistory, as the checks at 320 and 328 read.
        PlayerUtils.addListerHistory(book(104, "雪山飞狐影"), chapter(10401, "第1集"), 20000, 20);
        // Gson's lenient parsing accepts the unquoted names and single-quoted value in this JSON.
        PlayerUtils.addStationHistory(new Gson().fromJson("{channelId:202,channelName:'经济之声'}", StationBean.Station.class), "财经早报", 0);
        // settle() lets the uploads reach the server before its maps are read.
        host.settle();
        Store.User u = server.userByToken(token);
        // the two uploads travel at once, so the server may store them in either order
        assertEquals(new HashSet<>(Arrays.asList(102, 104)), new HashSet<>(u.history.keySet()));

        Activity main = startMain();
        clickText(main, "书架");
        assertTrue("bookshelf shows the history row", text(main.findViewById(R.id.recycleViewHistory)).contains("雪山飞狐影"));
        // The search for the label is limited to the bookshelf's swipe_refresh content.
        Activity history = clickText(main.findViewById(R.id.swipe_refresh), "收听历史");
        assertTrue(history instanceof CollectActivity);
        assertTrue(text(history.getWindow().getDecorView()).contains("收听历史"));
        RecyclerView list = history.findViewById(R.id.listen_history);
        // Both sides are sorted, so only the membership of the list is checked. The station's name
        // is read from the same book_name view as the books.
        assertEquals("the books and the station", sorted("万古神帝录", "经济之声", "雪山飞狐影"), sorted(names(list)));

        // The row is found by name, because the list order was not fixed above.
        click(row(list, names(list).indexOf("万古神帝录")).findViewById(R.id.del));
        // Only book 104 is left on the server, and the station history at 320 is untouched.
        assertEquals("single delete on the server", Arrays.asList(104), new ArrayList<>(u.history.keySet()));
        assertEquals(1, u.radioHistory.size());
        assertEquals(sorted("经济之声", "雪山飞狐影"), sorted(names(list)));

        click(history.findViewById(R.id.clear));
        // dialog() yields the latest dialog shown, and null means the tap opened none.
        AlertDialog confirm = (AlertDialog) dialog();
        assertNotNull("clear all asks first", confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clear request is sent after confirmation, so settle() runs before the server is
        // checked.
        host.settle();
        assertTrue("clear all on the server", u.history.isEmpty() && u.radioHistory.isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());

        host.close();
        // After a restart the list is rebuilt from scratch. The empty adapter and the visible
        // null_data view show that nothing came back.
        main = startMain();
        clickText(main, "书架");
        history = clickText(main.findViewById(R.id.swipe_refresh), "收听历史");
        list = history.findViewById(R.id.listen_history);
        assertEquals("still empty after a restart", 0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.null_data).getVisibility());
    }

    /** A guest's history stays in history.db and goes to the server when the guest logs in. */
    @Test
    public void guestHistoryIsUploadedAfterLogin() {
        server.login("13900002102", "pass1234");   // the account exists; this device is not logged in
        // This class has no @Before, so the first-run flags are set here before any screen opens.
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        PreferenceHelper.putBoolean("first_enter_app", true);
        // The chapter is saved to the local history table only. The server later expects position
        // 45, which matches the 45000 argument taken in seconds, not the final 40.
        PlayerUtils.saveHistoryDB(book(106, "迷雾十三号"), chapter(10602, "第2集"), 45000, 40);
        // A freshly saved row is not yet marked as uploaded.
        assertFalse(PlayerUtils.QueryHistoryDB().get(0).getIsUpLoad());

        Intent i = new Intent();
        // loginType 2 is passed as the login screen's mode.
        i.putExtra("loginType", 2);
        Activity login = open(NewLoginActivity.class, i);
        ((EditText) login.findViewById(R.id.login_username_edittext)).setText("13900002102");
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText("pass1234");
        // registerBtn is tapped before the login button, in this order.
        click(login.findViewById(R.id.registerBtn));
        click(login.findViewById(R.id.login_login_button));

        Store.User u = server.user("13900002102");
        Store.Progress p = u.history.get(106);
        assertNotNull("guest history uploaded", p);
        assertEquals(10602, p.chapterId);
        assertEquals(45, p.position);
        HisToryItem local = PlayerUtils.QueryHistoryDB().get(0);
        // After the upload succeeds, the local row's flag flips to true.
        assertTrue("marked uploaded", local.getIsUpLoad());
    }

    /** Logged out, delete and clear all work on history.db alone. */
    @Test
    public void guestDeletesOneThenClearsAllLocally() {
        PlayerUtils.saveHistoryDB(book(102, "万古神帝录"), chapter(10201, "第1集"), 10000, 10);
        PlayerUtils.saveHistoryDB(book(108, "甜心咖啡馆"), chapter(10801, "第1集"), 20000, 20);
        Activity main = startMain();
        clickText(main, "书架");
        assertTrue(text(main.findViewById(R.id.recycleViewHistory)).contains("甜心咖啡馆"));
        Activity history = clickText(main.findViewById(R.id.swipe_refresh), "收听历史");
        RecyclerView list = history.findViewById(R.id.listen_history);
        // Book 108 was saved second but is listed first, so the guest list shows the newest first.
        assertEquals(Arrays.asList("甜心咖啡馆", "万古神帝录"), names(list));

        // Deletes the newest row, 甜心咖啡馆, leaving book 102 both on screen and in the table.
        click(row(list, 0).findViewById(R.id.del));
        assertEquals(Arrays.asList("万古神帝录"), names(list));
        assertEquals(1, PlayerUtils.QueryHistoryDB().size());
        assertEquals(102, PlayerUtils.QueryHistoryDB().get(0).getBook_id());

        click(history.findViewById(R.id.clear));
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // Clearing empties both the local table and the adapter, without any server call being
        // asserted.
        assertTrue(PlayerUtils.QueryHistoryDB().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    // ---------- J22 ----------

    @Test
    public void j22CollectSetTopDeleteAndClearAll() throws Exception {
        String token = login("13900002201");
        Activity main = startMain();
        // Each book is collected by opening its detail page and tapping collect. 104 is collected
        // after 102.
        for (String id : new String[]{"102", "104"}) {
            Intent i = new Intent();
            i.putExtra("book_id", id);
            click(open(BookDetailsActivity.class, i).findViewById(R.id.collect));
        }
        Store.User u = server.userByToken(token);
        // The keys are compared as a list, so the server map's iteration order is part of this
        // check.
        assertEquals(Arrays.asList(102, 104), new ArrayList<>(u.collects.keySet()));
        // Collects a station by sending the request straight to the server with the token header,
        // without driving any player screen.
        request(token, "voicedradio_addCollect?radio_id=202");   // what the radio player's collect sends

        clickText(main, "书架");
        // The count shows 2 even though a station is also collected.
        assertEquals("2", text(main, R.id.collect_num));
        // 104 was collected last, so it is first.
        assertEquals("newest first", Arrays.asList("雪山飞狐影", "万古神帝录"), shelfNames(main));
        Activity collect = clickText(main.findViewById(R.id.swipe_refresh), "我的收藏");
        assertTrue(collect instanceof CollectActivity);
        RecyclerView list = collect.findViewById(R.id.recycleView);
        assertEquals(Arrays.asList("雪山飞狐影", "万古神帝录"), names(list));

        // Row 1 is 万古神帝录. Set-top moves it in front and records a positive top value on the
        // server.
        click(row(list, 1).findViewById(R.id.set_top));
        assertEquals(Arrays.asList("万古神帝录", "雪山飞狐影"), names(list));
        assertTrue("set-top on the server", u.collects.get(102).top > 0);

        host.close();
        main = startMain();
        clickText(main, "书架");
        assertEquals("the set-top book leads the bookshelf", Arrays.asList("万古神帝录", "雪山飞狐影"), shelfNames(main));
        collect = clickText(main.findViewById(R.id.swipe_refresh), "我的收藏");
        list = collect.findViewById(R.id.recycleView);
        // After the restart, row 1 is 雪山飞狐影, so deleting it leaves only book 102.
        click(row(list, 1).findViewById(R.id.del));
        assertEquals(Arrays.asList(102), new ArrayList<>(u.collects.keySet()));
        assertEquals(Arrays.asList("万古神帝录"), names(list));

        ViewPager tabs = collect.findViewById(R.id.viewPager);
        // Page 1 is the station tab. settle() lets its fragment create its view before
        // radioCollectList reads it.
        tabs.setCurrentItem(1);
        host.settle();
        RecyclerView radios = radioCollectList(collect);
        laidOut(radios);
        assertEquals("the station collected in the radio player", "经济之声", text(row(radios, 0), R.id.radio_name));
        // The clear button acts on the current tab only: stations go and books stay, as the next
        // two assertions check.
        click(collect.findViewById(R.id.clear));
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertTrue("clear all on the radio tab clears the stations", u.radioCollects.isEmpty());
        assertEquals("and leaves the books", Arrays.asList(102), new ArrayList<>(u.collects.keySet()));

        tabs.setCurrentItem(0);
        host.settle();
        click(collect.findViewById(R.id.clear));
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertTrue("clear all on the server", u.collects.isEmpty());
        // list still refers to the book tab's RecyclerView found before the tab switch.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    // ---------- J23 ----------

    @Test
    public void j23DownloadPlayOfflineAndDeleteChapters() throws Exception {
        login("13900002301");
        onWifi();
        // Storage permissions are granted up front, so the download screen can write chapter
        // files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent i = new Intent();
        i.putExtra("book_id", "102");
        Activity download = click(open(BookDetailsActivity.class, i).findViewById(R.id.downLoad));
        assertTrue(download instanceof DownLoadActivity);
        RecyclerView chapters = download.findViewById(R.id.recyclerView);
        assertEquals(4, chapters.getAdapter().getItemCount());
        // Each tap selects one chapter row. The summary text begins with the count, here two.
        click(row(chapters, 0));
        click(row(chapters, 1));
        assertTrue(text(download, R.id.sd_size).startsWith("共选了2章"));
        Activity progress = click(download.findViewById(R.id.start_downLoad));
        assertTrue("on to the download list, was " + progress, progress instanceof MyDownloadListActivity);
        // The app only starts the service. runDownloadService then runs it to completion.
        runDownloadService();

        // Sorting by Sort gives a stable order for the byte checks below.
        List<ChapterListBean> saved = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder()
                .orderAsc(ChapterListBeanDao.Properties.Sort).list();
        assertEquals(2, saved.size());
        for (ChapterListBean c : saved) {
            assertNotNull("downloaded " + c.getTitle(), c.getPath());
            // Each file is compared byte for byte with a fresh fetch of the chapter's stored URL.
            assertArrayEquals("the file holds the server's bytes", bytes(new URL(c.getUrl()).openStream()), Files.readAllBytes(new File(c.getPath()).toPath()));
        }
        // The book's downloaded-chapter counter rises to 2.
        assertEquals(2, (int) MyApplication.getDaoSession().getDetailBeanDao().load(102L).getTotal_down_chapter());

        host.close();
        Activity main = startMain();
        clickText(main, "书架");
        // download_num counts books: one book with two chapters shows "1".
        assertEquals("1", text(main, R.id.download_num));
        Activity downloads = clickText(main.findViewById(R.id.swipe_refresh), "我的下载");
        assertTrue(downloads instanceof MyDownloadListActivity);
        RecyclerView books = downloads.findViewById(R.id.uRecyclerView);
        assertEquals("万古神帝录", text(row(books, 0), R.id.book_name));
        Activity book = click(row(books, 0));
        assertTrue(book instanceof DownLoadDetailActivity);
        RecyclerView downloaded = book.findViewById(R.id.recyclerView);
        assertEquals(2, downloaded.getAdapter().getItemCount());

        // The port is kept so that the finally block can restart the server at the same address,
        // which the later steps and the stored URLs rely on.
        int port = server.port();
        server.stop();
        try {
            // The play service is hosted before the tap that starts playback.
            hostPlayService();
            Activity player = click(row(downloaded, 1));
            assertTrue("plays in the player, was " + player, player instanceof MyPlayerActivity);
            g0 p = ready();
            assertTrue("plays with the server down", p.d());
            assertEquals(1, p.h());
            // Idling the main looper for 5000 ms must move the position by at least 4000 ms,
            // leaving 1000 ms of slack.
            long at = p.getCurrentPosition();
            ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
            assertTrue("position advances", p.getCurrentPosition() >= at + 4000);
        } finally {
            server = ApiServer.start(port);
        }

        Activity manage = click(book.findViewById(R.id.tv_delete));
        assertTrue(manage instanceof DownLoadDetailDelActivity);
        // Deletes the first downloaded chapter and confirms in the dialog that follows.
        click(row((RecyclerView) manage.findViewById(R.id.recyclerView), 0).findViewById(R.id.del));
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        List<ChapterListBean> left = MyApplication.getDaoSession().getChapterListBeanDao().loadAll();
        assertEquals("one chapter deleted", 1, left.size());
        for (ChapterListBean c : saved) {
            // For each saved chapter, the file exists only for the kept chapter: true equals
            // exists for it, and false equals exists for the deleted one.
            assertEquals("its file goes with it", c.getChapter_id() == left.get(0).getChapter_id(), new File(c.getPath()).exists());
        }
        assertEquals(1, (int) MyApplication.getDaoSession().getDetailBeanDao().load(102L).getTotal_down_chapter());
    }

    /** A download that fails leaves the chapter queued with no file; 继续下载 fetches it later. */
    @Test
    public void failedDownloadStaysQueuedUntilStartedAgain() throws Exception {
        login("13900002302");
        onWifi();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent i = new Intent();
        // book_id is passed as an int extra here, while other tests pass a string.
        i.putExtra("book_id", 104);
        Activity download = open(DownLoadActivity.class, i);
        click(row((RecyclerView) download.findViewById(R.id.recyclerView), 0));
        Activity list = click(download.findViewById(R.id.start_downLoad));
        assertTrue(list instanceof MyDownloadListActivity);

        int port = server.port();
        // The server is down while the service runs, so the fetch fails. finally brings it back on
        // the same port even if the run throws.
        server.stop();
        try {
            runDownloadService();
        } finally {
            server = ApiServer.start(port);
        }
        // unique() expects a single queued row and throws if greenDAO finds more than one.
        ChapterListBean queued = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder().unique();
        assertNull("not downloaded", queued.getPath());
        // The chapter file would be named after chapter id 10401 in the files directory, and it
        // must not exist.
        assertFalse("no file kept", new File(RuntimeEnvironment.getApplication().getFilesDir(), "10401.wav").exists());
        assertEquals("the list offers to go on", "继续下载", text(list, R.id.pause_all));
        assertEquals(0, (int) MyApplication.getDaoSession().getDetailBeanDao().load(104L).getTotal_down_chapter());

        ChapterListBeanDao dao = MyApplication.getDaoSession().getChapterListBeanDao();
        String served = queued.getUrl();
        queued.setUrl(served.replace("/audio/", "/old/"));
        // 6 × 24 × 3600 × 1000 = 518,400,000 ms, which moves the queue time six days back.
        queued.setCurrentTime(queued.getCurrentTime() - 6L * 24 * 3600 * 1000);   // queued six days ago
        dao.update(queued);
        open(BookDetailsActivity.class, new Intent().putExtra("book_id", "104"));
        // The plain address is cut at the first '?'. If the served URL had no query, indexOf would
        // return -1 and substring would throw.
        String plain = served.substring(0, served.indexOf('?'));
        // Opening the book page replaced the rewritten /old/ path with a served address that has a
        // query again.
        assertTrue("the book page renews an address older than five days", dao.queryBuilder().unique().getUrl().startsWith(plain + "?"));
        queued.setUrl(plain);   // an address with no query
        // queued is the object loaded before the renewal, so this write also stores its shifted
        // time and replaces the renewed address with the plain one.
        dao.update(queued);

        // 继续下载 restarts the queue, which starts the service again for runDownloadService.
        click(list.findViewById(R.id.pause_all));
        runDownloadService();
        // The row is reloaded because the service stored the path in the table, not in this
        // object.
        queued = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder().unique();
        assertArrayEquals(bytes(new URL(queued.getUrl()).openStream()), Files.readAllBytes(new File(queued.getPath()).toPath()));
        assertEquals(1, (int) MyApplication.getDaoSession().getDetailBeanDao().load(104L).getTotal_down_chapter());
    }

    /** On mobile data the screen asks first (once a week); unpaid VIP chapters are never queued. */
    @Test
    public void mobileDataReminderAndPaidChaptersStayLocked() {
        login("13900002303");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to connected mobile data, which makes the screen ask first.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent i = new Intent();
        i.putExtra("book_id", 101);
        Activity download = open(DownLoadActivity.class, i);
        RecyclerView chapters = download.findViewById(R.id.recyclerView);
        // Row 3 is a paid chapter, so selecting it alone ends in a buy offer instead of a
        // download.
        click(row(chapters, 3));
        click(download.findViewById(R.id.start_downLoad));
        android.app.Dialog reminder = dialog();
        assertNotNull("mobile-data reminder", reminder);
        click(reminder.findViewById(R.id.network_continue));
        // Continuing stores a positive network_hint time, which keeps the reminder from showing
        // again at 588.
        assertTrue(PreferenceHelper.getLong("network_hint", 0) > 0);
        assertTrue("the buy offer instead", text(dialog().getWindow().getDecorView()).contains("购买1个付费章节"));
        assertEquals("a VIP chapter alone is not queued", 0, MyApplication.getDaoSession().getChapterListBeanDao().count());
        // Nothing was queued and no service was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        click(row(chapters, 3));
        click(row(chapters, 0));
        // Rows 3, 0 and 2 are tapped, but only chapter 10101 is queued, so neither row 2 nor row 3
        // adds a queued chapter.
        click(row(chapters, 2));
        Activity list = click(download.findViewById(R.id.start_downLoad));
        assertTrue("no second reminder within a week, was " + list, list instanceof MyDownloadListActivity);
        List<ChapterListBean> queued = MyApplication.getDaoSession().getChapterListBeanDao().loadAll();
        assertEquals("only the free chapter", 1, queued.size());
        assertEquals(10101, queued.get(0).getChapter_id());
    }

    // ---------- helpers ----------

    /** The system's part: runs the download service the app started until it stops itself. */
    private void runDownloadService() {
        Intent start = null, i;
        // Drains every started-service intent and keeps the first DownLoadService one. Draining
        // means a later call only sees services started after this run.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (start == null && DownLoadService.class.getName().equals(i.getComponent().getClassName())) start = i;
        }
        assertNotNull("the download service was started", start);
        // Create, then one start command with flags 0 and start id 1.
        ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 30000;
        // The loop ends when the service stops itself or after 30 s of wall time. A timeout does
        // not fail here; the caller's later checks do. The looper idles 100 ms of scheduled time
        // while the real sleep gives background threads time to run.
        while (System.currentTimeMillis() < end && !shadowOf(service.get()).isStoppedBySelf()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            AppHost.sleep(50);
        }
        host.settle();
        // The controller destroys the service after settle(), ending its lifecycle.
        service.destroy();
    }

    private static void request(String token, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("token", token);
        // Opening the input stream sends the request. An error status makes HttpURLConnection
        // throw IOException, which fails the test.
        c.getInputStream().close();
    }

    private static RecyclerView radioCollectList(Activity collect) {
        // The station list sits in a child fragment of the history_frame fragment. AssertionError
        // is thrown if no such tab exists.
        Fragment center = ((FragmentActivity) collect).getSupportFragmentManager().findFragmentById(R.id.history_frame);
        for (Fragment f : center.getChildFragmentManager().getFragments()) {
            if (f instanceof RadioCollectFragment) return f.getView().findViewById(R.id.recycleView);
        }
        throw new AssertionError("no radio tab");
    }

    private static DetailBean book(int id, String title) {
        DetailBean b = new DetailBean();
        b.setBook_id(id);
        b.setBook_title(title);
        return b;
    }

    private static ChapterListBean chapter(int id, String title) {
        ChapterListBean c = new ChapterListBean();
        // id and chapter_id are set to the same value.
        c.setId(id);
        c.setChapter_id(id);
        c.setTitle(title);
        return c;
    }

    /** The book (or station) names the list's rows show, in order. */
    private static List<String> names(RecyclerView list) {
        laidOut(list);
        List<String> out = new ArrayList<>();
        // Rows are counted from the adapter, so every item is read once the list is laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(row(list, i), R.id.book_name));
        }
        return out;
    }

    private static List<String> shelfNames(Activity main) {
        RecyclerView shelf = main.findViewById(R.id.recycleViewCollect);
        laidOut(shelf);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < shelf.getAdapter().getItemCount(); i++) {
            // The first text in each shelf row is taken as its name.
            out.add(AppHost.texts(row(shelf, i)).get(0));
        }
        return out;
    }

    private static List<String> sorted(String... names) {
        // Copies into a new list so that sorting does not touch the varargs array.
        return sorted(new ArrayList<>(Arrays.asList(names)));
    }

    private static List<String> sorted(List<String> names) {
        // Sorts in place and returns the same list.
        java.util.Collections.sort(names);
        return names;
    }

    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
