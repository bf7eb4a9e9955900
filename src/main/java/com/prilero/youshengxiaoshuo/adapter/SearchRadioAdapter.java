/*
 * Shows radio-station search results. Each row has a cover, the station name with the characters
 * of the current search keyword highlighted, and the title of what is airing now; tapping a row
 * opens the player for that station. The keyword is read from the owning SearchActivity on every
 * bind and split into single-character strings kept in a shared field, which Util.setTextColor
 * uses to colour the matches. When the caller sets display mode 2, the first row also reveals its
 * recommendation block.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.SearchActivity;
import com.prilero.youshengxiaoshuo.bean.search.RadioListBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索电台适配器
 *
 */
public class SearchRadioAdapter extends RecyclerView.Adapter<SearchRadioAdapter.RadioViewHolder> {

    private SearchActivity activity;
    private int displayMode;   //显示模式：为2时第一条显示推荐布局
    private List<RadioListBean.ListsBean> items;
    /**
     * Shared by all rows and rebuilt from the keyword on each bind; it is null when there is no
     * keyword, which turns highlighting off.
     */
    private List<String> keywordChars;

    public SearchRadioAdapter(SearchActivity activity, List<RadioListBean.ListsBean> items) {
        this.activity = activity;
        this.items = items;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows rather than failing.
        return (items == null ? 0 : items.size());
    }

    /**
     * Only rows bound after this call see the new mode; rows already on screen keep their block
     * until they are rebound.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_radio_item_layout, parent, false);
        RadioViewHolder viewHolder = new RadioViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RadioViewHolder holder, int position) {
        try{
            // The block is hidden first because holders are recycled. Without this, a holder first
            // used for row 0 in mode 2 would carry the visible block to other rows.
            holder.dataLayout.setVisibility(View.GONE);
            if (displayMode == 2 && position == 0) {
                holder.dataLayout.setVisibility(View.VISIBLE);
            }

            final RadioListBean.ListsBean radio = items.get(position);
            if (radio == null) {
                return;
            }
            GlideUtil.loadImage(holder.coverView, radio.getImage());
            // The base colour is set again before highlighting, so a recycled holder starts from
            // plain text.
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.white_font_color0));
            if (activity != null && !TextUtils.isEmpty(activity.getKeyword())){
                if (keywordChars == null){
                    keywordChars = new ArrayList<>();
                }
                if (!TextUtils.isEmpty(activity.getKeyword())){
                    keywordChars = new ArrayList<>();
                    // Example: the keyword "ab" becomes ["a", "b"], so each character is matched
                    // on its own rather than as a whole word.
                    for (int i = 0; i < activity.getKeyword().length(); i++){
                        keywordChars.add(activity.getKeyword().substring(i, i + 1));
                    }
                }
            } else {
                keywordChars = null;
            }
            holder.nameView.setText(radio.getName());
            holder.detailView.setText("正在播出:" + radio.getCurrent_menu().getTitle());
            if (keywordChars != null && keywordChars.size() != 0){
                // The highlight is applied to the trimmed name that was just set, and the spanned
                // result replaces it.
                holder.nameView.setText(Util.setTextColor(activity, holder.nameView.getText().toString().trim(),
                        R.color.white_pink_color, keywordChars));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The station id and type id are parsed to int when the row is tapped. The
                    // player is opened with the source tag "RadioStation", the station's type, and
                    // 0 as the last argument.
                    ActivityUtil.toPlayerActivity(activity, "RadioStation",
                            Integer.parseInt(radio.getId()), Integer.parseInt(radio.getType_id()),
                            radio.getType(), 0);
                }
            });
        }catch (Exception e){
            // Any exception while binding, such as an entry with no current menu, is printed, and
            // the row stays as far as it got.
            e.printStackTrace();
        }
    }

    public class RadioViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout dataLayout;
        private ImageView coverView;
        private TextView nameView;
        private TextView detailView;

        public RadioViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.cover);
            nameView = (TextView) itemView.findViewById(R.id.radioName);
            detailView = (TextView) itemView.findViewById(R.id.radioDetails);
            // This block is the one switched on or off by displayMode.
            dataLayout = (LinearLayout) itemView.findViewById(R.id.recommendData);
        }
    }
}
