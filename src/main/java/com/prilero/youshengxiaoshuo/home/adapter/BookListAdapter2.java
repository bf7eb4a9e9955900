/*
 * Binds a capped number of ListBean books into fixed-size cover cards for a home page row, with
 * the layout variant chosen by the integer style passed at construction. getItemCount limits how
 * many books show. The view holder sizes each cover from the screen width once, when it is
 * created. onBindViewHolder fills the text, picks the description variant, sets per-column margins
 * and shows the exclusive badge. Clicking a card reports the module name, when one was given,
 * before opening the book details screen. Both the holder constructor and binding read the style
 * field, so it must not change after views exist.
 */
package com.prilero.youshengxiaoshuo.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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

public class BookListAdapter2 extends RecyclerView.Adapter<BookListAdapter2.BookViewHolder> {
    private Context context;
    private List<ListBean> books;
    /**
     * Layout variant: 1 shows the brief, 2 allows up to six items, and 4 allows up to five items
     * with square covers and a dark backdrop. Any other value shows at most three items with the
     * chapter count.
     */
    private int style = 0;
    /**
     * Only the four-argument constructor sets this; when it is null or empty, clicks send no
     * module event.
     */
    private String moduleName;

    public BookListAdapter2(Context context, List<ListBean> books, int style) {
        this.context = context;
        this.books = books;
        this.style = style;
    }

    public BookListAdapter2(Context context, List<ListBean> books, int style, String moduleName) {
        this.context = context;
        this.books = books;
        this.style = style;
        this.moduleName = moduleName;
    }

    @Override
    public int getItemCount() {
        if (books == null) {
            return 0;
        }
        // Caps the visible count by style. For example, ten books with style 2 give 6, while two
        // books give 2; style 4 caps at 5 and every other style at 3.
        if (style == 2) {
            return books.size() <= 6 ? books.size() : 6;
        }
        if (style == 4) {
            return books.size() <= 5 ? books.size() : 5;
        }
        return books.size() <= 3 ? books.size() : 3;
    }

    /**
     * 上报模块点击
     */
    private void reportModuleClick() {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        Log.d("home_page_module_click", moduleName);
        Util.eventMethod(context, "home_page_module_click", moduleName);
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
        try {
            ListBean item = books.get(position);
            if (item == null) {
                return;
            }

            GlideUtil.loadImage(holder.coverImage, item.getImg());
            holder.titleText.setText(item.getTitle());
            holder.playNumText.setText(Util.getFloat(item.getPlay_num()));
            // The second description is hidden first so that only style 1 turns it back on.
            holder.descText2.setVisibility(View.GONE);

            if (style == 4) {
                holder.descText.setVisibility(View.GONE);
            } else if (style == 1) {
                holder.descText.setVisibility(View.GONE);
                holder.descText2.setVisibility(View.VISIBLE);
                holder.descText2.setText(item.getBrief());
            } else {
                holder.descText.setVisibility(View.VISIBLE);
                // Styles other than 1 and 4 show the chapter count with the 集 suffix; for example,
                // 120 gives "120集".
                holder.descText.setText(item.getChapter_num() + "集");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportModuleClick();
                    // The numeric id is turned into a string by concatenation because the details
                    // screen is opened with a string id.
                    ActivityUtil.toBookDetailsActivity(context, item.getId() + "");
                }
            });

            // Copies the current params so the inflated width and height survive and only the
            // margins are replaced.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.bigLayout.getLayoutParams());
            // Margins follow the column in a three-wide grid. Positions 0 and 3 get 15dp on the
            // left. Positions 1 and 4 get equal margins on both sides, 5dp in style 4 and 15dp
            // otherwise. Positions 2 and 5 get a right margin of 15dp, or none in style 4. For
            // position 4, 4 % 3 is 1, so it takes the middle-column margins.
            if (position % 3 == 0) {
                layoutParams.setMargins(Util.dp2px(context, 15), 0, 0, 0);
            } else if ((position % 3) == 1) {
                layoutParams.setMargins(Util.dp2px(context, style == 4 ? 5 : 15), 0, Util.dp2px(context, style == 4 ? 5 : 15), 0);
            } else if ((position % 3) == 2) {
                layoutParams.setMargins(0, 0, Util.dp2px(context, style == 4 ? 0 : 15), 0);
            } else {
                layoutParams.setMargins(Util.dp2px(context, style == 4 ? 5 : 15), 0, Util.dp2px(context, style == 4 ? 5 : 15), 0);
            }
            holder.bigLayout.setLayoutParams(layoutParams);

            // Both text labels stay hidden, and the badge is hidden first so that a recycled
            // holder does not keep it from an earlier book.
            holder.labelOne.setVisibility(View.GONE);
            holder.labelTwo.setVisibility(View.GONE);
            holder.soleLabel.setVisibility(View.GONE);
            if (item.getTags() != null && item.getTags().size() != 0) {
                //标签
                for (int i = 0; i < item.getTags().size(); i++) {
                    // A tag named 独家 shows the badge; the loop stops at the first match, since one
                    // is enough.
                    if (item.getTags().get(i).getTag_name().equals("独家")) {
                        holder.soleLabel.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions during binding are printed and swallowed, leaving the row with whatever
            // was set before the failure.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_second_home_page_item, parent, false);
        return new BookViewHolder(view);
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView descText;
        private TextView descText2;
        private ImageView coverImage;
        private RelativeLayout coverLayout;
        private LinearLayout bigLayout;
        private TextView playNumText;
        private ImageView crownImage;
        private TextView labelOne;
        private TextView labelTwo;
        private ImageView blackBg, soleLabel;

        /**
         * Reads style and context from the enclosing adapter, so sizing is fixed when the holder
         * is created rather than on each bind.
         */
        public BookViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.book_name);
            descText = view.findViewById(R.id.book_desc);
            descText2 = view.findViewById(R.id.book_desc2);
            coverImage = view.findViewById(R.id.book_cover);
            coverLayout = view.findViewById(R.id.cover_layout);
            bigLayout = view.findViewById(R.id.big_layout);
            playNumText = view.findViewById(R.id.playNum);
            crownImage = view.findViewById(R.id.crownImg);
            labelOne = view.findViewById(R.id.labelOne);
            labelTwo = view.findViewById(R.id.labelTwo);
            blackBg = view.findViewById(R.id.blackBg);
            soleLabel = view.findViewById(R.id.soleLabel);

            // 修改布局大小
            ViewGroup.LayoutParams layoutParams = coverLayout.getLayoutParams();
            // Three covers share the screen width minus 60dp. For example, on a 1080px screen
            // where 60dp is 180px, each cover is 900 / 3 = 300px wide.
            layoutParams.width = (BaseActivity.screenWidth - Util.dp2px(context, 60)) / 3;
            // Style 4 covers are square. Other covers are taller than wide, with the division done
            // first, so a 300px width gives a height of 300 / 3 * 4 = 400px.
            layoutParams.height = style == 4 ? layoutParams.width : layoutParams.width / 3 * 4;
            coverLayout.setLayoutParams(layoutParams);

            // 设置背景
            if (style == 4) {
                // Style 4 shows a square dark backdrop the size of the cover, offset 10dp from the
                // left. The cast requires blackBg to sit inside a RelativeLayout.
                blackBg.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) blackBg.getLayoutParams();
                layoutParams1.width = (BaseActivity.screenWidth - Util.dp2px(context, 60)) / 3;
                layoutParams1.height = layoutParams1.width;
                layoutParams1.setMargins(Util.dp2px(context, 10), 0, 0, 0);
                blackBg.setLayoutParams(layoutParams1);
            }
        }
    }
}
