/*
 * Builds the content of the csj dislike dialog in code. onCreate lays out a white vertical list
 * with one centered row per filter word, each 44 dp high. Tapping a row dismisses the dialog, then
 * passes that word to the listener set with setOnDislikeItemClick.
 */
package com.valdanor.xmads.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.List;

/**
 * 自定义“不感兴趣”弹窗：每个过滤词一行，点中后回报并关闭
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    private final Activity activity;
    private final List<FilterWord> words;
    private OnDislikeItemClick onDislikeItemClick;

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    public DislikeDialog(Activity activity, List<FilterWord> words) {
        super(activity);
        this.activity = activity;
        this.words = words;
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        float density = activity.getResources().getDisplayMetrics().density;
        // A null word list yields an empty white panel rather than an error.
        if (words != null) {
            for (final FilterWord word : words) {
                TextView row = new TextView(activity);
                row.setText(word.getName());
                row.setGravity(Gravity.CENTER);
                // 44 dp is converted to pixels with the screen density and truncated; e.g. density
                // 2.75 gives 121 px.
                row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the listener runs. The listener field is read
                        // at click time, so a listener set after the dialog is shown is still
                        // called.
                        dismiss();
                        if (onDislikeItemClick != null) onDislikeItemClick.onItemClick(word);
                    }
                });
                list.addView(row);
            }
        }
        setContentView(list);
    }
}
