/*
 * Shows a capped number of book cards in one of several styles: six for the recommend style, five
 * for latest/hot, and three for every other style. Each card gets a cover, title, play count and
 * detail-page click. Then a style-specific brief or crown icon, margins chosen by column within
 * groups of three, and "独家"/"免费" labels read from the book's tags. The holder constructor sizes
 * the cover as a square from the screen width.
 */
package com.prilero.youshengxiaoshuo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookViewHolder> {

    private Context context; //上下文
    private List<ListBean> books; //图书集合
    /**
     * Compared against the constants below; any value other than 2 or 4 falls into the three-item
     * branch, and only 3 also shows crowns.
     */
    private int style; //样式
    private final int RECOMMEND_STYLE = 2; //推荐样式
    private final int GOLDEN_WORDS_STYLE = 3; //金句样式
    private final int THE_LATEST_HOT_STYLE = 4; //最新最热

    public BookListAdapter(Context context, List<ListBean> books, int style) {
        this.context = context;
        this.books = books;
        this.style = style;
    }

    @Override
    public int getItemCount() {
        if(books == null){
            return 0;
        }
        if(style == RECOMMEND_STYLE){ //推荐样式，展示6个
            // The list is truncated, not paged: 8 books in the recommend style show 6, while 4
            // books show all 4.
            return books.size() > 6?6:books.size();
        }else if(style == THE_LATEST_HOT_STYLE){ //最新最热，5个item
            return books.size() > 5?5:books.size();
        }else{ //其他样式，展示3个
            return books.size() > 3?3:books.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
        // Any exception is printed and ends the bind early, so views set later in this method keep
        // the values from the holder's previous book.
        try{
            final ListBean book = books.get(position);
            if(book == null){
                return;
            }
            //图书封面
            GlideUtil.loadImage(holder.coverView, book.getImg());

            //标题
            holder.titleView.setText(book.getTitle());

            holder.playNumView.setText(Util.getFloat(book.getPlay_num()) + "次"); //播放次数

            //推荐样式
            if(style == RECOMMEND_STYLE){
                holder.briefView.setVisibility(View.VISIBLE); //简介显示
                holder.briefView.setText(book.getBrief()); //简介
            }else{ //其他样式
                // Hidden explicitly so that a recycled holder does not keep a brief from the
                // recommend style.
                holder.briefView.setVisibility(View.GONE); //简介隐藏
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { //item的点击监听
                    //进入详情页
                    ActivityUtil.toBookDetailsActivity(context, book.getId() + "");
                }
            });

            //设置边距
            LinearLayout.LayoutParams bigLayoutParams = new LinearLayout.LayoutParams(holder.bigLayout.getLayoutParams());
            // The column is position % 3: column 0 gets a 10dp left margin, column 1 gets 20dp on
            // both sides, and column 2 gets a 10dp right margin. For example, position 4 gives 4 %
            // 3 = 1, so it gets the middle margins.
            if(position % 3 == 0){
                bigLayoutParams.setMargins(Util.dp2px(context,10),0,0,0);
            }else if(position % 3 == 1){
                bigLayoutParams.setMargins(Util.dp2px(context,20),0,Util.dp2px(context,20),0);
            }else{
                if(position % 3 == 2){ //每行最后一个
                    bigLayoutParams.setMargins(0,0,Util.dp2px(context,10),0);
                }else{
                    bigLayoutParams.setMargins(Util.dp2px(context,20),0,Util.dp2px(context,20),0);
                }
            }
            holder.bigLayout.setLayoutParams(bigLayoutParams);

            //设置图标
            if(style == GOLDEN_WORDS_STYLE){ //金句
                holder.crownView.setVisibility(View.VISIBLE); //皇冠view显示
                if(position == 0){
                    holder.crownView.setImageResource(R.mipmap.white_crown_one);
                }else if(position == 1){
                    holder.crownView.setImageResource(R.mipmap.white_crown_two);
                }else if(position == 2){
                    holder.crownView.setImageResource(R.mipmap.white_crown_three);
                }
            }else{
                holder.crownView.setVisibility(View.GONE);
            }

            //标签
            holder.ownLabelView.setVisibility(View.GONE);
            holder.freeLabelView.setVisibility(View.GONE);
            // Null or empty tags end the bind with both labels hidden.
            if(book.getTags() == null){
                return;
            }
            if(book.getTags().size() == 0){
                return;
            }
            // Each tag is checked on its own, so a book tagged with both names shows both labels.
            for(int i = 0; i<book.getTags().size(); i++){
                if(book.getTags().get(i).getTag_name().equals("独家")){
                    holder.ownLabelView.setVisibility(View.VISIBLE);
                }else if(book.getTags().get(i).getTag_name().equals("免费")){
                    holder.freeLabelView.setVisibility(View.VISIBLE);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.second_home_page_item, parent, false);
        return new BookViewHolder(view);
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView; //图书标题
        private TextView briefView; //简介
        private ImageView coverView; //封面
        private RelativeLayout coverLayout; //封面布局
        private LinearLayout bigLayout; //外层布局
        private TextView playNumView; //播放次数
        private ImageView crownView; //皇冠图标
        private TextView ownLabelView; //独家
        private TextView freeLabelView; //免费

        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.book_name);
            briefView = itemView.findViewById(R.id.book_desc);
            coverView = itemView.findViewById(R.id.book_cover);
            coverLayout = itemView.findViewById(R.id.cover_layout);
            bigLayout = itemView.findViewById(R.id.big_layout);
            playNumView = itemView.findViewById(R.id.playNum);
            crownView = itemView.findViewById(R.id.crownImg);
            ownLabelView = itemView.findViewById(R.id.labelOne);
            freeLabelView = itemView.findViewById(R.id.labelTwo);

            //设置封面占比
            ViewGroup.LayoutParams coverLayoutParams = coverLayout.getLayoutParams();
            // The card is a square whose edge is a third of the screen width less 60dp; the
            // integer division drops any remainder. If the screen is 1080px wide and 60dp comes to
            // 180px, the edge is 300px.
            int size = (BaseActivity.screenWidth - Util.dp2px(context,60))/3;//屏幕宽度-两边的边距，平分
            coverLayoutParams.width = size; //宽度
            coverLayoutParams.height = size; //高度
            coverLayout.setLayoutParams(coverLayoutParams);
        }
    }
}
