/*
 * Builds an invite page made of a share card and two ViewFlippers. The card shows the user's
 * avatar and name, a QR image, share text and one randomly picked book. One flipper shows two
 * fixed rule lines and the other shows a line per invited user. initData binds the views, fillView
 * fills the rule flipper and fires the QR and invite-list requests, and handleActionSuccess routes
 * each response by its action key to showQrInfo or showInviteList. The share icon captures
 * shareLayoutView to an image and opens a ShareDialog, first asking for storage permission on API
 * 23 and above. A long press on the card saves that image and has the media scanner index it.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.InviteListBean;
import com.prilero.youshengxiaoshuo.bean.QRBean;
import com.prilero.youshengxiaoshuo.bean.ShareBean;
import com.prilero.youshengxiaoshuo.bean.TitleLoopBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.dialog.ShareDialog;
import com.prilero.youshengxiaoshuo.dialog.WebViewDialog;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.BitmapUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InviteFriendsActivity extends BaseActivity {
    private ViewFlipper inviteTextFlipper,ruleTextFlipper;
    private ImageView userHeadView,bookCoverView,qrImgView;
    private LinearLayout shareLayoutView,bottomLayoutView;
    private OKhttpRequest httpRequest;
    /**
     * inviteTitles collects one entry per invited user each time showInviteList runs, and
     * ruleTitles holds the two fixed rule lines. Both are created in fillView, so they are null
     * before it runs.
     */
    private List<TitleLoopBean> inviteTitles,ruleTitles;
    private TextView userNameView,shareContentView,bookNameView,authorNameView,inviteDetailsView,longSaveView;

    private void loadInviteList(){
        // The response comes back to handleActionSuccess under the action key
        // voiceduser_inviteList. The request is sent with no parameters, so no page number is
        // passed.
        httpRequest.get(InviteListBean.class, "voiceduser_inviteList","voiceduser_inviteList", null);
    }

    private void loadQrCode(){
        httpRequest.get(QRBean.class, "voiceduser_inviteQRcode","voiceduser_inviteQRcode", null);
    }

    /**
     * Captures the share card and hands the image path to ShareDialog. longSaveView is hidden only
     * for the capture and shown again right after, which keeps it out of the image. An empty path
     * stops here without a dialog, and any exception is printed rather than thrown back to the
     * click handler.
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

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void fillView() throws Exception {
        httpRequest=new OKhttpRequest(this);
        ruleTitles=new ArrayList<>();
        inviteTitles=new ArrayList<>();
        ruleTitles.add(new TitleLoopBean("邀请1位好友注册，可半价购买VIP",""));
        ruleTitles.add(new TitleLoopBean("邀请6位好友注册,可免费兑换vip年卡一张",""));
        fillFlipper(ruleTitles,1,ruleTextFlipper);
        loadQrCode();
        loadInviteList();
    }

    @Override
    public void handleActionError(String action, Object object) {
        super.handleActionError(action, object);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void handleActionSuccess(String action, Object object) {
        super.handleActionSuccess(action, object);
        try {
            // The action keys match the ones passed to httpRequest.get in loadQrCode and
            // loadInviteList, and a response under any other key is ignored. A failed cast or view
            // update is caught and printed, so one bad response does not end the screen.
            if (action.equals("voiceduser_inviteQRcode")) {
                QRBean qrBean= (QRBean) object;
                if(qrBean!=null){
                    showQrInfo(qrBean);
                }
            }else if (action.equals("voiceduser_inviteList")){
                InviteListBean inviteListBean= (InviteListBean) object;
                if(inviteListBean!=null){
                    showInviteList(inviteListBean);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initData() throws Exception {
        ruleTextFlipper=findViewById(R.id.ruleText);
        userHeadView=findViewById(R.id.userHead);
        userNameView=findViewById(R.id.userName);
        shareContentView=findViewById(R.id.shareContent);
        bookNameView=findViewById(R.id.bookName);
        authorNameView=findViewById(R.id.authorName);
        inviteTextFlipper=findViewById(R.id.inviteText);
        inviteDetailsView=findViewById(R.id.inviteDetails);
        bookCoverView=findViewById(R.id.bookCover);
        qrImgView=findViewById(R.id.qrImg);
        bottomLayoutView=findViewById(R.id.bottomLayout);
        shareLayoutView=findViewById(R.id.shareLayout);
        longSaveView=findViewById(R.id.longSave);
    }

    @Override
    public void initListener() throws Exception {
        ruleTextFlipper.setOnClickListener(this);
        inviteDetailsView.setOnClickListener(this);
        // This path saves rather than shares: it calls loadBitmapFromViewSave, and the
        // ACTION_MEDIA_SCANNER_SCAN_FILE broadcast asks the media scanner to index the new file so
        // gallery apps can list it. Returning true consumes the long press, so no click follows
        // it. An empty path shows nothing.
        shareLayoutView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longSaveView.setVisibility(View.GONE);
                String bitmapPath= BitmapUtil.loadBitmapFromViewSave(InviteFriendsActivity.this,shareLayoutView);
                longSaveView.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(bitmapPath)){
                    Util.eventMethod(InviteFriendsActivity.this,"long_press_save_pictures");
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
        // The width test is strict: a 1440-pixel-wide screen gets activity_invite_friends_big,
        // while a 1080-pixel one gets the normal layout. The right icon's listener is this
        // activity, whose onClick shares on R.id.title_rightIco.
        inflateContent(screenWidth>1080?R.layout.activity_invite_friends_big:R.layout.activity_invite_friends);
        new TitleBar(this).showLeftIcon().setRightIcon(R.mipmap.share_icon).setStateViewVisible(true).
                setBigLayoutBackground(R.color.c13_themes_color).setTitleColor(R.color.titleText_color).setTitle("邀请好友").
                setRightText("邀请好友").setRightTextColor(R.color.book_desc_text_color).showRightText(12).
                setRightTextMargin(40).setRightIconClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.inviteDetails:
                ActivityUtil.toInviteListActivity(this);
                break;
            // ruleText needs no action here, because each line inside the flipper gets its own
            // listener in fillFlipper that opens a WebViewDialog.
            case R.id.ruleText:
                break;
            case R.id.title_rightIco:
                  // From API 23 storage access is granted at runtime, so sharing waits for
                  // onRequestPermissionsResult; the request code 0 is not checked there. On older
                  // versions the share starts at once.
                  if (Build.VERSION.SDK_INT>=23)
                        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE"},0);
                  else
                        shareScreenshot();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the write permission, decides the outcome. A denied request, or a
        // cancelled one with an empty grantResults, shows a toast instead of sharing.
        if(grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED){
            shareScreenshot();
        }else
            ToastUtil.showShort("分享需要读写权限");
    }

    /**
     * The avatar and name come from the UserInfo singleton and are set even when qrBean is null.
     * The QR image, share title and book follow only when present, and with a null or empty book
     * list the book views keep their layout content.
     */
    private void showQrInfo(QRBean qrBean){
        GlideUtil.loadImage(userHeadView, UserInfo.getInstance().getUser_avatar());
        userNameView.setText(UserInfo.getInstance().getUsername());
        if(qrBean==null)
            return;
        GlideUtil.loadImage(qrImgView,qrBean.getImg());
        shareContentView.setText(qrBean.getShare_title());
        if(qrBean.getBook_list()==null||qrBean.getBook_list().size()==0)
             return;
        // Picks one book at random; for example, with three books randomIndex(3) returns 0, 1 or
        // 2. The size check above keeps the bound positive.
        QRBean.BookListBean bookBean =qrBean.getBook_list().get(randomIndex(qrBean.getBook_list().size()));
        GlideUtil.loadImage(bookCoverView,bookBean.getBook_image());
        bookNameView.setText(bookBean.getBook_name());
        authorNameView.setText("著："+bookBean.getAuthor_name());
    }

    /**
     * Random.nextInt(max) returns a value from 0 to max - 1 and throws IllegalArgumentException
     * when max is 0 or negative, so callers pass a non-empty size.
     */
    public int randomIndex(int max){
        Random random=new Random();
        int r= random.nextInt(max);
        return r;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void showInviteList(InviteListBean inviteListBean){
        if(inviteListBean.getList()==null||inviteListBean.getList().size()==0)
            return;
        bottomLayoutView.setVisibility(View.VISIBLE);
         for (int i=0;i<inviteListBean.getList().size();i++){
             InviteListBean.ListBean m=inviteListBean.getList().get(i);
             inviteTitles.add(new TitleLoopBean("接受了您的邀请，您已获得"+m.getReward_num()+"积分",m.getUser_name()));
         }
        fillFlipper(inviteTitles,2,inviteTextFlipper);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void fillFlipper(List<TitleLoopBean>list,int type,ViewFlipper flipper){
        if(list==null)
            return;
        if(list.size()==0)
            return;
        for (int i=0;i<list.size();i++) {
            TextView textView = new TextView(this);
            textView.setTextSize(14);
            textView.setTextColor(getResources().getColor(type==1?R.color.c13_themes_color:R.color.gray_text_color));
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            if(type==2){
                // A single invite line has nothing to flip to, so the flipper's automatic flipping
                // is stopped.
                if(list.size()==1){
                    flipper.stopFlipping();
                }
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setText(list.get(i).getName() + list.get(i).getTitle());
                // The plain text set just above is read back and passed to Util.setTextColor
                // together with titleText_color and the name. The returned text then replaces it.
                textView.setText(Util.setTextColor(this,textView.getText().toString(),R.color.titleText_color,list.get(i).getName()));
            } else {
                textView.setGravity(Gravity.CENTER);
                textView.setText(list.get(i).getTitle());
                // Context.getDrawable(int) needs API 21, which matches the LOLLIPOP level in the
                // method's @RequiresApi.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,null,getDrawable(R.mipmap.invite_tip_icon), null);
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new WebViewDialog(InviteFriendsActivity.this,ApiConstants.BASE_URL+"voiced_invite");
                    }
                });
            }
            flipper.addView(textView);
        }
    }
}
