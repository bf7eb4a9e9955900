/*
 * Shows narrator search results. Each row has the narrator's name, with the characters of the
 * current keyword highlighted, and a line saying how many works they have narrated, with the
 * number emphasised. As with the radio results, the keyword is read from SearchActivity on each
 * bind, split into single characters in a shared field, and the first row's recommendation block
 * is shown when the display mode is 2. Tapping a row starts a recommended search for that
 * narrator's name.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.SearchActivity;
import com.prilero.youshengxiaoshuo.bean.search.VoiceListBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索主播适配器
 *
 */
public class SearchVoiceAdapter extends RecyclerView.Adapter<SearchVoiceAdapter.VoiceViewHolder> {

    private SearchActivity activity;
    private int displayMode;   //显示模式：为2时第一条显示推荐布局
    private List<VoiceListBean.ListsBean> items;
    /**
     * Rebuilt from the keyword on each bind and shared by all rows; null turns highlighting off.
     */
    private List<String> keywordChars;

    public SearchVoiceAdapter(SearchActivity activity, List<VoiceListBean.ListsBean> items) {
        this.activity = activity;
        this.items = items;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (items == null ? 0 : items.size());
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public VoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_voice_item_layout, parent, false);
        VoiceViewHolder viewHolder = new VoiceViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VoiceViewHolder holder, int position) {
        try{
            // The block is reset to hidden on every bind, so recycling cannot leave it showing on
            // rows other than the first in mode 2.
            holder.dataLayout.setVisibility(View.GONE);
            if (displayMode == 2 && position == 0) {
                holder.dataLayout.setVisibility(View.VISIBLE);
            }

            final VoiceListBean.ListsBean item = items.get(position);
            if (item == null) {
                return;
            }
            // The plain colour is restored before any highlight is applied to the recycled view.
            holder.authorNameView.setTextColor(activity.getResources().getColor(R.color.white_font_color0));
            if (activity != null && !TextUtils.isEmpty(activity.getKeyword())){
                if (keywordChars == null){
                    keywordChars = new ArrayList<>();
                }
                if (!TextUtils.isEmpty(activity.getKeyword())){
                    keywordChars = new ArrayList<>();
                    // Example: the keyword "ab" yields ["a", "b"], and each character is
                    // highlighted wherever it appears in the name.
                    for (int i = 0; i < activity.getKeyword().length(); i++){
                        keywordChars.add(activity.getKeyword().substring(i, i + 1));
                    }
                }
            } else {
                keywordChars = null;
            }
            holder.authorNameView.setText(item.getAnnouncer_name());
            // The sentence is set first so that the next line can read it back. A total of 12
            // gives "共播讲了12部作品", and then "12" is styled by Util.setTextColorBold.
            holder.bookNumView.setText("共播讲了" + item.getTotal() + "部作品");
            holder.bookNumView.setText(Util.setTextColorBold(activity, holder.bookNumView.getText().toString(),
                    R.color.white_font_color0, item.getTotal() + ""));
            if (keywordChars != null && keywordChars.size() != 0){
                // Highlights the trimmed name already shown, replacing it with the coloured text.
                holder.authorNameView.setText(Util.setTextColor(activity, holder.authorNameView.getText().toString().trim(),
                        R.color.white_pink_color, keywordChars));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Searches again by the narrator's name, passing 2 as the mode argument.
                    ActivityUtil.toRecommendSearchActivity(activity, item.getAnnouncer_name(), 2);
                }
            });
        }catch (Exception e){
            // Binding errors are printed, and the row keeps whatever had been set before the
            // failure.
            e.printStackTrace();
        }
    }

    public class VoiceViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout dataLayout;
        private TextView bookNumView;
        private TextView authorNameView;

        public VoiceViewHolder(View itemView) {
            super(itemView);
            bookNumView = (TextView) itemView.findViewById(R.id.bookNum);
            authorNameView = (TextView) itemView.findViewById(R.id.authorName);
            dataLayout = (LinearLayout) itemView.findViewById(R.id.recommendData);
        }
    }
}
