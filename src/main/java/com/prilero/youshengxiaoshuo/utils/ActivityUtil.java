/*
 * Builds the intents that open the app's pages and start PlayService, putting in each intent the
 * extra keys its page reads. Methods that take a Context go through start, which adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. Most methods that take an Activity
 * call startActivity, startActivityForResult or startService on it directly. Each key and value
 * type must match what the receiver reads: the player page gets book_id and chapter_id as strings,
 * while PlayService gets them as ints.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prilero.youshengxiaoshuo.activity.BindPhoneActivity;
import com.prilero.youshengxiaoshuo.activity.BookDetailsActivity;
import com.prilero.youshengxiaoshuo.activity.ClassificationSecondActivity;
import com.prilero.youshengxiaoshuo.activity.CollectActivity;
import com.prilero.youshengxiaoshuo.activity.CommentDetailActivity;
import com.prilero.youshengxiaoshuo.activity.DazePatternActivity;
import com.prilero.youshengxiaoshuo.activity.DownLoadActivity;
import com.prilero.youshengxiaoshuo.activity.DownLoadDetailDelActivity;
import com.prilero.youshengxiaoshuo.activity.EmptyActivity;
import com.prilero.youshengxiaoshuo.activity.FineWorksActivity;
import com.prilero.youshengxiaoshuo.activity.InterestSelectionActivity;
import com.prilero.youshengxiaoshuo.activity.InviteFriendsActivity;
import com.prilero.youshengxiaoshuo.activity.InviteListActivity;
import com.prilero.youshengxiaoshuo.activity.InviteListHalfActivity;
import com.prilero.youshengxiaoshuo.activity.LableActivity;
import com.prilero.youshengxiaoshuo.activity.MessageListActivity;
import com.prilero.youshengxiaoshuo.activity.MyDownloadListActivity;
import com.prilero.youshengxiaoshuo.activity.MyPlayerActivity;
import com.prilero.youshengxiaoshuo.activity.NewLoginActivity;
import com.prilero.youshengxiaoshuo.activity.RadioWebViewActivity;
import com.prilero.youshengxiaoshuo.activity.RechargeActivity;
import com.prilero.youshengxiaoshuo.activity.RecommendActivity;
import com.prilero.youshengxiaoshuo.activity.RecommendActivity2;
import com.prilero.youshengxiaoshuo.activity.RecommendActivity3;
import com.prilero.youshengxiaoshuo.activity.RecommendSearchActivity;
import com.prilero.youshengxiaoshuo.activity.RegisterActivity;
import com.prilero.youshengxiaoshuo.activity.SettingActivity;
import com.prilero.youshengxiaoshuo.activity.SignActivity;
import com.prilero.youshengxiaoshuo.activity.SortActivity;
import com.prilero.youshengxiaoshuo.activity.SortActivity2;
import com.prilero.youshengxiaoshuo.activity.SpecialActivity;
import com.prilero.youshengxiaoshuo.activity.ThematicCollectionActivity;
import com.prilero.youshengxiaoshuo.activity.VipActivity;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.EditTagBean;
import com.prilero.youshengxiaoshuo.bean.EditTagBean2;
import com.prilero.youshengxiaoshuo.bean.HomePageBean2;
import com.prilero.youshengxiaoshuo.bean.SignBean;
import com.prilero.youshengxiaoshuo.bean.StationBean;
import com.prilero.youshengxiaoshuo.service.PlayService;

import java.util.ArrayList;

/**
 * 页面跳转：每个 toXxx 打开同名页面，并带上该页面读取的参数。
 */
public class ActivityUtil {

    /** 请求码 100：排序页返回 RESULT_OK 时首页刷新 */
    public static final int REQUEST_SORT = 100;

    /**
     * Starting an activity from a context that is not an Activity, such as the application, throws
     * unless FLAG_ACTIVITY_NEW_TASK is set, so the flag is added only in that case; from an
     * Activity, the new page joins the caller's task.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens cls with no extras.
     */
    public static void toCommonActivity(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    public static void toEmptyActivity(Context context) {
        toCommonActivity(context, EmptyActivity.class);
    }

    /**
     * Even the Activity overloads that go through start end up here, where the flag check finds an
     * Activity and adds nothing.
     */
    public static void toMessageListActivity(Activity activity) {
        toCommonActivity(activity, MessageListActivity.class);
    }

    public static void toVipActivity(Activity activity) {
        toCommonActivity(activity, VipActivity.class);
    }

    public static void toRechargeActivity(Activity activity) {
        toCommonActivity(activity, RechargeActivity.class);
    }

    public static void toInviteListActivity(Activity activity) {
        toCommonActivity(activity, InviteListActivity.class);
    }

    public static void toInviteListHalfActivity(Activity activity) {
        toCommonActivity(activity, InviteListHalfActivity.class);
    }

    /**
     * Unlike the overload below, this one puts no fragment_type extra.
     */
    public static void toInviteFriendsActivity(Activity activity) {
        toCommonActivity(activity, InviteFriendsActivity.class);
    }

    /** type：1 新用户免费领，0 邀请好友 */
    public static void toInviteFriendsActivity(Context context, int type) {
        Intent intent = new Intent(context, InviteFriendsActivity.class);
        intent.putExtra("fragment_type", type);
        start(context, intent);
    }

    /** 网页统一由 RadioWebViewActivity 打开 */
    public static void toWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, RadioWebViewActivity.class);
        // The key is the constant RadioWebViewActivity declares, so the sender and the page use
        // the same name.
        intent.putExtra(RadioWebViewActivity.EXTRA_URL, url);
        start(context, intent);
    }

    /**
     * Same as toWebViewActivity with the activity as the context, so no new-task flag is added.
     */
    public static void toRadioWebViewActivity(Activity activity, String url) {
        toWebViewActivity(activity, url);
    }

    public static void toBookDetailsActivity(Context context, String bookId) {
        toBookDetailsActivity(context, bookId, false);
    }

    /** openChapter：是否直接打开目录 */
    public static void toBookDetailsActivity(Context context, String bookId, boolean openChapter) {
        Intent intent = new Intent(context, BookDetailsActivity.class);
        intent.putExtra("book_id", bookId);
        // The flag is sent as an int, 1 or 0, not as a boolean, so the page has to read it as an
        // int.
        intent.putExtra("open_chapter", openChapter ? 1 : 0);
        start(context, intent);
    }

    public static void toLoginActivity(Context context, int loginType) {
        Intent intent = new Intent(context, NewLoginActivity.class);
        intent.putExtra("loginType", loginType);
        start(context, intent);
    }

    /** forget：0 注册，1 找回密码 */
    public static void toRegisterActivity(Activity activity, int forget) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra(RegisterActivity.FORGET_EXTRA, forget);
        // Started for a result under NewLoginActivity's request code, so the caller's
        // onActivityResult receives the register page's answer with that code.
        activity.startActivityForResult(intent, NewLoginActivity.REQUEST_CODE);
    }

    public static void toBindPhoneActivity(Activity activity, int id) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    public static void toSettingActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, SettingActivity.class);
        intent.putExtra("fragment_type", type);
        activity.startActivity(intent);
    }

    public static void toSignActivity(Activity activity, SignBean signBean) {
        Intent intent = new Intent(activity, SignActivity.class);
        // signBean must be Serializable or Parcelable for this putExtra overload to compile.
        intent.putExtra("signIn", signBean);
        activity.startActivity(intent);
    }

    /** 收听历史：CollectActivity 的第 1 页（0 收藏，1 历史） */
    public static void toHistoryActivity(Activity activity) {
        toHistoryActivity(activity, 1);
    }

    public static void toHistoryActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, CollectActivity.class);
        // type selects the page; toHistoryActivity(activity) sends 1.
        intent.putExtra("fragment_type", type);
        activity.startActivity(intent);
    }

    public static void toMyDownloadActivity(Activity activity, boolean openDownloading) {
        Intent intent = new Intent(activity, MyDownloadListActivity.class);
        // The key is MyDownloadListActivity's own constant, so both sides use the same name.
        intent.putExtra(MyDownloadListActivity.OPEN_DOWNLOADING_KEY, openDownloading);
        activity.startActivity(intent);
    }

    public static void toDownLoadActivity(Activity activity, int bookId) {
        Intent intent = new Intent(activity, DownLoadActivity.class);
        intent.putExtra("book_id", bookId);
        activity.startActivity(intent);
    }

    public static void toDownLoadActivity(Activity activity, DetailBean detail) {
        Intent intent = new Intent(activity, DownLoadActivity.class);
        // The id is put separately under book_id, the same key the int overload above uses, in
        // addition to the whole detail under player_data.
        intent.putExtra("book_id", detail.getBook_id());
        intent.putExtra("player_data", detail);
        activity.startActivity(intent);
    }

    public static void toDownLoadDetailDelActivity(Activity activity, int bookId) {
        Intent intent = new Intent(activity, DownLoadDetailDelActivity.class);
        intent.putExtra("book_id", bookId);
        activity.startActivity(intent);
    }

    public static void toDazePatternActivity(Activity activity, int position, DetailBean detail) {
        Intent intent = new Intent(activity, DazePatternActivity.class);
        intent.putExtra("player_data", detail);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    public static void toCommentDetailActivity(Activity activity, int bookId, int commentId) {
        // typeId defaults to 0.
        toCommentDetailActivity(activity, bookId, commentId, 0);
    }

    public static void toCommentDetailActivity(Activity activity, int bookId, int commentId, int typeId) {
        Intent intent = new Intent(activity, CommentDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("typeId", typeId);
        activity.startActivity(intent);
    }

    public static void toClassificationSecondActivity(Context context, String title, int id) {
        Intent intent = new Intent(context, ClassificationSecondActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        start(context, intent);
    }

    public static void toLabelActivity(Context context, int type, String title) {
        toLabelActivity(context, type, title, false);
    }

    public static void toLabelActivity(Context context, int type, String title, boolean showLabel) {
        Intent intent = new Intent(context, LableActivity.class);
        intent.putExtra("fragment_type", type);
        intent.putExtra("fragment_title", title);
        intent.putExtra("fragment_label", showLabel);
        start(context, intent);
    }

    public static void toFineWorksActivity(Activity activity, String title) {
        Intent intent = new Intent(activity, FineWorksActivity.class);
        intent.putExtra("fragment_title", title);
        activity.startActivity(intent);
    }

    public static void toInterestSelectionActivity(Activity activity, int action) {
        // InterestSelectionActivity.start builds the intent, so its extras are not set here.
        InterestSelectionActivity.start(activity, action);
    }

    /** 猜你喜欢：pos 0 为按用户标签生成的列表 */
    public static void toRecommendActivity(Activity activity) {
        toRecommendActivity(activity, null, 0, 0);
    }

    public static void toRecommendActivity(Context context, String title, int pos) {
        toRecommendActivity(context, title, pos, 0);
    }

    public static void toRecommendActivity(Context context, String title, int pos, int show) {
        // The Context form goes through start, unlike the Activity variants below, which call
        // startActivity directly.
        start(context, listIntent(context, RecommendActivity.class, title, pos, show));
    }

    public static void toRecommendActivity2(Activity activity, String title, int pos) {
        activity.startActivity(listIntent(activity, RecommendActivity2.class, title, pos, 0));
    }

    public static void toRecommendActivity3(Activity activity, String title, int pos) {
        activity.startActivity(listIntent(activity, RecommendActivity3.class, title, pos, 0));
    }

    public static void toRecommendSearchActivity(Activity activity, String keyword, int type) {
        // The search page reuses the list keys: the keyword is sent as the title and type as the
        // position, so type 2 gives KEY_POS 2 and KEY_SHOW 0.
        activity.startActivity(listIntent(activity, RecommendSearchActivity.class, keyword, type, 0));
    }

    private static Intent listIntent(Context context, Class<?> cls, String title, int pos, int show) {
        Intent intent = new Intent(context, cls);
        // All four list pages read RecommendActivity's key constants, so renaming one of them
        // changes it for every page.
        intent.putExtra(RecommendActivity.KEY_TITLE, title);
        intent.putExtra(RecommendActivity.KEY_POS, pos);
        intent.putExtra(RecommendActivity.KEY_SHOW, show);
        return intent;
    }

    public static void toSpecialActivity(Activity activity, String title, int areaId, String bgColor,
                                         ArrayList<HomePageBean2.AreaListBean> areaList, ArrayList<Integer> posList) {
        Intent intent = new Intent(activity, SpecialActivity.class);
        intent.putExtra(SpecialActivity.EXTRA_TITLE, title);
        // areaId is sent under EXTRA_POS, not under a key of its own.
        intent.putExtra(SpecialActivity.EXTRA_POS, areaId);
        intent.putExtra(SpecialActivity.EXTRA_BG, bgColor);
        // An ArrayList goes in through the Serializable overload, so its beans must be
        // serializable when the intent is parceled; posList uses the integer-list extra.
        intent.putExtra(SpecialActivity.EXTRA_BEAN, areaList);
        intent.putIntegerArrayListExtra(SpecialActivity.EXTRA_POS_LIST, posList);
        activity.startActivity(intent);
    }

    public static void toThematicCollectionActivity(Activity activity, int id, String title) {
        Intent intent = new Intent(activity, ThematicCollectionActivity.class);
        intent.putExtra("id", id);
        // The id and title go under the plain keys "id" and "title", the same ones
        // toClassificationSecondActivity uses.
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    public static void toSortActivity(Activity activity, EditTagBean bean) {
        Intent intent = new Intent(activity, SortActivity.class);
        intent.putExtra("data", bean);
        // Started for a result with REQUEST_SORT; toSortActivity2 uses the same request code.
        activity.startActivityForResult(intent, REQUEST_SORT);
    }

    public static void toSortActivity2(Activity activity, EditTagBean2 bean) {
        Intent intent = new Intent(activity, SortActivity2.class);
        intent.putExtra("data", bean);
        activity.startActivityForResult(intent, REQUEST_SORT);
    }

    /**
     * 播放页。bookName 为 "RadioStation" 时打开电台（bookId 为频道 id，chapterId 为类型 id）。
     * 书籍从 chapterId 的 currentPosition 秒处重新开始播放。
     */
    public static void toPlayerActivity(Context context, String bookName, int bookId, int chapterId, int currentPosition) {
        Intent intent = new Intent(context, MyPlayerActivity.class);
        intent.putExtra("book_name", bookName);
        // The ids are sent as strings (12 becomes "12") and reset_play as the string "1", whereas
        // PlayService gets ints.
        intent.putExtra("book_id", bookId + "");
        intent.putExtra("chapter_id", chapterId + "");
        intent.putExtra("currentPosition", currentPosition);
        intent.putExtra("reset_play", "1");
        start(context, intent);
    }

    public static void toPlayerActivity(Context context, String bookName, int bookId, int chapterId, String type, int currentPosition) {
        Intent intent = new Intent(context, MyPlayerActivity.class);
        intent.putExtra("book_name", bookName);
        intent.putExtra("book_id", bookId + "");
        intent.putExtra("chapter_id", chapterId + "");
        // This variant puts no reset_play extra.
        intent.putExtra("type", type);
        intent.putExtra("currentPosition", currentPosition);
        start(context, intent);
    }

    public static void toPlayerActivity(Context context, String bookName, int bookId, int chapterId, int type, int currentPosition) {
        // The int type becomes its decimal string (3 becomes "3"), so the page reads one string
        // key for both overloads.
        toPlayerActivity(context, bookName, bookId, chapterId, type + "", currentPosition);
    }

    /** resetPlay 为 false 时只回到正在播放的内容（bookId 为 0 时取上次播放的书） */
    public static void toPlayerActivity(Context context, int bookId, int chapterId, boolean resetPlay) {
        Intent intent = new Intent(context, MyPlayerActivity.class);
        // For 0 the book_id extra is left out entirely, so the page finds it absent instead of
        // reading "0".
        if (bookId != 0) intent.putExtra("book_id", bookId + "");
        intent.putExtra("chapter_id", chapterId + "");
        intent.putExtra("reset_play", resetPlay ? "1" : "0");
        start(context, intent);
    }

    /** 带着完整的书籍详情（含章节列表）从第 position 章开始播放 */
    public static void toPlayerActivity(Activity activity, int position, DetailBean detail, int currentPosition, boolean resetPlay) {
        Intent intent = new Intent(activity, MyPlayerActivity.class);
        // No book_id or chapter_id extra is put; the book is sent only inside player_data.
        intent.putExtra("player_data", detail);
        intent.putExtra("position", position);
        intent.putExtra("currentPosition", currentPosition);
        // reset_play is the string "1" or "0" here, as in the other player overloads.
        intent.putExtra("reset_play", resetPlay ? "1" : "0");
        activity.startActivity(intent);
    }

    /** 播放书籍；resetPlay 1 为强制重新加载 */
    public static void toPlayService(Activity activity, int bookId, int chapterId, int position, int currentPosition, int resetPlay) {
        // The extras go to the service as ints, including reset_play, which the player page gets
        // as a string.
        Intent intent = new Intent(activity, PlayService.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("position", position);
        intent.putExtra("currentPosition", currentPosition);
        intent.putExtra("reset_play", resetPlay);
        // If the service is already running, startService does not create it again but delivers
        // this intent to its onStartCommand.
        activity.startService(intent);
    }

    /** 播放电台列表（模式 2） */
    public static void toPlayService(Activity activity, StationBean station, int channelId) {
        Intent intent = new Intent(activity, PlayService.class);
        intent.putExtra("reset_play", 2);
        intent.putExtra("player_data", station);
        // The channel id is sent under chapter_id, and no book_id is put.
        intent.putExtra("chapter_id", channelId);
        activity.startService(intent);
    }
}
