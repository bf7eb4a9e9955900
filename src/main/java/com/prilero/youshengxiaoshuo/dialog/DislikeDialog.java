/*
 * Builds the ad SDK's dislike dialog from the list of filter words passed to the constructor. The
 * rows are created in onCreate, which runs when the dialog is first shown, so the list is read
 * then and not at construction. A tap on a row closes the dialog and then passes that row's filter
 * word to the listener set through setOnDislikeItemClick. Without a listener a tap only closes the
 * dialog.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.List;

/**
 * "不感兴趣" dialog of an express ad (handed to TTNativeExpressAd.setDislikeDialog): one row per
 * filter word of the ad. Choosing one reports it and closes the dialog.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    private Activity activity;
    private List<FilterWord> words;
    private OnDislikeItemClick onDislikeItemClick;

    public DislikeDialog(Activity activity, List<FilterWord> words) {
        super(activity, R.style.Theme_audioDialog);
        this.activity = activity;
        this.words = words;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dislike_layout);
        LinearLayout container = findViewById(R.id.dislike_container);
        // A null list leaves the container empty, so only the bare layout is shown. An empty list
        // ends the same way through the loop below.
        if (words == null) {
            return;
        }
        // The word is final so that each row's anonymous listener captures its own filter word and
        // not the last one of the loop.
        for (final FilterWord word : words) {
            TextView row = new TextView(activity);
            row.setText(word.getName());
            row.setGravity(Gravity.CENTER);
            // Each row fills the width and is 44 dp tall, converted to pixels for the screen
            // density.
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dp2px(activity, 44)));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is closed before the listener runs, so anything the listener
                    // opens appears with this dialog already gone.
                    dismiss();
                    if (onDislikeItemClick != null) {
                        onDislikeItemClick.onItemClick(word);
                    }
                }
            });
            container.addView(row);
        }
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
