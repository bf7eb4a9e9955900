/*
 * Robolectric tests that drive the listening flows end to end: a book's detail screen, playing
 * chapters with the player's controls, notification and headset controls, audio-focus and network
 * changes, daze mode, resuming after the app is gone, and a radio station opened from the web
 * directory. Each test first sets the first-run preference flags and logs in its own account. Most
 * then switch to Wi-Fi and host the play service. They then open screens and check the shown text,
 * the object returned by player() or ready(), and what the test API server records for that
 * account. Time runs by idling the main looper, so playback positions move only as far as the
 * idled milliseconds. The helpers here wrap that clock, a wall-clock polling wait, and the ways of
 * reaching the player.
 */
package com.prilero.youshengxiaoshuo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.g0;
import com.prilero.youshengxiaoshuo.Receiver.MyNotifyBroadcast;
import com.prilero.youshengxiaoshuo.activity.BookDetailsActivity;
import com.prilero.youshengxiaoshuo.activity.DazePatternActivity;
import com.prilero.youshengxiaoshuo.activity.DownLoadActivity;
import com.prilero.youshengxiaoshuo.activity.LockScreenActivity;
import com.prilero.youshengxiaoshuo.activity.MainActivity;
import com.prilero.youshengxiaoshuo.activity.MyPlayerActivity;
import com.prilero.youshengxiaoshuo.activity.NewLoginActivity;
import com.prilero.youshengxiaoshuo.service.PlayService;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J15–J20: book detail, playing a chapter, background controls, daze mode, resuming, radio. */
public class ListenJobsTest extends AppTestBase {

    // ---------- the player ----------

    private static void listen(long ms) {
        // Moves the main looper's clock forward by ms and runs everything due in that span. The
        // speed checks rely on the position moving by ms times the speed: 10 000 ms at 1.5X gives
        // 15 000 ms.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    // ---------- device and user ----------

    /** Past the first run, with this account logged in. */
    private static void loggedIn(String mobile) {
        // Both preference flags are set before login(). Each test passes its own number, and its
        // assertions later look up that same number through server.user(...), so accounts never
        // share server state.
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        PreferenceHelper.putBoolean("first_enter_app", true);
        login(mobile);
    }

    // ---------- screens ----------

    private static void waitFor(String what, BooleanSupplier done) {
        // The deadline is 8000 ms of wall-clock time, not looper time, because some awaited
        // results, such as the server recording history, can finish outside the looper. Each pass
        // sleeps 30 ms and then drains the main looper so posted callbacks run. The assert fails
        // with the awaited name once the deadline passes while done is still false.
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            AppHost.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void broadcast(Intent intent) {
        // Registered receivers get the broadcast only when the main looper runs, so it is drained
        // here and callers can assert right after.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private Activity bookFromHome(String title) {
        // The home screen must show the title as clickable text. clickText returns whichever
        // activity comes up, and anything other than the detail screen fails with its name in the
        // message.
        Activity main = launch();
        Activity detail = clickText(main.getWindow().getDecorView(), title);
        assertTrue("a book cell opens its detail, was " + detail, detail instanceof BookDetailsActivity);
        return detail;
    }

    private Activity openBook(int bookId) {
        // The id goes in as a string extra, so 102 becomes "102". The detail screen is opened
        // directly rather than through home.
        return open(BookDetailsActivity.class, new Intent().putExtra("book_id", String.valueOf(bookId)));
    }

    /** Taps a chapter in the detail's chapter tab and lets the player start it. */
    private Activity playChapter(Activity detail, int index) {
        // index is the 0-based row of the detail's chapter list. In j16, index 1 ends with p.h()
        // equal to 1 and 第2集 觉醒 shown. ready() is called only after the screen type is asserted.
        Activity player = click(row((RecyclerView) detail.findViewById(R.id.recyclerView), index));
        assertTrue("a chapter row opens the player, was " + player, player instanceof MyPlayerActivity);
        ready();
        return player;
    }

    /** Opens the player as a chapter row does (ChapterListAdapter: book, chapter, reset_play 1). */
    private Activity playDirect(int bookId, int chapterId) {
        // Both ids go in as string extras (102 becomes "102", 10201 becomes "10201"). Unlike
        // playChapter, no check is made on which activity came up.
        Activity player = open(MyPlayerActivity.class, new Intent().putExtra("book_id", bookId + "")
                .putExtra("chapter_id", chapterId + "").putExtra("reset_play", "1"));
        ready();
        return player;
    }

    private static String chapterShown(Activity player) {
        // The tests compare this text with full chapter titles such as 第2集 觉醒.
        return text(player, R.id.book_chapter_name);
    }

    // ---------- J15 ----------

    @Test
    public void j15BookDetailFromHome() {
        // No hostPlayService here: only the detail screen's content and its collect, share and
        // download entries are checked, not playback.
        loggedIn("13800001501");
        onWifi();
        Activity detail = bookFromHome("万古神帝录");
        assertEquals("万古神帝录", text(detail, R.id.book_name));
        assertEquals("播音：周岚", text(detail, R.id.text_author));
        String shown = text(detail.getWindow().getDecorView());
        assertTrue("chapter tab counts the chapters: " + shown, shown.contains("目录(4)"));
        assertTrue("intro tags: " + shown, shown.contains("热血"));
        assertTrue("comment tab: " + shown, shown.contains("评论(0)"));
        // The adapter has one more item than there are chapters. 目录(4) counts 4 chapters, and the
        // row that ends the list makes 5.
        assertEquals("chapter list: 4 chapters and the end row", 5, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Collecting must reach the server: book 102 must then be among that account's collects,
        // and the latest toast must confirm it.
        clickText(detail.findViewById(R.id.collect), "收藏");
        assertTrue("collected on the server", server.user("13800001501").collects.containsKey(102));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        clickText(detail, "分享");
        // The share dialog is read once for its text and dismissed before the download entry is
        // clicked.
        assertTrue("share sheet", text(dialog().getWindow().getDecorView()).contains("朋友圈"));
        dialog().dismiss();

        Activity download = clickText(detail.findViewById(R.id.downLoad), "下载");
        assertTrue("download entry from the chapter tab, was " + download, download instanceof DownLoadActivity);
    }

    // ---------- J16 ----------

    @Test
    public void j16PlayTappedChapterWithControls() {
        loggedIn("13800001601");
        // Unlike the other playback tests there is no onWifi here, and the test expects a
        // confirmation dialog first. p.d() must stay false until 继续 is tapped.
        hostPlayService();
        Activity player = playChapter(openBook(102), 1);
        Dialog hint = dialog();
        assertNotNull("on mobile data the player asks first", hint);
        assertFalse(player().d());
        assertTrue(tap(find(hint.getWindow().getDecorView(), "继续")));
        g0 p = player();
        assertTrue("plays after 继续", p.d());
        assertEquals("the tapped chapter", 1, p.h());
        assertEquals("第2集 觉醒", chapterShown(player));

        // With 10 000 ms idled, the position must move from at to at + 10 000, within 300 ms
        // either way.
        long at = p.getCurrentPosition();
        listen(10000);
        assertEquals("position advances with the clock", at + 10000, p.getCurrentPosition(), 300);

        assertTrue(tap(player.findViewById(R.id.exo_pause)));
        at = p.getCurrentPosition();
        listen(5000);
        // After pause, 5 s of looper time must leave the position exactly where it was, with no
        // tolerance.
        assertEquals("paused", at, p.getCurrentPosition());
        assertTrue(tap(player.findViewById(R.id.exo_play)));
        assertTrue(p.d());

        // Next and previous each need ready() before the check. Next from index 1 gives 2 (第3集
        // 三界), and previous returns to 1.
        assertTrue(tap(player.findViewById(R.id.exo_next)));
        ready();
        assertEquals(2, p.h());
        assertEquals("第3集 三界", chapterShown(player));
        assertTrue(tap(player.findViewById(R.id.exo_prev)));
        ready();
        assertEquals(1, p.h());

        View bar = player.findViewById(R.id.exo_progress);
        // x is the midpoint of the bar's content area: left padding plus half the width between
        // the paddings. A 200 px bar with 10 px padding on each side gives x = 10 + 180 / 2 = 100.
        // A DOWN then an UP at x should seek to half the duration, within 1000 ms.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals("seek to the middle", p.getDuration() / 2, p.getCurrentPosition(), 1000);

        // The speed is picked from a dialog. At 1.5X, 10 s of looper time must move the position
        // 15 s, with 400 ms slack.
        assertTrue(tap(player.findViewById(R.id.play_speed)));
        assertTrue(tap(find(dialog().getWindow().getDecorView(), "1.5X")));
        at = p.getCurrentPosition();
        listen(10000);
        assertEquals("1.5x speed", at + 15000, p.getCurrentPosition(), 400);

        // Row 3 of the chapter-list dialog is the fourth chapter, 第4集 终章. Picking it must leave
        // p.d() true.
        assertTrue(tap(player.findViewById(R.id.play_mulu)));
        assertTrue(tap(row((RecyclerView) dialog().findViewById(R.id.chapter_list_recycler), 3)));
        ready();
        assertEquals("picked from the chapter list", 3, p.h());
        assertEquals("第4集 终章", chapterShown(player));
        assertTrue(p.d());
    }

    @Test
    public void chapterEndMovesOnToTheNextAndSavesHistory() {
        loggedIn("13800001602");
        onWifi();
        hostPlayService();
        Activity player = playDirect(102, 10201);
        g0 p = player();
        // Idles to 500 ms past chapter 1's end. If the position is 2000, this idles 100 000 − 2000
        // + 500 = 98 500 ms and lands at 100 500.
        listen(100000 - p.getCurrentPosition() + 500);   // chapter 1 lasts 100 s
        ready();
        assertEquals(1, p.h());
        assertTrue(p.d());
        assertEquals("第2集 觉醒", chapterShown(player));
        // The server may record history after the looper has run, so it is awaited on the wall
        // clock. Once it is there, chapterRead must hold 100 for chapter 10201.
        waitFor("the finished chapter in the server's history", () -> server.user("13800001602").history.containsKey(102));
        assertEquals("listened to the end", Integer.valueOf(100), server.user("13800001602").chapterRead.get(10201));

        // Two taps on next, followed by a single ready(), move from index 1 to 3, the last
        // chapter. Idling past its duration must end with p.d() false and the all-finished toast.
        assertTrue(tap(player.findViewById(R.id.exo_next)));
        assertTrue(tap(player.findViewById(R.id.exo_next)));
        ready();
        assertEquals(3, p.h());
        listen(p.getDuration() + 1000);
        assertFalse("stops after the last chapter", p.d());
        assertEquals("已经全部听完啦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sleepTimerStopsPlaybackWhenItRunsOut() {
        loggedIn("13800001603");
        onWifi();
        hostPlayService();
        Activity player = playDirect(102, 10201);
        g0 p = player();
        assertTrue(tap(player.findViewById(R.id.play_dingshi)));
        // The timer choices are shown in a PopupWindow, not a dialog, so it is fetched from the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Row 0 of the popup's list is the one-chapter option. Its text is 1 and 集 on two lines.
        View afterOne = row((RecyclerView) popup.getContentView().findViewById(R.id.recyclerView2), 0).findViewById(R.id.option_text);
        assertEquals("1\n集", ((TextView) afterOne).getText().toString());
        assertTrue(tap(afterOne));
        assertEquals("已定时", text(player, R.id.play_dingshi));
        // 60 s in is still within the 100 s first chapter. Another 45 s reaches 105 s, past the
        // chapter's end. By then the index must be 1 with p.d() false, and the button must read 定时
        // again.
        listen(60000);
        assertTrue("still playing within the chapter", p.d());
        listen(45000);
        assertEquals("the timer ran out at the chapter's end", 1, p.h());
        assertFalse(p.d());
        assertEquals("定时", text(player, R.id.play_dingshi));
        long at = p.getCurrentPosition();
        listen(5000);
        assertEquals(at, p.getCurrentPosition());
    }

    @Test
    public void paidChapterStaysLockedWithoutVipOrPurchase() {
        loggedIn("13800001604");
        onWifi();
        hostPlayService();
        Activity player = playChapter(openBook(101), 2);   // 第3集, 10 coins, not bought
        g0 p = player();
        assertEquals(2, p.h());
        assertFalse("a paid chapter does not play", p.d());
        String offer = text(dialog().getWindow().getDecorView());
        assertTrue("the buy offer: " + offer, offer.contains("购买：第3集") && offer.contains("余额不足，请充值"));
        // Tapping play_right_view plays despite the offer. After 9 s the test expects p.d() false
        // and a position of at most 8100 ms. The server must not list chapter 10103 as bought.
        assertTrue(tap(player.findViewById(R.id.play_right_view)));   // play anyway
        listen(9000);
        assertFalse("paused again", p.d());
        assertTrue(p.getCurrentPosition() <= 8100);
        assertFalse(server.user("13800001604").paidChapters.contains(10103));

        // a guest is sent to log in first
        host.close();
        // With the host's screens closed and the token cleared, tapping row 3 of book 101 must
        // open the login screen instead of the player.
        PreferenceHelper.putString("token", "");
        Activity detail = openBook(101);
        assertTrue(click(row((RecyclerView) detail.findViewById(R.id.recyclerView), 3)) instanceof NewLoginActivity);
    }

    // ---------- J17 ----------

    @Test
    public void j17NotificationMediaButtonAndLockScreen() throws Exception {
        loggedIn("13800001701");
        onWifi();
        hostPlayService();
        Application app = RuntimeEnvironment.getApplication();
        playChapter(openBook(102), 0);
        g0 p = player();
        // The service's last foreground notification must exist. Its RemoteViews are inflated with
        // apply so the title can be read like a normal view.
        Notification n = shadowOf(playService.get()).getLastForegroundNotification();
        assertNotNull("playing in the foreground with a notification", n);
        View shown = n.contentView.apply(app, null);
        assertEquals("第1集 转世", ((TextView) shown.findViewById(R.id.widget_title)).getText().toString());

        // Each button is found by the request code and action it was registered with: 5 pause, 6
        // play, 4 next, 3 pre. After each send the looper is drained before the check.
        notificationButton(5, "pause").send();
        ShadowLooper.idleMainLooper();
        assertFalse(p.d());
        notificationButton(6, "play").send();
        ShadowLooper.idleMainLooper();
        assertTrue(p.d());
        notificationButton(4, "next").send();
        ShadowLooper.idleMainLooper();
        assertEquals(1, p.h());
        notificationButton(3, "pre").send();
        ShadowLooper.idleMainLooper();
        assertEquals(0, p.h());

        // mediaKey waits before pressing so the receiver does not drop the press. After the
        // headset hook, 1100 ms of looper time pass before p.d() is expected false.
        mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("media next", 1, p.h());
        mediaKey(KeyEvent.KEYCODE_HEADSETHOOK);
        listen(1100);
        assertFalse("one headset press pauses", p.d());

        // Play is resumed from the top screen before screen off. The lock screen then shows 第2集
        // because of the earlier media next.
        assertTrue(tap(host.top().findViewById(R.id.exo_play)));
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // settle() returns the activity that the screen-off broadcast brought up. Its pause and
        // next buttons must act on the same p.
        Activity lock = host.settle();
        assertTrue("lock screen on screen off, was " + lock, lock instanceof LockScreenActivity);
        assertEquals("第2集 觉醒", text(lock, R.id.chapter_name));
        assertTrue(tap(lock.findViewById(R.id.exo_pause)));
        assertFalse(p.d());
        assertTrue(tap(lock.findViewById(R.id.exo_next)));
        assertEquals(2, p.h());
    }

    private static PendingIntent notificationButton(int requestCode, String action) {
        Application app = RuntimeEnvironment.getApplication();
        // FLAG_NO_CREATE returns an existing matching PendingIntent or null and never creates one.
        // This therefore finds only the one the notification built with the same request code and
        // action, and fails when there is none.
        PendingIntent pi = PendingIntent.getBroadcast(app, requestCode, new Intent(app, MyNotifyBroadcast.class).setAction(action), PendingIntent.FLAG_NO_CREATE);
        assertNotNull("notification button " + action, pi);
        return pi;
    }

    /** One press of a headset or media key (down and up), a while after the last control. */
    private static void mediaKey(int code) {
        ShadowLooper.idleMainLooper();   // pending player callbacks also take the shared click time
        AppHost.sleep(400);   // the receiver drops presses within 300 ms (wall clock) of the last
        // Down and up go as two broadcasts, each aimed at MyNotifyBroadcast through the component
        // and each carrying its KeyEvent. The looper is drained only after both have been sent.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(RuntimeEnvironment.getApplication(), MyNotifyBroadcast.class));
            RuntimeEnvironment.getApplication().sendBroadcast(i.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void audioFocusLossPausesAndItsReturnResumes() {
        loggedIn("13800001702");
        onWifi();
        hostPlayService();
        playDirect(102, 10201);
        g0 p = player();
        AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The shadow keeps the last focus request, so the test calls its listener directly with
        // each focus change.
        ShadowAudioManager.AudioFocusRequest focus = shadowOf(am).getLastAudioFocusRequest();
        assertNotNull("asks for focus when it starts", focus);
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        ShadowLooper.idleMainLooper();
        assertFalse(p.d());
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        ShadowLooper.idleMainLooper();
        assertTrue("resumes when focus returns", p.d());
        // A full loss and then a gain are sent before a single drain. Unlike the transient case
        // above, the gain must not restart play.
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        ShadowLooper.idleMainLooper();
        assertFalse("a lasting loss stays paused", p.d());
    }

    @Test
    public void networkLossStopsPlaybackAndItsReturnRestartsIt() throws Exception {
        loggedIn("13800001703");
        onWifi();
        hostPlayService();
        playDirect(102, 10201);
        g0 p = player();
        // Idles to 95 s, 5 s before chapter 1's 100 s end.
        listen(95000 - p.getCurrentPosition());
        // the connection drops, and with it the media server
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the reported network and the server go away, so the move to chapter 2 during the
        // next 6 s cannot load.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        // The port is kept so the restarted server listens on the same address the app already
        // uses.
        int port = server.port();
        server.stop();
        listen(6000);   // chapter 1 ends; chapter 2 cannot be opened
        // The failure is awaited on the wall clock, and the index must stay at 1, the chapter that
        // failed to open.
        waitFor("the failed load", () -> !p.d());
        assertTrue("the service tells the user", ShadowToast.showedToast("请检查网络连接！"));
        assertEquals(1, p.h());

        // Server, Wi-Fi and then a connectivity broadcast carrying the current network info, in
        // that order, so the network reads as up and the server answers when the receiver reacts.
        // ready() must return a new object at index 1 whose position advances.
        server = ApiServer.start(port);
        onWifi();
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, cm.getActiveNetworkInfo()));
        g0 again = ready();
        assertNotSame("the player is rebuilt", p, again);
        assertEquals("at the chapter that failed", 1, again.h());
        assertTrue(again.d());
        long at = again.getCurrentPosition();
        listen(3000);
        assertTrue(again.getCurrentPosition() > at);
    }

    // ---------- J18 ----------

    @Test
    public void j18DazeModeFromPlayerMenu() {
        loggedIn("13800001801");
        onWifi();
        hostPlayService();
        Activity player = playChapter(openBook(102), 0);
        g0 p = player();
        assertTrue(tap(player.findViewById(R.id.play_more)));
        // Daze mode is entered from the more dialog. The chapter title is read from R.id.back
        // after 1 s of looper time, both before and after next.
        Activity daze = click(dialog().findViewById(R.id.more_daze));
        assertTrue("daze mode, was " + daze, daze instanceof DazePatternActivity);
        listen(1000);
        assertEquals("第1集 转世", text(daze, R.id.back));
        assertTrue(tap(daze.findViewById(R.id.exo_next)));
        ready();
        listen(1000);
        assertEquals(1, p.h());
        assertEquals("第2集 觉醒", text(daze, R.id.back));
        ((RadioButton) daze.findViewById(R.id.radioButton5)).setChecked(true);
        ShadowLooper.idleMainLooper();
        long at = p.getCurrentPosition();
        listen(10000);
        assertEquals("1.5x from the daze screen", at + 15000, p.getCurrentPosition(), 1500);
        // exo_play on the daze screen is tapped while playing, and p.d() must then be false.
        assertTrue(tap(daze.findViewById(R.id.exo_play)));
        assertFalse(p.d());
    }

    // ---------- J19 ----------

    @Test
    public void j19ResumeFromMiniPlayerAndChapterList() {
        loggedIn("13800001901");
        onWifi();
        hostPlayService();
        Activity player = playChapter(openBook(102), 1);
        listen(50000);
        assertTrue(tap(player.findViewById(R.id.exo_pause)));
        long saved = player().getCurrentPosition();
        // After going back, the host is closed and the service destroyed, so the second part runs
        // with a new service and a fresh main screen.
        assertTrue(tap(player.findViewById(R.id.title_leftIco)));
        host.close();
        playService.destroy();   // the app is gone

        hostPlayService();
        Activity main = open(MainActivity.class, new Intent());
        View mini = main.findViewById(R.id.player_button);
        assertEquals("mini-player shows the last book", View.VISIBLE, mini.getVisibility());
        player = click(mini);
        assertTrue(player instanceof MyPlayerActivity);
        g0 p = ready();
        assertEquals("the last chapter", 1, p.h());
        assertEquals("第2集 觉醒", chapterShown(player));
        // The currentPosition extra is in whole seconds, and saved / 1000 is integer division: a
        // saved 52 345 ms must arrive as 52. The player then must start at or after saved.
        assertEquals("from where it stopped", saved / 1000, lastStart.getIntExtra("currentPosition", 0));
        assertTrue("playing on from there: " + p.getCurrentPosition(), p.getCurrentPosition() >= saved);
        assertTrue(p.d());

        listen(10000);
        assertTrue(tap(player.findViewById(R.id.exo_pause)));
        saved = p.getCurrentPosition();
        assertTrue(tap(player.findViewById(R.id.title_leftIco)));
        Activity detail = openBook(102);
        // 继续收听 on the detail screen must resume the same chapter and pass the same seconds.
        player = clickText(detail, "继续收听");
        assertTrue(player instanceof MyPlayerActivity);
        p = ready();
        assertEquals(1, p.h());
        assertEquals("the chapter list resumes there too", saved / 1000, lastStart.getIntExtra("currentPosition", 0));
        assertTrue(p.getCurrentPosition() >= saved);

        assertTrue(tap(player.findViewById(R.id.exo_pause)));
        saved = p.getCurrentPosition();
        assertTrue(tap(player.findViewById(R.id.title_leftIco)));
        // The last-listened row is found by the book title and the chapter title joined without a
        // space.
        player = clickText(openBook(102), "万古神帝录第2集 觉醒");
        assertTrue("so does the last-listened row, was " + player, player instanceof MyPlayerActivity);
        assertEquals(saved / 1000, lastStart.getIntExtra("currentPosition", 0));
    }

    // ---------- J20 ----------

    @Test
    public void j20RadioDirectoryAndLiveStation() throws Exception {
        loggedIn("13800002001");
        onWifi();
        hostPlayService();
        Activity main = open(MainActivity.class, new Intent());
        // 发现 and then 电台 lead to the radio page in a WebView. Its URL is checked as the server
        // base URL plus the page path.
        clickText(main.getWindow().getDecorView(), "发现");
        clickText(main.getWindow().getDecorView(), "电台");
        WebView web = main.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "voiced_radioIndexV1", page);
        String html;
        // The page is fetched again over HTTP from the test server. A Scanner with the \A
        // delimiter reads the whole stream as one token.
        try (InputStream in = new URL(page).openStream()) {
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        Matcher m = Pattern.compile("href=\"(quting://[^\"]*channelId%3D203[^\"]*)\">([^<]*)<").matcher(html);
        assertTrue("the directory lists 江南交通广播", m.find());
        assertEquals("江南交通广播", m.group(2));
        // &amp; from the HTML attribute is turned back into & before the URL is handed to the
        // WebView client, as a tap on the link would. The player must then open.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1).replace("&amp;", "&"));
        Activity player = host.settle();
        assertTrue("the station opens the radio player, was " + player, player instanceof MyPlayerActivity);
        g0 p = ready();
        assertTrue(p.d());
        assertEquals("江南交通广播", text(player, R.id.title_text));
        long at = p.getCurrentPosition();
        listen(5000);
        assertTrue("live playback runs", p.getCurrentPosition() > at);
        // Radio history for station 203 is awaited on the wall clock, like the chapter history in
        // the earlier test.
        waitFor("the station in the server's radio history", () -> server.user("13800002001").radioHistory.containsKey(203));
    }
}
