package com.prilero.youshengxiaoshuo;

import android.app.Activity;
import android.widget.EditText;

import com.prilero.youshengxiaoshuo.activity.MainActivity;
import com.prilero.youshengxiaoshuo.activity.NewLoginActivity;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** J24–J28: log in, register, bind phone, the Me page and profile, settings. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void explore() {
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        PreferenceHelper.putBoolean("first_enter_app", true);
        Activity main = launch();
        assertTrue("" + main, main instanceof MainActivity);
        click(main.findViewById(R.id.my_layout));
        System.out.println("ME " + text(main, R.id.userName));
        Activity login = click(main.findViewById(R.id.userName));
        assertTrue(login instanceof NewLoginActivity);
        click(login.findViewById(R.id.registerBtn));
        ((EditText) login.findViewById(R.id.login_username_edittext)).setText("13900000024");
        System.out.println("PHONE " + text(login, R.id.login_username_edittext) + " send enabled " + login.findViewById(R.id.sendBtn).isEnabled());
        click(login.findViewById(R.id.sendBtn));
        String code = server.lastSmsCode("13900000024");
        System.out.println("CODE " + code + " toast " + ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.edNum)).setText(code);
        Activity top = host.settle();
        System.out.println("TOP " + top + " finishing " + login.isFinishing() + " toast " + ShadowToast.getTextOfLatestToast() + " token " + PreferenceHelper.getString("token", ""));
        System.out.println("ME " + text(main, R.id.userName) + " " + text(main, R.id.userId) + " " + text(main, R.id.coinNum));
    }
}
