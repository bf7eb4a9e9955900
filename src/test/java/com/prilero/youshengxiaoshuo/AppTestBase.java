package com.prilero.youshengxiaoshuo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.g0;
import com.prilero.youshengxiaoshuo.activity.MainActivity;
import com.prilero.youshengxiaoshuo.service.PlayService;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the replacement server once per class, the app pointed at it, a host per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ApiServer server;
    protected final AppHost host = new AppHost();
    /** PlayService as hostPlayService() hosts it; null when the test hosts none. */
    protected ServiceController<PlayService> playService;
    /** The last start of PlayService handed to it. */
    protected Intent lastStart;
    private int starts;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        host.close();
    }

    @After
    public void stopPlayService() {
        if (playService != null) playService.destroy();
    }

    /** Starts the app from its launcher, as the host does. */
    protected Activity launch() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        return host.start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
    }

    /** Starts one screen with the given intent. */
    protected Activity open(Class<? extends Activity> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return host.start(intent);
    }

    /** Clicks a view, then lets the app and the server answer. */
    protected Activity click(View view) {
        view.performClick();
        return host.settle();
    }

    /** Hands a finished screen's result to the screen that started it for a result, as the system does. */
    protected void returnResult(Activity caller, Activity finished) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        while (!request.getComponent().getClassName().equals(finished.getClass().getName())) {
            request = shadowOf(caller).getNextStartedActivityForResult().intent;
        }
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        host.settle();
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    protected static String text(View root) {
        return String.join("|", AppHost.texts(root));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---------- the system's part for PlayService (opt-in) ----------

    /**
     * Hosts PlayService as the system would: one instance, each start delivered to it before a
     * client that bound after starting it is connected.
     */
    protected void hostPlayService() {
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

    protected void deliverStarts() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // bindService records its intent too; only real starts carry extras
            if (i.getComponent() != null && PlayService.class.getName().equals(i.getComponent().getClassName()) && i.getExtras() != null) {
                lastStart = i;
                playService.get().onStartCommand(i, 0, ++starts);
            }
        }
    }

    protected g0 player() {
        return playService.get().new PlayBinder().getSimpleExoPlayer();
    }

    /** Lets the player open its source (on its own thread) and settle. */
    protected g0 ready() {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (player() == null || player().getDuration() < 0)) {
            AppHost.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return player();
    }

    // ---------- device and user ----------

    protected static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Logs this account in on the device (the token the app keeps); returns the token. */
    protected static String login(String mobile) {
        String token = server.login(mobile, "pass1234");
        PreferenceHelper.putString("token", token);
        return token;
    }

    /** Starts the app as a returning user (consent given, first run done). */
    protected MainActivity startMain() {
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        PreferenceHelper.putBoolean("first_enter_app", true);
        Activity main = launch();
        assertTrue("starts on the main screen, was " + main, main instanceof MainActivity);
        return (MainActivity) main;
    }

    // ---------- screens ----------

    /** A tap that only touches the screen: no screen, no server round trip to wait for. True when a click listener took it. */
    protected static boolean tap(View v) {
        boolean handled = v.performClick();
        ShadowLooper.idleMainLooper();
        return handled;
    }

    /** The shown text view whose text (or, while it is empty, hint) is exactly the given one. */
    protected static View find(View root, String text) {
        return find(root, text, false);
    }

    private static View find(View root, String text, boolean tapped) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView) {
            TextView t = (TextView) root;
            CharSequence shown = t.getText().length() > 0 || t.getHint() == null ? t.getText() : t.getHint();
            boolean sized = root.getWidth() > 0 && root.getHeight() > 0;
            if (shown.toString().trim().equals(text) && (!tapped || sized && tapped(root) != null)) return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text, tapped);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static void relayout(View v) {
        v.forceLayout();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) relayout(((ViewGroup) v).getChildAt(i));
    }

    /** The view a finger on v's centre taps: the topmost one there that a click listener takes. */
    private static View tapped(View v) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        for (View a = v; ; a = (View) a.getParent()) {
            View hit = hit(a, x, y);
            if (hit != null || !(a.getParent() instanceof View)) return hit;
            x += a.getLeft() - ((View) a.getParent()).getScrollX();
            y += a.getTop() - ((View) a.getParent()).getScrollY();
        }
    }

    private static View hit(View v, float x, float y) {
        if (v.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= v.getWidth() || y >= v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i), hit = hit(c, x + g.getScrollX() - c.getLeft(), y + g.getScrollY() - c.getTop());
                if (hit != null) return hit;
            }
        }
        return v.hasOnClickListeners() ? v : null;
    }

    protected Activity clickText(Activity screen, String text) {
        return clickText(screen.getWindow().getDecorView(), text);
    }

    /** Taps the shown text where it stands on screen: it must have a size, and a view there must take the tap. */
    protected Activity clickText(View root, String text) {
        relayout(root.getRootView());   // the window as it lays itself out, whatever a test laid out by hand
        root.getRootView().requestLayout();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View v = find(root, text, true);
        assertNotNull("shows " + text + " with a size, and a tap on it lands on a view that takes it", v);
        return click(tapped(v));
    }

    /** A finger pulls the view down from its top and lets go. */
    protected static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 200, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 100, ys[i], 0));
    }

    /** Measures and lays out the list so that its rows are bound. */
    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    protected static View row(RecyclerView list, int i) {
        return laidOut(list).findViewHolderForAdapterPosition(i).itemView;
    }

    /** Draws the screen, and the dialog over it if one shows, into target/screenshots/<name>.png (needs @GraphicsMode(NATIVE)). */
    protected static File shot(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        return out;
    }

    // ---------- pages ----------

    /** The page a WebView was told to load, fetched with the headers it was given. */
    protected static String page(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue("a page of the server: " + url, url.startsWith(server.baseUrl()));
        return fetch(url.trim(), shadowOf(web).getLastAdditionalHttpHeaders());
    }

    /** The page a WebView would show for the URL and headers it was given. */
    protected static String fetch(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        return new String(bytes(c.getInputStream()), "UTF-8");
    }

    protected static byte[] bytes(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        in.close();
        return b.toByteArray();
    }
}
