/*
 * Lets the user open the app's store page and upload a review screenshot, then shows the saved
 * screenshot with a hint. Picking an image (request code 188) leads to uploadImage, whose response
 * gives an address in data.src. submitCommentImage then sends that address. Only when that second
 * request succeeds is the address stored under "good_comment_image" and the view redrawn by
 * fillView. The imageUrl field carries the address through these steps; initData first loads it
 * from preferences, so a previously saved screenshot appears when fillView runs.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传好评截图
 */
public class UploadCommentImgActivity extends BaseActivity {

    private ImageView imageView;
    private TextView examineHintView;
    /**
     * Kept between picks and passed back to the selector, so the last chosen image is preselected.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Filled from preferences and then from each upload response; it can differ from the stored
     * value if the submit request fails.
     */
    String imageUrl = null;

    private void uploadImage(String path) {
        showLoadingDialog();
        OKhttpRequest httpRequest = new OKhttpRequest(this);
        // The file is sent as multipart field "imgfile"; the URL also serves as the action name
        // that handleActionSuccess compares against.
        httpRequest.upLoadImagePostBack(ApiConstants.UPLOAD_COMMENT_IMG_URL,
                ApiConstants.UPLOAD_COMMENT_IMG_URL, "imgfile", path);
    }

    private void submitCommentImage(String imageUrl) {
        showLoadingDialog();
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("img", imageUrl);
        OKhttpRequest httpRequest = new OKhttpRequest(this);
        httpRequest.get(BaseResponse.class, "voiceduser_completeCommentTask", "voiceduser_completeCommentTask", requestParams);
    }

    /**
     * 加载数据
     *
     * @throws Exception
     */
    @Override
    public void fillView() throws Exception {
        // An empty imageUrl leaves the layout as inflated. Otherwise the screenshot and hint
        // appear, the store button is hidden but keeps its space, and the upload button is
        // relabelled to update the screenshot.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideUtil.loadImage(imageView, imageUrl);
            examineHintView.setVisibility(View.VISIBLE);
            findViewById(R.id.comment).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.upload_img)).setText("更新截图");
        }
    }

    /**
     * 请求失败
     *
     * @param action        请求action
     * @param responseError 接口返回的错误
     */
    @Override
    public void handleActionError(String action, Object responseError) {
        super.handleActionError(action, responseError);
        // Only the dialog is closed and nothing is rolled back, so after a failed submit imageUrl
        // holds the uploaded address while preferences keep the old one.
        dismissDialog();
    }

    /**
     * 请求成功
     *
     * @param action   请求action
     * @param response 接口返回
     */
    @Override
    public void handleActionSuccess(String action, Object response) {
        super.handleActionSuccess(action, response);
        dismissDialog();
        if (action.equals(ApiConstants.UPLOAD_COMMENT_IMG_URL)) {
            try {
                // A missing data object or src key throws JSONException, which is caught below, so
                // nothing is submitted.
                JSONObject jsonObject = new JSONObject(response.toString()).getJSONObject("data");
                if (jsonObject != null) {
                    imageUrl = jsonObject.getString("src");
                    if (!TextUtils.isEmpty(imageUrl)){
                        submitCommentImage(imageUrl);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (action.equals("voiceduser_completeCommentTask")) {
            try {
                // Stored only after the server accepts the task, so reopening the screen shows
                // this screenshot.
                PreferenceHelper.putString("good_comment_image", imageUrl);
                ToastUtil.showLong("上传成功，待审核");
                fillView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化控件
     *
     * @throws Exception
     */
    @Override
    public void initData() throws Exception {
        imageUrl = PreferenceHelper.getString("good_comment_image", "");
        new TitleBar(this).setStateViewVisible(true)
                .setLeftText("市场好评任务")
                .showLeftIcon();
    }

    /**
     * 初始化监听器
     *
     * @throws Exception
     */
    @Override
    public void initListener() throws Exception {

    }

    /**
     * 初始化布局
     *
     * @throws Exception
     */
    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_upload_comment_img);
        imageView = (ImageView) findViewById(R.id.image);
        examineHintView = (TextView) findViewById(R.id.examine_hint);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored; 188 matches the forResult call in
        // onClick.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    // The first item's compressed path is uploaded; compress(true) and
                    // maxSelectNum(1) in onClick ask the selector for one compressed image.
                    uploadImage(selectedMedia.get(0).getCompressPath());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.comment:
                openMarket(this, getPackageName());
                break;
            case R.id.upload_img:
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMedia(selectedMedia)
                        .compress(true)
                        .maxSelectNum(1)
                        .selectionMode(1)
                        .forResult(188);
                break;
        }
    }

    /**
     * 打开市场
     *
     * @param context
     * @param pkgName
     */
    public static void openMarket(Context context, String pkgName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is added because the Context passed in need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
        }
    }
}
