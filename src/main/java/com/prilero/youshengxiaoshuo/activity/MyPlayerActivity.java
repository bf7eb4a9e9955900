/*
 * Hosts the playback screen in a ViewPager. initData reads the book, chapter, position and reset
 * extras from the launching intent, falling back to the stored "now_book_id" for the book.
 * fillView then builds either a single radio-station page or a two-page layout of a comment page
 * and a detail player, and it records which layout it chose in preferences. Page changes recolour
 * a two-dot indicator. The back key and requestExit both go through setTranslucentStatus, which
 * notifies the player fragments and then dismisses the buy dialog or finishes.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.adapter.TabPagerAdapter;
import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.fragment.CommentFragment;
import com.prilero.youshengxiaoshuo.fragment.PlayerFragment;
import com.prilero.youshengxiaoshuo.fragment.PlayerFragment2;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MyPlayerActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    /**
     * Holds the CommentFragment page, index 0 in the two-page layout. updatePlayInfo pushes title
     * and play state into it, and it stays null in the radio layout.
     */
    private CommentFragment playerFragment;

    private int bookId;
    private int chapterId;
    private DetailBean bookDetail;
    private int position;
    private int currentPosition;
    /**
     * Parsed from the "reset_play" string extra, and 0 when that extra is absent or empty.
     */
    private int resetPlay = 0;
    /**
     * Index of detailPlayerFragment in the two-page layout, selected on fillView and on every
     * onResume.
     */
    public static final int PAGE_PLAYER_TAB = 1;
    public static final int PAGE_LIST_TAB = 2;
    private String bookName, chapterName;
    private boolean isPlay;
    private PlayerFragment detailPlayerFragment;
    private PlayerFragment2 radioPlayerFragment;
    private LinearLayout linear_spot;
    private ImageView imageview_spot1, imageview_spot2;
    private String playType;
    private Intent intent;
    private boolean isExit = false;


    /**
     * An empty bookname does not overwrite the cached bookName. chapterName and isPlay are always
     * overwritten, and the fragment receives the raw arguments, empty or not.
     */
    public void updatePlayInfo(String bookname, String chapterName, boolean isPlaying) {
        if (!TextUtils.isEmpty(bookname)) {
            bookName = bookname;
        }
        isPlay = isPlaying;
        this.chapterName = chapterName;
        if (playerFragment != null) {
            playerFragment.setPlayerTitle(bookname, chapterName, isPlaying);
        }
    }

    /**
     * Follows the same path as the back key in onKeyDown.
     */
    public void requestExit() {
        isExit = true;
        setTranslucentStatus(true);
    }


    public void refreshPlayerFragment() {
        // Forwards to the detail player's share dialog. In the radio layout this fragment is null,
        // so the call does nothing.
        if(detailPlayerFragment != null) {
            detailPlayerFragment.showShareDialog();
        }

    }


    public void updateSpotIndicator(int index) {
        // Index 0 is the comment page. The cached title and play state are re-sent so it shows
        // current info, and the two dot colours swap for the other page.
        if (index == 0) {
            updatePlayInfo(bookName, chapterName, isPlay);
            imageview_spot1.setImageResource(R.color.white_pink_color);
            imageview_spot2.setImageResource(R.color.c05_themes_color);
        } else {
            imageview_spot1.setImageResource(R.color.c05_themes_color);
            imageview_spot2.setImageResource(R.color.white_pink_color);
        }
    }

    @Override
    public void fillView() throws Exception {
        // The book name "RadioStation" selects the one-page radio layout and hides the dots. Any
        // other name, including an empty one, gets the two-page layout.
        if (!TextUtils.isEmpty(bookName) && bookName.equals("RadioStation")) {
            PreferenceHelper.putBoolean("is_radio_station", true);
            radioPlayerFragment = PlayerFragment2.newInstance(bookName, bookId, chapterId, playType);
            fragments.add(radioPlayerFragment);
            linear_spot.setVisibility(View.GONE);
        } else {
            PreferenceHelper.putBoolean("is_radio_station", false);
            playerFragment = CommentFragment.newInstance(bookId);
            detailPlayerFragment = PlayerFragment.newInstance(bookId, chapterId, position, currentPosition, bookDetail, resetPlay);
            fragments.add(playerFragment);
            fragments.add(detailPlayerFragment);
            linear_spot.setVisibility(View.VISIBLE);
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // In the radio layout there is only one page, so ViewPager clamps index 1 down to 0.
        viewPager.setCurrentItem(PAGE_PLAYER_TAB);
    }


    @Override
    public void initData() throws Exception {
        Util.eventMethod(MyPlayerActivity.this, "open_player");


        //初始化传递数据
        if (intent == null)
            intent = this.getIntent();
        bookDetail = (DetailBean) intent.getSerializableExtra("player_data");
        position = intent.getIntExtra("position", 0);

        bookName = intent.getStringExtra("book_name");
        String bookIdString = intent.getStringExtra("book_id");//书本ID
        // Book id precedence is the "book_id" string extra, then bookDetail's id, then the stored
        // "now_book_id". Example: no extra and no player_data leaves bookId at 0, so the
        // preference is used. A non-numeric extra makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(bookIdString)) {
            bookId = Integer.parseInt(bookIdString);
        } else {
            if (bookDetail != null) {
                bookId = bookDetail.getBook_id();
            }
        }
        // This also covers an extra of "0" or a bookDetail whose id is 0.
        if (bookId == 0) {
            bookId = PreferenceHelper.getInt("now_book_id", 0);
        }

        String chapterIdString = intent.getStringExtra("chapter_id");//章节ID
        if (!TextUtils.isEmpty(chapterIdString))
            chapterId = Integer.parseInt(chapterIdString);
        else
            chapterId = 0;
        playType = intent.getStringExtra("type");
        currentPosition = intent.getIntExtra("currentPosition", 0);
        String reset_play = intent.getStringExtra("reset_play");
        if (!TextUtils.isEmpty(reset_play)) {
            resetPlay = Integer.parseInt(reset_play);
        } else {
            resetPlay = 0;
        }
    }

    @Override
    public void initListener() throws Exception {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {


            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                updateSpotIndicator(arg0);

            }
        });
    }

    @Override
    public void initViewFromXML() throws Exception {

        setContentView(R.layout.activity_player);
        viewPager = (ViewPager) this.findViewById(R.id.viewPager_detail);
        linear_spot = (LinearLayout) this.findViewById(R.id.linear_top_spot);
        imageview_spot1 = (ImageView) this.findViewById(R.id.imageView_spot1);
        imageview_spot2 = (ImageView) this.findViewById(R.id.imageView_spot2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending message and callback on the inherited handler so none runs after the
        // activity is destroyed.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled and consumed; auto-repeats and other
        // keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            isExit = true;
            setTranslucentStatus(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume jumps back to the player page, even if the user had swiped to the comment
        // page.
        if (viewPager != null)
            viewPager.setCurrentItem(PAGE_PLAYER_TAB);

    }

    /**
     * The parameter shadows the isExit field, and only the parameter is read here. The player
     * fragments are always notified first. When exiting and the detail player holds a buy-chapter
     * dialog, the dialog is dismissed instead of finishing, so a later back press is needed to
     * close the activity.
     */
    public void setTranslucentStatus(boolean isExit) {

        if (detailPlayerFragment != null) {
            detailPlayerFragment.sendPlayerStatus();
        }
        if (radioPlayerFragment != null) {
            radioPlayerFragment.notifyPlayerButton();
        }

        if (isExit) {
            if (detailPlayerFragment != null && detailPlayerFragment.getBuyChapterDialog() != null) {
                detailPlayerFragment.dismissBuyDialog();
            } else {
                this.finish();

            }

        }
    }
}
