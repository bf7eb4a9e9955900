/*
 * Shows a half-price invite page with a share card and a horizontal list of invited users. The
 * card shows the user's avatar and name when logged in, a QR image, share text and one randomly
 * chosen book cover. fillView builds the card from the bookImg and qrImg intent extras when both
 * are present, otherwise requests it, and always requests the invite list; handleActionSuccess
 * routes the responses by action key. The activity registers with EventBus in initData and
 * unregisters in onDestroy, and a LoginResult.SUCCESS event reloads the data and refreshes the
 * views that depend on login. Sharing captures the card after a storage permission request and
 * runs only for a logged-in user.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.InviteListBean;
import com.prilero.youshengxiaoshuo.bean.QRBean;
import com.prilero.youshengxiaoshuo.bean.ShareBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.dialog.ShareDialog;
import com.prilero.youshengxiaoshuo.adapter.InviteAdapter;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.event.LoginResult;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.BitmapUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.view.URecyclerView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InviteFriendsHalfActivity extends BaseActivity {
    private ImageView userHeadView,bookCoverView,qrImgView,bigBgView,bottomBgView,topBgView;
    private LinearLayout shareLayoutView,listClickLayout;
    private OKhttpRequest httpRequest;
    /**
     * This is the same list the InviteAdapter holds, so it is changed in place and then
     * notifyDataSetChanged is called. Replacing the reference would leave the adapter showing the
     * old list.
     */
    private List<InviteListBean.ListBean>inviteList;
    private TextView userNameView,shareContentView,inviteDetailsView,longSaveView,inviteBtnView,haveInviteView,ruleTextView;
    private InviteAdapter inviteAdapter;
    private URecyclerView inviteRecycler;
    /**
     * Assigned only in fillView from the intent extras. Network results in handleActionSuccess use
     * a local variable of the same name, so this field stays null when the card was requested from
     * the server.
     */
    private QRBean qrBean;

    private void loadInviteList(){
        httpRequest.get(InviteListBean.class, "voiceduser_inviteList","voiceduser_inviteList", null);
    }

    private void loadQrCode(){
        httpRequest.get(QRBean.class, "voiceduser_inviteQRcode","voiceduser_inviteQRcode", null);
    }

    /**
     * Passes the rule text's current content, the phrase 兑换会员 and half_invite_btn_color to
     * Util.getSpannableTextColor. The text is read from the view, so this must run after
     * ruleTextView is bound.
     */
    private void highlightExchangeText(){
        Util.getSpannableTextColor(this,ruleTextView,ruleTextView.getText().toString(),"兑换会员",R.color.half_invite_btn_color);
    }

    /**
     * longSaveView is hidden only while shareLayoutView is captured and shown again right after,
     * which keeps it out of the image. An empty path ends without a dialog, and exceptions are
     * printed.
     */
    private void shareScreenshot(){
        try {
            Util.eventMethod(this,"share_and_invite_friends");
            longSaveView.setVisibility(View.GONE);
            String bitmapPath= BitmapUtil.loadBitmapFromView(this,shareLayoutView);
            longSaveView.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(bitmapPath))
                return;
            ShareBean shareBean=new ShareBean();
            shareBean.setImg(bitmapPath);
            new ShareDialog(this,shareBean,1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void fillView() throws Exception {
        inviteList=new ArrayList<>();
        httpRequest=new OKhttpRequest(this);
        inviteAdapter=new InviteAdapter(this,inviteList,1);
        inviteRecycler.setAdapter(inviteAdapter);
        Intent intent=getIntent();
        String bookCover=intent.getStringExtra("bookImg");
        String qrCode=intent.getStringExtra("qrImg");
        if(!TextUtils.isEmpty(bookCover)&&!TextUtils.isEmpty(qrCode)){
            // The if covers only the allocation; the setters and the showQrInfo call below run
            // every time this branch is taken.
            if(qrBean==null)
                 qrBean=new QRBean();
                 qrBean.setShare_title("这本书太精彩了，邀您一起听");
                 qrBean.setImg(qrCode);
                 List<QRBean.BookListBean>bookListBeans=new ArrayList<>();
                 QRBean.BookListBean bl=new QRBean.BookListBean();
                 bl.setBook_image(bookCover);
                 bookListBeans.add(bl);
                 qrBean.setBook_list(bookListBeans);
                 showQrInfo(qrBean);
        }else
           loadQrCode();
        loadInviteList();
    }

    @Override
    public void handleActionError(String action, Object object) {
        super.handleActionError(action, object);
    }

    @Override
    public void handleActionSuccess(String action, Object object) {
        super.handleActionSuccess(action, object);
        try {
            // The keys match those passed to httpRequest.get in loadQrCode and loadInviteList. The
            // QR result goes to showQrInfo without being stored in the qrBean field.
            if (action.equals("voiceduser_inviteQRcode")) {
                QRBean qrBean= (QRBean) object;
                if(qrBean!=null){
                    showQrInfo(qrBean);
                }
            }else if (action.equals("voiceduser_inviteList")){
                InviteListBean inviteListBean= (InviteListBean) object;
                // A null or empty list returns before haveInviteView and listClickLayout are
                // shown, so they keep their layout visibility. A non-empty result replaces the
                // whole list rather than appending to it, so a reload after login does not
                // duplicate entries.
                if(inviteListBean==null)
                    return;
                if(inviteListBean.getList()==null||inviteListBean.getList().size()==0)
                    return;
                haveInviteView.setVisibility(View.VISIBLE);
                listClickLayout.setVisibility(View.VISIBLE);
                if(inviteList.size()!=0){
                    inviteList.clear();
                }
                inviteList.addAll(inviteListBean.getList());
                inviteAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initData() throws Exception {
        // EventBus under the de.greenrobot package delivers events to public methods named
        // onEvent, which is how onEvent(LoginResult) is reached. The registration is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        getIntent().getIntExtra("fragment_type",0);
        userHeadView=findViewById(R.id.userHead);
        userNameView=findViewById(R.id.userName);
        shareContentView=findViewById(R.id.shareContent);
        inviteDetailsView=findViewById(R.id.inviteDetails);
        bookCoverView=findViewById(R.id.bookCover);
        qrImgView=findViewById(R.id.qrImg);
        shareLayoutView=findViewById(R.id.shareLayout);
        longSaveView=findViewById(R.id.longSave);
        inviteRecycler=findViewById(R.id.uRecyclerView);
        inviteBtnView=findViewById(R.id.inviteBtn);
        haveInviteView=findViewById(R.id.haveInvite);
        listClickLayout=findViewById(R.id.listClick);
        bigBgView=findViewById(R.id.bigBg);
        topBgView=findViewById(R.id.topBg);
        bottomBgView=findViewById(R.id.bottomBg);
        ruleTextView=findViewById(R.id.ruleText);
        highlightExchangeText();
        // A horizontal layout that is not reversed, so invited users scroll side by side from the
        // start.
        inviteRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // In the logged-out state the name is hidden and the button text changes. showQrInfo later
        // sets both again from the current login state.
        if(!AppUtils.isLogin()){
            userNameView.setVisibility(View.GONE);
            inviteBtnView.setText("立即登录邀请");
        }
    }

    @Override
    public void initListener() throws Exception {
        inviteDetailsView.setOnClickListener(this);
        inviteBtnView.setOnClickListener(this);
        listClickLayout.setOnClickListener(this);
        // Saves the card through loadBitmapFromViewSave, and the ACTION_MEDIA_SCANNER_SCAN_FILE
        // broadcast asks the media scanner to index the file. Returning true consumes the long
        // press, so no click follows it.
        shareLayoutView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longSaveView.setVisibility(View.GONE);
                String bitmapPath= BitmapUtil.loadBitmapFromViewSave(InviteFriendsHalfActivity.this,shareLayoutView);
                longSaveView.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(bitmapPath)){
                    Util.eventMethod(InviteFriendsHalfActivity.this,"long_press_save_pictures");
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(bitmapPath));
                    intent.setData(uri);
                    sendBroadcast(intent);
                    ToastUtil.showShort("保存图片成功"+bitmapPath);
                }
                return true;
            }
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.invite_friends_half_layout);
        new TitleBar(this).showLeftIcon().setRightIcon(R.mipmap.share_icon).setStateViewVisible(true).
                setBigLayoutBackground(R.color.c13_themes_color).setTitleColor(R.color.titleText_color).setLeftText("半价购买").
                 setRightTextColor(R.color.book_desc_text_color).showRightText(12).
                setRightTextMargin(40).setRightIconClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // inviteDetails opens the full invite list and listClick opens the half-price list,
            // both through ActivityUtil.
            case R.id.inviteDetails:
                ActivityUtil.toInviteListActivity(this);
                break;
            case R.id.listClick:
                Log.d("InviteListDialog1", "yes");
                ActivityUtil.toInviteListHalfActivity(this);
                break;
            // The title bar icon and inviteBtn share one path. When AppUtils.isLogin(this) is
            // false this method does nothing beyond super.onClick. From API 23 the share waits for
            // onRequestPermissionsResult with request code 0.
            case R.id.title_rightIco:
            case R.id.inviteBtn:   //邀请好友
                if(AppUtils.isLogin(this)){
                    if (Build.VERSION.SDK_INT>=23)
                        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE"},0);
                    else
                        shareScreenshot();
                }
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    public void onEvent(LoginResult loginResult) {
        // On login success the QR card is requested only when the qrBean field is null, meaning it
        // was not built from intent extras; the invite list is always reloaded. showQrInfo then
        // gets the field, which may be null. It still switches the name and button to the
        // logged-in state and returns before touching the QR views.
        if (loginResult == LoginResult.SUCCESS) {
            if(qrBean==null)
                loadQrCode();
            loadInviteList();
            showQrInfo(qrBean);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. An empty array from a cancelled request counts
        // as denied and shows a toast.
        if(grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED){
            shareScreenshot();
        }else
            ToastUtil.showShort("分享需要读写权限");
    }

    /**
     * Login state is checked first, so the name and button text are refreshed even when qrBean is
     * null. Of the chosen book, only the cover is shown.
     */
    private void showQrInfo(QRBean qrBean){
        if(AppUtils.isLogin()){
            GlideUtil.loadImage(userHeadView, UserInfo.getInstance().getUser_avatar());
            userNameView.setText(UserInfo.getInstance().getUsername());
            userNameView.setVisibility(View.VISIBLE);
            inviteBtnView.setText("立即邀请");    //已登录
        }else {
            userNameView.setVisibility(View.GONE);
            inviteBtnView.setText("立即登录邀请");   //去登录
        }
        if(qrBean==null)
            return;
        GlideUtil.loadImage(qrImgView,qrBean.getImg());
        shareContentView.setText(qrBean.getShare_title());
        if(qrBean.getBook_list()==null||qrBean.getBook_list().size()==0)
            return;
        // randomIndex(size) returns 0 to size - 1; a single-book list built from the intent extras
        // always yields index 0.
        QRBean.BookListBean bookBean =qrBean.getBook_list().get(randomIndex(qrBean.getBook_list().size()));
        GlideUtil.loadImage(bookCoverView,bookBean.getBook_image());
    }

    /**
     * nextInt throws IllegalArgumentException when max is 0 or less; showQrInfo checks that the
     * list is non-empty before calling.
     */
    public int randomIndex(int max){
        Random random=new Random();
        int r= random.nextInt(max);
        return r;
    }
}
