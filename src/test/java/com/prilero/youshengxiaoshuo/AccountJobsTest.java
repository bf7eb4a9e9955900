/*
 * Drives the account screens end to end under Robolectric and checks the results in three places:
 * toasts, PreferenceHelper values and the records of the `server` object's Store. The stored token
 * links the app and the server. Tests read it back and look it up with server.userByToken to prove
 * the app holds a live session for the right user. SMS codes come from server.lastSmsCode after
 * the send button is clicked, so each send must come before the code is typed. The private helpers
 * at the end lay rows out, type text, read assets, seed local history, make a picture and post
 * requests as another device would.
 */
package com.prilero.youshengxiaoshuo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.activity.AboutActivity;
import com.prilero.youshengxiaoshuo.activity.BindPhoneActivity;
import com.prilero.youshengxiaoshuo.activity.BookDetailsActivity;
import com.prilero.youshengxiaoshuo.activity.EditProfileActivity;
import com.prilero.youshengxiaoshuo.activity.NewLoginActivity;
import com.prilero.youshengxiaoshuo.activity.RadioWebViewActivity;
import com.prilero.youshengxiaoshuo.activity.RegisterActivity;
import com.prilero.youshengxiaoshuo.activity.SelectCityActivity;
import com.prilero.youshengxiaoshuo.activity.SettingActivity;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import server.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J24–J28: log in, register, bind a phone, the Me page and profile, settings; and the login rules they rest on. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void j24LogInWithSmsCodeFromMePage() {
        Activity main = startOnMe();
        // Saved while logged out, so the login below can be seen to upload it: book 102 must later
        // show up in the server user's history.
        saveLocalHistory(102, 10202, 300);
        assertEquals("登录", text(main, R.id.userName));
        Activity login = clickText(main, "登录");
        assertTrue("the Me page asks for login, was " + login, login instanceof NewLoginActivity);
        // Without one-key login available, the SMS-code layout is what the login screen shows
        // first.
        assertEquals("one-key login has no carrier here: the code login shows", View.VISIBLE, login.findViewById(R.id.loginInLayout).getVisibility());

        login.findViewById(R.id.registerBtn).performClick();
        click(login.findViewById(R.id.login_dialog_weixin_img));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // Neither third-party icon leaves a token or a loading dialog behind; the checks below
        // prove the login screen is still usable.
        assertSame("QQ login is cancelled: still on the login screen", login, click(login.findViewById(R.id.login_dialog_qq_img)));
        assertNull("no loading dialog left", dialog());
        assertEquals("", PreferenceHelper.getString("token", ""));

        type(login, R.id.login_username_edittext, "13900000024");
        // The field regroups an 11-digit number as 3-4-4 with spaces, e.g. "13900000024" shows as
        // "139 0000 0024".
        assertEquals("139 0000 0024", text(login, R.id.login_username_edittext));
        click(login.findViewById(R.id.sendBtn));
        assertEquals("发送验证码成功", ShadowToast.getTextOfLatestToast());
        // No login button is clicked: typing the code is enough to log in, and host.settle then
        // returns whatever activity is left in front.
        type(login, R.id.edNum, server.lastSmsCode("13900000024"));
        Activity back = host.settle();

        assertSame("login closes and shows the Me page", main, back);
        // The token saved on the device must resolve to the server user with this phone, or the
        // app kept a wrong session.
        Store.User u = server.userByToken(PreferenceHelper.getString("token", ""));
        assertNotNull("the stored token is the server's", u);
        assertEquals("13900000024", u.mobile);
        assertTrue("local history uploaded", u.history.containsKey(102));
        assertEquals(u.username, text(main, R.id.userName));
        // The id is shown behind a full-width colon, so the expected text is built the same way.
        assertEquals("UID：" + u.id, text(main, R.id.userId));
    }

    @Test
    public void j25RegisterThenLogOutAndBackInWithPassword() throws Exception {
        Activity main = startOnMe();
        Activity login = clickText(main, "登录");
        Activity register = click(login.findViewById(R.id.zhuce));
        assertTrue(register instanceof RegisterActivity);
        Activity agreement = click(register.findViewById(R.id.agreement));
        // The agreement opens in the web activity from a bundled asset rather than from the
        // server.
        assertEquals("file:///android_asset/service_agreement.html", loadedUrl(agreement));
        assertTrue(asset("service_agreement.html").contains("用户协议"));
        // Closed so the register screen is in front again before typing.
        agreement.finish();

        type(register, R.id.edphone, "13900000025");
        click(register.findViewById(R.id.send_btn));
        type(register, R.id.ednum, server.lastSmsCode("13900000025"));
        type(register, R.id.edpassword_one, "secret25");
        // The confirmation differs from the password on purpose, so the first submit must be
        // refused.
        type(register, R.id.password_two, "secret52");
        click(register.findViewById(R.id.complete));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // After the refusal, the screen stays open and no account exists yet for the number.
        assertFalse("a mistyped confirmation registers nothing", register.isFinishing() || server.user("13900000025") != null);
        type(register, R.id.password_two, "secret25");
        click(register.findViewById(R.id.complete));
        assertTrue(register.isFinishing());
        // The register screen's result is handed to the login screen, which closes itself on it.
        returnResult(login, register);
        assertTrue("registering closes the login screen", login.isFinishing());
        Store.User u = server.user("13900000025");
        assertEquals("secret25", u.password);
        // Registering also logs in: the saved token belongs to the new account.
        assertSame(u, server.userByToken(PreferenceHelper.getString("token", "")));

        Activity settings = clickText(main, "设置");
        click(settings.findViewById(R.id.setting_logout));
        // Logging out from settings empties the stored token.
        assertEquals("", PreferenceHelper.getString("token", ""));

        login = clickText(main, "登录");
        // Password login is a second NewLoginActivity instance, not a mode switch of the first.
        Activity passwordLogin = click(login.findViewById(R.id.passLogin));
        assertTrue(passwordLogin instanceof NewLoginActivity && passwordLogin != login);
        assertEquals(View.VISIBLE, passwordLogin.findViewById(R.id.login_password_edittext).getVisibility());
        passwordLogin.findViewById(R.id.registerBtn).performClick();
        type(passwordLogin, R.id.login_username_edittext, "13900000025");
        type(passwordLogin, R.id.login_password_edittext, "secret25");
        // A good password closes the login screen and returns straight to the Me page.
        assertSame(main, click(passwordLogin.findViewById(R.id.login_login_button)));
        assertSame(u, server.userByToken(PreferenceHelper.getString("token", "")));
        assertEquals(u.username, text(main, R.id.userName));
    }

    @Test
    public void j26BindPhoneAfterThirdPartyLogin() {
        // As a WeChat/QQ/one-key login leaves it (the stand-ins never get that far here): an account
        // without a phone, its token, and the first_bind flag.
        String token;
        synchronized (server.state()) {
            // Makes an account with no phone or password and a session token for it, under the
            // state's lock.
            token = server.state().newToken(server.state().newUser(null, null));
        }
        PreferenceHelper.putString("token", token);
        PreferenceHelper.putString("loginType", "loginWeChat");
        PreferenceHelper.putBoolean("first_bind", true);
        // With the privacy agreement already recorded, the launch reaches the main screen, whose
        // Me tab is clicked next.
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        PreferenceHelper.putBoolean("first_enter_app", true);
        Activity main = launch();
        Activity bind = clickText(main, "我的");
        assertTrue("the Me page asks for a phone, was " + bind, bind instanceof BindPhoneActivity);
        // Opening the bind screen copies the current token into token2.
        assertEquals(token, PreferenceHelper.getString("token2", ""));

        type(bind, R.id.edphone, "13900000026");
        click(bind.findViewById(R.id.send_btn));
        type(bind, R.id.ednum, server.lastSmsCode("13900000026"));
        assertSame(main, click(bind.findViewById(R.id.complete)));
        Store.User u = server.userByToken(token);
        assertEquals("13900000026", u.mobile);
        assertEquals(u.username, text(main, R.id.userName));
        // Binding only adds a phone: the same session token stays saved.
        assertEquals("the account stays logged in", token, PreferenceHelper.getString("token", ""));
    }

    @Test
    public void j27MePageAndEditProfile() throws Exception {
        // server.login returns a token for the phone and password; a later test shows the account
        // is then found by server.user with that password.
        String token = server.login("13900000027", "pass1234");
        // Posted outside the app, so the Me page must get this history from the server:
        // real_duration 900 s is 15 minutes, and the hint says 15 minutes are still missing, a
        // 30-minute goal.
        post("voiced_addHistory", token, "content", "{\"book_id\":105,\"chapter_id\":10501,\"duration\":60,\"real_duration\":900}");
        PreferenceHelper.putString("token", token);
        Activity main = startOnMe();
        Store.User u = server.userByToken(token);
        assertEquals(u.username, text(main, R.id.userName));
        assertEquals("0.0", text(main, R.id.coinNum));
        assertEquals("开通会员", text(main, R.id.openVipBtn));
        assertFalse(main.findViewById(R.id.vipLogo).isSelected());
        assertEquals("午夜侦探社", text(main, R.id.listenBook));
        assertEquals("已收听《午夜侦探社》15分钟，还差15分即可分享赚积分", text(main, R.id.listenTime));
        assertEquals("0", text(main, R.id.buyNum));
        assertEquals(View.GONE, main.findViewById(R.id.messageRedTop).getVisibility());

        // Clicking the user name opens the profile editor.
        Activity edit = clickText(main, u.username);
        assertTrue(edit instanceof EditProfileActivity);
        type(edit, R.id.edit_nickname, "夜听人");
        click(edit.findViewById(R.id.edit_gender_layout));
        AlertDialog genders = (AlertDialog) dialog();
        // Choosing list position 1 shows the second gender text, which the save below stores as
        // gender "2".
        genders.getListView().performItemClick(null, 1, 1);
        assertEquals("女", text(edit, R.id.edit_gender));

        Activity cities = click(edit.findViewById(R.id.edit_city_layout));
        assertTrue(cities instanceof SelectCityActivity);
        // Province row 1 opens a dialog of its cities; city row 0 ends the city screen and returns
        // to the editor.
        clickRow(cities.findViewById(R.id.province_list), 1);
        Dialog cityDialog = dialog();
        assertSame("choosing a city ends the city screen", edit, clickRow(cityDialog.findViewById(R.id.city_recycler), 0));
        assertFalse(cityDialog.isShowing());
        String city = text(edit, R.id.edit_city);

        click(edit.findViewById(R.id.edit_avatar_layout));
        click(dialog().findViewById(R.id.photo));
        // The avatar photo option asks the system for content; the test answers with a generated
        // PNG file.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        host.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The avatar is uploaded and saved as soon as it is picked, before the save button, and
        // ends up under the server's files path.
        assertTrue("avatar uploaded and saved, was " + u.avatar, u.avatar.startsWith(server.baseUrl() + "files/"));

        // The save sends nickname, gender and city together; each must now be on the server's
        // user.
        click(edit.findViewById(R.id.edit_save));
        assertEquals("夜听人", u.username);
        assertEquals("2", u.gender);
        assertEquals(city, u.city);
        assertTrue(city.length() > 2);

        host.close();
        // a new install: the device keeps nothing but the login
        PreferenceManager.getDefaultSharedPreferences(edit).edit().clear().commit();
        // With preferences cleared and the in-memory user info reset, only the token is left, so
        // the names checked next can only come from the server.
        UserInfo.getInstance().restData();
        PreferenceHelper.putString("token", token);
        Activity again = startOnMe();
        assertEquals("the new nickname after a restart", "夜听人", text(again, R.id.userName));
        Activity profile = click(again.findViewById(R.id.userName));
        // Both fields are joined into one string so a single assertion reports both values.
        assertEquals("the account's gender and city", "女|" + city, text(profile, R.id.edit_gender) + "|" + text(profile, R.id.edit_city));
    }

    @Test
    public void j28SettingsAboutUpdateAndLogOut() throws Exception {
        String token = server.login("13900000028", "pass1234");
        PreferenceHelper.putString("token", token);
        Activity main = startOnMe();
        Activity settings = clickText(main, "设置");
        assertTrue(settings instanceof SettingActivity);
        assertEquals("no new version: no hint", View.GONE, settings.findViewById(R.id.setting_new_version).getVisibility());
        click(settings.findViewById(R.id.setting_lock_screen));
        // The lock-screen switch starts on, so one click must store false; true is the default
        // read here.
        assertFalse(PreferenceHelper.getBoolean(PreferenceHelper.OPEN_LOCK_SCREEN, true));
        // An empty file in the cache gives the clear-cache step something to remove before the
        // size is read.
        new File(settings.getCacheDir(), "junk.bin").createNewFile();
        click(settings.findViewById(R.id.setting_clear_cache));
        assertEquals("0B", text(settings, R.id.setting_cache_size));
        click(settings.findViewById(R.id.setting_check_update));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        Activity about = click(settings.findViewById(R.id.setting_about));
        assertTrue(about instanceof AboutActivity);
        assertEquals("Version" + BuildConfig.VERSION_NAME, text(about, R.id.version));
        Activity permissions = click(about.findViewById(R.id.permissionLayout));
        // Checked with startsWith because the loaded URL may carry more after the asset name.
        assertTrue(loadedUrl(permissions).startsWith("file:///android_asset/permission_specification.html"));
        assertTrue(asset("permission_specification.html").contains("权限"));
        permissions.finish();
        about.finish();

        Activity unregister = click(settings.findViewById(R.id.setting_unregister));
        // The page is fetched again with the WebView's extra headers, so the server must recognise
        // the account from those headers alone.
        String page = fetch(loadedUrl(unregister), shadowOf((WebView) unregister.findViewById(R.id.webView)).getLastAdditionalHttpHeaders());
        assertTrue("the unregister page knows the account: " + page, page.contains(server.userByToken(token).username));
        unregister.finish();

        assertSame(main, click(settings.findViewById(R.id.setting_logout)));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // Logout also ends the session on the server: the old token no longer finds a user.
        assertNull("the server ends the session", server.userByToken(token));
        assertEquals("", PreferenceHelper.getString("token", ""));
    }

    @Test
    public void wrongCodeAndWrongPasswordShowTheServersMessageAndPasswordReset() {
        server.login("13900000031", "oldpass1");
        Activity main = startOnMe();
        Activity login = clickText(main, "登录");
        login.findViewById(R.id.registerBtn).performClick();
        type(login, R.id.login_username_edittext, "13900000031");
        click(login.findViewById(R.id.sendBtn));
        // Picks a code that can never match: "654321" when the real code is "123456", otherwise
        // "123456".
        type(login, R.id.edNum, "123456".equals(server.lastSmsCode("13900000031")) ? "654321" : "123456");
        // A wrong code keeps the login screen in front and shows the server's message.
        assertSame(login, host.settle());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        login = click(login.findViewById(R.id.passLogin));
        login.findViewById(R.id.registerBtn).performClick();
        type(login, R.id.login_username_edittext, "13900000031");
        type(login, R.id.login_password_edittext, "wrong999");
        // A wrong password also leaves the login screen in front with no token saved.
        assertSame(login, click(login.findViewById(R.id.login_login_button)));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceHelper.getString("token", ""));

        Activity reset = click(login.findViewById(R.id.forget_password));
        assertEquals("找回密码", text(reset, R.id.big_title));
        type(reset, R.id.edphone, "13900000031");
        click(reset.findViewById(R.id.send_btn));
        type(reset, R.id.ednum, server.lastSmsCode("13900000031"));
        type(reset, R.id.edpassword_one, "newpass1");
        // A successful reset returns to the password login screen, whose typed phone number is
        // reused below.
        assertSame(login, click(reset.findViewById(R.id.complete)));
        assertEquals("重设密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", server.user("13900000031").password);

        type(login, R.id.login_password_edittext, "oldpass1");
        click(login.findViewById(R.id.login_login_button));
        assertEquals("the old password is refused", "账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tokenRefusedWith11002DropsTheLoginAndAsksAgain() {
        PreferenceHelper.putString("token", "no-such-session");
        startOnMe();
        // Loading the Me page with an unknown token clears it from the device.
        assertEquals("the Me page drops the refused token", "", PreferenceHelper.getString("token", ""));

        PreferenceHelper.putString("token", "no-such-session");
        Intent i = new Intent();
        i.putExtra("book_id", "103");
        Activity detail = open(BookDetailsActivity.class, i);
        // The token is set again, so the refusal comes from the collect request, which then opens
        // the login screen.
        Activity login = clickText(detail.findViewById(R.id.collect), "收藏");
        assertTrue("a refused request opens the login screen, was " + login, login instanceof NewLoginActivity);
        assertEquals("", PreferenceHelper.getString("token", ""));
    }

    // ---------- helpers ----------

    /** The app's start as a returning user, then its Me tab. */
    private Activity startOnMe() {
        // Returns the main activity, not the result of the click, since the Me page is a tab
        // inside it.
        Activity main = startMain();
        clickText(main, "我的");
        return main;
    }

    private Activity clickRow(RecyclerView list, int position) {
        // Measured and laid out at 1000×2000 so the RecyclerView binds its rows; otherwise
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Both the province list and the city list put their label in a view with this id, so one
        // helper clicks either.
        return click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.provinceName));
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String loadedUrl(Activity web) {
        // Fails at once if the click did not open the web activity, before reading its WebView.
        assertTrue("a web page opens, was " + web, web instanceof RadioWebViewActivity);
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static String asset(String name) throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name);
        // The "\\A" delimiter makes the whole stream one token; an empty asset would throw here.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** History listened to before logging in, as the player stores it on this device. */
    private static void saveLocalHistory(int bookId, int chapterId, int seconds) {
        DetailBean book = new DetailBean();
        book.setBook_id(bookId);
        book.setBook_title("book " + bookId);
        ChapterListBean chapter = new ChapterListBean();
        chapter.setId(chapterId);
        chapter.setTitle("chapter " + chapterId);
        // Position in milliseconds is seconds times 1000L, computed as long; the duration is
        // passed in seconds.
        PlayerUtils.saveHistoryDB(book, chapter, seconds * 1000L, seconds);
    }

    private static File picture() throws Exception {
        // A 40×40 solid-colour PNG in the app's cache, for the photo picker result.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    /** A request from another device of the same account. */
    private static void post(String path, String token, String key, String value) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        // The value is form-encoded and sent as one key=value body; the token goes in a header,
        // not the body.
        c.getOutputStream().write((key + "=" + java.net.URLEncoder.encode(value, "UTF-8")).getBytes("UTF-8"));
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The body itself is the failure message, so a refused request shows what the server said.
        assertTrue(body, body.contains("\"success\""));
    }
}
