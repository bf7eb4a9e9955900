package com.prilero.youshengxiaoshuo;

import android.app.Activity;

import com.prilero.youshengxiaoshuo.activity.MainActivity;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

import org.junit.Test;

import static org.junit.Assert.*;

/** J29–J32: VIP, recharge, buying chapters and books, the purchased list. */
public class PurchaseJobsTest extends AppTestBase {

    /** A logged-in user past the first-run screens; returns the main screen on the Me tab. */
    private Activity meTab(String mobile) {
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        PreferenceHelper.putBoolean("first_enter_app", true);
        PreferenceHelper.putString("token", server.login(mobile, "secret1"));
        Activity main = launch();
        assertTrue("main screen, was " + main, main instanceof MainActivity);
        return click(main.findViewById(R.id.my_layout));
    }

    @Test
    public void j29Explore() {
        Activity me = meTab("13800000029");
        System.out.println("ME TEXTS: " + text(me.getWindow().getDecorView()));
        Activity vip = click(me.findViewById(R.id.openVipBtn));
        System.out.println("VIP: " + vip + " " + text(vip.getWindow().getDecorView()));
        vip = click(vip.findViewById(R.id.alipay));
        vip = click(vip.findViewById(R.id.open));
        System.out.println("AFTER: " + vip + " " + text(vip.getWindow().getDecorView()) + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("ORDERS: " + server.orders().size());
    }

    private static String toast() { return org.robolectric.shadows.ShadowToast.getTextOfLatestToast(); }
    private static String all(Activity a) { return text(a.getWindow().getDecorView()); }

    @Test
    public void j30Explore() {
        Activity me = meTab("13800000030");
        Activity r = click(me.findViewById(R.id.recharge));
        System.out.println("RECH: " + r + " " + all(r));
        r = click(r.findViewById(R.id.alipay));
        r = click(r.findViewById(R.id.rechargeBtn));
        System.out.println("RECH AFTER: " + r + " toast=" + toast() + " orders=" + server.orders().size());
        r = click(r.findViewById(R.id.title_rightText));
        System.out.println("TRADE: " + r + " " + all(r));
    }

    @Test
    public void j32Explore() {
        Activity me = meTab("13800000032");
        Activity p = click(me.findViewById(R.id.buyLayout));
        System.out.println("PURCH: " + p + " " + all(p));
    }

    @Test
    public void j31Explore() {
        server.user("13800000031");
        Activity me = meTab("13800000031");
        server.user("13800000031").money = 500;
        Activity d = open(com.prilero.youshengxiaoshuo.activity.BookDetailsActivity.class, new android.content.Intent().putExtra("book_id", "109"));
        System.out.println("DETAIL: " + d + " " + all(d));
        d = click(d.findViewById(R.id.linear_limited_time));
        System.out.println("DIALOG: " + dialog() + " " + (dialog() == null ? "" : text(dialog().getWindow().getDecorView())));
        d = click(d.findViewById(R.id.relative_start_play));
        System.out.println("PLAY: " + d + " " + all(d) + " dialog=" + dialog() + " toast=" + toast());
    }
}
