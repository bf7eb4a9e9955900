/*
 * Shows up to three books as cards with a cover, title, intro, chapter count and formatted play
 * count. A tap first records a home-page module click, using the module name when one was given,
 * and then opens the book's detail page. Two constructors differ only in whether they set the
 * module name. Binding errors are caught and printed rather than thrown.
 */
package com.prilero.youshengxiaoshuo.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.ListBean;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.List;

public class ExclusiveBookAdapter extends RecyclerView.Adapter<ExclusiveBookAdapter.ExclusiveViewHolder> {

    private List<ListBean> books;
    private Context context;
    /**
     * Stays null when the three-argument constructor is used, which turns click tracking off in
     * trackModuleClick.
     */
    private String moduleName;
    private int limit; //限制数量

    public ExclusiveBookAdapter(Context context, List<ListBean> books, int limit) {
        this.context = context;
        this.books = books;
        this.limit = limit;
    }

    public ExclusiveBookAdapter(Context context, List<ListBean> books, int limit, String moduleName) {
        this.context = context;
        this.books = books;
        this.limit = limit;
        this.moduleName = moduleName;
    }

    @Override
    public int getItemCount() {
        if(books == null){
            return 0;
        }
        // A fixed cap: 5 books show 3, and 2 books show 2.
        return books.size() > 3?3:books.size();
    }

    /**
     * 打点
     */
    private void trackModuleClick(){
        // A null or empty module name skips both the log line and the event.
        if(TextUtils.isEmpty(moduleName)){
            return;
        }
        // The same event name serves as the log tag and as the event sent through
        // Util.eventMethod, with the module name as its value.
        Log.d("home_page_module_click",moduleName);
        Util.eventMethod(context,"home_page_module_click",moduleName);
    }

    @Override
    public void onBindViewHolder(@NonNull ExclusiveViewHolder holder, int position) {
        // Any exception is printed and ends the bind, leaving the remaining views with their
        // previous values.
        try{
            final ListBean book = books.get(position);
            if(book == null){
                return;
            }

            GlideUtil.loadImage(holder.coverView, book.getImg());

            //书籍名字
            holder.nameView.setText(book.getTitle());
            //书籍描述
            holder.descView.setText(book.getIntro());
            //章节数量
            holder.chapterView.setText(book.getChapter_num()+"");
            //播放次数
            holder.playView.setText(Util.getFloat1(book.getPlay_num()));

            //点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //模块打点
                    trackModuleClick();
                    ActivityUtil.toBookDetailsActivity(context, book.getId()+"");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ExclusiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.exclusive_home_page_item, parent, false);
        return new ExclusiveViewHolder(view);
    }

    public class ExclusiveViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView; //封面
        private TextView nameView; //名字
        private TextView descView; //描述
        private TextView playView; //播放文本
        private TextView chapterView; //章节数量

        public ExclusiveViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.bookCover);
            nameView = itemView.findViewById(R.id.bookName);
            descView = itemView.findViewById(R.id.bookDesc);
            playView = itemView.findViewById(R.id.bookPlay);
            chapterView = itemView.findViewById(R.id.chapterNum);
        }
    }
}
