/*
 * Binds a topic collection's book list into rows, copying cover, title, intro, play count and
 * episode count into the holder and then attaching two click paths. A cover tap fills one lazily
 * created DetailBean with the row's id, image and title and hands it to PlayerUtils.startListener.
 * A tap elsewhere on the row opens the book detail screen by id. The list is held by reference, so
 * after changing it the owning activity must call a notify method before the rows redraw.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.ThematicCollectionActivity;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.List;

/**
 * 专题合集的书单。点封面直接播放，点整行进详情。
 */
public class ListBeanAdapter extends RecyclerView.Adapter<ListBeanAdapter.BookViewHolder> {
    private ThematicCollectionActivity activity;
    private List<ListBean> beans;
    /**
     * Created on the first cover tap and reused for every later tap. Each tap overwrites its id,
     * image and title, so it carries only the most recently tapped book.
     */
    private DetailBean detailBean;

    public ListBeanAdapter(ThematicCollectionActivity activity, List<ListBean> beans) {
        this.activity = activity;
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows rather than throwing.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_bean_item_layout, parent, false);
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, so the row keeps whatever the
        // recycled holder showed before.
        try {
            final ListBean bean = beans.get(position);
            // A null entry returns before any view or listener is set.
            if (bean == null) return;
            GlideUtil.loadImage(holder.coverImage, bean.getImg());
            holder.nameText.setText(bean.getTitle());
            holder.descText.setText(bean.getIntro());
            // Util.getFloat formats the play count, which gets the suffix "次"; the episode count
            // on the next line gets "集".
            holder.listenNumText.setText(Util.getFloat(bean.getPlay_num()) + "次");
            holder.chapterNumText.setText(bean.getChapter_num() + "集");
            holder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailBean == null) detailBean = new DetailBean();
                    detailBean.setBook_id(bean.getId());
                    detailBean.setBook_image(bean.getImg());
                    detailBean.setBook_title(bean.getTitle());
                    PlayerUtils.startListener(activity, detailBean);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is turned into a String by concatenating it with "".
                    ActivityUtil.toBookDetailsActivity(activity, bean.getId() + "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameText, descText, listenNumText, chapterNumText;

        public BookViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.book_cover);
            nameText = itemView.findViewById(R.id.book_name);
            descText = itemView.findViewById(R.id.book_desc);
            listenNumText = itemView.findViewById(R.id.listen_num);
            chapterNumText = itemView.findViewById(R.id.chapter_num);
        }
    }
}
