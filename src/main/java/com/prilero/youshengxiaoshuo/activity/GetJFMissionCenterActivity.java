/*
 * Shows the member-exchange screen: the user's avatar, name, membership end and animated points,
 * plus a list of membership offers paid for with points. On start it requests the mission data,
 * whose exchange list fills ExchangeAdapter. Tapping an offer the user can afford sends an
 * exchange request. Its success triggers a user-info fetch, whose result is committed and followed
 * by a fresh mission request, so points and offers reload after each exchange. All requests share
 * one OKhttpRequest and one params map, which is cleared before each call.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.ExchangeAdapter;
import com.prilero.youshengxiaoshuo.bean.MissionBean;
import com.prilero.youshengxiaoshuo.bean.UserAuthorBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.dialog.WebViewDialog;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.utils.ActivityCollector;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.TimeUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 获得分任务中心
 */
public class GetJFMissionCenterActivity extends BaseActivity {
    //任务
    private MissionBean mission;

    // 请求
    private OKhttpRequest request;

    // 参数
    private Map<String, String> params;

    //用户积分
    private TextView mUserIntegral;
    //头像
    private RoundedImageView mUserHead;
    //用户名字
    private TextView mUserName;
    //会员时间
    private TextView mUserVipTime;
    //邀请
    private ImageView mInviteImage;
    //兑换会员列表
    private ExchangeAdapter exchangeAdapter;
    /**
     * Nested scrolling is turned off in initData so the list scrolls with its parent layout rather
     * than on its own.
     */
    private RecyclerView changeList;


    /**
     * 获取任务中心信息
     */
    private void getMissionContent() {
        try {
            // Lazily creates the request and map in case this runs before initData has set them.
            if (request == null)
                request = new OKhttpRequest(this);
            if (params == null)
                params = new HashMap<>();
            // Clears the shared map so this call sends only username, not keys left behind by an
            // exchange or user-info request.
            if (params.size() != 0) {
                params.clear();
            }
            // Appending "" turns a null username into the text "null" rather than throwing.
            params.put("username", UserInfo.getInstance().getUsername() + "");
            // The reply comes back through handleActionSuccess under voicedintegral_index.
            request.getDemo(MissionBean.class, "voicedintegral_index", "voicedintegral_index", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Logged-out users get no request, so after an exchange they see only the toast, with no
        // refresh.
        if (!AppUtils.isLogin()) return;
        if (request == null)
            request = new OKhttpRequest(this);
        if (params == null)
            params = new HashMap<>();
        if (params.size() != 0) {
            params.clear();
        }
        // Only format is sent here; the reply is handled under voiceduser_index.
        params.put("format", "json");
        request.get(UserAuthorBean.class, "voiceduser_index", "voiceduser_index", params);
    }

    /**
     * 设置积分增长效果
     * @param value
     */
    private void animatatedTextView(int value) {
        // Counts from 0 up to value over 800 ms and writes each intermediate integer to
        // mUserIntegral; for value 250 the text climbs from 0 to 250.
        ValueAnimator va = ValueAnimator.ofInt(0, value);
        va.setDuration(800);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mUserIntegral.setText(animation.getAnimatedValue().toString());
            }
        });
        va.start();
    }

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.jifen_change_vip_layout);
        // The right text routes taps to this activity's onClick, where title_rightText opens the
        // points help page.
        new TitleBar(this).showLeftIcon().setTitle("兑换会员").setRightText("如何赚积分").setRightTextClickListener(this);
    }

    @Override
    public void initData() throws Exception {
        mUserIntegral = (TextView) findViewById(R.id.mission_user_integral);
        mUserHead = (RoundedImageView) findViewById(R.id.user_head);
        mUserName = (TextView) findViewById(R.id.user_name);
        mUserVipTime = (TextView) findViewById(R.id.vip_time);
        mInviteImage = (ImageView) findViewById(R.id.inviteImage);
        changeList = (RecyclerView) findViewById(R.id.changelist);
        changeList.setNestedScrollingEnabled(false);
        changeList.setLayoutManager(new LinearLayoutManager(this));
        exchangeAdapter = new ExchangeAdapter();
        changeList.setAdapter(exchangeAdapter);
        // initData creates the request and map directly, so the lazy checks in the request methods
        // matter only if those methods run earlier.
        request = new OKhttpRequest(this);
        params = new HashMap<>();
        // Only mission data is requested at start; user info is fetched only after an exchange
        // succeeds.
        getMissionContent();
    }

    @Override
    public void initListener() throws Exception {
        mInviteImage.setOnClickListener(this::onClick);
        findViewById(R.id.getJf).setOnClickListener(this::onClick);
        exchangeAdapter.setOnItemClickListener(new ExchangeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int postion) {
                // Taps that arrive before the mission response are ignored.
                if (mission == null)
                    return;
                // An offer is affordable when its cost is at most the stored points: a cost of 300
                // passes with 300 points, but with 299 points it shows the shortage toast.
                if (exchangeAdapter.getItem(postion).getIntegral() <= UserInfo.getInstance().getUser_integral()) {
                    exchangeVip(exchangeAdapter.getItem(postion).getTime() + "",
                            exchangeAdapter.getItem(postion).getTime_unit());
                } else {
                    ToastUtil.showShort("抱歉，您的积分不足！");
                }

            }
        });
    }

    @Override
    public void fillView() throws Exception {
        GlideUtil.loadImage(mUserHead, UserInfo.getInstance().getUser_avatar());
        mUserName.setText(UserInfo.getInstance().getUsername());
        String strVipTime = "";
        // getVip_end_time() serves as the membership flag here, while getVip_end_time_Real()
        // supplies the timestamp.
        if (UserInfo.getInstance().getVip_end_time()) {
            // Multiplying by 1000L widens the value to long first, so 1,700,000,000 becomes
            // 1,700,000,000,000 instead of overflowing int's limit of about 2.1 billion.
            strVipTime = "会员至" + TimeUtil.getTime_(UserInfo.getInstance().getVip_end_time_Real() * 1000L) + "到期";
        } else {
            strVipTime = "还不是会员";
        }
        mUserVipTime.setText(strVipTime);
        // The points count up from zero each time fillView runs.
        animatatedTextView(UserInfo.getInstance().getUser_integral());
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        dismissDialog();
        try {
            // An exchange success leads to voiceduser_index, which commits the new user data and
            // then requests voicedintegral_index again. One exchange therefore ends with both
            // points and offers reloaded.
            if (action.equals("voicedintegral_index")) {
                if (data != null) {
                    mission = (MissionBean) data;
                    mUserIntegral.setText(UserInfo.getInstance().getUser_integral() + "");
                    // The list is replaced only when it is non-empty, so a missing or empty list
                    // leaves the earlier offers showing.
                    if (mission.getExchange_vip_lists() != null && mission.getExchange_vip_lists().size() > 0) {
                        exchangeAdapter.setItems(mission.getExchange_vip_lists());
                    }
                }
            } else if (action.equals("voicedintegral_exchangeVip")) {
                ToastUtil.showShort("兑换成功");
                getUserInfo();
            } else if (action.equals("voiceduser_index")) {
                UserAuthorBean bean = (UserAuthorBean) data;
                // The commit runs before UserInfo's points are read for display below.
                bean.getData().commit();
                getMissionContent();
                mUserIntegral.setText(UserInfo.getInstance().getUser_integral() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_rightText:
                // Opens a dialog on BASE_URL plus the voiced_inviteuse path.
                new WebViewDialog(this, ApiConstants.BASE_URL + "voiced_inviteuse");
                break;
            case R.id.inviteImage:
                ActivityUtil.toInviteFriendsActivity(this, 1);
                break;
            case R.id.getJf:
                // If ActivityCollector reports a MissionCenterActivity, this screen just closes;
                // otherwise a new MissionCenterActivity is started.
                if (ActivityCollector.isActivityExist(MissionCenterActivity.class))
                    finish();
                else
                    ActivityUtil.toCommonActivity(this, MissionCenterActivity.class);


        }
    }

    /**
     * 兑换会员
     *
     * @param time
     * @param monty
     */
    private void exchangeVip(String time, String monty) {
        try {
            if (request == null)
                request = new OKhttpRequest(this);
            if (params == null)
                params = new HashMap<>();
            if (params.size() != 0) {
                params.clear();
            }
            // time and time_unit come from the tapped offer; success returns under
            // voicedintegral_exchangeVip.
            params.put("time", time);
            params.put("time_unit", monty);
            request.get(BaseResponse.class, "voicedintegral_exchangeVip", "voicedintegral_exchangeVip", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
