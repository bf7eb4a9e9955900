/*
 * Shows a pop-up dialog with a single image and a close button; tapping the image follows the
 * dialog's url and then closes it. A url beginning with "http" opens in the in-app web view. Any
 * other url is parsed as a Uri whose action query parameter picks an in-app destination: sign-in,
 * recharge, VIP, a book detail or player page, a home tab switch posted on EventBus, or a WeChat
 * subscribe-message request. The constructor stores its arguments and builds and shows the dialog
 * at once, so no separate show call is needed.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.SettingActivity;
import com.prilero.youshengxiaoshuo.activity.SignActivity;
import com.prilero.youshengxiaoshuo.bean.BackHomeBean;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.Constants;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Dialog 广告页
 */
public class ActivityPopDialog extends BaseDialog {

    private ImageView imageView;
    private TextView close;
    /**
     * Tap target, tested for an "http" prefix and otherwise parsed as a Uri carrying an action
     * query parameter.
     */
    private String url;
    private Map<String, String> params;
    private OKhttpRequest request;
    private Activity context;
    private String image;
    /**
     * Created on first use by the collect, ranking or me actions and reused on later taps; only
     * selectPos changes before each post.
     */
    private BackHomeBean backHomeBean;

    public ActivityPopDialog(Activity context, String image, String url) {
        // When Util.isFastClickCenter(300) returns false, the constructor returns before storing
        // anything, so context, image and url stay null and no dialog is built or shown.
        if (!Util.isFastClickCenter(300)) {
            return;
        }
        this.context = context;
        this.image = image;
        this.url = url;
        // Any exception from building the dialog is printed and swallowed, so construction itself
        // never throws.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Checks isShowing first, so calling dismiss after the dialog has closed does nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void init() throws Exception {
        // The view lookups, image load and listener setup all act on mDialog, so they follow
        // initDialog; show comes last, after the listeners are attached.
        initDialog(context, null, R.layout.activity_pop_layout, 0, true);
        close = mDialog.findViewById(R.id.close);
        imageView = mDialog.findViewById(R.id.imageView);
        //加载图片
        GlideUtil.loadImage(imageView, image);
        initListener();
        mDialog.show();
    }

    public void initListener() throws Exception {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startsWith("http") also matches "https" urls, which go to the web view too.
                if (url.startsWith("http")) {
                    Log.d("activityPop", "url=" + url);
                    ActivityUtil.toWebViewActivity(context, url);
                } else {
                    //按 action 参数跳转到应用内对应页面
                    Log.d("activityPop", "url=" + url);
                    Uri uri = Uri.parse(url);
                    String action = uri.getQueryParameter("action");
                    // A missing or empty action closes the dialog without any navigation.
                    if (TextUtils.isEmpty(action)) {
                        dismiss();
                        return;
                    }
                    switch (action) {
                        // No navigation; the dialog just closes at the end.
                        case "index":
                            break;
                        case "signIn":
                            // When the user is not logged in, this return skips the final dismiss,
                            // so the dialog stays open; recharge and recharge_vip behave the same
                            // way.
                            if (!AppUtils.isLogin(context)) return;
                            ActivityUtil.toCommonActivity(context, SignActivity.class);
                            break;
                        case "recharge":
                            if (!AppUtils.isLogin(context)) return;
                            ActivityUtil.toRechargeActivity(context);
                            break;
                        case "collect":
                            if (backHomeBean == null)
                                backHomeBean = new BackHomeBean();
                            // The collect, ranking and me actions post selectPos values 1, 2 and
                            // 3; any subscriber to BackHomeBean on the default EventBus receives
                            // the value.
                            backHomeBean.setSelectPos(1);
                            EventBus.getDefault().post(backHomeBean);
                            break;
                        case "ranking":
                            if (backHomeBean == null)
                                backHomeBean = new BackHomeBean();
                            backHomeBean.setSelectPos(2);
                            EventBus.getDefault().post(backHomeBean);
                            break;
                        case "me":
                            if (backHomeBean == null)
                                backHomeBean = new BackHomeBean();
                            backHomeBean.setSelectPos(3);
                            EventBus.getDefault().post(backHomeBean);
                            break;
                        case "setting":
                            ActivityUtil.toCommonActivity(context, SettingActivity.class);
                            break;
                        case "recharge_vip":
                            if (!AppUtils.isLogin(context)) return;
                            ActivityUtil.toVipActivity(context);
                            break;
                        case "invite":
                           ActivityUtil.toInviteFriendsActivity(context);
                            break;
                        case "book_detail":
                            String book_id1 = uri.getQueryParameter("book_id");
                            // The id is passed on as the original string once it is non-empty and
                            // passes Util.isNumeric; otherwise nothing opens and the dialog still
                            // closes.
                            if (!TextUtils.isEmpty(book_id1) && Util.isNumeric(book_id1)) {
                                ActivityUtil.toBookDetailsActivity(context, book_id1);
                            }
                            break;
                        case "book_play":
                            String book_id = uri.getQueryParameter("book_id");
                            String chapter_id = uri.getQueryParameter("chapter_id");
                            DetailBean bean = new DetailBean();
                            // Only a numeric book_id leads to the player. For example,
                            // book_id=7&chapter_id=3 sets book 7 and play_num 3, while a missing
                            // or non-numeric chapter_id leaves play_num at whatever a new
                            // DetailBean holds.
                            if (!TextUtils.isEmpty(book_id) && Util.isNumeric(book_id)) {
                                bean.setBook_id(Integer.parseInt(book_id));
                                if (!TextUtils.isEmpty(chapter_id) && Util.isNumeric(chapter_id)) {
                                    bean.setPlay_num(Integer.parseInt(chapter_id));
                                }
                                ActivityUtil.toPlayerActivity(context, "", bean.getBook_id(), bean.getPlay_num(), 0);
                            }

                            break;
                        case "subscribe_message":
                            // With a WeChat API object and the app installed, a subscribe request
                            // is sent using Constants.scene and Constants.templateID. Without the
                            // app, a toast asks the user to install WeChat. Without the API
                            // object, AppUtils.getSubscribeData(context, false) runs instead.
                            if (MyApplication.wxApiThird != null) {
                                if (MyApplication.wxApiThird.isWXAppInstalled()) {
                                    SubscribeMessage.Req req = new SubscribeMessage.Req();
                                    req.scene = Constants.scene;
                                    req.templateID = Constants.templateID;
                                    MyApplication.wxApiThird.sendReq(req);
                                } else {
                                    ToastUtil.showShort("请安装微信");
                                }
                            } else {
                                AppUtils.getSubscribeData(context, false);
                            }
                            break;
                        // Unknown actions do nothing but close the dialog.
                        default:
                            break;
                    }
                }
                // Reached after the web view opens and after every action that did not return
                // early.
                dismiss();
            }
        });

        // The close button only dismisses the dialog, with no navigation.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
