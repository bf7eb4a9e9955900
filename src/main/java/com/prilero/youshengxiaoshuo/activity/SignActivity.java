/*
 * Shows the result of the daily sign-in: today's reward, the current streak with tomorrow's
 * reward, and a horizontal strip of days with a progress bar under it. The SignBean comes from the
 * "signIn" intent extra when present. Otherwise fillView requests voiceduser_signIn, and
 * handleActionSuccess passes the reply to the same showSignInfo. showSignInfo refills signList,
 * which the adapter shares, and layoutSignProgress then sizes the overlay bar up to the last
 * signed day. The sign button only closes the screen, and the title's right text opens the rules
 * page.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.SignAdapter;
import com.prilero.youshengxiaoshuo.bean.SignBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.dialog.WebViewDialog;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * 签到
 */

public class SignActivity extends BaseActivity {

    private TextView signButton, rewardNumText, signNumText, signProgress, signProgressOverlay;
    private RecyclerView signRecycler;
    private SignAdapter signAdapter;
    /**
     * Shared by reference with signAdapter, so it is changed in place and never replaced.
     */
    private List<SignBean.ListBean> signList;
    private OKhttpRequest okHttpRequest;
    /**
     * Reused for each request and created in fillView, so requestSignIn must not run before
     * fillView.
     */
    private Map<String, String> params;

    @Override
    public void fillView() throws Exception {
        SignBean signBean = (SignBean) getIntent().getSerializableExtra("signIn");

        okHttpRequest = new OKhttpRequest(this);
        params = new HashMap<>();
        signList = new ArrayList<>();

        signAdapter = new SignAdapter(this, signList);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        signRecycler.setLayoutManager(manager);
        signRecycler.setAdapter(signAdapter);
        // With null the bar only gets its side margins, and the overlay stays as laid out until
        // data arrives.
        layoutSignProgress(null);

        if (signBean == null) {
            requestSignIn();
        } else {
            showSignInfo(signBean);
        }

    }

    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
        try {
            dismissDialog();
            // Parses the error body as JSON and shows its message; a body without message throws
            // JSONException, which is printed with no toast.
            if (action.equals("voiceduser_signIn") && data != null) {
                JSONObject object = new JSONObject(data.toString());
                ToastUtil.showShort(object.getString("message"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        try {
            dismissDialog();
            if (action.equals("voiceduser_signIn")) {
                if (data == null) return;

                // A reply of another type fails the cast and is only printed.
                showSignInfo((SignBean) data);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void showSignInfo(SignBean signBean) {
        if (signBean == null) return;

        try {
            rewardNumText.setText(signBean.getToday_reward_num() + "");
            // The text is built first and then recolored, so both the streak (e.g. 3天) and the
            // reward (e.g. 5积分) get the highlight color.
            signNumText.setText("已连续签到" + signBean.getContinuous_signin_days() + "天,明天签到领取" + signBean.getTomorrow_reward_num() + "积分");
            signNumText.setText(Util.setTextColor(SignActivity.this, signNumText.getText().toString(), R.color.white_pink_color, signBean.getContinuous_signin_days() + "天", signBean.getTomorrow_reward_num() + "积分"));

            // An empty or missing day list leaves the previous strip and bar untouched.
            if (signBean.getList() != null && signBean.getList().size() != 0) {
                if (signList.size() != 0) signList.clear();
                signList.addAll(signBean.getList());
                signAdapter.notifyDataSetChanged();

                layoutSignProgress(signBean.getList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void requestSignIn() {

        try {
            if (params != null) params.clear();
            // Either response handler closes the loading dialog.
            showLoadingDialog();
            // The username is URL-encoded as UTF-8 before it is put, so non-ASCII names become
            // percent escapes.
            params.put("username", URLEncoder.encode(UserInfo.getInstance().getUsername(), "utf-8"));

            okHttpRequest.get(SignBean.class, "voiceduser_signIn", "voiceduser_signIn", params);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public void initData() throws Exception {
        rewardNumText = findViewById(R.id.rewardNum);
        signNumText = findViewById(R.id.signNum);
        signButton = findViewById(R.id.signBtn);
        signProgress = findViewById(R.id.signProgress);
        signProgressOverlay = findViewById(R.id.signProgress2);

        signRecycler = findViewById(R.id.recyclerView);

    }

    @Override
    public void initListener() throws Exception {
        signButton.setOnClickListener(this);
    }

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_sign);
        TitleBar titleBar = new TitleBar(this);
        titleBar.showLeftIcon()
                .setTitleResource(R.string.sign_title)
                .showRightText(12)
                .setRightText("签到规则")
                .setRightTextClickListener(this)
                .setStateViewVisible(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            // The button only closes the screen and sends no request of its own.
            case R.id.signBtn:
                finish();
                break;
            // The title bar's right text routes here through setRightTextClickListener(this); the
            // rules page address is built from ApiConstants.BASE_URL.
            case R.id.title_rightText:
                new WebViewDialog(this, ApiConstants.BASE_URL + "voiceduser_signinrule");
                break;
        }
    }

    /**
     * Sizes the bar under the strip from the screen width. With screenWidth 1080, 20dp = 60px and
     * 10dp = 30px: itemWidth = 1020 / 7 = 145, and margin = 72 + 30 = 102 on each side.
     */
    private void layoutSignProgress(List<SignBean.ListBean> signInfo) {
        try {

            int dp = Util.dp2px(this, 20);
            int itemWidth = (screenWidth - dp) / 7;   // 屏幕宽度 -间距   再除以7

            int margin = itemWidth / 2 + Util.dp2px(this, 10);     // 使用item宽度一半加上dp10
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) signProgress.getLayoutParams();
            params.setMargins(margin, 0, margin, 0);
            signProgress.setLayoutParams(params);

            if (signInfo == null) return;


            // Ends as the 1-based index of the last day with is_sigin 1, so flags 1,1,1,0,0,0,0
            // give 3; 0 means no day is signed.
            int signInPosition = 0;
            for (int i = 0; i < signInfo.size(); i++) {
                if (signInfo.get(i).getIs_sigin() == 1) {
                    signInPosition = i + 1;
                }
            }

            if (signInPosition == 0) {
                signProgressOverlay.setVisibility(View.GONE);
            } else {
                // The index comes from signInfo but is applied to signList; showSignInfo fills
                // signList from the same list just before this call.
                signList.get(signInPosition - 1).setIs_today(1);
                signAdapter.notifyItemChanged(signInPosition - 1);


                signProgressOverlay.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) signProgressOverlay.getLayoutParams();
                params2.setMargins(margin, 0, margin, 0);
                // Day 7 fills the whole span between the margins. Otherwise, for day 3 with
                // itemWidth 145, the width is 3 * 145 - 145 / 1.5 = 338 after truncation.
                if (signInPosition == 7) {
                    params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    params2.width = (int) (signInPosition * itemWidth - itemWidth / 1.5);
                }
                signProgressOverlay.setLayoutParams(params2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
