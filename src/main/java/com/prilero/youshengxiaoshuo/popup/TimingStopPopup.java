/*
 * Offers a full-screen popup for choosing when playback should stop: after a time (10 to 240
 * minutes) or after a number of chapters (1 to 10). Each choice is shown as a five-column grid fed
 * by a TimerDialog adapter, and this popup registers itself as the listener of both adapters. Two
 * checkboxes switch the modes on and off, and the code keeps at most one of them checked. The
 * on/off state is persisted under the keys 'start_alarm0' (time) and 'start_alarm1' (chapters).
 * Every change is passed on to the caller's callback as (type, value, checked), where value is
 * minutes for type 0, a chapter count for type 1, and 0 when a mode is switched off.
 */
package com.prilero.youshengxiaoshuo.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.adapter.TimerDialog;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;

public class TimingStopPopup extends PopupWindow implements TimerDialog.OnTimerSelectListener {
    private StaggeredGridLayoutManager timingLayoutManager;
    private StaggeredGridLayoutManager chapterLayoutManager;
    private Context context;
    private TimerDialog timingAdapter;
    private TimerDialog chapterAdapter;
    /**
     * Starts at -1 and is set to 4 or 0 by checkListener, or to the tapped position by
     * onOptionSelected; it is then used as an index into timingMinutes, or plus one as a chapter
     * count.
     */
    private int selectedIndex = -1;
    private TimerDialog.OnTimerSelectListener callback;
    private View popupView;
    /**
     * Must stay in the same order and length as timingMinutes; for example, label index 4 ('1
     * hour') maps to 60 minutes.
     */
    private final String[] timingLabels = {
            "10\n分钟", "20\n分钟", "30\n分钟", "45\n分钟", "1\n小时",
            "1.5\n小时", "2\n小时", "2.5\n小时", "3\n小时", "4\n小时"
    };
    /**
     * Minute values reported to the callback; for example, index 5 gives 90.
     */
    private final int[] timingMinutes = {10, 20, 30, 45, 60, 90, 120, 150, 180, 240};
    /**
     * Labels of the chapter options; a tap on index i reports i + 1 chapters.
     */
    private final String[] chapterLabels = {
            "1\n集", "2\n集", "3\n集", "4\n集", "5\n集",
            "6\n集", "7\n集", "8\n集", "9\n集", "10\n集"
    };
    /**
     * With ten options in each grid, five columns give two rows.
     */
    private final int spanCount = 5;
    private RecyclerView timingList;
    private RecyclerView chapterList;
    private CheckBox timingCheck;
    private CheckBox chapterNumCheck;
    private TextView stopMsgView;
    private ImageView backIcon;
    /**
     * Left at 0 by the two-argument constructor, so both sections are shown.
     */
    private int mode;

    /**
     * 打开的时候不隐藏下面的部分
     *
     * @param mContext
     * @param callback
     */
    public TimingStopPopup(Activity mContext, TimerDialog.OnTimerSelectListener callback) {
        super(mContext);
        this.callback = callback;
        this.context = mContext;
        // Must run after context is assigned, because initPopup uses it to get the inflater.
        initPopup();
    }

    /**
     * @param mContext
     * @param mode     为0时显示全部
     * @param callback
     */
    public TimingStopPopup(Activity mContext, int mode, TimerDialog.OnTimerSelectListener callback) {
        this.callback = callback;
        this.context = mContext;
        // mode must be set before initPopup, because initViews reads it to decide whether to hide
        // the chapter section.
        this.mode = mode;
        initPopup();
    }

    /**
     * 初始化视图和组件
     */
    private void initViews() {
        backIcon = (ImageView) popupView.findViewById(R.id.title_leftIco);
        stopMsgView = (TextView) popupView.findViewById(R.id.tv_stop_msg);

        timingCheck = (CheckBox) popupView.findViewById(R.id.open_timing);
        timingList = (RecyclerView) popupView.findViewById(R.id.recyclerView);
        chapterNumCheck = (CheckBox) popupView.findViewById(R.id.open_chapter_num);
        chapterList = (RecyclerView) popupView.findViewById(R.id.recyclerView2);

        // A non-zero mode only hides the chapter row and list; the chapter adapter is still
        // created and its checkbox still bound.
        if (this.mode != 0) {
            popupView.findViewById(R.id.linear_two).setVisibility(View.GONE);
            chapterList.setVisibility(View.GONE);
        }

        // Restore state based on stored preferences
        boolean isTimingOn = PreferenceHelper.getBoolean("start_alarm0", false);
        boolean isChapterOn = PreferenceHelper.getBoolean("start_alarm1", false);
        timingCheck.setChecked(isTimingOn);
        chapterNumCheck.setChecked(isChapterOn);

        timingLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        timingList.setLayoutManager(timingLayoutManager);
        // Type 0 marks the time grid; taps come back to onOptionSelected with that type.
        timingAdapter = new TimerDialog(context, 0, timingLabels, this);

        timingList.setAdapter(timingAdapter);

        chapterLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        chapterList.setLayoutManager(chapterLayoutManager);
        // The value reported for a chapter option is its index + 1 (see onOptionSelected).
        chapterAdapter = new TimerDialog(context, 1, chapterLabels, this);
        chapterList.setAdapter(chapterAdapter);

        // Must come last, because it uses backIcon and both checkboxes, which are looked up above.
        bindListeners();
    }

    /**
     * 初始化 PopupWindow
     */
    public void initPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.activity_timing_stop, null);

        this.setContentView(popupView);
        this.setWidth(BaseActivity.screenWidth);
        // Full screen height as well as width, so the popup covers the whole screen.
        this.setHeight(BaseActivity.screenHeight);
        this.setAnimationStyle(R.style.Theme_audioDialog);
        this.setBackgroundDrawable(new ColorDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);

        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_OUTSIDE keeps PopupWindow's default outside-touch handling from
                // dismissing the popup; the back icon is what dismisses it.
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });

        // 在 initPopup 中调用 initViews
        initViews();
    }

    /**
     * 绑定监听器
     */
    public void bindListeners() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // One shared listener serves both boxes and tells them apart by view id.
        timingCheck.setOnCheckedChangeListener(checkListener);
        chapterNumCheck.setOnCheckedChangeListener(checkListener);
    }

    /**
     * 切换监听器
     */
    CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        // Shared toggle handler for both mode checkboxes.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // setChecked calls made in code also fire this listener; because the box is not
            // pressed then, the guard ignores them, so unchecking the other box here or in
            // onOptionSelected does not run its off branch.
            if (!buttonView.isPressed()) return;

            // Only turning a mode off is persisted here; onOptionSelected writes the other
            // start_alarm states.
            int id = buttonView.getId();
            if (id == R.id.open_timing) {
                if (isChecked) {
                    // Turning the time mode on defaults to index 4, so timingMinutes[4] = 60
                    // minutes is reported.
                    selectedIndex = 4;
                    chapterNumCheck.setChecked(false);
                    timingAdapter.setSelectEnabled(true);
                    chapterAdapter.setSelectEnabled(false);
                    if (callback != null) {
                        callback.onOptionSelected(null, 0, timingMinutes[selectedIndex], isChecked);
                    }
                } else {
                    // Switching a mode off clears the stop message and reports a value of 0.
                    stopMsgView.setText("");
                    timingAdapter.setSelectEnabled(false);
                    PreferenceHelper.putBoolean("start_alarm0", false);
                    if (callback != null) {
                        callback.onOptionSelected(null, 0, 0, isChecked);
                    }
                }
            } else if (id == R.id.open_chapter_num) {
                if (isChecked) {
                    // Turning the chapter mode on defaults to index 0, which is reported as 0 + 1
                    // = 1 chapter.
                    selectedIndex = 0;
                    timingCheck.setChecked(false);
                    chapterAdapter.setSelectEnabled(true);
                    timingAdapter.setSelectEnabled(false);
                    if (callback != null) {
                        callback.onOptionSelected(null, 1, selectedIndex + 1, isChecked);
                    }
                } else {
                    stopMsgView.setText("");
                    chapterAdapter.setSelectEnabled(false);
                    PreferenceHelper.putBoolean("start_alarm1", false);
                    if (callback != null) {
                        callback.onOptionSelected(null, 1, 0, isChecked);
                    }
                }
            }
        }
    };

    /**
     * Returns the message view that checkListener clears when a mode is switched off.
     */
    public TextView getStopMsgView() {
        return stopMsgView;
    }

    @Override
    public void onOptionSelected(View view, int type, int index, boolean isChecked) {
        // Stores the tapped position from either grid; type says which grid it came from.
        selectedIndex = index;
        // Type 0 checks the time box and clears the chapter mode, both on screen and in
        // 'start_alarm1'; the else branch mirrors this for chapters.
        if (type == 0) {
            timingCheck.setChecked(true);
            chapterNumCheck.setChecked(false);
            chapterAdapter.setSelectEnabled(false);
            PreferenceHelper.putBoolean("start_alarm1", false);
        } else {
            timingCheck.setChecked(false);
            chapterNumCheck.setChecked(true);
            timingAdapter.setSelectEnabled(false);
            PreferenceHelper.putBoolean("start_alarm0", false);
        }
        CheckBox checkBox = (type == 0) ? timingCheck : chapterNumCheck;
        // The incoming isChecked is replaced by the state of the box just checked above, so this
        // stores true; for example, type 1 writes 'start_alarm1' = true.
        isChecked = checkBox.isChecked();
        PreferenceHelper.putBoolean("start_alarm" + type, isChecked);

        if (callback != null) {
            if (type == 0) {
                // Converts the position to minutes; for example, position 2 reports 30.
                callback.onOptionSelected(null, type, timingMinutes[selectedIndex], isChecked);
            } else {
                // Converts the position to a chapter count; for example, position 2 reports 3
                // chapters.
                callback.onOptionSelected(null, type, selectedIndex + 1, isChecked);
            }
        }
    }
}
