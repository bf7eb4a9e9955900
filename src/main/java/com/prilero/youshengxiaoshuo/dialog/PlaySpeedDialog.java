/*
 * Builds one row per entry of SPEEDS and colours the row whose index matches the stored
 * "select_speed" value, which defaults to 2. A tap on a row stores its index, passes the index to
 * the callback and closes the dialog. Cancel only closes it. The dialog does not show itself, so
 * the caller must call show. The stored value is an index into SPEEDS, so reordering or inserting
 * entries changes what every saved value means.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.Util;

/**
 * 倍速选择弹窗: one row per speed. The chosen index is stored under "select_speed" (the index the
 * player reads) and passed to OnPlaySpeedSelect.speed.
 */
public class PlaySpeedDialog extends BaseDialog {
    /**
     * The array order is what the stored index means: 0 is "0.5X", 2 is "1.0X" and 6 is "2.5X".
     */
    private static final String[] SPEEDS = {"0.5X", "0.75X", "1.0X", "1.25X", "1.5X", "2.0X", "2.5X"};
    private Activity activity;
    private OnPlaySpeedSelect onPlaySpeedSelect;

    public PlaySpeedDialog(Activity activity, OnPlaySpeedSelect onPlaySpeedSelect) {
        this.activity = activity;
        this.onPlaySpeedSelect = onPlaySpeedSelect;
        try {
            initDialog(activity, null, R.layout.dialog_play_speed_layout, 1, true);
            LinearLayout container = mDialog.findViewById(R.id.speed_container);
            TextView cancel = mDialog.findViewById(R.id.speed_cancel);
            // With nothing stored, index 2 ("1.0X") is selected. A stored index outside 0 to 6
            // matches no row, so no row is highlighted.
            int selected = PreferenceHelper.getInt("select_speed", 2);
            for (int i = 0; i < SPEEDS.length; i++) {
                container.addView(createRow(i, i == selected));
            }
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position is final so the row's click listener captures its own index.
     */
    private TextView createRow(final int position, boolean selected) {
        TextView row = new TextView(activity);
        row.setText(SPEEDS[position]);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(16);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dp2px(activity, 48)));
        // Colours are set only when the rows are built. A tap does not recolour anything, because
        // the dialog closes right after.
        row.setTextColor(ContextCompat.getColor(activity, selected ? R.color.white_pink_color : R.color.white_font_color1));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is stored before the callback runs, so code called from the callback
                // that reads the preference already sees the new value.
                PreferenceHelper.putInt("select_speed", position);
                if (onPlaySpeedSelect != null) {
                    onPlaySpeedSelect.speed(position);
                }
                dismiss();
            }
        });
        return row;
    }

    public interface OnPlaySpeedSelect {
        void speed(int position);
    }
}
