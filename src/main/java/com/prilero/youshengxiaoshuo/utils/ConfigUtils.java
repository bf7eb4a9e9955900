/*
 * Builds the c_2 objects for the login screens. Each public method first inflates or creates its
 * extra views and sizes them with RelativeLayout rules and dp conversions. It then loads drawables
 * from resources, feeds everything through one long c_2.b_2 builder chain, and returns the result
 * of that chain's final a() call. The private helpers attach click handlers to views found inside
 * those inflated layouts: some go to a listener the caller supplies, some check agreement before
 * opening another screen, and some call a_2.e(). Views are created fresh on every call and are
 * never cached. Every helper uses findViewById results without a null check, so the layouts must
 * contain the ids looked up.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.a_2;
import com.chuanglan.shanyan_sdk.g.i;
import com.chuanglan.shanyan_sdk.h.c_2;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.activity.NewLoginActivity;
import com.prilero.youshengxiaoshuo.event.LoginMethod;
import com.umeng.socialize.utils.ContextUtil;

import de.greenrobot.event.EventBus;

/**
 * Declares no fields; getCJSConfig and getDialogUiConfig are the only instance methods, and they
 * read no state, so the instance they need carries nothing.
 */
public class ConfigUtils {

    /**
     * Makes the layout's backIcon view call a_2.e().a() and then finish the Activity. The cast
     * means the Context passed in must be an Activity, or the click throws ClassCastException. A
     * layout without R.id.backIcon makes setOnClickListener throw NullPointerException.
     */
    private static void backIcon(Context context, RelativeLayout relativeLayout) {
        ImageView backIcon = relativeLayout.findViewById(R.id.backIcon);
        backIcon.setOnClickListener(v -> {
                    a_2.e().a();
                    ((Activity) context).finish();
                }
        );
    }

    /**
     * Wires the same backIcon view as backIcon but finishes nothing. It first posts
     * LoginMethod.dismissDialog on the default EventBus, reaching whatever subscribers are
     * registered there, and only then calls a_2.e().a().
     */
    private static void backIconDialog(Context context, RelativeLayout relativeLayout) {
        ImageView backIcon = relativeLayout.findViewById(R.id.backIcon);
        backIcon.setOnClickListener(v -> {
                    EventBus.getDefault().post(LoginMethod.dismissDialog);
                    a_2.e().a();
                }
        );
    }

    /**
     * Assembles a full-screen variant from four inflated layouts. One is a bottom block 50dp above
     * the screen bottom and one is a 330dp-wide block 200dp above it. One is a full-size layout
     * whose two buttons hide it, and one is a full-size layout that starts hidden. All are handed
     * to the builder together with drawables loaded from resources.
     */
    public static c_2 getCJSLandscapeUiConfig(Context context) {
        // Inflated with a null parent, so the XML root's own layout_ attributes are dropped and
        // the params built next are the only ones the view has.
        RelativeLayout uiRelativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_other_login_item, null);
        RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        relativeLayoutParams2.setMargins(0, 0, 0, AbScreenUtils.dp2px(context, 50));
        relativeLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        uiRelativeLayout.setLayoutParams(relativeLayoutParams2);

        RelativeLayout uiRelativeLayout1 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_phobackground, null);
        RelativeLayout.LayoutParams relativeLayoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With ALIGN_PARENT_BOTTOM the bottom margin lifts the block: 200dp here against 50dp for
        // the previous block puts this one 150dp higher.
        relativeLayoutParams3.setMargins(0, 0, 0, AbScreenUtils.dp2px(context, 200));
        // Fixes the width at 330dp, the same number given to the builder's g call below, while the
        // height stays WRAP_CONTENT.
        relativeLayoutParams3.width = AbScreenUtils.dp2px(context, 330);
        relativeLayoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        uiRelativeLayout1.setLayoutParams(relativeLayoutParams3);

        RelativeLayout uiRelativeLayout2 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_dialog_privacy_land, null);
        // FILL_PARENT on both axes makes this layout cover the whole area it is added to.
        uiRelativeLayout2.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // Cancel only hides the layout; no other call is made.
        uiRelativeLayout2.findViewById(R.id.shanyan_demo_privace_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiRelativeLayout2.setVisibility(View.GONE);
            }
        });
        // Confirm calls a_2.e().a(true) before hiding, so if that call throws the layout stays
        // visible. Both listeners close over the local uiRelativeLayout2, the same instance passed
        // to the builder further down.
        uiRelativeLayout2.findViewById(R.id.shanyan_demo_privacy_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a_2.e().a(true);
                uiRelativeLayout2.setVisibility(View.GONE);
            }
        });

        Drawable returnLeftBg = context.getResources().getDrawable(R.drawable.shanyan_demo_return_left_bg);
        Drawable authButtonBg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_bt);
        Drawable unSelectIcon = context.getResources().getDrawable(R.mipmap.qt_login_xy_unselect_icon);
        Drawable selectIcon = context.getResources().getDrawable(R.mipmap.qt_login_xy_select_icon);
        Drawable mNo_Clickable_bg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_no_bg);

        RelativeLayout uiRelativeLayout3 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_dialog_layout, null);
        uiRelativeLayout3.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // Starts hidden; it is only handed to the builder's b call, and nothing in this class sets
        // it visible.
        uiRelativeLayout3.setVisibility(View.GONE);
        // Calls run in the written order, and many share a name across overloads, so the argument
        // type tells them apart: a(Drawable), a(float), a(int) and a(String, String) are separate
        // settings.
        c_2 mUiConfig = new c_2.b_2()
                //授权页主题
                .a("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
                .m(Color.parseColor("#00000000"))//状态栏颜色，只对android21以上系统有效
                .d("")//标题栏文字
                .s(0xFF080808)//标题
                .r(35)//导航栏返回按钮
                .n(35)//返回按键的大小
                .q(25)//返回按键距离左边的像素
                .e(returnLeftBg)//返回按钮的图片
                .a(mNo_Clickable_bg)//登录背景图片
                .a(0f)
                .e(true)
                .h(true)
                .z(Color.WHITE)//手机号码字体颜色
                .v(200)//手机号码栏Y值
                .A(18)//手机号码字体大小
                .u(50)//身份字体X偏移
                .c("本机号码一键登录")//登录按钮上的字
                .e(Color.WHITE)//登录按钮字体颜色
                .c(authButtonBg)//登录按钮背景
                .b(130)//登录按钮Y值
                .f(15)//登录按钮高度
                .g(330)//登录按钮宽度
                .a(45)//登录按钮距离屏幕左右的距离dp
                .b("闪验用户协议", "https://api.253.com/api_doc/yin-si-zheng-ce/wei-hu-wang-luo-an-quan-sheng-ming.html")//协议一
                .d("闪验隐私政策", "https://api.253.com/api_doc/yin-si-zheng-ce/ge-ren-xin-xi-bao-hu-sheng-ming.html")//协议二
                .a(Color.parseColor("#ffffff"), Color.parseColor("#60C4FC"))//协议字体颜色
                .J(20)//协议字体大小
                .M(10)//协议字体Y值
                .g(unSelectIcon)//协议的单选按钮icon
                .b(selectIcon)//协议的单选按钮选中后的icon
                .a(10, 5, 10, 5)//协议图标的Margins和Padding
                .a(uiRelativeLayout2)//隐私协议弹窗
                .w(true)//用户协议未勾选自动显示弹窗
                .R(Color.parseColor("#00ffffff"))//导航栏的颜色
                .b(uiRelativeLayout3)//慢一键登录动画弹窗
                //底部向上弹出布局
                .a(uiRelativeLayout, false, false, null)
                //浮动窗口布局
                .a(uiRelativeLayout1, false, false, null)
                .a();
        return mUiConfig;
    }

    /**
     * Builds a windowed variant in which the close button, divider and label are created in code
     * rather than inflated, plus one inflated bottom layout.
     */
    public static c_2 getLandscapeUiConfig(Context context) {

        Button backButton = new Button(context);
        // getIdentifier resolves the drawable by name at runtime and returns 0 when this package
        // has no drawable of that name. setBackgroundResource(0) then leaves the button with no
        // background instead of failing.
        backButton.setBackgroundResource(context.getResources().getIdentifier("shanyan_demo_return_bg", "drawable", context.getPackageName()));

        // Produces a 20x20dp button pinned to the parent's right edge with 15dp top and right
        // margins.
        RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams1.setMargins(0, AbScreenUtils.dp2px(context, 15), AbScreenUtils.dp2px(context, 15), 0);
        relativeLayoutParams1.width = AbScreenUtils.dp2px(context, 20);
        relativeLayoutParams1.height = AbScreenUtils.dp2px(context, 20);
        relativeLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        backButton.setLayoutParams(relativeLayoutParams1);

        TextView textView1 = new TextView(context);
        textView1.setText("其他方式登录");
        textView1.setTextColor(0xff3a404c);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams2.setMargins(0, AbScreenUtils.dp2px(context, 175), 0, 0);
        relativeLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView1.setLayoutParams(relativeLayoutParams2);

        View view = new View(context);
        view.setBackgroundColor(0xffe8e8e8);

        RelativeLayout.LayoutParams relativeLayoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, AbScreenUtils.dp2px(context, 1));
        relativeLayoutParams3.setMargins(0, AbScreenUtils.dp2px(context, 44), 0, 0);
        view.setLayoutParams(relativeLayoutParams3);

        TextView textView2 = new TextView(context);
        textView2.setText("使用该手机号登录");
        textView2.setTextColor(0xff1e3179);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        RelativeLayout.LayoutParams relativeLayoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 65dp top margin puts this label 20dp below the divider, which ends at 45dp, and 15dp
        // in from the left edge.
        relativeLayoutParams4.setMargins(AbScreenUtils.dp2px(context, 15), AbScreenUtils.dp2px(context, 65), 0, 0);
        relativeLayoutParams4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textView2.setLayoutParams(relativeLayoutParams4);

        RelativeLayout uiRelativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_other_login_dialog_item, null);
        // No margins are set, so this block sits flush on the parent's bottom edge, centred
        // horizontally.
        RelativeLayout.LayoutParams relativeLayoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayoutParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        uiRelativeLayout.setLayoutParams(relativeLayoutParams5);

        Drawable dialogBg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_dialog_bg);
        Drawable returnLeftBg = context.getResources().getDrawable(R.drawable.shanyan_demo_return_left_bg);
        Drawable topLogo = context.getResources().getDrawable(R.mipmap.qt_login_top_logo);
        Drawable authButtonBg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_bt);
        Drawable mUncheckedImg = context.getResources().getDrawable(R.drawable.umcsdk_uncheck_image);
        Drawable mCheckedImg = context.getResources().getDrawable(R.drawable.umcsdk_check_image);

        //授权页主题
        c_2 mUiConfig = new c_2.b_2()
                //窗口模式设置
                .a(true, 460, 240, 0, 0, false)
                .a(0.6f)
                .m(Color.parseColor("#ffffff"))//状态栏颜色，目前获取构建android sdk版本低于21的时候，失效
                .d("")//标题栏文字
                .s(0xFF080808)//标题
                .e(returnLeftBg)//返回按钮的图片
                .i(false)
                .a(dialogBg)//授权页背景
                .a(true)
                .i(true)
                .d(topLogo)//设置logo图片
                .l(108)
                .h(36)
                .k(5)
                .j(15)
                .h(false)
                .z(0xFF333333)//手机号码字体颜色
                .x(100)//手机号码栏"身份X offset偏移



                .A(18)//手机号码字体大小
                .y(120)//手机号码栏"身份Y offset偏移



                .w(15)//身份字体X偏移
                .c("本机号码一键登录")//登录按钮上的字
                .e(Color.WHITE)//登录按钮字体颜色
                .c(authButtonBg)//添加登录按钮背景图片
                .d(0x5D)//登录按钮Y值
                .f(15)//登录按钮高度
                .g(150)//登录按钮宽度
                .a(45)//登录按钮距离屏幕左右的距离dp
                .b("闪验用户协议", "https://api.253.com/api_doc/yin-si-zheng-ce/wei-hu-wang-luo-an-quan-sheng-ming.html")//协议一
                .d("闪验隐私政策", "https://api.253.com/api_doc/yin-si-zheng-ce/ge-ren-xin-xi-bao-hu-sheng-ming.html")//协议二
                .L(156)
                .g(mUncheckedImg)//协议的单选按钮icon
                .b(mCheckedImg)//协议的单选按钮选中后的icon
                .r(true)//用户协议未勾选时弹出Toast提示
                .W(0xFF999999)//dialog模式下用户协议的字体颜色
                .V(40)//dialog模式的宽 dp
                .X(9)//dialog模式用户协议y偏移
                .w(true)//用户协议未勾选自动显示弹窗
                .u(true)//点击登录按钮时弹出加载框
                .a(backButton, true, false, new i() {
                    // The onClick parameter shadows the method's own context argument, so the
                    // toast uses whichever Context is handed to onClick.
                    @Override
                    public void onClick(Context context, View v) {
                        Toast.makeText(context, "点击关闭", Toast.LENGTH_SHORT).show();
                    }
                })
                //授权页上的控件
                .a(view, false, false, null)
                .a(textView2, false, false, null)
                .a(uiRelativeLayout, false, false, null)
                .a();
        return mUiConfig;
    }

    /**
     * Prepares the other-login layout. It sets bigLayout's height to height dp, sends taps on wx,
     * three, pw and otherPhoneLogin to the caller's listener, gates the qq tap on agreement, and
     * shows at most one last-login hint.
     */
    private static void otherLogin(NewLoginActivity context, RelativeLayout uiRelativeLayout, int height, View.OnClickListener clickListener) {
        LinearLayout bigLayout = uiRelativeLayout.findViewById(R.id.bigLayout);
        ViewGroup.LayoutParams layoutParams = bigLayout.getLayoutParams();
        // Changes only the height on the existing params object, so whatever width and rules it
        // already holds are kept. For example, height 298 becomes Util.dp2px(context, 298) pixels.
        layoutParams.height = Util.dp2px(context, height);
        bigLayout.setLayoutParams(layoutParams);
        ImageView wxIcon = uiRelativeLayout.findViewById(R.id.wx);
        ImageView qqIcon = uiRelativeLayout.findViewById(R.id.qq);
        ImageView pwIcon = uiRelativeLayout.findViewById(R.id.pw);
        ImageView threeIcon = uiRelativeLayout.findViewById(R.id.three);
        LinearLayout wxLayout = uiRelativeLayout.findViewById(R.id.wxLayout);
        LinearLayout qqLayout = uiRelativeLayout.findViewById(R.id.qqLayout);
        LinearLayout pwLayout = uiRelativeLayout.findViewById(R.id.pwLayout);
        LinearLayout threeLayout = uiRelativeLayout.findViewById(R.id.threeLayout);

        ImageView wxHint = uiRelativeLayout.findViewById(R.id.wxHint);
        ImageView qqHint = uiRelativeLayout.findViewById(R.id.qqHint);
        ImageView pwHint = uiRelativeLayout.findViewById(R.id.pwHint);
        ImageView threeHint = uiRelativeLayout.findViewById(R.id.threeHint);

        TextView otherPhoneLogin = uiRelativeLayout.findViewById(R.id.otherPhoneLogin);

        // Unlike the other icons, qq skips clickListener. When context.isAgreed() is false it
        // shows a toast asking the user to accept the user agreement and privacy policy, then
        // returns without navigating.
        qqIcon.setOnClickListener(v -> {
            if (!context.isAgreed()) {
                ToastUtil.showShort("请先同意用户协议与隐私政策");
                return;
            }
            ActivityUtil.toEmptyActivity(context);
        });

        // These four views share one listener, so the caller must tell them apart by the View
        // passed to onClick, for example by its id.
        wxIcon.setOnClickListener(clickListener);
        threeIcon.setOnClickListener(clickListener);
        pwIcon.setOnClickListener(clickListener);
        otherPhoneLogin.setOnClickListener(clickListener);

        // TextUtils.isEmpty also covers null. A null, empty or unmatched value leaves every hint
        // at its inflated visibility, and because the branches are exclusive at most one hint
        // becomes VISIBLE. No hint is hidden here.
        if (!TextUtils.isEmpty(AppUtils.getLastLoginType())) {
            if (AppUtils.getLastLoginType().equals("loginQQ")) {
                qqHint.setVisibility(View.VISIBLE);
            } else if (AppUtils.getLastLoginType().equals("loginWeChat")) {
                wxHint.setVisibility(View.VISIBLE);
            } else if (AppUtils.getLastLoginType().equals("loginPhone")) {
                pwHint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Dialog counterpart of otherLogin. It changes no height and shows no last-login hints. dx,
     * wx, pw and three go to the caller's listener, while qq is gated on a stored preference
     * rather than an activity method.
     */
    private static void otherLoginDialog(Context context, RelativeLayout uiRelativeLayout, View.OnClickListener clickListener) {
        ImageView dxIcon = uiRelativeLayout.findViewById(R.id.dx);
        ImageView wxIcon = uiRelativeLayout.findViewById(R.id.wx);
        ImageView qqIcon = uiRelativeLayout.findViewById(R.id.qq);
        ImageView pwIcon = uiRelativeLayout.findViewById(R.id.pw);
        ImageView threeIcon = uiRelativeLayout.findViewById(R.id.three);
        LinearLayout threeLayout = uiRelativeLayout.findViewById(R.id.threeLayout);


        dxIcon.setOnClickListener(clickListener);
        wxIcon.setOnClickListener(clickListener);
        qqIcon.setOnClickListener(v -> {
            // Reads the boolean preference login_agree_hint with false as the default, so if the
            // preference was never written the tap only shows the toast.
            if (!PreferenceHelper.getBoolean("login_agree_hint", false)) {
                ToastUtil.showShort("请先同意用户协议与隐私政策");
                return;
            }
            ActivityUtil.toEmptyActivity(context);
        });
        pwIcon.setOnClickListener(clickListener);
        threeIcon.setOnClickListener(clickListener);


    }

    /**
     * Builds the full-screen config for a NewLoginActivity. Vertical offsets are derived from the
     * screen height so that the phone block, login button and other-login area keep fixed gaps.
     * The back layout finishes the activity.
     */
    public c_2 getCJSConfig(NewLoginActivity context, View.OnClickListener clickListener) {
        Drawable authButtonBg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_bt);
        Drawable mNo_Clickable_bg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_no_bg);
        Drawable backIcon = context.getResources().getDrawable(R.mipmap.qt_login_page_white_back_icon);
        Drawable topLogo = context.getResources().getDrawable(R.mipmap.qt_login_top_logo);
        Drawable unSelectIcon = context.getResources().getDrawable(R.mipmap.qt_login_xy_unselect_icon);
        Drawable selectIcon = context.getResources().getDrawable(R.mipmap.qt_login_xy_select_icon);

        // Hidden loading layout; it is only handed to the builder's b call and is never shown from
        // this class.
        LinearLayout uiRelativeLayout3 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.one_key_login_load_dialog_layout, null);
        uiRelativeLayout3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        uiRelativeLayout3.setVisibility(View.GONE);

        // mPhoneEY becomes the phone block's bottom margin, authEY feeds the builder's b call, and
        // otherEY becomes bigLayout's height in otherLogin. For example, if Util.px2dip returns
        // 400 for half the screen height, mPhoneEY is 460, authEY 390 and otherEY 298.
        int mPhoneEY = Util.px2dip(context, BaseActivity.screenHeight / 2) + 60;
        int authEY = mPhoneEY - 70;
        int otherEY = authEY - 92;

        // A getScreenScale() of exactly 2 selects the smaller base; any other value, such as 1 or
        // 3, selects the larger one. The int cast truncates: 116*1.2 gives 139 and 174*1.2 gives
        // 208.
        int mPhoneMarginH = BaseActivity.getScreenScale() == 2 ? 116 : 174;
        int mPhoneW = (int) (mPhoneMarginH * 1.2);

        // The second size follows the same rule: 182*1.2 truncates to 218 and 273*1.2 to 327. Both
        // results pass through Util.px2dip before reaching the builder's l and h calls.
        int mPhoneMarginHV = BaseActivity.getScreenScale() == 2 ? 182 : 273;
        int mPhoneH = (int) (mPhoneMarginHV * 1.2);

        //闪验SDK底部弹出式授权界面
        RelativeLayout uiRelativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_phobackground, null);
        RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom margin is mPhoneEY run through dp2px, the same number passed to v below, so
        // changing mPhoneEY moves this block and that builder value together. The width is the
        // screen width less 50dp, centred horizontally.
        relativeLayoutParams2.setMargins(0, 0, 0, AbScreenUtils.dp2px(context, mPhoneEY));
        relativeLayoutParams2.width = AbScreenUtils.getScreenWidth(context, false) - AbScreenUtils.dp2px(context, 50);
        relativeLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        uiRelativeLayout.setLayoutParams(relativeLayoutParams2);

        RelativeLayout uiRelativeLayout4 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_back_layout, null);
        RelativeLayout.LayoutParams relativeLayoutParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams4.addRule(RelativeLayout.ALIGN_LEFT);
        relativeLayoutParams4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        uiRelativeLayout4.setLayoutParams(relativeLayoutParams4);
        // Attaches the finishing handler to this layout's backIcon view. The layout is later
        // passed to the builder with a null fourth argument, so this listener is the only handler
        // this class wires on it.
        backIcon(context, uiRelativeLayout4);

        //底部向上弹出布局
        RelativeLayout uiRelativeLayout2 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_other_login_item, null);
        RelativeLayout.LayoutParams relativeLayoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 100dp bottom margin sets where the block sits; its height comes from otherLogin,
        // which sets bigLayout to otherEY dp.
        relativeLayoutParams3.setMargins(0, 0, 0, AbScreenUtils.dp2px(context, 100));
        relativeLayoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        uiRelativeLayout2.setLayoutParams(relativeLayoutParams3);
        // Must act on the same instance later passed to the builder, because it sets the height
        // and listeners on exactly those views.
        ConfigUtils.otherLogin(context, uiRelativeLayout2, otherEY, clickListener);

        //授权页主题
        c_2 mUiConfig = new c_2.b_2()
                .a("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
                .m(Color.parseColor("#00000000"))//状态栏颜色，目前获取构建android sdk版本低于21的时候，失效
                .d("")//标题栏文字
                .s(AppUtils.isAgree())//协议是否默认勾选
                .e("请先同意用户协议与隐私政策")//隐私是否选中错误时的toast提示
                .r(0).n(0)
                .a(mNo_Clickable_bg)//授权页背景
                .h(false)
                .a(0f)
                .e(backIcon)//返回按钮的图片
                .e(true)//是否隐藏导航返回键
                .y(false)//协议文字两端是否添加书名号
                .l(Util.px2dip(context, mPhoneW))
                .h(Util.px2dip(context, mPhoneH))
                .d(topLogo)
                .s(Color.parseColor("#ffffff"))//标题文字颜色
                .Y(Color.parseColor("#00000000"))//手机号码栏背景颜色
                .z(Color.parseColor("#ffffff"))//手机号码字体颜色
                .v(mPhoneEY)//手机号码栏Y值(基线，算上字体大小)
                .A(15)//手机号码字体大小
                .u(50)//身份字体X偏移
                .w(155)//身份Y offset偏移
                .g(unSelectIcon)//协议的单选按钮icon
                .b(selectIcon)//协议的单选按钮选中后的icon
                .a(5, 0, 5, 17)//协议包裹一层linearlayout的Margins
                .c("本机号码一键登录")//登录按钮上的字
                .e(Color.WHITE)//登录按钮字体颜色
                .c(authButtonBg)//添加登录按钮背景图片
                .f(15)//登录按钮高度
                .a(45)//登录按钮距离屏幕左右的距离dp，在没有设置宽度时有效
                .b(authEY)//登录按钮Y值

                .g(AbScreenUtils.getScreenWidth(context, true) - 50)//登录按钮宽度
                .b("用户协议",String.format(Constants.SERVICE_AGREEMENT,ContextUtil.getPackageName())) //协议一
                .d("隐私政策",String.format(Constants.PRIVACY_POLICY,ContextUtil.getPackageName()))//协议二
                .a(Color.parseColor("#ffffff"), Color.parseColor("#FFC600"))//协议字体颜色
                .a("同意", "和", "、", "、", "并授权免费听书大全获取手机号")//开发者自定义协议文本内容
                .J(20)//协议字体大小
                .M(10)//协议字体Y值
                .K(26)//协议字体X值

                .w(true)//用户协议未勾选自动显示弹窗
                .R(Color.parseColor("#00000000"))//导航栏的颜色
                //浮动窗口布局
                .a(uiRelativeLayout, false, false, null)
                //慢一键登录动画弹窗
                .b(uiRelativeLayout3)
                //底部向上弹出布局
                .a(uiRelativeLayout2, false, false, null)
                //返回按钮布局
                .a(uiRelativeLayout4, false, false, null)
                .a();
        return mUiConfig;
    }

    /**
     * Builds a dialog config. The other-login layout sits 165dp from the top and gets its icons
     * wired by otherLoginDialog, and a hidden loading layout is passed to the builder's b call.
     */
    public c_2 getDialogUiConfig(Context context, View.OnClickListener clickListener) {
        TextView textView1 = new TextView(context);
        textView1.setText("其他方式登录");
        textView1.setTextColor(0xff3a404c);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams2.setMargins(0, AbScreenUtils.dp2px(context, 230), 0, 0);
        relativeLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView1.setLayoutParams(relativeLayoutParams2);

        RelativeLayout uiRelativeLayout3 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_dialog_layout, null);
        uiRelativeLayout3.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        uiRelativeLayout3.setVisibility(View.GONE);

        RelativeLayout uiRelativeLayout2 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_other_login_dialog_item, null);
        RelativeLayout.LayoutParams relativeLayoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no vertical alignment rule, the top margin places the block 165dp below the
        // parent's top edge, centred horizontally.
        relativeLayoutParams3.setMargins(0, AbScreenUtils.dp2px(context, 165), 0, 0);
        relativeLayoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        uiRelativeLayout2.setLayoutParams(relativeLayoutParams3);
        ConfigUtils.otherLoginDialog(context, uiRelativeLayout2, clickListener);

        Drawable dialogBg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_dialog_bg);
        Drawable closeIcon = context.getResources().getDrawable(R.mipmap.qt_login_dialog_close_icon);
        Drawable topLogo = context.getResources().getDrawable(R.mipmap.qt_login_top_logo);
        Drawable authButtonBg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_bt);
        // The unchecked icon here is no_check_book, whereas getCJSLandscapeUiConfig and
        // getCJSConfig use qt_login_xy_unselect_icon.
        Drawable uncheckIcon = context.getResources().getDrawable(R.mipmap.no_check_book);
        Drawable selectIcon = context.getResources().getDrawable(R.mipmap.qt_login_xy_select_icon);

        //授权页主题
        c_2 mUiConfig = new c_2.b_2()
                //窗口模式设置
                .a(true, AbScreenUtils.getScreenWidth(context, true), 360, 0, 0, true)
                .a(dialogBg)
                .a(0.6f)//设置透明度
                .s(AppUtils.isAgree())
                .e("请先同意用户协议与隐私政策")
                .m(Color.parseColor("#00ffffff"))//状态栏颜色，目前获取构建android sdk版本低于21的时候，失效
                .d("快捷登录")//标题栏文字
                .j(true)
                .s(Color.parseColor("#333333"))//标题
                .e(closeIcon)//返回按钮的图片
                .r(16)//导航栏返回按钮
                .n(16)//返回按键的大小
                .o(15)//返回按键距离上面的像素
                .d(topLogo)
                .l(108).h(45)
                .k(25)
                .h(true)


                .z(Color.parseColor("#333333"))//手机号码字体颜色
                .x(40)//手机号码栏"身份X offset偏移
                .A(18)//手机号码字体大小
                .c("本机号码一键登录")//登录按钮上的字
                .e(Color.WHITE)//登录按钮字体颜色
                .c(authButtonBg)//添加登录按钮背景图片
                .d(100)//登录按钮Y值
                .f(15)//登录按钮高度
                .g(300)//登录按钮宽度
                .a(50)//登录按钮距离屏幕左右的距离dp
                .b("用户协议", String.format(Constants.SERVICE_AGREEMENT,ContextUtil.getPackageName()))//协议一
                .d("隐私政策", String.format(Constants.PRIVACY_POLICY,ContextUtil.getPackageName()))//协议二
                .a(Color.parseColor("#707070"), Color.parseColor("#333333"))//协议字体颜色
                .p(true)//是否开启协议内容两端添加书名号
                .J(20)//协议字体大小
                .g(uncheckIcon)//协议的单选按钮icon
                .b(selectIcon)//协议的单选按钮选中后的icon
                .a(5, 0, 5, 17)//用户协议Margins
                .w(true)//用户协议未勾选自动显示弹窗
                .u(true)//点击登录按钮时弹出加载框
                .W(0xFF999999)//兼容dialog
                .V(104)//兼容dialog
                .X(0)//兼容dialog
                .b(uiRelativeLayout3)//登录加载弹窗
                //授权页上的控件
                .a(uiRelativeLayout2, false, false, null)//自定义其他方式文字控件
                .a();
        return mUiConfig;
    }
}
