package com.prilero.youshengxiaoshuo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.g0;
import com.prilero.youshengxiaoshuo.activity.BookDetailsActivity;
import com.prilero.youshengxiaoshuo.activity.DownLoadActivity;
import com.prilero.youshengxiaoshuo.activity.MyPlayerActivity;
import com.prilero.youshengxiaoshuo.service.PlayService;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J15–J20: book detail, playing a chapter, background controls, daze mode, resuming, radio. */
public class ListenJobsTest extends AppTestBase {

    private ServiceController<PlayService> playService;
    private int starts;

    // ---------- the system's part for PlayService ----------

    /**
     * Hosts PlayService as the system would: one instance, each start delivered to it before a
     * client that bound after starting it is connected.
     */
    private void hostPlayService() {
        Application app = RuntimeEnvironment.getApplication();
        playService = Robolectric.buildService(PlayService.class).create();
        PlayService.PlayBinder binder = playService.get().new PlayBinder() {
            @Override
            public g0 getSimpleExoPlayer() {
                deliverStarts();
                return super.getSimpleExoPlayer();
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class), binder);
    }

    private void deliverStarts() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // bindService records its intent too; only real starts carry extras
            if (PlayService.class.getName().equals(i.getComponent().getClassName()) && i.getExtras() != null) {
                playService.get().onStartCommand(i, 0, ++starts);
            }
        }
    }

    @After
    public void stopPlayService() {
        if (playService != null) playService.destroy();
    }

    private g0 player() {
        return playService.get().new PlayBinder().getSimpleExoPlayer();
    }

    /** Lets the player open its source (on its own thread) and settle. */
    private g0 ready() {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (player() == null || player().getDuration() < 0)) {
            AppHost.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return player();
    }

    private static void listen(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    // ---------- device and user ----------

    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void started() {
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        PreferenceHelper.putBoolean("first_enter_app", true);
    }

    private static void loggedIn(String mobile) {
        started();
        PreferenceHelper.putString("token", server.login(mobile, "secret1"));
    }

    // ---------- screens ----------

    @Override
    protected Activity click(View view) {
        long t = System.currentTimeMillis();
        Activity a = super.click(view);
        System.out.println("TIME click " + view + " " + (System.currentTimeMillis() - t));
        return a;
    }

    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private Activity clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return click(v);
    }

    private static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private Activity bookFromHome(String title) {
        long t = System.currentTimeMillis();
        Activity main = launch();
        System.out.println("TIME launch " + (System.currentTimeMillis() - t));
        Activity detail = clickText(main.getWindow().getDecorView(), title);
        assertTrue("a book cell opens its detail, was " + detail, detail instanceof BookDetailsActivity);
        return detail;
    }

    private Activity openBook(int bookId) {
        return open(BookDetailsActivity.class, new Intent().putExtra("book_id", String.valueOf(bookId)));
    }

    /** Taps a chapter in the detail's chapter tab and lets the player start it. */
    private Activity playChapter(Activity detail, int index) {
        Activity player = click(row((RecyclerView) detail.findViewById(R.id.recyclerView), index));
        assertTrue("a chapter row opens the player, was " + player, player instanceof MyPlayerActivity);
        ready();
        return player;
    }

    private static String chapterShown(Activity player) {
        return text(player, R.id.book_chapter_name);
    }

    // ---------- J15 ----------

    @Test
    public void j15BookDetailFromHome() {
        loggedIn("13800001501");
        onWifi();
        Activity detail = bookFromHome("万古神帝录");
        assertEquals("万古神帝录", text(detail, R.id.book_name));
        assertEquals("播音：周岚", text(detail, R.id.text_author));
        String shown = text(detail.getWindow().getDecorView());
        assertTrue("chapter tab counts the chapters: " + shown, shown.contains("目录(4)"));
        assertTrue("intro tags: " + shown, shown.contains("热血"));
        assertEquals("chapter list: 4 chapters and the end row", 5, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        click(detail.findViewById(R.id.collect));
        assertTrue("collected on the server", server.user("13800001501").collects.containsKey(102));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        click(detail.findViewById(R.id.rightIco1));
        assertNotNull("share sheet", dialog());
        dialog().dismiss();

        Activity download = click(detail.findViewById(R.id.downLoad));
        assertTrue("download entry from the chapter tab, was " + download, download instanceof DownLoadActivity);
    }

    // ---------- J16 ----------

    @Test
    public void j16PlayTappedChapterWithControls() {
        loggedIn("13800001601");
        hostPlayService();
        Activity detail = bookFromHome("万古神帝录");
        Activity player = playChapter(detail, 1);
        // on mobile data the player asks first
        Dialog hint = dialog();
        assertNotNull("mobile data reminder", hint);
        assertFalse(player().d());
        click(find(hint.getWindow().getDecorView(), "继续"));
        g0 p = player();
        assertTrue("plays after 继续", p.d());
        assertEquals("the tapped chapter", 1, p.h());
        assertEquals("第2集 觉醒", chapterShown(player));

        long at = p.getCurrentPosition();
        listen(10000);
        assertEquals("position advances with the clock", at + 10000, p.getCurrentPosition(), 300);

        click(player.findViewById(R.id.exo_pause));
        assertFalse(p.d());
        at = p.getCurrentPosition();
        listen(5000);
        assertEquals("paused", at, p.getCurrentPosition());
        click(player.findViewById(R.id.exo_play));
        assertTrue(p.d());

        click(player.findViewById(R.id.exo_next));
        ready();
        assertEquals(2, p.h());
        assertEquals("第3集 三界", chapterShown(player));
        click(player.findViewById(R.id.exo_prev));
        ready();
        assertEquals(1, p.h());

        View bar = player.findViewById(R.id.exo_progress);
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals("seek to the middle", p.getDuration() / 2, p.getCurrentPosition(), 1000);

        click(player.findViewById(R.id.play_speed));
        click(find(dialog().getWindow().getDecorView(), "1.5X"));
        assertEquals(4, PreferenceHelper.getInt("select_speed", 2));
        at = p.getCurrentPosition();
        listen(10000);
        assertEquals("1.5x speed", at + 15000, p.getCurrentPosition(), 400);

        click(player.findViewById(R.id.play_mulu));
        RecyclerView list = dialog().findViewById(R.id.chapter_list_recycler);
        click(row(list, 3));
        ready();
        assertEquals("picked from the chapter list", 3, p.h());
        assertTrue(p.d());
    }
}
