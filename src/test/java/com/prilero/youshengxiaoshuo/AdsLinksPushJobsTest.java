/*
 * Checks ads, in-app links and web pages, push clicks, error reports, the drift bottle and a
 * wallet pay client, mostly by driving activities under Robolectric. The server's seed steers what
 * server_check returns, and its request log, filtered by endpoint, shows which reports the app
 * sent. serverCheck changes the seed before a test, and the @After hook sets ad_type and
 * activities_open back to 0 so other tests see neither. Tests that wait for results which arrive
 * later poll the main looper with short sleeps and a cap of 50 rounds, so a missing result ends in
 * a failed assertion rather than a hang.
 */
package com.prilero.youshengxiaoshuo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prilero.youshengxiaoshuo.activity.BookDetailsActivity;
import com.prilero.youshengxiaoshuo.activity.DriftBottleActivity;
import com.prilero.youshengxiaoshuo.activity.MainActivity;
import com.prilero.youshengxiaoshuo.activity.MipushActivity;
import com.prilero.youshengxiaoshuo.activity.MyPlayerActivity;
import com.prilero.youshengxiaoshuo.activity.NewLoginActivity;
import com.prilero.youshengxiaoshuo.activity.RadioWebViewActivity;
import com.prilero.youshengxiaoshuo.activity.SignActivity;
import com.prilero.youshengxiaoshuo.activity.SplashActivity;
import com.prilero.youshengxiaoshuo.dialog.ActivityPopDialog;
import com.prilero.youshengxiaoshuo.dialog.ThrowBottomDialog;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import com.valdanor.xmads.AdsInfo;
import com.valdanor.xmads.XmAdsManager;
import com.valdanor.xmads.callback.AdModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.pay.task.PayTask2;
import wallet.pay.common.PrefsStore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J41–J43, J45, J47, J48: ads, in-app links and web pages, push, error reports, the drift bottle, the wallet pay client. */
public class AdsLinksPushJobsTest extends AppTestBase {

    /**
     * Scopes the receiver query to this app's package.
     */
    private static final String PKG = "com.prilero.youshengxiaoshuo";

    @Test
    public void j41AdPlacesReportNoAdAndTheAppGoesOn() {
        // Seeded before the app starts so its server_check reply carries them; the @After hook
        // undoes both.
        serverCheck("ad_type", 5);
        serverCheck("activities_open", 1);
        // Install time two days back, in seconds rather than milliseconds: 2 × 86400.
        PreferenceHelper.putLong("install_app_time", System.currentTimeMillis() / 1000 - 2 * 86400);
        startMain();
        assertEquals("server_check chose the aggregated splash", 5, PreferenceHelper.getInt("server_ad", 0));
        Dialog pop = showing(R.id.imageView);
        assertNotNull("campaign pop-up from the server's activities", pop);
        Activity web = click(pop.findViewById(R.id.imageView));
        assertTrue("the pop-up opens its link, was " + web, web instanceof RadioWebViewActivity);
        assertEquals(server.baseUrl() + "voiced_inviteuse", loaded(web).getLastLoadedUrl());
        // Closed and launched again so the stored server_ad value 5 now drives the splash.
        host.close();

        assertTrue("the aggregated splash finds no ad server and goes on", launch() instanceof MainActivity);
        Activity detail = open(BookDetailsActivity.class, new Intent().putExtra("book_id", "101"));
        assertTrue(text(detail.getWindow().getDecorView()).contains("星河剑主"));
        // The banner container stays empty when no ad comes back, yet the book page still shows.
        assertEquals("the intro banner got no ad", 0, ((ViewGroup) detail.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void j41PlayerImageAdFromTheServerOpensItsLink() {
        hostPlayService();
        Activity detail = open(BookDetailsActivity.class, new Intent().putExtra("book_id", "102"));
        RecyclerView chapters = detail.findViewById(R.id.recyclerView);
        // Exact 1000×4000 specs make the list bind its rows, so holder 0 exists to click.
        chapters.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        chapters.layout(0, 0, 1000, 4000);
        Activity player = click(chapters.findViewHolderForAdapterPosition(0).itemView);
        assertTrue("a chapter opens the player, was " + player, player instanceof MyPlayerActivity);
        // The player's ad is checked only after the base class's deliverStarts and a settle.
        deliverStarts();
        host.settle();
        assertEquals("the server's image ad shows", View.VISIBLE, player.findViewById(R.id.player_ad_view).getVisibility());
        Activity web = click(player.findViewById(R.id.ad_image));
        assertTrue("the ad opens its link, was " + web, web instanceof RadioWebViewActivity);
        assertEquals(server.baseUrl() + "voiced_invite", loaded(web).getLastLoadedUrl());
    }

    @Test
    public void j42LinksOpenTheirScreensAndWebPagesCarryTheAppHeaders() {
        startMain();
        host.close();
        // The earlier run stored the splash link, which the next splash uses on click.
        assertEquals("quting://x?action=book_detail&book_id=101", PreferenceHelper.getString("splash_info", ""));
        // A separate controller runs the splash; the finally block destroys it even when an
        // assertion fails.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        try {
            splash.get().findViewById(R.id.splash).performClick();
            // getNextStartedActivity only reads the intent; host.start is what opens the book
            // screen.
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            assertEquals(BookDetailsActivity.class.getName(), next.getComponent().getClassName());
            Activity detail = host.start(next);
            assertTrue("the splash link opens book 101", text(detail.getWindow().getDecorView()).contains("星河剑主"));
        } finally {
            splash.pause().stop().destroy();
        }

        String token = server.login("13900000042", "pass1234");
        PreferenceHelper.putString("token", token);
        Activity sign = open(SignActivity.class, new Intent());
        click(sign.findViewById(R.id.title_rightText));
        Dialog rules = showing(R.id.webView);
        assertNotNull("sign-in rules in the web dialog", rules);
        org.robolectric.shadows.ShadowWebView page = shadowOf((WebView) rules.findViewById(R.id.webView));
        assertEquals(server.baseUrl() + "voiceduser_signinrule", page.getLastLoadedUrl());
        // The rules page is asked for with the user's token and the app's client-id header.
        assertEquals("the page is asked for with the user's token", token, page.getLastAdditionalHttpHeaders().get("token"));
        assertEquals("258", page.getLastAdditionalHttpHeaders().get("client-id"));
    }

    @Test
    public void j43PushRegistersWithoutTokenAndClicksRouteByBody() throws Exception {
        // Without the privacy agreement recorded, the launch shows the privacy dialog, whose agree
        // button leads on.
        PreferenceHelper.putBoolean("first_enter_app", true);
        launch();
        Activity main = click(showing(R.id.privacy_agree).findViewById(R.id.privacy_agree));
        assertTrue("no push token, the app goes on, was " + main, main instanceof MainActivity);
        assertEquals("", PreferenceHelper.getString("device_token", ""));
        assertTrue(log("push_token").isEmpty());
        // Counts of earlier click reports, so only reports made by this test are checked.
        int clicked = log("push_quting").size();
        // The vendor message action resolves to a receiver declared for this package.
        List<ResolveInfo> meizu = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(
                new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(PKG), 0);
        assertEquals(MeizuTestReceiver.class.getName(), meizu.get(0).activityInfo.name);

        UmengNotificationClickHandler clicks = PushAgent.getInstance(app()).getNotificationClickHandler();
        assertNotNull("the click handler is registered", clicks);
        // A body naming an activity class opens it with the extras as arguments, here book 103.
        clicks.dealWithCustomAction(app(), message("{\"body\":{\"activity\":\"" + BookDetailsActivity.class.getName()
                + "\"},\"extra\":{\"book_id\":\"103\"}}"));
        Activity detail = host.settle();
        assertTrue("a body naming the detail screen opens book 103", text(detail.getWindow().getDecorView()).contains("侠客行歌"));
        // A link in the extras opens its screen and reports the click with its push_id.
        clicks.dealWithCustomAction(app(), message("{\"body\":{},\"extra\":{\"url\":\"quting://x?action=book_detail&book_id=105\",\"push_id\":\"77\"}}"));
        detail = host.settle();
        assertTrue("a quting link opens its screen", text(detail.getWindow().getDecorView()).contains("午夜侦探社"));
        assertEquals("the click is reported", clicked + 1, log("push_quting").size());
        assertTrue(log("push_quting").get(clicked).contains("push_id=77"));

        // The vendor screen takes a URL-encoded link inside the body and reports with push_id 78,
        // the second new report.
        Activity vendor = open(MipushActivity.class, new Intent().putExtra("body",
                "{\"body\":{\"url\":\"quting%3A%2F%2Fx%3Faction%3Dbook_detail%26book_id%3D107\",\"push_id\":\"78\"},\"extra\":{}}"));
        assertTrue("a vendor-channel click opens book 107 over the main screen, was " + vendor,
                text(vendor.getWindow().getDecorView()).contains("春日恋曲"));
        assertTrue(log("push_quting").get(clicked + 1).contains("push_id=78"));
    }

    @Test
    public void j43PushRouterStartsTheActivityItsJsonNames() {
        // The JSON names the activity and its parameters; book 109 is passed as book_id.
        PushRouter.route(app(), "{\"actionActivity\":\"" + BookDetailsActivity.class.getName() + "\",\"actionParams\":{\"book_id\":\"109\"}}");
        Activity detail = host.settle();
        assertTrue("opens book 109, was " + detail, text(detail.getWindow().getDecorView()).contains("凤栖梧桐"));
    }

    @Test
    public void j45ARefusalAUserMeetsIsReportedToTheServer() {
        Activity main = startMain();
        clickText(main, "我的");
        // Opens the login screen from the Me tab, then its password login.
        Activity login = click(clickText(main, "登录").findViewById(R.id.passLogin));
        login.findViewById(R.id.registerBtn).performClick();
        ((EditText) login.findViewById(R.id.login_username_edittext)).setText("13900000045");
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText("wrong999");
        click(login.findViewById(R.id.login_login_button));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // Polls up to 50 rounds of looper idling and sleeping until the first error report reaches
        // the server.
        for (int i = 0; i < 50 && log("track_error").isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            AppHost.sleep(100);
        }
        // A further wait so that any extra report would arrive before the count is checked.
        AppHost.sleep(500);
        List<String> reports = log("track_error");
        assertEquals("the refused login is reported, the requests that succeeded are not: " + reports, 1, reports.size());
        assertTrue(reports.get(0), reports.get(0).contains("action=login_account"));
        // The report carries the request's parameters and the server's refusal text.
        assertTrue(reports.get(0), reports.get(0).contains("password=wrong999"));
        assertTrue(reports.get(0), reports.get(0).contains("账号或密码错误"));
    }

    @Test
    public void j47DriftBottleShowsARandomBottleFromTheServer() {
        Activity bottle = open(DriftBottleActivity.class, new Intent());
        assertTrue(text(bottle.getWindow().getDecorView()).contains("漂流瓶"));
        // The dialog is only constructed here; showing then finds it among the shown dialogs.
        new ThrowBottomDialog(bottle);
        Dialog d = showing(R.id.randomText);
        assertNotNull(d);
        click(d.findViewById(R.id.randomText));
        String content = ((EditText) d.findViewById(R.id.editText)).getText().toString();
        // The text put in the field after the click must be one of the server's seeded bottles.
        assertTrue("a bottle from the server, was " + content, server.state().seed.drift_bottles.contains(content));
    }

    @Test
    public void j48WalletPayClientAnswersUnpaid() throws Exception {
        final List<Integer> codes = new ArrayList<Integer>();
        final List<Bundle> results = new ArrayList<Bundle>();
        PayTask2 pay = new PayTask2(app());
        // With no wallet app installed, the status callback reports code 2.
        pay.getStatus("COINPAY", (code, bundle) -> codes.add(code));
        assertEquals("no wallet app: coin pay not available", Integer.valueOf(2), codes.get(0));
        // The status is also stored; 1 is only the default read when nothing was saved.
        assertEquals(2, PrefsStore.getInstance(app()).getInt("HwWallet_paychange_coinpay_status", 1));

        Intent walletApi = new Intent("com.huawei.nfc.action.OPEN_AIDL_API").setPackage("com.huawei.wallet");
        // The wallet API intent is bound to an empty Binder, so the service connects but answers
        // nothing useful.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(walletApi,
                new ComponentName("com.huawei.wallet", "com.huawei.wallet.OpenApiService"), new Binder());
        Map<String, Object> order = new HashMap<String, Object>();
        order.put("amount", "100");
        pay.startCoinPay(order, (code, bundle) -> {
            // The callback may run off the test thread, so the lists are touched under a lock here
            // and when read.
            synchronized (results) {
                codes.add(code);
                results.add(bundle);
            }
        });
        for (int i = 0; i < 50 && results.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            AppHost.sleep(50);
        }
        synchronized (results) {
            assertEquals("the wallet service refuses: the payment fails", Integer.valueOf(3), codes.get(1));
            assertTrue(results.get(0).getString("resultStr").contains("10004"));
        }
    }

    // ---------- rules and error paths ----------

    @Test
    public void aggregatedSplashGoesOnWhenTheAdRequestFails() {
        PreferenceHelper.putInt("server_ad", 5);
        PreferenceHelper.putInt("ad_partner_type", 2);
        XmAdsManager ads = XmAdsManager.getInstance();
        // Empty maps are restored to null in the finally block so later tests start from no ad
        // setup.
        ads.adsInfoMap = new HashMap<String, AdsInfo>();   // as after an init that enabled no ad network
        ads.adsModeMap = new HashMap<String, AdModel>();
        try {
            assertTrue("the splash goes on after the failed ad request", startMain() instanceof MainActivity);
        } finally {
            ads.adsInfoMap = null;
            ads.adsModeMap = null;
        }
    }

    @Test
    public void xmRewardVideoWithoutAdGivesNoAdFreeDays() {
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        PreferenceHelper.putBoolean("first_enter_app", true);
        PreferenceHelper.putInt("server_ad", 5);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        try {
            // The video button is clicked with no reward ad available; the loop waits up to 50
            // rounds for the next screen.
            splash.get().findViewById(R.id.play_video).performClick();
            Intent next = null;
            for (int i = 0; i < 50 && next == null; i++) {
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                next = shadowOf(splash.get()).getNextStartedActivity();
                AppHost.sleep(50);
            }
            assertEquals("the splash goes on", MainActivity.class.getName(), next.getComponent().getClassName());
            // Without a watched video the ad-free marker stays empty.
            assertEquals("no video watched: no ad-free days", "", PreferenceHelper.getString("three_no_ad", ""));
        } finally {
            splash.pause().stop().destroy();
        }
    }

    @Test
    public void linkActionsRouteUnknownOnesOpenNothingMemberOnesNeedLogin() {
        Activity main = startMain();
        Util.getJumpUrl(main, null, "quting://x?action=no_such_screen");
        Util.getJumpUrl(main, null, "quting://x?action=book_detail&book_id=abc");
        Util.getJumpUrl(main, null, "other://x?action=book_detail&book_id=101");
        // An unknown action, a non-numeric book id and a foreign scheme each leave the main screen
        // in front.
        assertSame("unknown action, bad id or scheme: nothing opens", main, host.settle());
        new ActivityPopDialog(main, server.baseUrl() + "img/activity/2.png", "quting://x?action=no_such_screen");
        Dialog pop = showing(R.id.imageView);
        assertSame(main, click(pop.findViewById(R.id.imageView)));
        // A pop-up whose action is unknown is only dismissed.
        assertFalse("an unknown pop-up action only closes it", pop.isShowing());
        new ActivityPopDialog(main, server.baseUrl() + "img/activity/2.png", "quting://x?action=ranking");
        click(showing(R.id.imageView).findViewById(R.id.imageView));
        // The ranking action switches the main pager to page index 2 instead of opening a new
        // screen.
        assertEquals("the ranking action opens the discover tab", 2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        Util.getJumpUrl(main, null, "quting://x?action=recharge_vip");
        // No token is saved, so a member-only link leads to login.
        assertTrue("a member-only link asks to log in first", host.settle() instanceof NewLoginActivity);
    }

    @Test
    public void vendorPushWithoutBodyOnlyOpensTheMainScreen() {
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        int clicked = log("push_quting").size();
        Activity vendor = open(MipushActivity.class, new Intent().putExtra("body", "{\"extra\":{\"push_id\":\"81\"}}"));
        // A vendor body with only extras falls back to the main screen and sends no click report.
        assertTrue("a vendor click without body opens the main screen, was " + vendor, vendor instanceof MainActivity);
        assertEquals("no click reported", clicked, log("push_quting").size());
    }

    // ---------- helpers ----------

    @After
    public void restoreServerCheck() {
        serverCheck("ad_type", 0);
        serverCheck("activities_open", 0);
    }

    private static void serverCheck(String key, int value) {
        synchronized (server.state()) {
            // The seed is changed under the state's lock.
            server.state().seed.server_check.addProperty(key, value);
        }
    }

    /** The showing dialog that holds the view. */
    private static Dialog showing(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Shown dialogs stay in the list after being dismissed, so only one still showing and
            // holding the view counts; the first match wins.
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        return null;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static UMessage message(String json) throws Exception {
        return new UMessage(new JSONObject(json));
    }

    private static org.robolectric.shadows.ShadowWebView loaded(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webView));
    }

    /** The server's log lines of one endpoint. */
    private static List<String> log(String path) {
        List<String> out = new ArrayList<String>();
        synchronized (server.state()) {
            for (String line : server.state().log) {
                // The endpoint must be followed by a space, so "push" would not pick up the
                // push_quting lines.
                if (line.startsWith(path + " ")) out.add(line);
            }
        }
        return out;
    }
}
