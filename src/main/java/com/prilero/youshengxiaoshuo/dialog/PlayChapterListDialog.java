/*
 * Shows a book's chapters in a RecyclerView, with a count in the title. The chapter whose id
 * equals chapterId is flagged as playing, and the list is scrolled to it. A tap closes the dialog
 * and hands the id and position to the PlayerFragment's itemClick. Any exception during setup,
 * such as a null detail or chapter list, is printed, and the dialog is then not shown.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.ChapterListAdapter;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;
import com.prilero.youshengxiaoshuo.fragment.PlayerFragment;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;

import java.util.List;

/**
 * 播放页目录弹窗: the book's chapters with the current one marked. A tap goes to the player
 * (ChapterListAdapter mode 1) and closes the list.
 */
public class PlayChapterListDialog extends BaseDialog {
    private FragmentActivity activity;
    private PlayerFragment playerFragment;

    public PlayChapterListDialog(FragmentActivity activity, int bookId, int chapterId, boolean isPlaying,
                                 DetailBean detail, PlayerFragment playerFragment) {
        this.activity = activity;
        this.playerFragment = playerFragment;
        try {
            initDialog(activity, null, R.layout.dialog_play_chapter_list_layout, 1, true);
            TextView titleText = mDialog.findViewById(R.id.chapter_list_title);
            ImageView closeImg = mDialog.findViewById(R.id.chapter_list_close);
            RecyclerView recyclerView = mDialog.findViewById(R.id.chapter_list_recycler);
            List<ChapterListBean> chapters = detail.getChapterList();
            // Every chapter's flag is rewritten, so a flag left over from an earlier opening is
            // cleared. Only chapters whose id equals chapterId end up flagged.
            for (ChapterListBean chapter : chapters) {
                chapter.setIs_play(chapter.getChapter_id() == chapterId);
            }
            // With 120 chapters the title reads "目录（共120集）". An empty list gives 0.
            titleText.setText("目录（共" + chapters.size() + "集）");
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new ChapterListAdapter(activity, detail, chapters, 1,
                    new ChapterListAdapter.ChapterItemClickListener() {
                        @Override
                        public void itemClick(int id, int position) {
                            // The dialog closes first, then the fragment switches chapters.
                            dismiss();
                            // The outer instance's field is named explicitly because this code
                            // runs inside the anonymous listener.
                            PlayChapterListDialog.this.playerFragment.itemClick(id, position);
                        }
                    }));
            // Opens at the current chapter.
            int current = PlayerUtils.getChapterNameAndIndex(chapterId, chapters);
            // Only a result above 0 scrolls. Index 0 is already at the top, and a result of 0 or
            // below leaves the list at the top.
            if (current > 0) {
                layoutManager.scrollToPosition(current);
            }
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
