/*
 * Runs the app's main screen: a four-page ViewPager driven by a bottom tab bar, and a floating
 * round player button that mirrors playback progress and play state. Setup is split across the
 * base-class hooks: initViewFromXML binds views and builds the pages, initListener wires the taps
 * and page changes, and initData sends the update and server-config requests. Results come back
 * through handleActionSuccess, and handleServerCheck writes the server config into
 * PreferenceHelper keys. The home tab's icon and label switch between three states on EventBus
 * events, and selectTab and onClick read that state. The static instance and the player-button
 * callback are cleared in onDestroy only while this activity is still the registered one.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.TabPagerAdapter;
import com.prilero.youshengxiaoshuo.bean.BackHomeBean;
import com.prilero.youshengxiaoshuo.bean.EditTagBean;
import com.prilero.youshengxiaoshuo.bean.HisToryItem;
import com.prilero.youshengxiaoshuo.bean.PayBean;
import com.prilero.youshengxiaoshuo.bean.ServerCheckBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.callback.AndroidDownloadManagerListener;
import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.callback.PlayerButtonShow;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.dialog.ActivityPopDialog;
import com.prilero.youshengxiaoshuo.dialog.PrivacyProtocolDialogTwo;
import com.prilero.youshengxiaoshuo.download2.FileDownloader;
import com.prilero.youshengxiaoshuo.event.BackNavigationType;
import com.prilero.youshengxiaoshuo.event.BackTopType;
import com.prilero.youshengxiaoshuo.event.GenderType;
import com.prilero.youshengxiaoshuo.event.LoginResult;
import com.prilero.youshengxiaoshuo.event.RefreshType;
import com.prilero.youshengxiaoshuo.event.SuccessResult;
import com.prilero.youshengxiaoshuo.event.VendorChannel;
import com.prilero.youshengxiaoshuo.home.AudioFragment;
import com.prilero.youshengxiaoshuo.home.BigCollectFragment;
import com.prilero.youshengxiaoshuo.home.FindFragment;
import com.prilero.youshengxiaoshuo.home.HomeFragment;
import com.prilero.youshengxiaoshuo.home.ListenHistoryFragment;
import com.prilero.youshengxiaoshuo.home.MinePageFragment;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.MLog;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.view.CircleProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements PlayerButtonShow so that ListenerManager, which gets this activity in initData, can
 * push play progress and show requests to the floating player button.
 */
public class MainActivity extends BaseActivity implements PlayerButtonShow {
    public static final boolean DEBUG = false;
    public static VendorChannel channel = VendorChannel.DEFAULT;
    /**
     * Worked out once, when the class is initialised, from the starting value of channel;
     * assigning channel later does not change this flag.
     */
    public static final boolean isHuaweiChannel = channel == VendorChannel.HUAWEI;
    private RelativeLayout navigationLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private RoundedImageView playerButton;
    private CircleProgressBar progressBar;
    private ImageView playIcon;
    private LinearLayout homeLayout;
    private LinearLayout findLayout;
    private LinearLayout collectLayout;
    private LinearLayout myLayout;
    private ImageView homeIcon;
    private ImageView findIcon;
    private ImageView collectIcon;
    private ImageView myIcon;
    private TextView homeText,findText,collectText,myText;
    /**
     * Index of the selected tab, 0 to 3. It indexes tabIcons and tabTexts and matches the pager
     * page order.
     */
    private int currentTab=0;
    /**
     * Filled in findVeiwById in the order home, collect, find, mine, which is the same order as
     * the pages in initFragments.
     */
    private List<ImageView> tabIcons=new ArrayList<>();
    private List<TextView> tabTexts=new ArrayList<>();
    public OKhttpRequest httpRequest;
    public static MainActivity instance;
    private ListenHistoryFragment playbackFragment;
    private AudioFragment audioFragment;
    private ImageView bigPlayButton;
    Animation rotateAnimation;
    private boolean resumed;
    /**
     * Changed only by onEvent(BackNavigationType); selectTab reads it for the home label and
     * onClick reads it to decide what a home tap does.
     */
    private int homeIconState=0;//0：首页icon  1：返回顶部icon  2：返回首页icon
    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
    }
    @Override
    public void fillView() throws Exception {
        showHistoryPlayer();
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        // The case strings must match the action names passed to httpRequest.get in initData and
        // requestServerCheck.
        switch (action) {
            case "checkForUpdates":
                //检查升级
                Util.chechForUpdata(action, data, this, false);
                break;
            case "server_check":
                //服务器配置
                handleServerCheck(data);
                break;
            default:
                break;
        }
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initData() throws Exception {
        instance=this;
        // Must be created before the update request and requestServerCheck below, because both go
        // through this field.
        httpRequest=new OKhttpRequest(this);
        ListenerManager.getInstance().setPlayerButtonShow(this);
        //检查升级
        httpRequest.get("checkForUpdates", ApiConstants.SERVER_VERSION+ Util.getAppMetaData(this),null);
        // All permissions are asked for in one call with request code 0. Nothing waits for the
        // answer, so the server check below is sent straight away.
        if (Build.VERSION.SDK_INT>=23){
            // 参数1 权限组，参数2 自定义请求码
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION
                            ,Manifest.permission.READ_PHONE_STATE//手机识别码
                            ,Manifest.permission.WRITE_EXTERNAL_STORAGE//外部存储
                            ,Manifest.permission.READ_EXTERNAL_STORAGE//读
                            ,Manifest.permission.ACCESS_FINE_LOCATION//定位
                    },
                    0);
        }
        //检查服务器
        requestServerCheck();
        AppUtils.getSubscribeData(this,false);

    }

    private void requestServerCheck() throws Exception {
        // The reply is parsed into ServerCheckBean and comes back to handleActionSuccess under the
        // action "server_check".
        httpRequest.get(ServerCheckBean.class, "server_check", "server_check",null);
    }

    @Override
    public void initListener() throws Exception {
        homeLayout.setOnClickListener(this);
        findLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        myLayout.setOnClickListener(this);
        bigPlayButton.setOnClickListener(this);
        playerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player screen opens only when Util.isFastClick(500) returns true, a check
                // over a 500 ms window.
                if (Util.isFastClick(500)) {
                    //跳转到播放详情界面
                    PlayerUtils.startListener(MainActivity.this);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passes the old currentTab as the last tab so that its icon and text are
                // deselected. Swipes and the setCurrentItem calls in onClick both end up here.
                selectTab(currentTab,position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_main);
        // Registers the onEvent methods below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        // Clears the background timestamp so that onResume's 20-minute restart check cannot fire
        // from a value left by an earlier run.
        PreferenceHelper.putLong("app_backstage_time",0);
        findVeiwById();
        // The install time is stored once, in seconds. handleServerCheck compares it with the
        // current time to hold back the activity popup for the first day.
        if (PreferenceHelper.getLong("install_app_time",0)==0){
            PreferenceHelper.putLong("install_app_time",System.currentTimeMillis()/1000);
        }
        UserInfo.getInstance().setHaveVersion(false);
        // Set to 1 on every launch. onEvent(BackNavigationType) reads it to choose between the
        // normal or back-to-top states and the back-home state.
        PreferenceHelper.putInt("home_page_data",1);
        // Must run after findVeiwById, because initFragments calls selectTab, which needs the
        // bound views and the filled tab lists.
        initFragments();
    }


    /**
     * 初始化fragment
     */
    private void initFragments() throws Exception {
        fragments = new ArrayList<>();
        Fragment tab1=new HomeFragment();
        Fragment tab2=new BigCollectFragment();
        Fragment tab3=new FindFragment();
        Fragment tab4=new MinePageFragment();
        playbackFragment=new ListenHistoryFragment();
        audioFragment=new AudioFragment();

        fragments.add(tab1);
        fragments.add(tab2);
        fragments.add(tab3);
        fragments.add(tab4);
        // The adapter position of each fragment is its tab index, so the list order here must
        // match tabIcons and tabTexts.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),fragments));
        // With the limit equal to the page count (4), every page is kept alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Passes 0 for both tabs, so the "same tab" branch in selectTab runs and
        // GenderType.DEFAULT is posted at startup.
        selectTab(currentTab,0);
    }

    /**
     * 选择底部导航
     * @param lastSelectTab
     * @param currentSelectedTab
     */
    public void selectTab(int lastSelectTab,int currentSelectedTab){
            // Only page 0 uses homeIconState to pick the home label. Any other page puts the plain
            // home label back.
            switch (currentSelectedTab){
                case 0:
                    if (homeIconState==2){
                        homeText.setText(R.string.home_page_back);
                    }else {
                        if (homeIconState==0){
                            homeText.setText(R.string.home_page);
                        }else if (homeIconState==1){
                            homeText.setText(R.string.home_page_top);
                        }
                    }
                    break;
                default:
                    homeText.setText(R.string.home_page);
                    break;
            }
        // Page 2, the find page, gets a REFRESH event each time it is selected, including when it
        // is selected again.
        if (currentSelectedTab==2){
            EventBus.getDefault().post(RefreshType.REFRESH);
        }
         tabIcons.get(currentSelectedTab).setSelected(true);
        tabTexts.get(currentSelectedTab).setEnabled(true);
        // When the tab changes, the old tab is greyed out. When the same tab is selected again,
        // only tab 0 reacts, by posting GenderType.DEFAULT. For example, selectTab(0,0) posts the
        // event, but selectTab(3,3) does nothing more.
        if (lastSelectTab!=currentSelectedTab){
            tabIcons.get(lastSelectTab).setSelected(false);
            tabTexts.get(lastSelectTab).setEnabled(false);
        }else {
            if (currentSelectedTab==0){
                EventBus.getDefault().post(GenderType.DEFAULT);
            }

        }
        currentTab=currentSelectedTab;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only the first page, the home fragment, gets activity results forwarded to it directly.
        fragments.get(0).onActivityResult(requestCode, resultCode, data);

    }

    private void loadAvatar(){
        GlideUtil.loadImage(myIcon,UserInfo.getInstance().getUser_avatar());
    }

    private void showPrivacyProtocol(){
        // Once the stored flag is true, no dialog is built; until then, building
        // PrivacyProtocolDialogTwo is the only step taken here.
        if (PreferenceHelper.getBoolean("agreePrivacyProtocol",false)){
            return;
        }
        new PrivacyProtocolDialogTwo(this);
    }

    private void findVeiwById(){
        navigationLayout=findViewById(R.id.home_navigation);
        viewPager=findViewById(R.id.viewPager);
        playerButton=findViewById(R.id.player_button);
        progressBar=findViewById(R.id.progress_bar);
        playIcon=findViewById(R.id.play_icon);
        homeLayout=findViewById(R.id.sy_layout);
        findLayout=findViewById(R.id.find_layout);
        collectLayout=findViewById(R.id.collect_layout);
        myLayout=findViewById(R.id.my_layout);

        homeIcon=findViewById(R.id.sy_img);
        findIcon=findViewById(R.id.find_img);
        collectIcon=findViewById(R.id.collect_img);
        myIcon=findViewById(R.id.my_img);

        homeText=findViewById(R.id.sy_text);
        findText=findViewById(R.id.find_text);
        collectText=findViewById(R.id.collect_text);
        myText=findViewById(R.id.my_text);

        bigPlayButton=findViewById(R.id.big_play_btn);

        // Icons and texts are listed in pager order, not in the order they were looked up: collect
        // is page 1 and find is page 2.
        tabIcons.add(homeIcon);
        tabIcons.add(collectIcon);
        tabIcons.add(findIcon);
        tabIcons.add(myIcon);
        tabTexts.add(homeText);
        tabTexts.add(collectText);
        tabTexts.add(findText);
        tabTexts.add(myText);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.sy_layout:
                // A home tap while already on page 0 acts on homeIconState: state 1 posts the
                // back-to-top event, state 2 posts GenderType.DEFAULT, and state 0 only logs. From
                // any other page it switches to page 0, and the page listener then updates the
                // tabs.
                if (viewPager.getCurrentItem()==0){
                    if (homeIconState==0){
                        Log.d("home_back_normal","正常首页icon");
                    }else if (homeIconState==1){
                        Log.d("home_back_normal","返回顶部icon");
                        EventBus.getDefault().post(BackTopType.backTop);
                    }else if (homeIconState==2){
                        Log.d("home_back_normal","返回首页icon");
                        EventBus.getDefault().post(GenderType.DEFAULT);
                    }
                }else {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.find_layout:
                // Find is page 2 and collect is page 1, as in the fragment list.
                viewPager.setCurrentItem(2);
                break;
            case R.id.collect_layout:
                viewPager.setCurrentItem(1);
                break;
            case R.id.my_layout:
                //跳转我的页面
                viewPager.setCurrentItem(3);
                break;
            // The big play button opens page 1, the same page as the collect tab.
            case R.id.big_play_btn:
                viewPager.setCurrentItem(1);
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // The back key is always consumed, because handleBackPress returns true.
            return handleBackPress();
        } else if(keyCode==KeyEvent.KEYCODE_HOME){
            // Moves the task to the background, then still passes the key on to the superclass.
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode,event);
    }
   /**
    * Time of the last back press, in milliseconds. It starts at 0, so the first press always shows
    * the toast.
    */
   long lastBackPressTime;
     public boolean handleBackPress(){
        // Two presses less than 2000 ms apart send the app to the background without finishing it.
        // For example, presses at t and t+1500 move the task back; a press at t+2500 shows the
        // toast again and resets the timestamp.
        if(System.currentTimeMillis() - lastBackPressTime < 2000){
            moveTaskToBack(true);
        }else{
            ToastUtil .showShort("再按一次，退出程序");
            lastBackPressTime = System.currentTimeMillis();
        }

        return true;
    }
    public void refreshCurrentTab(){
        // Only updates the tab visuals and currentTab so that tab 0 looks selected; the pager page
        // is not changed. From tab 0 it also posts GenderType.DEFAULT.
        selectTab(currentTab,0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The check stops an older MainActivity that is destroyed late from clearing the
        // registration of a newer one.
        if (instance==this){
            instance=null;
            ListenerManager.getInstance().setPlayerButtonShow(null);
        }
    }
    private int pendingState=0;

    public void onEvent(BackHomeBean backHomeBean){
        if (backHomeBean!=null && viewPager!=null){
            // getSelectPos is used directly as the page index, 0 to 3.
            viewPager.setCurrentItem(backHomeBean.getSelectPos());
        }
    }

    public void onEvent(BackNavigationType noticeNoticeEvent){
            // Below API 21 this event is ignored, since Context.getDrawable(int) needs API 21.
            if (Build.VERSION.SDK_INT>=21) {
                // With home_page_data equal to 1, the event picks state 0 (normal) or state 1
                // (back to top); any other value always gives state 2 (back home).
                if (PreferenceHelper.getInt("home_page_data", 1) == 1) {
                    if (noticeNoticeEvent == BackNavigationType.normal) {
                        // Each early return skips swapping the drawable and label when the home
                        // icon is already in the requested state.
                        if (homeIconState == 0) {
                            return;
                        }
                        Log.d("home_back_normal", "执行切换icon0");
                        homeIcon.setImageDrawable(getDrawable(R.drawable.sy_seletor));
                        homeText.setText("首页");
                        homeIconState = 0;
                    } else {
                        if (homeIconState == 1) {
                            return;
                        }
                        Log.d("home_back_normal", "执行切换icon1");
                        homeIcon.setImageDrawable(getDrawable(R.drawable.back_top_seletor));
                        homeText.setText("返回顶部");
                        homeIconState = 1;
                    }

                } else {
                    if (homeIconState == 2) {
                        return;
                    }
                    Log.d("home_back_normal", "执行切换icon2");
                    homeIcon.setImageDrawable(getDrawable(R.drawable.back_home_seletor));
                    homeText.setText("返回首页");
                    homeIconState = 2;
                }
            }
    }



    @Override
    public void onPlayProgress(boolean play_state, String musicTitle, float progress) {
        // The float is cut toward zero before being set, so 123.9 becomes 123. The play state and
        // title are not used here.
        int nowProgress=(int) progress;
        progressBar.setProgress(nowProgress);
    }

    public void restorePlayAnimation(){
        // Starts or stops the rotation to match the play flag saved in PreferenceHelper.
        setTranslucentStatus(PreferenceHelper.getIsPlay());
    }

    private void showHistoryPlayer(){
        // Shows the button only when there is at least one history entry; with none, the button is
        // left as it is.
        HisToryItem playBean = PlayerUtils.QueryHistoryFirstDB();
        if (playBean!=null){
            // A positive duration restores the saved progress. A duration of zero or less uses
            // 360, the same value onShow sets.
            if (playBean.getDuration()>0){
                progressBar.setProgress(PreferenceHelper.getNowProgress());
            }else {
                progressBar.setProgress(360);
            }

            playerButton.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(playerButton,playBean.getBook_image());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed=false;
        // Records, in milliseconds, when the app went to the background; onResume compares against
        // it.
        PreferenceHelper.putLong("app_backstage_time",System.currentTimeMillis());
    }

    @Override
    protected void onResume() {
        super.onResume();
        long time = PreferenceHelper.getLong("app_backstage_time", 0);
        // For example, paused at T and resumed at T+1,200,000 ms (20 minutes) opens
        // SplashActivity. A stored 0 from a fresh launch never triggers it.
        if(time>0 && System.currentTimeMillis()-time>=20*60*1000){
            //程序长时间退到后台，重启
            ActivityUtil.toCommonActivity(this, SplashActivity.class);
        }
        resumed=true;
        if (playerButton!=null){
            // The rotation is restored only when no animation is attached, so a running spin is
            // not restarted.
            if (playerButton.getAnimation()==null){
                restorePlayAnimation();
            }
        }
    }

    // 显示播放器图标
    @Override
    public void onShow(boolean isShow, boolean playState, String bookIcon) {
        // When isShow is true, the progress ring is filled to 360 before the icon is handled.
        if(isShow){
            progressBar.setProgress(360);
        }
        // With no icon URL, only the rotation state changes. Otherwise the play state is applied
        // after the image loads. If the load fails, the default icon is set and the rotation is
        // left untouched.
        if (TextUtils.isEmpty(bookIcon)){
            setTranslucentStatus(playState);
        }else {
            GlideUtil.loadImage(playerButton, bookIcon, new ImageViewTarget<Drawable>(playerButton) {
                @Override
                protected void setResource(@Nullable Drawable resource) {
                    if (resource!=null){
                        playerButton.setImageDrawable(resource);
                    }
                    setTranslucentStatus(playState);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    playerButton.setImageDrawable(ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.white_default_icon));
                }

                @Override
                public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    super.onResourceReady(resource, transition);

                }
            });

        }

        // The button is made visible on every call, whatever the value of isShow.
        if (playerButton.getVisibility()==View.GONE){
            playerButton.setVisibility(View.VISIBLE);
        }
    }


    private void setPlayIconSelected(boolean isPlay){
        try {
            // Returns without effect while the icon is unbound.
            if (playIcon==null){
                return;
            }
            playIcon.setSelected(isPlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放时旋转播放按钮，暂停时停止旋转
     * @param state true 播放  false 暂停
     */
    public void setTranslucentStatus(boolean state) {
        if (state){
            // The animation resource is loaded once and reused; the linear interpolator is set
            // again on every play call.
            if(rotateAnimation==null){
                rotateAnimation=AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
            }
            //匀速
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnimation.setInterpolator(lin);
            // This branch needs playerButton to be bound already, since it is used here without a
            // null check.
            playerButton.startAnimation(rotateAnimation);
            setPlayIconSelected(true);
        }else {
            if (playerButton!=null){
                setPlayIconSelected(false);
                playerButton.clearAnimation();
            }
        }
    }

    public void onEvent(LoginResult loginResult){
        if (loginResult == LoginResult.SUCCESS) {
            // On a successful login, subscription data is fetched again with the flag true; at
            // startup initData passes false.
            AppUtils.getSubscribeData(this,true);
        }
    }

    public void onEvent(EditTagBean editTagBean){
    }

    public void onEvent(SuccessResult successResult){
        if (successResult == SuccessResult.SUCCESS) {
            Log.d("setMeIcon","头像");
        }
    }




    private void handleServerCheck(Object data) {
        try {
            // A wrong type or any other exception in this method goes to the catch at the end.
            // Everything after the failing point is then not written.
            ServerCheckBean serverCheckBean= (ServerCheckBean) data;
            if (serverCheckBean==null)return;
            if (serverCheckBean.getData()==null)return;
            PreferenceHelper.putInt("server_ad",serverCheckBean.getData().getAd_type());
            PreferenceHelper.putInt("ad_partner_type",serverCheckBean.getData().getAd_partner_type());

            if (serverCheckBean.getData().getPay()!=null){

                PayBean pay = serverCheckBean.getData().getPay();
                // A blank pay type falls back to "app", and a blank default pay method falls back
                // to "wechatpay".
                PreferenceHelper.putString("app_or_html",TextUtils.isEmpty(pay.getType())?"app":pay.getType());
                PreferenceHelper.putString("alipay_or_wechatpay",TextUtils.isEmpty(pay.getDefault_pay())?"wechatpay":pay.getDefault_pay());

                PreferenceHelper.putString("recharge_url",pay.getUrl_recharge());
                PreferenceHelper.putString("vip_url",pay.getUrl_vip());
                if (pay.getVip()!=null){
                    if (pay.getVip().getOne_month()!=null){
                        Log.d("one_month","解析成功==="+pay.getVip().getOne_month().getSupport());
                        PreferenceHelper.putInt("one_month",pay.getVip().getOne_month().getSupport());
                    }
                }
                Log.d("app_or_html","执行正确");
            }

            // The 0.1 factors cancel, so the value is height divided by width. For example,
            // 2340x1080 gives about 2.17, which picks getSplashscreen; 1920x1080 gives about 1.78,
            // which is below 1.8 and picks getSplashscreen_3x.
            double screenHeightInches =screenHeight*0.1;//屏幕高度
            double screenWidthInches =screenWidth*0.1;//屏幕宽度
            double diagonalInches=screenHeightInches/screenWidthInches;
            PreferenceHelper.putString("splash_img",diagonalInches<1.8?serverCheckBean.getData().getSplashscreen_3x():serverCheckBean.getData().getSplashscreen());
            PreferenceHelper.putString("splash_info",serverCheckBean.getData().getSplashscreen_url());
            PreferenceHelper.putString("splashscreen_callback",serverCheckBean.getData().getSplashscreen_callback());
            // The splash video is fetched only when ad type 4 comes with a non-empty video URL.
            if (serverCheckBean.getData().getAd_type()==4
                    && !TextUtils.isEmpty(serverCheckBean.getData().getSplashscreen_video())){
                prefetchSplashVideo(serverCheckBean.getData().getSplashscreen_video());
            }

            // If activities is null, the method returns before the pay-activity values below are
            // stored, so they depend on activities being present.
            if (serverCheckBean.getData().getActivities()==null)return ;
            ServerCheckBean.DataBean.ActivitiesBean activitiesBean = serverCheckBean.getData().getActivities();

            //领取会员活动
            ServerCheckBean.DataBean.PayActivitiesBean pay_Activities = serverCheckBean.getData().getPay_activities();
            if (pay_Activities!=null){

                if (pay_Activities.getStop_time()!=null){
                    PreferenceHelper.putString("vip_act_time",pay_Activities.getStop_time());
                }

                PreferenceHelper.putInt("vip_show_count_down",pay_Activities.getStop_time_show());
                PreferenceHelper.putInt("vip_act",pay_Activities.getOpen());

                if (pay_Activities.getOpen()==1){
                    if (pay_Activities.getBanner()!=null){
                        // The banner image is stored only when both sizes are present: X3 for
                        // screens 1080 pixels wide or wider, X2 otherwise.
                        if (!TextUtils.isEmpty(pay_Activities.getBanner().getX2())&&!TextUtils.isEmpty(pay_Activities.getBanner().getX3())){
                            // 活动背景图片
                            PreferenceHelper.putString("vip_act_img",screenWidth>=1080?pay_Activities.getBanner().getX3():pay_Activities.getBanner().getX2());
                        }
                    }
                }
            }

            if (activitiesBean==null)return;
            if (activitiesBean.getOpen()==1){
                //开始弹出活动
                long time = PreferenceHelper.getLong("install_app_time", 0);
                Log.d("install_app_time","安装时间="+time);
                if (time==0){
                    return;
                }
                long nowTime = System.currentTimeMillis() / 1000;
                // Both times are in seconds, and the popup needs more than 86400 of them since
                // install. For example, with an install time of 1,000,000, a current time of
                // 1,086,400 shows nothing, but 1,086,401 shows the dialog.
                if (nowTime - 86400L>time){
                    new ActivityPopDialog(this,screenWidth>=1080?activitiesBean.getImages().getX3():activitiesBean.getImages().getX2(),activitiesBean.getUrl());
                }

            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /* 提前下载开屏视频缓存 */
    private void prefetchSplashVideo(String url) {
        if (TextUtils.isEmpty(url)) return;
        // Accepts only URLs that begin with "http", which also covers "https".
        if (!url.startsWith("http")) return;

        // The URL is saved before the directory and file checks, so it is stored even when no
        // download follows.
        PreferenceHelper.putString("splash_video",url);
        final File dir =
                getExternalFilesDir(
                        android.os.Environment.DIRECTORY_MOVIES);
        // The local name comes from the URL. The app's own movies directory is searched for it,
        // and a file already there means no download.
        String fileName = FileDownloader.extractFileName(url);

        if (dir == null || TextUtils.isEmpty(dir.getAbsolutePath())) return;
        MLog.d("splash_video","path="+dir.getAbsolutePath()+"/" + fileName);
        MLog.d("splash_video","是否存在："+Util.fileIsExists(dir.getAbsolutePath()+"/" + fileName));
        if (Util.fileIsExists(dir.getAbsolutePath()+"/" + fileName)) return;
        MLog.d("splash_video","文件不存在去下载");
        // The listener only logs. Whether the download succeeds or fails does not change any
        // stored value.
        new FileDownloader(this, url, 0)
                .setListener(new AndroidDownloadManagerListener() {
                    @Override
                    public void onPrepare() {
                        MLog.d("splash_video","下载成功准备就绪");
                    }

                    @Override
                    public void onSuccess(String path) {
                        MLog.d("splash_video","下载成功path="+dir.getAbsolutePath()+"/" + fileName);
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        MLog.d("splash_video","下载成功失败");

                    }
                }).startDownload();
    }




}
