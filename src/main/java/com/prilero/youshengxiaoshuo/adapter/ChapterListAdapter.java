/*
 * Shows a book's chapters as RecyclerView rows followed by one footer row, and drives playing,
 * downloading and play-progress display from each row. onBindViewHolder combines the bound
 * ChapterListBean, the signed-in user's VIP state and a greenDAO lookup of saved chapters to pick
 * the status text and the download button's visibility. The chapter list is the caller's own
 * object and is changed in place by binding, reverseChapters and updatePlayState. With mode 1, row
 * clicks go to a ChapterItemClickListener. In any other mode, a row click opens the player and
 * saved paths are also written back to detail. updatePlayState and showProgress turn play state
 * into the styling and progress label a row shows.
 */
package com.prilero.youshengxiaoshuo.adapter;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.HisToryItem;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.config.NetworkUtil2;
import com.prilero.youshengxiaoshuo.download.FileDownloader;
import com.prilero.youshengxiaoshuo.greendao.ChapterListBeanDao;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.GlideUtil;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.TimeUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Records the last flag passed to reverseChapters; the list itself is reversed in place there.
     */
    private boolean reversed = false;
    /**
     * Holds the chapters in display order; both constructors replace this default with the
     * caller's list, so paths, play flags and reversal made here are seen by anyone else holding
     * that list.
     */
    private List<ChapterListBean> chapterList = new ArrayList<>();
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CONTENT = 2;
    private ChapterItemClickListener itemClickListener;
    private DetailBean detail;
    /**
     * 1 selects the embedded behavior: the extra info block is hidden, row clicks go to
     * itemClickListener and saved paths are not pushed into detail.
     */
    private int mode;
    private FileDownloader downloader;
    private int counter=0;


    /**
     * Full constructor; detail must be non-null before rows are bound, since binding reads its
     * book id.
     */
    public ChapterListAdapter(Activity activity, DetailBean detail, List<ChapterListBean> chapterList, int mode,
                              ChapterItemClickListener itemClickListener){
        this.activity = activity;
        this.mode = mode;
        this.chapterList = chapterList;
        this.detail = detail;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Leaves detail and the listener null and mode 0; binding reads detail, so setBookDetail must
     * supply it before content rows are bound.
     */
    public ChapterListAdapter(Activity activity,  List<ChapterListBean> chapterList){
        this.activity = activity;
        this.chapterList = chapterList;
    }
    @Override
    public int getItemCount() {
        // Adds one slot after the chapters for the footer row; an empty list shows nothing, not
        // even the footer. E.g. 20 chapters give 21 items.
        if(chapterList.size() > 0){
            return chapterList.size() + 1;
        }else{
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the last chapter is the footer, and position > 0 keeps position
        // 0 a chapter; with 20 chapters, position 20 is TYPE_TITLE and 0-19 are TYPE_CONTENT.
        if (position > 0 && position == chapterList.size()) {
            return TYPE_TITLE;
        }  else {
            return TYPE_CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try{
            switch (holder.getItemViewType()) {
                case TYPE_CONTENT:
                    final ChapterListBean ch = chapterList.get(position);
                    final ChapterItemHolder chapterHolder = (ChapterItemHolder) holder;
                    try{
                        // Only mode 1 touches this block here; other modes leave it as the layout
                        // defines it.
                        if(mode==1){
                            chapterHolder.otherView.setVisibility(View.GONE);
                        }
                        // Numbers come from the row position plus one, so after reverseChapters
                        // the numbering still runs 1, 2, 3 from the top.
                        chapterHolder.numText.setText(position+1+"");
                        chapterHolder.titleText.setText(ch.getTitle());
                        chapterHolder.mediaTimeText.setText(TimeUtil.getRunningTime(ch.getDuration()));
                        // edit_time is multiplied by 1000L, a long, so the product cannot overflow
                        // int before formatting.
                        chapterHolder.editTimeText.setText(TimeUtil.getTimeDay(ch.getEdit_time()*1000L));
                        chapterHolder.playNumText.setText(""+ Util.getFloat(ch.getPlay_num()));//播放量 格式化
                        // Progress uses the chapter's own read_duration unless it is the playing
                        // chapter; see showProgress.
                        showProgress(ch.isIs_play(),ch.getRead_duration(),ch.getDuration(),(int)ch.getChapter_id(),chapterHolder.playProgressText);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    //设置播放中的字体颜色
                    if (ch.isIs_play()) {
                        // Remembers the position of the row bound as playing.
                        playPosition=position;
                        // Both branches set color, bold and icon, so a recycled row never keeps
                        // the previous chapter's playing style.
                        chapterHolder.titleText.setTextColor(ContextCompat.getColor(activity, R.color.white_font_color0));
                        TextPaint tp = chapterHolder.titleText.getPaint();
                        tp.setFakeBoldText(true);   //设置加粗
                        chapterHolder.playNowIcon.setVisibility(View.VISIBLE);
                        GlideUtil.loadImage(chapterHolder.playNowIcon,R.drawable.play_now_yellow);
                    } else {
                        chapterHolder.titleText.setTextColor(ContextCompat.getColor(activity, R.color.white_gray_color1));
                        TextPaint tp = chapterHolder.titleText.getPaint();
                        tp.setFakeBoldText(false);
                        chapterHolder.playNowIcon.setVisibility(View.GONE);
                    }

                    /*************   设置点击下载按钮  ***************/
                    if ((AppUtils.isLogin() && UserInfo.getInstance().getVip_end_time()) || (ch.getIs_vipB() && ch.getIs_payB())) {
                        // The button shows for a signed-in VIP or for a VIP chapter that is paid;
                        // otherwise VIP chapters hide it and free chapters show it. The
                        // saved-chapter check below can still override this.
                        chapterHolder.downloadButton.setVisibility(View.VISIBLE);
                    }else {
                        chapterHolder.downloadButton.setVisibility(ch.getIs_vipB()?View.GONE:View.VISIBLE);
                    }

                    // Looks up this chapter among those saved locally for this book; a match means
                    // it was downloaded or is queued.
                    List<ChapterListBean> chapterLists = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder()       //章节列表
                            .where(ChapterListBeanDao.Properties.bookId.eq(detail.getBook_id()))
                            .where(ChapterListBeanDao.Properties.id.eq(ch.getId()))
                            .list();
                    if(chapterLists!=null&&chapterLists.size()>0)//已下载 | 待下载 | 下载中
                    {
                        ChapterListBean savedChapter=chapterLists.get(0);
                        // A stored path means the download finished; an empty path means the row
                        // exists but the file is not there yet.
                        if (!TextUtils.isEmpty(savedChapter.getPath())) {//已下载
                            // Access follows the same VIP, free or paid test; when it fails, the
                            // saved file is not used and the status is cleared.
                            if((AppUtils.isLogin() && UserInfo.getInstance().getVip_end_time())|| !ch.getIs_vipB() || ch.getIs_payB() ) {//判断VIP
                                // Copies the local path onto the displayed chapter and writes it
                                // back at the index found for that chapter id, so the list holds
                                // the path.
                                ch.setPath(savedChapter.getPath());
                                int index;
                                if(mode==1){
                                    index = PlayerUtils.getChapterNameAndIndex((int)savedChapter.getChapter_id(),chapterList);
                                    chapterList.set(index,ch);
                                }else {
                                    // Outside mode 1, the updated list is also stored on detail.
                                    index = PlayerUtils.getChapterNameAndIndex((int)savedChapter.getChapter_id(),chapterList);
                                    chapterList.set(index,ch);
                                    detail.setChapterList(chapterList);
                                }
                                chapterHolder.payStatusText.setText("已下载");
                                chapterHolder.downloadButton.setVisibility(View.GONE);
                            }else {
                                chapterHolder.payStatusText.setText("");
                            }

                        } else {//待下载
                            // Queued: the status says so and the button is hidden.
                            chapterHolder.payStatusText.setText("待下载");
                            chapterHolder.downloadButton.setVisibility(View.GONE);
                        }
                    }else {
                        // Nothing saved for this chapter, so the status text is cleared.
                        chapterHolder.payStatusText.setText("");
                        // The chapter id tag is set by the download click below. It keeps the button
                        // hidden while that chapter's download runs.
                        if(chapterHolder.downloadButton.getTag()!=null&&(int)chapterHolder.downloadButton.getTag()==(int)ch.getChapter_id()){//下载中
                            chapterHolder.downloadButton.setVisibility(View.INVISIBLE);
                        }
                    }

                    //点击下载图标
                    chapterHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void onClick(View v) {
                            try{
                                // A shared counter in preferences gates downloads: at 3 or more,
                                // the click only shows a toast.
                                if (PreferenceHelper.getInt("now_start_thread", 0) >= 3) {
                                    ToastUtil.showLong("请稍后下载");
                                    return;
                                }
                                if (!NetworkUtil2.isNetworkAvailable()) {
                                    ToastUtil.showLong("无网络连接");
                                    return;
                                }
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                    activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);   //申请权限
                                }
                                int downloadTag=(int) ch.getChapter_id();
                                chapterHolder.downloadButton.setTag(downloadTag);
                                chapterHolder.downloadButton.setVisibility(View.INVISIBLE);//下载时隐藏
                                // A new FileDownloader is created on each click and receives the
                                // status TextView, the book detail, and the chapter's id and url.
                                new FileDownloader().startDownload(chapterHolder.payStatusText,detail, (int) ch.getChapter_id(),ch.getUrl());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });

                    /*************   点击章节列表  ***************/
                    chapterHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Free chapters open directly; VIP chapters need
                            // AppUtils.isLogin(activity) to return true.
                            if (!ch.getIs_vipB() || AppUtils.isLogin(activity)) {
                                if(mode==1){
                                    if(itemClickListener != null){
                                        // position is the adapter position captured when this row
                                        // was bound.
                                        itemClickListener.itemClick((int)ch.getChapter_id(),position);
                                    }
                                }else {
                                    // The last argument is true when this chapter is not already
                                    // marked playing.
                                    ActivityUtil.toPlayerActivity(activity, detail.getBook_id(), (int)ch.getChapter_id(),
                                            !ch.isIs_play());
                                }
                            }
                        }
                    });
                    break;
                // The footer layout is static; nothing is bound.
                case TYPE_TITLE:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //创建新View，被LayoutManager所调用
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TITLE:
                View view = LayoutInflater.from(activity).inflate(R.layout.chapter_title_view_layout, parent, false);
                return new ChapterTitleHolder(view);

            case TYPE_CONTENT:
                View two = LayoutInflater.from(activity).inflate(R.layout.chapter_content_item_layout, parent, false);
                return new ChapterItemHolder(two);

            default:
                return null;
        }
    }

    public void reverseChapters(boolean reversed) {
        this.reversed = reversed;
        // Reverses the shared list in place and redraws every row; two calls restore the first
        // order whatever flags are passed.
        Collections.reverse(chapterList);
        notifyDataSetChanged();
    }


    class ChapterItemHolder extends RecyclerView.ViewHolder {

        TextView numText;
        TextView titleText;
        LinearLayout otherView;
        TextView playNumText;
        TextView mediaTimeText;
        TextView editTimeText;
        TextView payStatusText;
        TextView playProgressText;
        ImageView playNowIcon;
        ImageView needBuyIcon;
        ImageView downloadButton;
        public ChapterItemHolder(View view) {
            super(view);
            numText = view.findViewById(R.id.text_num);
            titleText = view.findViewById(R.id.content);
            otherView=view.findViewById(R.id.linear_other_view);
            playNumText = view.findViewById(R.id.play_num);
            mediaTimeText = view.findViewById(R.id.media_time);
            editTimeText = view.findViewById(R.id.edit_time);
            payStatusText = view.findViewById(R.id.is_pay);
            playProgressText = view.findViewById(R.id.play_pregress);
            playNowIcon = view.findViewById(R.id.play_now);
            needBuyIcon = view.findViewById(R.id.need_buy);
            downloadButton = view.findViewById(R.id.downLoad_item);
        }
    }

    class ChapterTitleHolder extends RecyclerView.ViewHolder {
        TextView titleHint;

        public ChapterTitleHolder(View view) {
            super(view);
            titleHint = view.findViewById(R.id.title_hint);
        }
    }


    /**
     * Set during binding to the position of a row marked playing; starts at 0.
     */
    private int playPosition=0;
    /***
     * 设置正在播放状态
     * @param isPlay 是否播放
     */
    public int updatePlayState(boolean isPlay, int chapterId,int  index ) {
        try {
            if (chapterList != null && chapterList.size() > 0) {
                // -1 means the caller has no position, so it is looked up by chapter id.
                if (index==-1){
                    index=PlayerUtils.getChapterNameAndIndex(chapterId, chapterList);
                }
                if (isPlay) {
                    if (index>=0&&index<chapterList.size()) {
                        //设置播放中的状态
                        for (ChapterListBean item : chapterList) {
                            item.setIs_play(false);
                        }
                        chapterList.get(index).setIs_play(true);
                    }
                } else {
                    if (index>=0&&index<chapterList.size()) {
                        // Stopping clears only that chapter's flag.
                        chapterList.get(index).setIs_play(false);//取消播放状态
                    }
                }
                // Redraws all rows so the styles chosen in onBindViewHolder follow the new flags.
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the index used, which is the looked-up one when -1 was passed. An out-of-range
        // index is returned as is and leaves every flag unchanged.
        return index;
    }


    /***
     * 显示进度条
     * @param is_play 是否正在播放
     * @param read_duration 上次播放了多久
     * @param totalTime 音频总时长
     * @param playProgressText 控件
     */
    public void showProgress(boolean is_play, int read_duration, int totalTime,int clickChapterId,TextView playProgressText) {
        String str = "";//字符串
        int color = ContextCompat.getColor(activity, R.color.yellow_color);
        HisToryItem item =null;
        double su=0;
        if(is_play){//当前正在播放的书籍进度服务器与本地对比
            // For the playing chapter, the newest history record's duration is preferred over the
            // server's read_duration when its chapter id matches.
            item=PlayerUtils.QueryHistoryFirstDB(); //获取第一条播放历史记录
            if(item.getChapter_id() == clickChapterId){//传入的章节id是正在播放的
                su =  item.getDuration();
            }else {//正在播放但是改过章节
                su = read_duration;
            }
        }else {//不是正在播放的书籍进度
            su = read_duration;
        }
        // Division is in double: e.g. 30 played of 600 gives 0.05. If totalTime is 0, a positive
        // su gives infinity and shows as finished, while su 0 gives NaN, which fails both tests
        // and shows nothing.
        double d1 = su/totalTime;    //播放的进度
        // Progress of 1% or less leaves the label empty with no background.
        if(d1>0.01){
            if(d1>=1){
                //已播完
                str = "已播完";
                color = ContextCompat.getColor(activity, R.color.green_color);
                playProgressText.setBackgroundResource(R.drawable.earn_jf_btn);
            }else {
                //获取当前进度
                String  rat = Util.myPercentDecimal(d1*100);
                str = "已播" + rat + "%";
                color = ContextCompat.getColor(activity, R.color.yellow_color);
                playProgressText.setBackgroundResource(R.drawable.jf_btn_two_bg);
            }
        }else {
            playProgressText.setBackgroundResource(0);
        }
        playProgressText.setText(str);
        playProgressText.setTextColor(color);
    }

    public interface ChapterItemClickListener{
        void itemClick(int chapterId, int position);
    }

    public void setBookDetail(DetailBean detail) {
        this.detail = detail;
    }

}
