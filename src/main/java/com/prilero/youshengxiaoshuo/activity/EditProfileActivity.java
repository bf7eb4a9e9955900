/*
 * Lets the user change their avatar, nickname, gender and city, then sends the changes to the
 * server. fillView fills the form from the UserInfo singleton. The gender dialog and the city
 * event only change the gender and city fields, which wait there until the user saves. A new
 * avatar takes two requests: the picked or photographed image is uploaded first, and the upload's
 * success handler calls saveProfile with the returned address, so the avatar is saved together
 * with the form. All three requests use one OKhttpRequest, and each answer comes back by action
 * name to handleActionSuccess or handleActionError.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.CityNameBean;
import com.prilero.youshengxiaoshuo.bean.UserAuthorBean;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.dialog.SelectImageDialog;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 编辑资料: avatar (album or camera, uploaded and then saved with the profile), nickname, gender
 * and city (picked in SelectCityActivity, which posts CityNameBean).
 */
public class EditProfileActivity extends BaseActivity {
    /**
     * Request codes for the two pickers; onActivityResult uses them to tell the album result from
     * the camera result.
     */
    private static final int REQUEST_ALBUM = 188;
    private static final int REQUEST_CAMERA = 189;
    /**
     * Index 0 is 男 and index 1 is 女, so a gender value g is shown as GENDERS[g - 1].
     */
    private static final String[] GENDERS = {"男", "女"};
    private LinearLayout avatarLayout, genderLayout, cityLayout;
    private ImageView avatarImage;
    private EditText nicknameEdit;
    private TextView genderText, cityText, saveText;
    private OKhttpRequest httpRequest;
    private SelectImageDialog selectImageDialog;
    /**
     * 1 男, 2 女, 0 not chosen; the same values as UserInfo's genderTag.
     */
    private int gender;
    /**
     * The city to send. It starts as the stored city, and onEvent replaces it with the province, a
     * space and the city.
     */
    private String city;

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_edit_profile_layout);
        new TitleBar(this).showLeftIcon().setStateViewVisible(true).setTitle("编辑资料");
    }

    @Override
    public void initData() throws Exception {
        avatarLayout = findViewById(R.id.edit_avatar_layout);
        avatarImage = findViewById(R.id.edit_avatar);
        nicknameEdit = findViewById(R.id.edit_nickname);
        genderLayout = findViewById(R.id.edit_gender_layout);
        genderText = findViewById(R.id.edit_gender);
        cityLayout = findViewById(R.id.edit_city_layout);
        cityText = findViewById(R.id.edit_city);
        saveText = findViewById(R.id.edit_save);
        httpRequest = new OKhttpRequest(this);
        // Registering here lets onEvent receive the city posted from SelectCityActivity; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void fillView() throws Exception {
        UserInfo userInfo = UserInfo.getInstance();
        GlideUtil.loadImage(avatarImage, userInfo.getUser_avatar());
        nicknameEdit.setText(userInfo.getUsername());
        // An empty stored gender becomes 0, which showGender shows as 未设置.
        gender = TextUtils.isEmpty(userInfo.getGender()) ? 0 : Integer.parseInt(userInfo.getGender());
        showGender();
        city = userInfo.getCity();
        // When nothing is stored, city stays null or empty, so saveProfile leaves it out until a
        // city is picked.
        cityText.setText(TextUtils.isEmpty(city) ? "未设置" : city);
    }

    @Override
    public void initListener() throws Exception {
        avatarLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);
    }

    private void showGender() {
        // Example: gender 2 shows GENDERS[1], which is 女. A value of 0, or any value other than 1
        // or 2, shows 未设置 and never indexes the array.
        genderText.setText(gender == 1 || gender == 2 ? GENDERS[gender - 1] : "未设置");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.edit_avatar_layout:
                // A new dialog is made on each tap. Its photo and camera views report to this
                // onClick, so the photo and camera cases below only run after this case has set
                // selectImageDialog.
                selectImageDialog = new SelectImageDialog(this);
                selectImageDialog.getPhoto().setOnClickListener(this);
                selectImageDialog.getCamera().setOnClickListener(this);
                break;
            case R.id.photo:
                selectImageDialog.dismiss();
                // Because compress(true) is set, onActivityResult reads the compressed path of the
                // single picked item.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .compress(true)
                        .maxSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(REQUEST_ALBUM);
                break;
            case R.id.camera:
                selectImageDialog.dismiss();
                // startActivityForResult throws when no app can handle the capture intent; the
                // toast covers that case.
                try {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } catch (Exception e) {
                    ToastUtil.showShort("无法打开相机");
                }
                break;
            case R.id.edit_gender_layout:
                new AlertDialog.Builder(this).setItems(GENDERS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // which is 0 for 男 and 1 for 女, so gender becomes 1 or 2. Nothing is sent
                        // until the user saves.
                        gender = which + 1;
                        showGender();
                    }
                }).show();
                break;
            case R.id.edit_city_layout:
                ActivityUtil.toCommonActivity(this, SelectCityActivity.class);
                break;
            case R.id.edit_save:
                // null means there is no new avatar, so only the text fields are sent.
                saveProfile(null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera, or a result without data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == REQUEST_ALBUM) {
                List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
                if (media != null && media.size() > 0) {
                    uploadAvatar(media.get(0).getCompressPath());
                }
            } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                // Without an output file the camera hands back a small bitmap, which is stored as
                // a file for the upload.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                if (bitmap != null) {
                    // The fixed file name means each camera photo overwrites the previous one in
                    // the cache folder.
                    File file = new File(getCacheDir(), "avatar.jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    uploadAvatar(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            // A failure here is only logged; no upload starts.
            e.printStackTrace();
        }
    }

    /**
     * Uploads the picture to the image host; the returned data.src is then saved as the avatar.
     */
    private void uploadAvatar(String path) {
        // An empty or null path skips the upload, and no loading dialog is shown.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        showLoadingDialog();
        // The action name sends the answer to the uploadAvatar case of handleActionSuccess. The
        // file goes in the form field imgfile.
        httpRequest.upLoadImagePostBack("uploadAvatar", ApiConstants.UPLOAD_FEEDBACK_IMG_URL, "imgfile", path);
    }

    /**
     * Sends the nickname, gender and city, and the new avatar URL when one was uploaded.
     */
    private void saveProfile(String avatar) {
        // The nickname is trimmed, so a blank one stops the save before any request is sent.
        String nickname = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showShort("昵称不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("username", nickname);
        // Unset values (gender 0, an empty city, no avatar) are left out of the request rather
        // than sent empty.
        if (gender != 0) {
            params.put("gender", gender + "");
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        if (!TextUtils.isEmpty(avatar)) {
            params.put("user_avatar", avatar);
        }
        showLoadingDialog();
        httpRequest.post(BaseResponse.class, "editProfile", ApiConstants.USER_EDIT, params);
    }

    private void requestUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("format", "json");
        // The URL is also the action name, which is why handleActionSuccess matches it in its
        // default branch. The answer is parsed into UserAuthorBean.
        httpRequest.get(UserAuthorBean.class, ApiConstants.USER_INDEX, ApiConstants.USER_INDEX, params);
    }

    @Override
    public void handleActionSuccess(String actionName, Object response) {
        super.handleActionSuccess(actionName, response);
        try {
            switch (actionName) {
                case "uploadAvatar":
                    // The upload answer is read as JSON. A missing data object or src field throws
                    // into the catch below, and then no save follows.
                    String src = new JSONObject(response.toString()).getJSONObject("data").getString("src");
                    saveProfile(src);
                    break;
                case "editProfile":
                    dismissDialog();
                    // The gender chosen here becomes this device's gender tag as well; the
                    // account's gender and city come back with the user info below.
                    if (gender != 0) {
                        UserInfo.getInstance().setGenderTag(gender);
                        UserInfo.getInstance().commit();
                    }
                    ToastUtil.showShort("保存成功");
                    // Fetches the user info again so the stored UserInfo and the form are
                    // refreshed from the server.
                    requestUserInfo();
                    break;
                default:
                    if (actionName.equals(ApiConstants.USER_INDEX)) {
                        UserInfo userInfo = ((UserAuthorBean) response).getData();
                        // The fetched user is committed first. Only its avatar and nickname are
                        // put back into the form; gender and city are not.
                        userInfo.commit();
                        GlideUtil.loadImage(avatarImage, userInfo.getUser_avatar());
                        nicknameEdit.setText(userInfo.getUsername());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionError(String actionName, Object response) {
        super.handleActionError(actionName, response);
        // Any failed action, upload or save, closes the loading dialog. The server's message field
        // is shown when the answer is JSON that has one; otherwise the fixed text is shown.
        dismissDialog();
        try {
            ToastUtil.showShort(new JSONObject(response.toString()).getString("message"));
        } catch (Exception e) {
            ToastUtil.showShort("保存失败，请稍后再试");
        }
    }

    /**
     * The city chosen in SelectCityActivity; it is sent with the next save.
     */
    public void onEvent(CityNameBean cityNameBean) {
        // Example: province 广东 and city 深圳 give 广东 深圳.
        city = cityNameBean.getProvince() + " " + cityNameBean.getCity();
        cityText.setText(city);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping and calling this closed screen.
        EventBus.getDefault().unregister(this);
    }
}
