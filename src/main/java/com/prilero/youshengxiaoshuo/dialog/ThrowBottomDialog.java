/*
 * Shows a dialog with a text field, a button that fills the field with random content fetched from
 * the server, and a close button. init() looks up the views, wires the click listeners and shows
 * the dialog. The random fetch reuses one request object and one parameter map across taps.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;
import com.prilero.youshengxiaoshuo.callback.CallBack;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;

import java.util.Map;

/**
 *
 * 有声小说-扔漂流瓶
 */
public class ThrowBottomDialog extends BaseDialog implements View.OnClickListener {

    private Activity context;
    private EditText editText;
    private TextView randomText, numText, closeText, throwText;
    private OKhttpRequest request;
    /**
     * Created once as an empty ArrayMap and never filled, so each random request is sent with no
     * parameters.
     */
    private Map<String, String> params;

    public ThrowBottomDialog(Activity context) {
        this.context = context;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getRandom() {
        if (request == null) {
            request = new OKhttpRequest();
        }
        if (params == null) {
            params = new ArrayMap<>();
        }
        request.get(BaseResponse.class, "voiceddriftbottl_getRandomContent", "voiceddriftbottl_getRandomContent",
                params, new CallBack() {
                    @Override
                    public void success(String msg, Object data) {

                        BaseResponse response = (BaseResponse) data;
                        // Leaves the current text in place if the response is null or its content
                        // is empty; failures are ignored.
                        if (response != null && !TextUtils.isEmpty(response.getContent())) {
                            editText.setText(response.getContent());
                        }
                    }

                    @Override
                    public void fail(String msg, Object data) {

                    }
                });
    }

    @Override
    public void dismiss() {
        // Dismisses only while showing, so a second call does nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void init() throws Exception {
        initDialog(context, null, R.layout.throw_bottom_layout, 0, true);
        editText = mDialog.findViewById(R.id.editText);
        randomText = mDialog.findViewById(R.id.randomText);
        numText = mDialog.findViewById(R.id.numText);
        closeText = mDialog.findViewById(R.id.closeText);
        throwText = mDialog.findViewById(R.id.throwText);
        // Listeners are attached after every view has been found and before the dialog becomes
        // visible.
        initListener();
        mDialog.show();
    }

    public void initListener() throws Exception {
        randomText.setOnClickListener(this);
        closeText.setOnClickListener(this);
        throwText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.randomText:
                // 换一换
                getRandom();
                break;
            case R.id.closeText:
                dismiss();
                break;
        }
    }

}
