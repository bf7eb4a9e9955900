/*
 * Drives the app through sign-in, missions and points, sharing, invites, comments, messages,
 * feedback, a campaign pop-up and the home feed, checking screens and toasts against the server's
 * Store. Much of each test's setup comes from call(), which sends raw GET requests with a token
 * header straight to the server, acting as another user or an earlier session, so the app finds
 * the data already there when it opens. me() reaches the Me tab, openBook() opens a book's details
 * directly, pickImage() and grantStorage() answer system screens the app starts, and headerView()
 * and item() find views inside comment threads and lists. The closing tests check server rules
 * directly: a task pays only when done and only once a day, and empty or too-short comments are
 * refused.
 */
package com.prilero.youshengxiaoshuo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.prilero.youshengxiaoshuo.activity.BookDetailsActivity;
import com.prilero.youshengxiaoshuo.activity.CommentDetailActivity;
import com.prilero.youshengxiaoshuo.activity.FeedBackActivity;
import com.prilero.youshengxiaoshuo.activity.GetJFMissionCenterActivity;
import com.prilero.youshengxiaoshuo.activity.InviteFriendsActivity;
import com.prilero.youshengxiaoshuo.activity.InviteListActivity;
import com.prilero.youshengxiaoshuo.activity.MainActivity;
import com.prilero.youshengxiaoshuo.activity.MessageDetailsActivity;
import com.prilero.youshengxiaoshuo.activity.MessageListActivity;
import com.prilero.youshengxiaoshuo.activity.MissionCenterActivity;
import com.prilero.youshengxiaoshuo.activity.NewLoginActivity;
import com.prilero.youshengxiaoshuo.activity.RadioWebViewActivity;
import com.prilero.youshengxiaoshuo.activity.ShareReadTimeActivity;
import com.prilero.youshengxiaoshuo.activity.SignActivity;
import com.prilero.youshengxiaoshuo.activity.UploadCommentImgActivity;
import com.prilero.youshengxiaoshuo.utils.Constants;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.ApiServer;
import server.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J33–J40, J44, J46: sign-in, missions and points, sharing, invites, comments, messages, feedback, campaigns, the dynamic feed. */
public class RewardsJobsTest extends AppTestBase {

    @Test
    public void j33DailySignInAndRules() throws Exception {
        // login returns the session token; userByToken gives the server record whose points and
        // days the test checks.
        String token = login("13900000033");
        Store.User u = server.userByToken(token);
        MainActivity main = startMain();
        Activity sign = clickText(me(main), "签到");
        assertTrue("sign-in opens the 7-day bar, was " + sign, sign instanceof SignActivity);
        // Signing in happens as the screen opens: day 1 pays 5 points and records today,
        // Store.day(0).
        assertEquals("day 1 reward", "5", text(sign, R.id.rewardNum));
        assertEquals("已连续签到1天,明天签到领取5积分", text(sign, R.id.signNum));
        assertEquals(5, u.integral);
        assertTrue(u.signDays.contains(Store.day(0)));

        click(sign.findViewById(R.id.title_rightText));
        // The rules open in a dialog's WebView; its page is read and the dialog dismissed before
        // the next step.
        assertTrue("the rules page", page(webView(dialog().findViewById(R.id.webView))).contains("第7天：+30积分"));
        dialog().dismiss();
        sign.findViewById(R.id.signBtn).performClick();
        assertTrue("its button closes the screen", sign.isFinishing());

        Activity again = clickText(me(main), "签到");
        // A new SignActivity on the same day shows the same streak and adds nothing, leaving 5
        // points.
        assertTrue(again instanceof SignActivity && again != sign);
        assertEquals("a second try the same day shows the day already signed", "已连续签到1天,明天签到领取5积分", text(again, R.id.signNum));
        assertEquals("and adds nothing", 5, u.integral);
    }

    @Test
    public void j34MissionCentreTasksListeningPointsAndLog() throws Exception {
        String token = login("13900000034");
        Store.User u = server.userByToken(token);
        // 700 seconds of real listening: 700 / 60 rounds down to the 11 minutes shown, worth 2
        // points now.
        call(token, "voiced_addHistory", "content", "{\"book_id\":101,\"chapter_id\":10101,\"duration\":60,\"real_duration\":700}");
        // Collecting a book completes the favourite task, so its row shows a claim button.
        call(token, "voiced_addCollect", "book_id", "102");
        MainActivity main = startMain();
        PreferenceHelper.putInt("server_ad", 2);   // the reward video comes from the CSJ stand-in, which has no ad
        Activity mission = clickText(me(main), "赚积分");
        assertTrue("tasks open the mission centre, was " + mission, mission instanceof MissionCenterActivity);
        RecyclerView tasks = mission.findViewById(R.id.task_list);
        assertEquals("tasks from the server", 7, tasks.getAdapter().getItemCount());
        // The row text joins the row's texts with '|'.
        assertEquals("收藏一本书|+10积分|领取", text(row(tasks, 1)));
        assertEquals("观看视频|+30积分|去完成", text(row(tasks, 3)));
        assertEquals("已听11分钟", text(mission, R.id.listenTime));
        assertEquals("当前可领取2积分", text(mission, R.id.mission_receive_btn));

        click(row(tasks, 1).findViewById(R.id.task_btn));
        // The favourite task pays 10; the listening claim then adds 2, giving 12.
        assertEquals("a done task's claim adds its points", 10, u.integral);
        assertEquals("收藏一本书|+10积分|已完成", text(row(tasks, 1)));
        click(mission.findViewById(R.id.mission_receive_btn));
        assertEquals("today's listening points", 12, u.integral);
        // Once today's minutes are claimed, the button names the next step instead of a claimable
        // amount.
        assertEquals("the next milestone is an hour", "继续收听可领取2积分", text(mission, R.id.mission_receive_btn));
        assertEquals("12", text(mission, R.id.mission_user_integral));

        // With no video watched, tapping the video task records nothing for today and pays
        // nothing.
        click(row(tasks, 3).findViewById(R.id.task_btn));
        assertEquals("no video was watched: the task stays undone", "观看视频|+30积分|去完成", text(row(tasks, 3)));
        assertFalse(u.doneToday.contains(Store.day(0) + ":video"));
        assertEquals(12, u.integral);

        Activity log = click(mission.findViewById(R.id.title_rightText));
        assertTrue(log instanceof RadioWebViewActivity);
        String points = page((WebView) log.findViewById(R.id.webView));
        // The points log shows the balance and both entries earned above.
        assertTrue(points, points.contains("当前积分：12") && points.contains("收藏一本书") && points.contains("收听时长奖励"));
    }

    @Test
    public void j34ReviewScreenshotAndPointsExchange() throws Exception {
        String token = login("13900000134");
        Store.User u = server.userByToken(token);
        synchronized (server.state()) {
            // Points added under the state lock with a log reason, as if earned earlier: 350 to
            // start.
            server.state().addPoints(u, 350, "邀请好友");   // points earned before
        }
        Activity mission = clickText(me(startMain()), "赚积分");
        RecyclerView tasks = mission.findViewById(R.id.task_list);
        // Row 4 is the review task; its button opens the screenshot upload.
        Activity upload = click(row(tasks, 4).findViewById(R.id.task_btn));
        assertTrue("the review task opens the screenshot upload, was " + upload, upload instanceof UploadCommentImgActivity);
        pickImage(upload, upload.findViewById(R.id.upload_img));
        assertEquals("上传成功，待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("更新截图", text(upload, R.id.upload_img));
        String src = PreferenceHelper.getString("good_comment_image", "");
        // The uploaded image's URL is stored locally; its last path segment is the key in the
        // server's uploads.
        assertTrue("uploaded to the server: " + src, src.startsWith(server.baseUrl() + "files/"));
        assertNotNull(server.state().uploads.get(src.substring(src.lastIndexOf('/') + 1)));
        assertTrue(server.state().log.contains("review screenshot " + u.id + " " + src));
        // 350 + 50 = 400: the approved review pays 50.
        assertEquals("the review passes and pays the task's points", 400, u.integral);
        upload.finish();

        Activity exchange = click(mission.findViewById(R.id.exchangeVip));
        assertTrue(exchange instanceof GetJFMissionCenterActivity);
        RecyclerView offers = exchange.findViewById(R.id.changelist);
        // The exchange button's text is cut off so only the offer and its price are compared.
        assertEquals("3天会员|300积分", text(row(offers, 0)).replace("|兑换", ""));
        click(row(offers, 1).findViewById(R.id.exchange_btn));
        // Row 1 costs more than the 400 points held, so it is refused.
        assertEquals("抱歉，您的积分不足！", ShadowToast.getTextOfLatestToast());
        click(row(offers, 0).findViewById(R.id.exchange_btn));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // 400 - 300 = 100 after the three-day offer; vipEnd lies more than two days ahead.
        assertEquals(100, u.integral);
        assertTrue("three days of VIP", u.vipEnd > Store.now() + 2 * 86400);
        assertEquals("100", text(exchange, R.id.mission_user_integral));
    }

    @Test
    public void j35ShareListeningTime() throws Exception {
        String token = login("13900000035");
        // 1900 seconds today: 1900 / 60 rounds down to 31 minutes.
        call(token, "voiced_addHistory", "content", "{\"book_id\":103,\"chapter_id\":10301,\"duration\":60,\"real_duration\":1900}");
        Store.User u = server.userByToken(token);
        // The hour seeded for yesterday must not count toward today's 31 minutes.
        synchronized (server.state()) {   // an hour of listening yesterday
            u.bookListen.put(101, 3600);
            u.listenByDay.put(Store.day(-1), 3600);
        }
        View me = me(startMain());
        assertEquals("已听满30分钟，立即分享赚积分", text(me.findViewById(R.id.listenTime)));
        Activity share = click(me.findViewById(R.id.getJFLayout));
        assertTrue("share listening time, was " + share, share instanceof ShareReadTimeActivity);
        assertEquals("today's minutes from the server", "31", text(share, R.id.shareTime));
        assertEquals("0", text(share, R.id.shareDay));
        // The screen asks for storage before drawing the card; granting it makes the card visible.
        grantStorage(share);
        assertEquals("the card rendered", View.VISIBLE, share.findViewById(R.id.showLayout).getVisibility());
        click(share.findViewById(R.id.wechat));
        // The share is answered as cancelled, which closes the screen and counts no share day.
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        assertTrue("a cancelled share closes the screen", share.isFinishing());
        assertTrue("no share day counted", u.shareDays.isEmpty());
    }

    @Test
    public void j36ShareBookAndApp() {
        login("13900000036");
        View me = me(startMain());
        click(me.findViewById(R.id.recommendLayout));
        Dialog appShare = dialog();
        assertNotNull("share the app", appShare);
        click(appShare.findViewById(R.id.wechat));
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());

        Activity detail = openBook("104");
        clickText(detail, "分享");
        Dialog bookShare = dialog();
        assertNotNull("share the book", bookShare);
        // Clears the app share's toast so the next check cannot pass on it.
        ShadowToast.reset();
        click(bookShare.findViewById(R.id.qq));
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        assertFalse(bookShare.isShowing());
        // After the book share ends, the dialog's static book id is back to -1.
        assertEquals(-1, com.prilero.youshengxiaoshuo.dialog.BottomShareDialog.share_book_id);
    }

    @Test
    public void j37InviteFriends() throws Exception {
        String token = login("13900000037");
        Store.User u = server.userByToken(token);
        // Registering takes two requests: one asks for a code, then the code the server recorded
        // is sent with invite_id set to the inviter.
        call(null, "login_register", "mobile", "13900001037", "u_action", "captcha");
        call(null, "login_register", "mobile", "13900001037", "password", "friend37", "invite_id", "" + u.id,
                "captcha", server.lastSmsCode("13900001037"));
        // The friend's registration pays the inviter 100 points.
        assertEquals("the inviter gets the reward", 100, u.integral);
        Activity invite = clickText(me(startMain()), "邀请好友 免费体验");
        assertTrue("invite friends, was " + invite, invite instanceof InviteFriendsActivity);
        assertEquals(u.username + "邀请你一起听书", text(invite, R.id.shareContent));
        assertTrue("a book on the poster", text(invite, R.id.authorName).startsWith("著："));
        Store.User friend = server.user("13900001037");
        assertTrue(text(invite.findViewById(R.id.inviteText)).contains(friend.username + "接受了您的邀请，您已获得100积分"));
        Activity list = click(invite.findViewById(R.id.inviteDetails));
        assertTrue(list instanceof InviteListActivity);
        assertEquals("共有1位好友接受了您的邀请", text(list, R.id.friendNum));
        String row = text(row((RecyclerView) list.findViewById(R.id.uRecyclerView), 0));
        assertTrue(row, row.contains(friend.username) && row.contains("+100积分"));
    }

    @Test
    public void j38CommentReplyLike() throws Exception {
        String other = server.login("13900001038", "pass1234");
        call(other, "voicedcomment_add", "book_id", "105", "chapter_id", "0", "comment_id", "0", "content", "开头有点慢，后面精彩");
        String token = login("13900000038");
        Store.User u = server.userByToken(token);
        Activity detail = openBook("105");
        // The rank lines are counted before commenting, so the reload after sending can be checked
        // for duplicates.
        int ranks = ((ViewGroup) detail.findViewById(R.id.rank_text)).getChildCount();
        assertTrue("book 105 has rank lines", ranks > 0);
        clickText(detail, "评论");
        Dialog input = dialog();
        assertNotNull("the comment input", input);
        ((EditText) input.findViewById(R.id.comment_edit)).setText("播音很有感染力！");
        click(input.findViewById(R.id.comment_send));
        assertEquals("the reloaded detail shows each rank once", ranks, ((ViewGroup) detail.findViewById(R.id.rank_text)).getChildCount());
        // The newest comment is the last one in the server's list.
        Store.Comment mine = server.state().comments.get(server.state().comments.size() - 1);
        assertEquals("播音很有感染力！", mine.content);
        assertEquals(u.id, mine.userId);
        RecyclerView list = null;
        // The comment list is the RecyclerView inside the details' CommentFragment.
        for (androidx.fragment.app.Fragment f : ((BookDetailsActivity) detail).getSupportFragmentManager().getFragments())
            if (f instanceof com.prilero.youshengxiaoshuo.fragment.CommentFragment) list = f.getView().findViewById(R.id.recyclerView);
        String shown = text(laidOut(list));
        assertTrue("hot and latest lists: " + shown, shown.contains("播音很有感染力！") && shown.contains("开头有点慢，后面精彩"));

        // Opens the other user's comment by its text, wherever it is in the list.
        Activity thread = click(item(list, "开头有点慢，后面精彩"));
        assertTrue("comment detail, was " + thread, thread instanceof CommentDetailActivity);
        click(thread.findViewById(R.id.comment_bottom_layout));
        Dialog reply = dialog();
        ((EditText) reply.findViewById(R.id.comment_edit)).setText("同意，第三集开始好听");
        click(reply.findViewById(R.id.comment_send));
        assertEquals("同意，第三集开始好听", text(row((RecyclerView) thread.findViewById(R.id.comment_reply_list), 0).findViewById(R.id.comment_cnt)));
        Store.Comment first = null;
        for (Store.Comment c : server.state().comments) if (c.content.equals("开头有点慢，后面精彩")) first = c;
        // replies(first) counts the replies stored under that comment; the header count shows the
        // same 1.
        assertEquals("the reply is stored under the comment", 1, server.state().replies(first));
        assertEquals("1", text(headerView(thread, R.id.comment_num)));
        click(thread.findViewById(R.id.comment_bottom_layout));
        reply = dialog();
        ((EditText) reply.findViewById(R.id.comment_edit)).setText("第五集也不错");
        click(reply.findViewById(R.id.comment_send));
        String replies = text(laidOut(thread.findViewById(R.id.comment_reply_list)));
        assertTrue("a second reply shows beside the first: " + replies, replies.contains("第五集也不错") && replies.contains("同意，第三集开始好听"));

        // The like count sits in the comment's own header, not in a reply row, so headerView is
        // used.
        TextView like = headerView(thread, R.id.support_num);
        // A like toggles: the first click adds the user to likes and shows 1, the second removes
        // it and shows 0.
        click(like);
        assertTrue("liked", first.likes.contains(u.id));
        assertEquals("1", text(like));
        click(like);
        assertFalse("unliked", first.likes.contains(u.id));
        assertEquals("0", text(like));
    }

    @Test
    public void j39MessagesFromRepliesLikesAndVipChange() throws Exception {
        String token = login("13900000039");
        // The id of the new comment is pulled out of the response with a regex after spaces are
        // removed.
        String mineId = json(call(token, "voicedcomment_add", "book_id", "106", "content", "这本书值得一听")).replaceAll(".*\"id\":(\\d+).*", "$1");
        String other = server.login("13900001039", "pass1234");
        // The other user's reply and like send the author one reply message and one like message.
        call(other, "voicedcomment_add", "book_id", "106", "comment_id", mineId, "content", "我也这么觉得");
        call(other, "voicedcomment_support", "comment_id", mineId);
        // Setting 3650 points and exchanging a year makes VIP start, which sends a system message.
        server.userByToken(token).integral = 3650;
        call(token, "voiceduser_points", "year", "1");
        View me = me(startMain());
        assertEquals("unread messages", View.VISIBLE, me.findViewById(R.id.messageRedTop).getVisibility());
        Activity inbox = click(me.findViewById(R.id.messageImageLayout));
        assertTrue(inbox instanceof MessageListActivity);
        RecyclerView groups = inbox.findViewById(R.id.recyclerView);
        // Groups come in the order replies, likes, system, each row ending with its count of 1.
        String replyGroup = text(row(groups, 0)), likeGroup = text(row(groups, 1));
        assertTrue(replyGroup, replyGroup.startsWith("回复我的|") && replyGroup.endsWith("|我也这么觉得|1"));
        assertTrue(likeGroup, likeGroup.startsWith("收到的赞|") && likeGroup.endsWith("|这本书值得一听|1"));
        String systemGroup = text(row(groups, 2));
        assertTrue(systemGroup, systemGroup.startsWith("系统通知|") && systemGroup.contains("会员已开通") && systemGroup.endsWith("|1"));

        Activity replies = click(row(groups, 0));
        assertTrue(replies instanceof MessageDetailsActivity);
        String reply = text(row((RecyclerView) replies.findViewById(R.id.recyclerView), 0));
        assertTrue(reply, reply.contains("回复了我的评论") && reply.contains("我也这么觉得") && reply.contains("我的评论：这本书值得一听"));
        Activity thread = click(row((RecyclerView) replies.findViewById(R.id.recyclerView), 0));
        // The thread shows the comment in its header and the reply as the first reply row.
        assertEquals("a reply opens its whole thread", "这本书值得一听|我也这么觉得", text(headerView(thread, R.id.comment_cnt)) + "|"
                + text(row((RecyclerView) thread.findViewById(R.id.comment_reply_list), 0).findViewById(R.id.comment_cnt)));
        thread.finish();
        replies.finish();

        click(inbox.findViewById(R.id.title_rightText));
        // Marking all read asks for confirmation; the positive button sends it, and each message
        // on the server is then read.
        click(((android.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals("全部阅读成功", ShadowToast.getTextOfLatestToast());
        for (Store.Message m : server.userByToken(token).messages) assertTrue("all read on the server", m.read);
    }

    @Test
    public void j40FeedbackTextAndImage() throws Exception {
        String token = login("13900000040");
        Store.User u = server.userByToken(token);
        Activity feedback = clickText(me(startMain()), "意见反馈");
        assertTrue(feedback instanceof FeedBackActivity);
        EditText input = feedback.findViewById(R.id.input_text);
        input.setText("下载的章节无法播放");
        // The IME send action sends the text; settle lets the request finish before the image
        // follows.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        host.settle();
        pickImage(feedback, feedback.findViewById(R.id.select_img));
        // Feedback is stored under "u" plus the user id: the text first, the image second with
        // isImage 1.
        List<Store.Feedback> stored = server.state().feedback.get("u" + u.id);
        assertEquals(2, stored.size());
        assertEquals("下载的章节无法播放", stored.get(0).content);
        assertEquals(1, stored.get(1).isImage);
        assertTrue(stored.get(1).content.startsWith(server.baseUrl() + "files/"));
        String shown = text(feedback.findViewById(R.id.recyclerView));
        assertTrue("the list shows the greeting and the message: " + shown, shown.contains("嗨，请描述您遇到的问题") && shown.contains("下载的章节无法播放"));
    }

    /** History comes in by pulling, a failed pull can be tried again, and a new reply keeps the history whole. */
    @Test
    public void feedbackHistoryPagesAfterFailedPullAndNewReply() throws Exception {
        String token = login("13900000041");
        List<Store.Feedback> stored = new ArrayList<>();
        server.state().feedback.put("u" + server.userByToken(token).id, stored);
        // 46 messages, the last one from staff; it is taken out at once so it can arrive later.
        for (int i = 1; i <= 46; i++) {
            Store.Feedback f = new Store.Feedback();
            f.id = i;
            f.content = "问题" + i;
            f.fromStaff = i == 46 ? 1 : 0;
            f.time = Store.now();
            stored.add(f);
        }
        Store.Feedback reply = stored.remove(45);   // the staff's reply comes later
        FeedBackActivity feedback = (FeedBackActivity) clickText(me(startMain()), "意见反馈");
        RecyclerView list = feedback.findViewById(R.id.recyclerView);
        SwipeRefreshLayout swipe = feedback.findViewById(R.id.swipeRefresh);
        // The first page shows 20 items.
        assertEquals("page 1", 20, list.getAdapter().getItemCount());

        int port = server.port();
        // With the server stopped, a pull fails, and the spinner must still stop.
        server.stop();
        try {
            swipe.setRefreshing(true);
            feedback.onRefresh();
            host.settle();
            assertFalse("the spinner stops when the pull fails", swipe.isRefreshing());
        } finally {
            // Restarted in finally on the same port, so later steps still reach a server; being
            // fresh, it needs a new login and the same list put back.
            server = ApiServer.start(port);   // a fresh server: sign in again, with the same messages
            server.state().feedback.put("u" + server.userByToken(login("13900000041")).id, stored);
        }
        // Two more pulls load the older pages: 45 messages plus the greeting make 46.
        for (int pages = 2; pages <= 3; pages++) {
            swipe.setRefreshing(true);
            feedback.onRefresh();
            host.settle();
        }
        assertEquals("all 45 and the greeting", 46, list.getAdapter().getItemCount());

        stored.add(reply);
        // Advances the main looper's clock by 20 seconds; afterwards the late staff reply is the
        // last row.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        host.settle();
        assertTrue(text(row(list, list.getAdapter().getItemCount() - 1)).contains("问题46"));
        // Pulling the older pages again after the new reply must still give all 46 messages plus
        // the greeting.
        for (int pages = 2; pages <= 3; pages++) {
            swipe.setRefreshing(true);
            feedback.onRefresh();
            host.settle();
        }
        assertEquals("the history is whole again", 47, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        assertTrue("the greeting on top", text(row(list, 0)).contains("嗨，请描述您遇到的问题"));
        assertTrue(text(row(list, 1)).contains("问题1"));
    }

    @Test
    public void j44WechatSubscribeCampaign() {
        // The campaign switch is set in the server's seed and reset in finally, even if the test
        // fails.
        server.state().seed.wechat_config.addProperty("isopen", 1);   // the operator opens the campaign
        try {
            server.login("13900000044", "secret44");
            MainActivity main = startMain();
            Activity login = clickText(me(main), "登录");
            Activity passwordLogin = click(login.findViewById(R.id.passLogin));
            assertTrue(passwordLogin instanceof NewLoginActivity);
            // registerBtn is clicked before the fields are filled; the login button then returns
            // to MainActivity.
            passwordLogin.findViewById(R.id.registerBtn).performClick();
            ((EditText) passwordLogin.findViewById(R.id.login_username_edittext)).setText("13900000044");
            ((EditText) passwordLogin.findViewById(R.id.login_password_edittext)).setText("secret44");
            assertSame(main, click(passwordLogin.findViewById(R.id.login_login_button)));
            // Logging in stores the campaign config in Constants and shows its pop-up.
            assertTrue("campaign config stored", Constants.SUBSCRIBE_OPEN);
            assertEquals("stub_template", Constants.templateID);
            Dialog pop = dialog();
            assertNotNull("the campaign pop-up after login", pop);
            click(pop.findViewById(R.id.imageView));
            assertEquals("the WeChat stand-in: not installed", "请安装微信", ShadowToast.getTextOfLatestToast());
            assertFalse(pop.isShowing());
        } finally {
            server.state().seed.wechat_config.addProperty("isopen", 0);
        }
    }

    @Test
    public void j46DynamicTickerFromWhatUsersDid() throws Exception {
        String other = server.login("13900001046", "pass1234");
        String name = server.userByToken(other).username;
        // Another user listens, collects and comments, giving three feed lines.
        call(other, "voiced_addHistory", "content", "{\"book_id\":107,\"chapter_id\":10701,\"duration\":60,\"real_duration\":60}");
        call(other, "voiced_addCollect", "book_id", "108");
        call(other, "voicedcomment_add", "book_id", "109", "content", "结局出乎意料");
        MainActivity main = startMain();
        View feed = main.findViewById(R.id.newsTitle);
        while (!(feed instanceof TwinklingRefreshLayout)) feed = (View) feed.getParent();
        for (int pull = 0; pull < 2; pull++) {
            pullDown(feed);
            host.settle();
        }
        ViewGroup flipper = main.findViewById(R.id.newsTitle);
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < flipper.getChildCount(); i++) lines.append(((TextView) flipper.getChildAt(i)).getText()).append('\n');
        String ticker = lines.toString();
        assertTrue(ticker, ticker.contains(name + "评论了《" + server.state().books.get(109).title + "》:结局出乎意料"));
        assertTrue(ticker, ticker.contains(name + "刚刚收藏了《" + server.state().books.get(108).title + "》"));
        String listening = name + "正在收听《" + server.state().books.get(107).title + "》";
        assertTrue(ticker, ticker.contains(listening));
        // Two refreshes must not repeat a line: the first and last index of the listening line are
        // the same.
        assertEquals("after two refreshes each line shows once", ticker.indexOf(listening), ticker.lastIndexOf(listening));
        View commented = null;
        for (int i = 0; i < flipper.getChildCount(); i++) if (((TextView) flipper.getChildAt(i)).getText().toString().contains("评论了")) commented = flipper.getChildAt(i);
        // Clicking the comment line opens book 109.
        Activity detail = click(commented);
        assertTrue("a ticker line opens the book, was " + detail, detail instanceof BookDetailsActivity);
        assertEquals("109", detail.getIntent().getStringExtra("book_id"));
    }

    // ---------- rules and error paths ----------

    @Test
    public void onlyDoneTasksClaimOnceAndCommentsNeedText() throws Exception {
        String token = server.login("13900000133", "pass1234");
        Store.User u = server.userByToken(token);
        // Task 2 is not done, so it pays nothing.
        assertTrue(call(token, "voicedintegral_getTaskIntegral", "task_id", "2").contains("任务未完成"));
        call(token, "voiceduser_signIn", "username", u.username);
        assertTrue(call(token, "voicedintegral_getTaskIntegral", "task_id", "1").contains("领取成功"));
        assertTrue(call(token, "voicedintegral_getTaskIntegral", "task_id", "1").contains("今日已领取"));
        // Sign-in pays 5 and task 1 pays 10 once: 5 + 10 = 15.
        assertEquals("sign-in 5, then only the done task paid, once", 15, u.integral);
        int comments = server.state().comments.size();
        // Content of a single space counts as empty, and no comment is stored.
        assertTrue(call(token, "voicedcomment_add", "book_id", "110", "content", " ").contains("评论内容不能为空"));
        assertEquals(comments, server.state().comments.size());
    }

    @Test
    public void emptyOrShortCommentIsRefused() throws Exception {
        login("13900000138");
        Activity detail = openBook("110");
        int before = server.state().comments.size();
        clickText(detail, "评论");
        Dialog input = dialog();
        // Sending with empty input and then with two characters is refused both times; the dialog
        // stays open and nothing is stored.
        click(input.findViewById(R.id.comment_send));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.comment_edit)).setText("好听");
        click(input.findViewById(R.id.comment_send));
        assertEquals("写的太少啦", ShadowToast.getTextOfLatestToast());
        assertTrue("the input stays open", input.isShowing());
        assertEquals(before, server.state().comments.size());
    }

    // ---------- helpers ----------
    /** The Me tab, after its user info came from the server. */
    private View me(MainActivity main) {
        clickText(main, "我的");
        // Takes the fourth fragment in the manager's list as the Me tab.
        return main.getSupportFragmentManager().getFragments().get(3).getView();
    }

    private Activity openBook(String id) {
        Intent i = new Intent();
        i.putExtra("book_id", id);
        return open(BookDetailsActivity.class, i);
    }

    /** Clicks the view that opens the picker, then answers the system picker with a PNG. */
    private void pickImage(Activity a, View opener) throws Exception {
        opener.performClick();
        // Takes the picker intent the app started, then answers it with a PNG written to the cache
        // from the server's book image.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        File png = new File(a.getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(png);
        out.write(bytes(new URL(server.baseUrl() + "img/book/101.png").openStream()));
        out.close();
        // The result goes back as RESULT_OK with the file's URI; settle lets the upload finish.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        host.settle();
    }

    /** The user grants the storage permission the screen asked for. */
    private void grantStorage(Activity a) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Fails unless the screen asked for a permission; then both storage permissions are
        // granted and the result handler is called with request code 0.
        assertNotNull("the screen asks for storage", shadowOf(a).getLastRequestedPermission());
        shadowOf(a).grantPermissions(perms);
        a.onRequestPermissionsResult(0, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        host.settle();
    }

    /** The comment's own view of this id, not one of the reply rows'. */
    private static TextView headerView(Activity thread, int id) {
        // Searches only the direct children of the reply list's parent, so reply rows with the
        // same view id are skipped; throws if none matches.
        ViewGroup root = (ViewGroup) thread.findViewById(R.id.comment_reply_list).getParent();
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i).getId() == id) return (TextView) root.getChildAt(i);
        throw new AssertionError("no view " + id);
    }

    /** The list row whose texts contain s. */
    private static View item(RecyclerView list, String s) {
        // Lays the list out first so its rows exist as children; only the rows attached at that
        // time are searched.
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) if (text(list.getChildAt(i)).contains(s)) return list.getChildAt(i);
        throw new AssertionError("no row with " + s + " in " + text(list));
    }

    private static WebView webView(View v) {
        return (WebView) v;
    }

    /** A request to the server as another device (or the app's other screens) makes it. */
    private static String call(String token, String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder(server.baseUrl()).append(path).append('?');
        // Adds key=value& for each pair, with values URL-encoded as UTF-8; for ("book_id", "102")
        // the query is "book_id=102&". A key left without a value is dropped by the loop bound.
        for (int i = 0; i + 1 < kv.length; i += 2) q.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
        HttpURLConnection c = (HttpURLConnection) new URL(q.toString()).openConnection();
        // A null token sends the request without a session.
        if (token != null) c.setRequestProperty("token", token);
        return new String(bytes(c.getInputStream()), "UTF-8");
    }

    private static String json(String s) {
        // Removes every space, so a pattern such as "id":123 matches whatever spacing the response
        // uses.
        return s.replace(" ", "");
    }
}
