/*
 * Turns each search-history string into a TextView tag for a FlowLayout, styled with the white
 * font color and the history background drawable.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.SearchActivity;
import com.prilero.youshengxiaoshuo.utils.ColorUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class HistoryTagFlowAdapter extends TagAdapter<String> {
    private SearchActivity activity;
    private boolean enabled;

    public HistoryTagFlowAdapter(List datas, SearchActivity activity, boolean enabled) {
        super(datas);
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // A new TextView is created on every call; no view is reused.
        TextView taoLabel = new TextView(activity);
        // Padding values are raw pixels, not dp, so tag size varies with screen density.
        taoLabel.setPadding(45, 15, 45, 15);
        try {
            ColorUtils.getRandom();
            taoLabel.setText(s);
            taoLabel.setTextColor(ContextCompat.getColor(activity, R.color.white_font_color1));
            taoLabel.setBackgroundResource(R.drawable.history_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a failure the tag is still returned, possibly without text or styling.
        return taoLabel;
    }
}
