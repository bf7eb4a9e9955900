/*
 * Builds and at once shows a dialog from the select_img_layout resource with two text options. It
 * hands those two views to the caller through getters, so the caller attaches its own click
 * handling.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;

public class SelectImageDialog extends BaseDialog {
    private Activity activity;
    // 拍照
    private TextView camera;
    // 从相册选取
    private TextView photo;


    public SelectImageDialog(Activity activity) {
        this.activity = activity;
        try {
            // If init() throws, show() is skipped because both calls share one try block, and the
            // getters may then return null.
            init();
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {

        initDialog(activity, null, R.layout.select_img_layout, 0, true);
        camera = mDialog.findViewById(R.id.camera);
        photo = (TextView) mDialog.findViewById(R.id.photo);
    }

    public TextView getCamera() {
        return camera;
    }

    public TextView getPhoto() {
        return photo;
    }


    private void listener() throws Exception {

    }
}
