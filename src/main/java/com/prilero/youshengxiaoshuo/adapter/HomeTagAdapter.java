/*
 * Shows a fixed two-row list for a home screen: row 0 holds a flow layout of tag chips and row 1
 * holds an HTML notice. getItemViewType maps each position to a view type, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills the holder, choosing its
 * branch by the holder's class. The tag list comes in through the constructor and the notice text
 * through setHtmlContent. Setting the text does not notify the adapter, so it appears only on the
 * next bind of row 1.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.NewHomePageBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.view.HtmlTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 废弃了
 */
@Deprecated
public class HomeTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;//上下文
    private List<NewHomePageBean.TagList> tagList;//标签列表
    /**
     * Being final and set to a constant makes this a compile-time constant, which the case labels
     * in onCreateViewHolder require; the same holds for viewTypeHtml.
     */
    private final int viewTypeTag = 0;//标签列表viewtype
    private final int viewTypeHtml = 1;//通知栏viewtype
    /**
     * Stays null until setHtmlContent is called; while null or empty, row 1 is left unbound.
     */
    private String htmlContent;

    public HomeTagAdapter(Activity activity, List<NewHomePageBean.TagList> tagList) {
        this.activity = activity;
        this.tagList = tagList;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TagViewHolder){ //标签流式布局
            // With no list the flow layout gets no adapter, so the tag row stays empty but is
            // still counted.
            if (tagList == null) {
                return;
            }
            TagViewHolder tagViewHolder = (TagViewHolder) holder;
            // A new TagAdapter is built on every bind; each chip is a plain TextView created in
            // code rather than inflated.
            tagViewHolder.tagLayout.setAdapter(new TagAdapter(tagList) {
                @Override
                public View getView(FlowLayout parent, int position, Object o) {
                    int paddingHor = Util.dp2px(MyApplication.getInstance(), 15);
                    int paddingVer = Util.dp2px(MyApplication.getInstance(), 4);
                    TextView flowLayoutView = new TextView(activity);
                    //第一种情况：默认的状态
                    flowLayoutView.setBackgroundResource(R.drawable.gray_radius_bg);
                    flowLayoutView.setPadding(paddingHor, paddingVer, paddingHor, paddingVer);
                    flowLayoutView.setTextSize(10);
                    flowLayoutView.setTextColor(ContextCompat.getColor(activity, R.color.font_color1));
                    // The object handed in is the list element for this chip, so the cast matches
                    // the list passed to the TagAdapter.
                    flowLayoutView.setText(((NewHomePageBean.TagList)o).getTitle());
                    return flowLayoutView;
                }
            });
            // The click position indexes the same tagList that backs the TagAdapter, so the id and
            // title belong to the tapped chip.
            tagViewHolder.tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    //进入标签详情页
                    ActivityUtil.toLabelActivity(activity, tagList.get(position).getId(), tagList.get(position).getTitle());
                    return false;
                }
            });
        }else if(holder instanceof HtmlViewHolder){ //首页通知栏
            // A null or empty notice skips setHtml, and the HtmlTextView keeps whatever it showed
            // before.
            if (TextUtils.isEmpty(htmlContent)) {
                return;
            }
            HtmlViewHolder htmlViewHolder = (HtmlViewHolder) holder;
            htmlViewHolder.htmlTextView.setHtml(htmlContent,false,"","");
        }
    }

    /**
     * 首页标签列表
     */
    private class TagViewHolder extends RecyclerView.ViewHolder{
        private TagFlowLayout tagLayout; //标签流式布局

        public TagViewHolder(View itemView) {
            super(itemView);
            tagLayout = itemView.findViewById(R.id.tagList);
        }
    }

    /**
     * 首页通知栏
     */
    private class HtmlViewHolder extends RecyclerView.ViewHolder{
        private HtmlTextView htmlTextView;

        public HtmlViewHolder(View itemView) {
            super(itemView);
            htmlTextView = itemView.findViewById(R.id.htmlTextView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        switch (viewType){
            case viewTypeTag:
                View tagView = layoutInflater.inflate(R.layout.tag_list_layout, parent, false);//标签列表布局
                return new TagViewHolder(tagView);
            case viewTypeHtml:
                View htmlView = layoutInflater.inflate(R.layout.html_textview_layout, parent, false);//html的text
                return new HtmlViewHolder(htmlView);
        }
        // Reached only for a view type other than the two above, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the tag row; every other position, which here can only be 1, is
        // the HTML row.
        if(position == 0){ //标签列表
            return viewTypeTag;
        }
        return viewTypeHtml; //html文本
    }

    @Override
    public int getItemCount() {
        // Both rows are always counted, even when tagList is null or htmlContent is empty.
        return 2;
    }

    /**
     * 通知栏文本
     * @param htmlContent 通知栏内容
     */
    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }
}
