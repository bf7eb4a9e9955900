/*
 * Shows a chat-style feedback thread with support staff. Pages of past messages come from
 * "voiceduser_opinion" and are put above the list on each pull, while a Handler polls page 1 every
 * 20 seconds and rebuilds the list when the server total grows. Text is sent from the keyboard's
 * send action. Images are picked, uploaded, and then sent as the address the server returns; both
 * kinds of message go through "voiceduser_addopinion". Every response comes back through
 * handleActionSuccess or handleActionError, keyed by action string. The shared fields page,
 * lastRefreshPage, total and messages tie the paging, polling and sending paths together.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.FeedBackAdapter;
import com.prilero.youshengxiaoshuo.bean.FeedBackBean;
import com.prilero.youshengxiaoshuo.callback.FeedBackMsg;
import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.dialog.OpenMessageDialog;
import com.prilero.youshengxiaoshuo.event.ClearMsgDotType;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.SoftKeyBoardListener;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.luck.picture.lib.entity.LocalMedia;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements FeedBackMsg, SwipeRefreshLayout.OnRefreshListener{
    private EditText inputText;
    private RecyclerView recyclerView;
    private OKhttpRequest httpRequest;
    private Map<String, String> params;
    private LinearLayoutManager layoutManager;
    private FeedBackAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private String tempText, pendingText;
    /** 延迟刷新数据时间 */
    private final int refreshDelay = 20*1000;
    /**
     * Message code for the delayed poll; code 1 is used for scrolling the list to its last item.
     */
    private final int refreshWhat = 0;
    /** 服务器总数，会变化 */
    private int total;
    /** 滑动加载，默认第一页 */
    private int page = 1, lastRefreshPage = 1;
    /**
     * Action keys passed with each request; the success and error callbacks switch on them to
     * route each response.
     */
    private final String feedBackAction = "getFeedBack", refreshAction = "getRefreshData",
            sendAction = "sendFeedBack", uploadAction = "upLoadImage";
    /**
     * Kept oldest first, with the greeting at index 0 when present. The adapter is built on this
     * same list, so every change must be followed by a notify call.
     */
    private List<FeedBackBean.Bean> messages = new ArrayList<>();
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Together with imageMode, records what the last sendMessage call sent, so the send success
     * can append a bubble of the right kind.
     */
    private String imageSrc;
    private boolean imageMode = false;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Every queued message, polls and scrolls alike, is dropped before this one is acted
            // on.
            removeCallbacksAndMessages(null);
            switch (msg.what) {
                case refreshWhat:
                    Log.d("getDataTime__", "handler接收到刷新消息");
                    loadRefreshData();
                    break;
                case 1:
                    Log.d("getDataTime__", "handler接收到刷新消息滑动到底部");
                    recyclerView.scrollToPosition(messages.size()-1);
                    break;
            }
        }
    };

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_feed_back);
        new TitleBar(this).setStateViewVisible(false).showLeftIcon().setLeftText("意见反馈").setLeftTextBehind("回复时间（工作日：9:30-19:00）").showBigLayout();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        inputText = (EditText) findViewById(R.id.input_text);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.white_pink_color);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code that onClick passes to forResult for the gallery picker.
        if (resultCode == RESULT_OK && requestCode == 188)
        {
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            // Only the first picked item is used, by its compressed path; the picker is set to
            // single selection with compression on.
            uploadImage(selectedMedia.get(0).getCompressPath());
        }
    }

    /** 图片上传 */
    private void uploadImage(String localPath) {
        // The dialog is dismissed in whichever action callback the upload ends in.
        showLoadingDialog();
        if (httpRequest == null)
            httpRequest = new OKhttpRequest(this);

        // The raw reply returns under uploadAction and is parsed as JSON there, not as a bean.
        httpRequest.upLoadImagePostBack(uploadAction, ApiConstants.UPLOAD_FEEDBACK_IMG_URL, "imgfile", localPath);
    }

    @Override
    public void initData() throws Exception {
        httpRequest = new OKhttpRequest(this);
        params = new HashMap<>();
        // Tells event subscribers to clear the unread-message dot, since the thread is now being
        // viewed.
        EventBus.getDefault().post(ClearMsgDotType.CLEAR_MSG_DOT);
        loadFeedBack();
    }

    @Override
    public void initListener() throws Exception {
        swipeRefresh.setOnRefreshListener(this);
        // Registers this screen to receive unreadMsg calls; onDestroy removes it only if it is
        // still the registered one.
        ListenerManager.getInstance().setFeedBackMsg(this);
        findViewById(R.id.select_img).setOnClickListener(this);
        inputText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND)
                sendMessage(false, inputText.getText().toString());
            // Returning true consumes every editor action, not only send.
            return true;
        });
        /** 隐藏键盘 */
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                Log.d("keyBoardShow", "点击recyclerView隐藏键盘");
                Util.hideSoftInput(FeedBackActivity.this, inputText);
                // Returning false lets the touch still reach the list, so scrolling works while
                // the keyboard hides.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        /** 键盘拉起事件，收起事件 */
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                        Log.d("keyBoardShow", "执行");
                        // Scrolls to the newest message so it stays visible above the raised
                        // keyboard.
                        handler.sendEmptyMessage(1);
                    }
                    @Override
                    public void keyBoardHide(int height) { }
         });
    }

    @Override
    public void fillView() throws Exception {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            //未打开通知权限
            new OpenMessageDialog(this);
        }
    }

    @Override
    public void handleActionError(String action, Object o) {
        super.handleActionError(action, o);
        dismissDialog();
        // A failed page can be pulled again, and a failed poll is tried again after the delay.
        swipeRefresh.setRefreshing(false);
        if (feedBackAction.equals(action))
            lastRefreshPage = page - 1;
        else if (refreshAction.equals(action))
            handler.sendEmptyMessageDelayed(refreshWhat, refreshDelay);
    }

    @Override
    public void handleActionSuccess(String action, Object o) {
        super.handleActionSuccess(action, o);
        try {
            dismissDialog();
            swipeRefresh.setRefreshing(false);
            switch (action) {
                case feedBackAction:
                    FeedBackBean entity = (FeedBackBean) o;
                    if (entity != null)
                    {
                        total = entity.getTotal();
                        // Each page is inserted at the front, so older pages sit above those
                        // already shown.
                        messages.addAll(0, entity.getLists());

                        // Once the local count reaches the server total, the greeting goes on top.
                        // Example: total 12, pages of 10 and 2 make 12, so the greeting is added
                        // and the list holds 13.
                        if (entity.getTotal() == messages.size())   //消息全都加载完毕
                        {
                            FeedBackBean.Bean mBean = new FeedBackBean.Bean();
                            mBean.setContent("嗨，请描述您遇到的问题或者想要向我们提供的建议，我们的工作人员会在工作时间里回复您的问题。如需人工帮助，请添加微信客服：demo_support01。回复时间（工作日：9:30-19:00）");
                            mBean.setIs_support(1);
                            messages.add(0, mBean);
                        }
                        if (adapter == null)
                        {
                            // The avatars passed to the adapter are taken from the first
                            // successful page only.
                            adapter = new FeedBackAdapter(this, entity.getUser_avatar(), entity.getCustom_avatar(), messages);
                            recyclerView.setAdapter(adapter);
                        }
                        else
                            adapter.notifyDataSetChanged();
                        if (messages.size() != 0 && page == 1)
                            handler.sendEmptyMessageDelayed(1, 0);
                        else if (messages.size() != 0 && page != 1 && entity.getLists() != null && entity.getLists().size() != 0)
                            recyclerView.scrollToPosition(layoutManager.findLastVisibleItemPosition()+entity.getLists().size()-1);

                        // An empty page returns before page++ and before a poll is scheduled, so
                        // page stays equal to lastRefreshPage and later pulls only stop the
                        // spinner.
                        if (entity.getLists() != null && entity.getLists().size() == 0)
                            return;
                        page++;
                    }
                    // A poll is scheduled after each non-empty page, and also when the page bean
                    // is null.
                    handler.sendEmptyMessageDelayed(refreshWhat, refreshDelay);
                    break;
                case sendAction:
                    // Counting the sent message keeps total in step with the server, so the next
                    // poll does not treat this message as new and rebuild the list.
                    total++;
                    FeedBackBean.Bean messageBean = new FeedBackBean.Bean();
                    // The text is read from the input box when the reply arrives, then cleared.
                    messageBean.setContent(imageMode ? imageSrc : inputText.getText().toString());
                    inputText.setText("");
                    messageBean.setIs_image(imageMode ? 1 : 0);
                    messages.add(messageBean);
                    adapter.notifyItemInserted(messages.size()-1);
                    handler.sendEmptyMessageDelayed(1, 0);
                    break;
                // The list is rebuilt only when the server total grows. It becomes page 1, with
                // the greeting on top only if that is all; older pages are pulled from page 2.
                case refreshAction:
                    Log.d("getDataTime__", "刷新接口回调成功");
                    FeedBackBean refreshEntity = (FeedBackBean) o;
                    if (refreshEntity == null) return;
                    if (refreshEntity.getLists() == null) return;
                    if (refreshEntity.getLists().size() == 0) return;
                    if (refreshEntity.getTotal() > total) {
                        Log.d("getDataTime__", "列表有新数据");
                        total = refreshEntity.getTotal();
                        // Page 1 is what was just loaded, so the next pull asks for page 2.
                        page = 2;
                        lastRefreshPage = 1;
                        messages.clear();
                        FeedBackBean.Bean mBean = new FeedBackBean.Bean();
                        mBean.setContent("嗨，请描述您遇到的问题或者想要向我们提供的建议，我们的工作人员会在工作时间里回复您的问题。如需人工帮助，请添加微信客服：demo_support01。回复时间（工作日：9:30-19:00）");
                        mBean.setIs_support(1);
                        // Example: a total of 8 with 8 items on page 1 means the whole thread
                        // fits, so the greeting is shown.
                        if (total == refreshEntity.getLists().size())
                            messages.add(mBean);

                        messages.addAll(refreshEntity.getLists());
                        adapter.notifyDataSetChanged();
                        if (messages.size() != 0)
                        {
                            Log.d("getDataTime__", "添加新数据并定位到最后");
                            handler.sendEmptyMessageDelayed(1, 0);
                        }
                    }
                    // Rescheduled after every non-empty poll, whether or not it held new data. A
                    // null or empty poll returns above without scheduling another.
                    handler.sendEmptyMessageDelayed(refreshWhat, refreshDelay);
                    break;
                case uploadAction:
                    JSONObject uploadData = new JSONObject(o.toString());
                    uploadData = uploadData.getJSONObject("data");
                    if (uploadData != null)
                    {
                        // The uploaded image's address is data.src; it is stored for the success
                        // bubble and sent as the message content.
                        String src = uploadData.getString("src");
                        if (!TextUtils.isEmpty(src))
                        {
                            this.imageSrc = src;
                            sendMessage(true, src);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // Any failure here, such as a bad cast or JSON error, is only printed, leaving the
            // list and the poll as they were.
            e.printStackTrace();
        }
    }

    /** 是图片时传入的就要是图片地址 */
    public void sendMessage(boolean isImage, String content) {
        // Set before the request so that the sendAction success knows which kind of bubble to add.
        this.imageMode = isImage;
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请输入内容");
            // Empty text stops here after the toast; with isImage true, the request still goes
            // out.
            if (!isImage) return;
        }
        showLoadingDialog();
        // A local map is used so that a page or poll request filling the shared params field is
        // not cleared by a send.
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("is_image", isImage ? "1" : "0");
        params.put("device_token", PreferenceHelper.getString("device_token", ""));
        // The reply carries no bean class and is routed under sendAction.
        httpRequest.get(sendAction, "voiceduser_addopinion", params);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_img:
                // Opens the gallery for one compressed image, pre-selecting the last pick. The
                // result arrives in onActivityResult with code 188.
                PictureSelector.create(FeedBackActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMedia(selectedMedia)
                        .compress(true)
                        .maxSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(188);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending poll goes with the screen, and so does the reply listener.
        handler.removeCallbacksAndMessages(null);
        // Clearing only when this instance is still registered keeps a newer screen's registration
        // in place.
        if (ListenerManager.getInstance().getFeedBackMsg() == this)
            ListenerManager.getInstance().setFeedBackMsg(null);
    }

    @Override
    public void onRefresh() {
        // Each page is requested by pulling once, and again only after it failed. After an empty
        // page, page stops growing, so further pulls only stop the spinner. Example: after the
        // first load page is 2 and lastRefreshPage is 1, so a pull loads page 2.
        if (page > lastRefreshPage) {
            lastRefreshPage = page;
            loadFeedBack();
        } else
            swipeRefresh.setRefreshing(false);
    }

    /** 收到未读消息时刷新列表 */
    @Override
    public void unreadMsg(String msg) {
        // Cancels the pending poll so that the refresh is not doubled; its success schedules the
        // next poll.
        handler.removeCallbacksAndMessages(null);
        loadRefreshData();
        EventBus.getDefault().post(ClearMsgDotType.CLEAR_MSG_DOT);
    }

    public void loadFeedBack()  {
        // The shared params map is cleared and refilled, so each request sends only its own keys.
        if (params.size() != 0) params.clear();
        params.put("page", page+"");
        params.put("format", "json");
        params.put("device_token", PreferenceHelper.getString("device_token", ""));
        // Sends the current page number; the reply is parsed as FeedBackBean and handled under
        // feedBackAction.
        httpRequest.get(FeedBackBean.class, feedBackAction, "voiceduser_opinion", params);
    }

    public void loadRefreshData() {
        if (params.size() != 0) params.clear();
        // Always asks for page 1, the newest messages; the reply is handled under refreshAction.
        params.put("page", "1");
        params.put("format", "json");
        params.put("device_token", PreferenceHelper.getString("device_token", ""));
        httpRequest.get(FeedBackBean.class, refreshAction, "voiceduser_opinion", params);
    }
}
