package com.prilero.youshengxiaoshuo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.activity.MainActivity;
import com.prilero.youshengxiaoshuo.activity.SignActivity;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.*;

/** J33–J40, J44, J46: sign-in, missions and points, sharing, invites, comments, messages, feedback, campaigns, the dynamic feed. */
public class RewardsJobsTest extends AppTestBase {

    @Test
    public void j33DailySignIn() {
        String token = login("13900000033");
        MainActivity main = startMain();
        View me = me(main);
        Store.User u = server.userByToken(token);
        Activity sign = click(me.findViewById(R.id.signImg));
        assertTrue("sign-in opens the 7-day bar, was " + sign, sign instanceof SignActivity);
        System.out.println("SIGN " + text(sign.getWindow().getDecorView()));
        assertEquals(5, u.integral);
    }

    // ---------- helpers ----------
    private String login(String mobile) {
        String token = server.login(mobile, "pass1234");
        PreferenceHelper.putString("token", token);
        return token;
    }

    private MainActivity startMain() {
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        PreferenceHelper.putBoolean("first_enter_app", true);
        Activity main = launch();
        assertTrue("starts on the main screen, was " + main, main instanceof MainActivity);
        return (MainActivity) main;
    }

    /** The Me tab, after its user info came from the server. */
    private View me(MainActivity main) {
        click(main.findViewById(R.id.my_layout));
        return main.getSupportFragmentManager().getFragments().get(3).getView();
    }
}
