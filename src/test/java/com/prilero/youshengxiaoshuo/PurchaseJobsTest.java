/*
 * Drives the app through paid features against the local test server: VIP orders and the points
 * exchange, coin recharge and the trade log, buying a chapter or a whole book, and the purchased
 * list. Most tests first shape a user on the server with meTab(mobile, coins, points), walk the
 * screens from the Me tab, then check what the app shows (text, toasts, which screen is on top)
 * against the server's Store records (orders, money, integral, paidChapters, paidBooks). Orders
 * created through the payment channels stay unpaid and end in a failure toast. Payments.markPaid
 * alone turns an order paid, so the app can be checked afterwards against a paid state.
 * PreferenceHelper values written by one screen are read by the next within a test, so the order
 * of steps matters.
 */
package com.prilero.youshengxiaoshuo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.g0;
import com.prilero.youshengxiaoshuo.activity.BookDetailsActivity;
import com.prilero.youshengxiaoshuo.activity.MainActivity;
import com.prilero.youshengxiaoshuo.activity.MoneyActivity;
import com.prilero.youshengxiaoshuo.activity.PurchaseListActivity;
import com.prilero.youshengxiaoshuo.activity.RadioWebViewActivity;
import com.prilero.youshengxiaoshuo.activity.RechargeActivity;
import com.prilero.youshengxiaoshuo.activity.VipActivity;
import com.prilero.youshengxiaoshuo.fragment.VipRechargeFragment;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Payments;
import server.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J29–J32: VIP, recharge coins, buying chapters and books, the purchased list. Every payment stays unpaid. */
public class PurchaseJobsTest extends AppTestBase {

    @Before
    public void hostService() {
        // Runs before each test; j31 later takes the player from playService through a PlayBinder.
        hostPlayService();
    }

    /** A logged-in user past the first-run screens: the app's start, then the Me tab. */
    private Activity meTab(String mobile) {
        // App-side login first, so the Me tab loads a signed-in user; clickText returns the
        // activity on top after the tab is clicked.
        login(mobile);
        return clickText(startMain(), "我的");
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String all(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    private static Store.Order lastOrder() {
        // Returns the newest order, or null when the server has none; j29 also compares the count,
        // since an old last order would otherwise look new.
        List<Store.Order> l = server.orders();
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** The user's start: coins and points as the test sets them, then the app up to the Me tab. */
    private Activity meTab(String mobile, int coins, int points) {
        // Signs the number in on the server first, so server.user(mobile) has a record whose coins
        // and points can be set before the app reads them.
        server.login(mobile, "secret1");
        // The fields are changed under the state lock, the same lock the tests take whenever they
        // edit users directly.
        synchronized (server.state()) {
            server.user(mobile).money = coins;
            server.user(mobile).integral = points;
        }
        return meTab(mobile);
    }

    /** From the Me tab to the home tab, then the book whose line of text is shown there. */
    private Activity bookFromHome(Activity me, String line) {
        // sy_layout switches MainActivity to its home tab; the book is then picked by its
        // description line.
        Activity main = click(me.findViewById(R.id.sy_layout));
        Activity d = clickText(main.getWindow().getDecorView(), line);
        assertTrue("book details, was " + d, d instanceof BookDetailsActivity);
        return d;
    }

    /**
     * The description lines are how the home tab's rows are found; the trailing notes give the
     * prices the tests rely on.
     */
    private static final String BOOK_101 = "少年林凡得上古剑匣，自边陲小镇踏上星河之路。";   // 星河剑主, chapters 3-5 cost 10
    private static final String BOOK_103 = "一把旧刀，一壶浊酒，走遍江湖十八州。";   // 侠客行歌, whole book on offer for 590

    @Test
    public void j29VipOrderAnsweredUnpaid() {
        String m = "13800000029";
        Activity me = meTab(m, 0, 0);
        assertEquals("开通会员", text(me, R.id.openVipBtn));
        Activity vip = click(me.findViewById(R.id.openVipBtn));
        assertTrue("VIP screen, was " + vip, vip instanceof VipActivity);
        assertTrue(all(vip).contains("还不是包年会员"));
        // The tile is found by its label text; the clickable tile is that label's parent view.
        View tile = find(vip.getWindow().getDecorView(), "6个月 ¥188");
        tap((View) tile.getParent());
        tap(vip.findViewById(R.id.alipay));
        int before = server.orders().size();
        // Ordering does not open a new screen: the VIP activity stays on top while the order is
        // answered with a failure.
        assertSame(vip, click(vip.findViewById(R.id.open)));
        Store.Order alipay = lastOrder();
        assertEquals(before + 1, server.orders().size());
        assertEquals("com.quting.6months", alipay.productId);
        // 188 yuan for six months is stored as 18800, in hundredths of a yuan; rechargeType 4
        // marks a VIP order here, against 3 for coins in j30.
        assertEquals(18800, alipay.amount);
        assertEquals("alipay", alipay.channel);
        assertEquals(4, alipay.rechargeType);
        assertFalse(alipay.paid);
        assertEquals("Alipay answers cancelled", "支付失败,请重试", toast());
        // A second attempt on the other channel makes a new order of its own, also unpaid.
        tap(vip.findViewById(R.id.wechat));
        click(vip.findViewById(R.id.open));
        assertEquals("wechat", lastOrder().channel);
        assertFalse(lastOrder().paid);
        assertEquals("请先安装微信", toast());
        // Neither failed order may grant VIP on the server.
        assertFalse(server.user(m).isVip());

        assertTrue(Payments.markPaid(server, alipay.orderNo));   // test only: the order is paid elsewhere
        // Closes the running screens so meTab starts the app again and fetches the now-paid user,
        // whose button reads as a renewal.
        host.close();
        me = meTab(m);
        assertEquals("续费会员", text(me, R.id.openVipBtn));
    }

    @Test
    public void j29VipByPoints() {
        String m = "13800000129";
        // 3650 points is exactly one year's exchange price: the test below with 3649 is refused.
        Activity me = meTab(m, 0, 3650);
        Activity vip = click(me.findViewById(R.id.openVipBtn));
        tap(vip.findViewById(R.id.jifen));
        assertEquals("3650积分", text(vip, R.id.money));
        assertTrue(vip.findViewById(R.id.open).isEnabled());
        // On success the VIP screen finishes, leaving MainActivity on top with its button already
        // updated.
        Activity top = click(vip.findViewById(R.id.open));
        assertEquals("兑换成功", toast());
        assertTrue("the VIP screen closes", vip.isFinishing());
        assertTrue(top instanceof MainActivity);
        assertTrue(server.user(m).isVip());
        // All 3650 points are spent: 3650 - 3650 = 0.
        assertEquals(0, server.user(m).integral);
        assertEquals("续费会员", text(top, R.id.openVipBtn));
    }

    @Test
    public void j30RechargeAnsweredUnpaidAndTradeLog() throws Exception {
        String m = "13800000030";
        Activity me = meTab(m, 0, 0);
        Activity r = click(me.findViewById(R.id.recharge));
        assertTrue("recharge screen, was " + r, r instanceof RechargeActivity);
        tap(r.findViewById(R.id.alipay));
        click(r.findViewById(R.id.rechargeBtn));
        Store.Order o = lastOrder();
        // A user who never recharged gets the 9.9-yuan tile preselected, so the order is 990
        // hundredths.
        assertEquals("first tile of a user who never recharged", "com.audio.9.9yuan", o.productId);
        assertEquals(990, o.amount);
        assertEquals(3, o.rechargeType);
        assertFalse(o.paid);
        assertEquals("支付失败,请重试", toast());
        // The failed payment leaves the coin balance at 0.
        assertEquals(0, server.user(m).money);

        Activity log = click(r.findViewById(R.id.title_rightText));
        assertTrue("trade log page, was " + log, log instanceof RadioWebViewActivity);
        WebView web = log.findViewById(R.id.webView);
        assertEquals(server.baseUrl() + "voiceduser_trade", shadowOf(web).getLastLoadedUrl());
        // The page is read twice: before markPaid it shows balance 0 and no records; after it, the
        // paid 990 order appears as balance 990 with a recharge entry.
        String page = page(web);
        assertTrue(page, page.contains("当前余额：0") && page.contains("暂无记录"));
        assertTrue(Payments.markPaid(server, o.orderNo));   // test only
        page = page(web);
        assertTrue(page, page.contains("当前余额：990") && page.contains("充值"));

        // MoneyActivity's 充值听币 tab: nothing in the app starts it, so it is opened with the extras it reads
        Activity money = open(MoneyActivity.class, new Intent().putExtra("typeId", 1));
        // The tab is the view of the VipRechargeFragment found among the activity's fragments.
        View tab = null;
        for (Fragment f : ((FragmentActivity) money).getSupportFragmentManager().getFragments())
            if (f instanceof VipRechargeFragment) tab = f.getView();
        RecyclerView products = tab.findViewById(R.id.recyclerView);
        // The list shows one row per seeded recharge product, so the count follows the seed.
        assertEquals("the server's recharge products", server.state().seed.recharge_products.size(), products.getAdapter().getItemCount());
        tap(tab.findViewById(R.id.alipay));
        // Without picking a tile, this tab orders the 30-yuan product.
        click(tab.findViewById(R.id.rechargeLayout));
        assertEquals("com.audio.30yuan", lastOrder().productId);
        assertFalse(lastOrder().paid);
        assertEquals("支付失败,请重试", toast());
    }

    @Test
    public void j31BuyChapterAutoSubscribeAndWholeBook() {
        String m = "13800000031";
        // Written before any screen opens, so the app reads this time from its first start.
        PreferenceHelper.putLong("play_network_hint", System.currentTimeMillis());
        Activity settings = clickText(meTab(m, 1000, 0), "设置");
        // With auto-buy switched off the app asks first: confirming in its dialog stores
        // is_subscribe false, and the default true passed to getBoolean makes the check fail if
        // nothing was stored.
        tap(settings.findViewById(R.id.setting_auto_buy));   // auto-buy off: the app asks first
        tap(dialog().findViewById(R.id.subscribe));
        assertFalse(PreferenceHelper.getBoolean("is_subscribe", true));
        settings.finish();
        // settings.finish leaves the Me tab on top; settle returns it.
        Activity d = bookFromHome(host.settle(), BOOK_101);
        RecyclerView chapters = d.findViewById(R.id.recyclerView);
        // Rows are zero-based, so row 2 is chapter 3, which is locked for this user.
        click(row(chapters, 2));
        Dialog buy = dialog();
        assertNotNull("chapter 3 is locked: purchase dialog", buy);
        String shown = text(buy.getWindow().getDecorView());
        // Prices are shown in yuan from coins: the chapter's 10 coins read ¥ 0.1 and the balance
        // of 1000 reads ¥ 10.0.
        assertTrue(shown, shown.contains("购买：第3集") && shown.contains("¥ 0.1") && shown.contains("¥ 10.0") && shown.contains("立即购买"));
        tap(buy.findViewById(R.id.buy_chapter_auto));   // turns auto-buy on
        click(buy.findViewById(R.id.buy_chapter_buy));
        assertEquals("购买成功", toast());
        // 1000 - 10 = 990 coins after buying chapter 3.
        assertEquals(990, server.user(m).money);
        assertTrue(server.user(m).paidChapters.contains(10103));
        // Ticking auto-buy in the dialog stored is_subscribe true.
        assertTrue(PreferenceHelper.getBoolean("is_subscribe", false));
        g0 player = playService.get().new PlayBinder().getSimpleExoPlayer();
        assertTrue("the bought chapter plays on", player.d() && player.h() == 2);

        // Closing the player screen returns to the details; with is_subscribe now true, chapter 4
        // is bought on click without a dialog: 990 - 10 = 980.
        host.top().finish();   // back to the details, then chapter 4: bought without asking
        host.settle();
        click(row(chapters, 3));
        assertEquals(980, server.user(m).money);
        assertTrue(server.user(m).paidChapters.contains(10104));

        host.top().finish();   // back home, then the whole of a book on offer
        d.finish();
        d = bookFromHome(host.settle(), BOOK_103);
        // The book's limited offer shows its remaining time on the details.
        assertEquals("the offer counts down", "2天", text(d, R.id.text_day));
        clickText(d, "限时特惠");
        Dialog offer = dialog();
        shown = text(offer.getWindow().getDecorView());
        // The offer of 590 coins reads ¥ 5.9.
        assertTrue(shown, shown.contains("购买侠客行歌全本") && shown.contains("¥ 5.9") && shown.contains("立即购买"));
        click(offer.findViewById(R.id.buy));
        assertEquals("购买成功", toast());
        assertFalse(offer.isShowing());
        // 980 - 590 = 390 coins left.
        assertEquals(390, server.user(m).money);
        assertTrue(server.user(m).paidBooks.containsKey(103));
    }

    @Test
    public void j32PurchasedList() {
        String m = "13800000032";
        server.login(m, "secret1");
        // purchases maps a book id to its purchase time; book 109 is a minute older, so the list
        // shows 101 first.
        synchronized (server.state()) {   // earlier purchases: the whole of 凤栖梧桐, one chapter of 星河剑主
            Store.User u = server.user(m);
            u.paidBooks.put(109, Store.now());
            u.purchases.put(109, Store.now() - 60);
            u.paidChapters.add(10103);
            u.purchases.put(101, Store.now());
        }
        Activity me = meTab(m);
        // buyNum counts purchased books: 101 and 109 give 2.
        assertEquals("2", text(me, R.id.buyNum));
        Activity shelf = clickText(me, "书架");   // the bookshelf's 已购 row
        Activity list = clickText(shelf.findViewById(R.id.swipe_refresh), "已购买");
        assertTrue("purchased list, was " + list, list instanceof PurchaseListActivity);
        RecyclerView rows = list.findViewById(R.id.uRecyclerView);
        String first = text(row(rows, 0)), second = text(row(rows, 1));
        assertTrue(first, first.contains("星河剑主") && first.contains("已购部分章节"));
        assertTrue(second, second.contains("凤栖梧桐") && second.contains("已购全本"));
        Activity d = click(row(rows, 1));
        assertTrue(d instanceof BookDetailsActivity);
        // The details receive the book id as a string extra.
        assertEquals("109", d.getIntent().getStringExtra("book_id"));
    }

    @Test
    public void vipPointsBelow3650PerYearRefused() {
        String m = "13800000229";
        Activity me = meTab(m, 0, 3649);
        Activity vip = click(me.findViewById(R.id.openVipBtn));
        tap(vip.findViewById(R.id.jifen));
        // With 3649 points, one short of a year, the app disables the button.
        assertFalse("exchange offered only from 3650 points", vip.findViewById(R.id.open).isEnabled());
        // click still reaches the handler on a disabled view, so the request goes out and the
        // server's own check is tested.
        click(vip.findViewById(R.id.open));   // sent anyway: the server refuses too
        assertEquals("积分不足", toast());
        assertFalse(vip.isFinishing());
        assertEquals(3649, server.user(m).integral);
        assertFalse(server.user(m).isVip());
    }

    @Test
    public void wholeBookNeedsEnoughCoins() {
        String m = "13800000131";
        // 500 coins is below the 590 the whole book costs.
        Activity d = bookFromHome(meTab(m, 500, 0), BOOK_103);
        assertEquals(View.VISIBLE, d.findViewById(R.id.linear_limited_time).getVisibility());
        clickText(d, "限时特惠");
        Dialog offer = dialog();
        String shown = text(offer.getWindow().getDecorView());
        assertTrue(shown, shown.contains("购买侠客行歌全本") && shown.contains("¥ 5.9") && shown.contains("余额不足，请充值"));
        // With too little balance the buy button opens the recharge screen rather than buying.
        Activity r = click(offer.findViewById(R.id.buy));
        assertTrue("too little sends to recharge, was " + r, r instanceof RechargeActivity);
        tap(r.findViewById(R.id.alipay));
        click(r.findViewById(R.id.rechargeBtn));
        assertEquals("支付失败,请重试", toast());
        // The unpaid recharge leaves the balance at 500 and buys nothing.
        assertEquals(500, server.user(m).money);
        assertTrue("nothing bought while the recharge is unpaid", server.user(m).paidBooks.isEmpty());
    }
}
