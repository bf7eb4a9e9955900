/*
 * Shows radio stations as small square covers, each with a name, and opens the player for the
 * tapped station. The holder fixes the cover size, border and text size once, when it is created.
 * Binding loads the image, picks the border colour from whether an image URL exists and sets a
 * 10dp left margin. Binding has no exception guard, so any exception it throws reaches the
 * RecyclerView caller.
 */
package com.prilero.youshengxiaoshuo.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.bean.NewHomePageBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.RadioViewHolder> {
    private Context context;
    /**
     * May be null, in which case the list shows no items.
     */
    private List<NewHomePageBean.RadioBean> radios;

    public RadioAdapter(Context context, List<NewHomePageBean.RadioBean> radios) {
        this.context = context;
        this.radios = radios;
    }

    @Override
    public int getItemCount() {
        if (radios == null) {
            return 0;
        }
        return radios.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RadioViewHolder holder, int position) {
        NewHomePageBean.RadioBean radio = radios.get(position);
        if (radio == null) {
            return;
        }
        GlideUtil.loadImage(holder.coverImage, radio.getImage());
        holder.titleText.setText(radio.getName());

        // Copies the existing params so only the margin changes. Every station gets the same 10dp
        // left margin, so no column logic is needed.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.bigLayout.getLayoutParams());
        layoutParams.setMargins(Util.dp2px(context, 10), 0, 0, 0);

        // An empty or null image URL switches the border to the theme colour. Otherwise the border
        // is set back to the line colour, which matters when a holder is reused after an imageless
        // station.
        if (!TextUtils.isEmpty(radio.getImage())) {
            holder.coverImage.setBorderColor(context.getResources().getColor(R.color.white_line_color));
        } else {
            holder.coverImage.setBorderColor(context.getResources().getColor(R.color.white_themes_color));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the player with the fixed source RadioStation, the station id, its type id
                // and type, starting at position 0.
                ActivityUtil.toPlayerActivity(context, "RadioStation", radio.getId(), radio.getType_id(), radio.getType(), 0);
            }
        });

        // 设置效果
        holder.bigLayout.setLayoutParams(layoutParams);
    }

    @NonNull
    @Override
    public RadioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = LayoutInflater.from(context).inflate(R.layout.second_home_page_item, parent, false);
        return new RadioViewHolder(view);
    }

    public class RadioViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView descText;
        private TextView playNum;
        private RoundedImageView coverImage;
        private RelativeLayout coverLayout;
        private LinearLayout bigLayout;

        public RadioViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.book_name);
            descText = view.findViewById(R.id.book_desc);
            coverImage = view.findViewById(R.id.book_cover);
            coverLayout = view.findViewById(R.id.cover_layout);
            bigLayout = view.findViewById(R.id.big_layout);
            playNum = view.findViewById(R.id.playNum);

            // 隐藏不需要显示的内容
            playNum.setVisibility(View.GONE);

            // The border defaults to the line colour with width 2f; binding may swap the colour
            // for each station.
            coverImage.setBorderColor(context.getResources().getColor(R.color.white_line_color));
            coverImage.setBorderWidth(2f);

            // The text size is set once here because it does not vary between stations.
            titleText.setTextSize(12f);

            // 修改布局大小
            ViewGroup.LayoutParams layoutParams = coverLayout.getLayoutParams();
            // Four covers share the screen width minus 90dp. For example, if 90dp is 270px on a
            // 1080px screen, each cover is 810 / 4 = 202px square after integer division.
            layoutParams.width = (BaseActivity.screenWidth - Util.dp2px(context, 90)) / 4;
            layoutParams.height = layoutParams.width;
            coverLayout.setLayoutParams(layoutParams);
        }
    }
}
