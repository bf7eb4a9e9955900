/*
 * Shows a full-width popup that lists chapter ranges in a four-column vertical staggered grid. The
 * constructor stores the activity, current chapter index, chapter count and click listener,
 * configures the window, and then builds the grid, whose adapter receives those values. A touch
 * outside is swallowed rather than closing the popup. On dismiss the activity window's alpha goes
 * back to 1, undoing any dimming done through setWindowAlpha.
 */
package com.prilero.youshengxiaoshuo.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.adapter.ChapterRangeAdapter;
import com.prilero.youshengxiaoshuo.decoration.GridSpacingItemDecoration;

public class ChapterSelectPopup extends PopupWindow {
    /**
     * Column count of the grid; the spacing decoration is given its own literal 4, not this field.
     */
    private final int spanCount = 4;
    private LayoutInflater inflater;
    private Activity activity;
    private View contentView;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private ChapterRangeAdapter chapterAdapter;
    private int chapterIndex;
    private int chapterCount;
    private ChapterRangeAdapter.RangeClickListener listener;

    /**
     * All arguments must be stored before setupRecyclerView runs, because the adapter is built
     * from them.
     */
    public ChapterSelectPopup(Activity activity, int chapterIndex, int chapterCount, ChapterRangeAdapter.RangeClickListener listener) {
        super(activity);
        this.listener = listener;
        this.activity = activity;
        this.chapterIndex = chapterIndex;
        this.chapterCount = chapterCount;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflater = inflater;
        // Inflated with a null parent, so layout params on the layout's root are ignored; the size
        // comes from setWidth and setHeight below.
        View contentView = inflater.inflate(R.layout.select_chapter_popwindow_layout, (ViewGroup) null);
        this.contentView = contentView;

        this.setContentView(this.contentView);
        // Takes the full screen width from BaseActivity's static field; the height wraps the grid.
        this.setWidth(BaseActivity.screenWidth);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.Theme_audioDialog);
        // A ColorDrawable with no color is transparent, so the popup gets a background with no
        // visible fill.
        this.setBackgroundDrawable(new ColorDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        // With clipping off, the window may extend past the screen edges.
        this.setClippingEnabled(false);

        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes ACTION_OUTSIDE before PopupWindow's own handling, which
                // would otherwise dismiss the popup, so a touch outside does not close it; other
                // events pass through.
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });

        this.setOnDismissListener(new OnDismissListener() {
            // Runs on every dismiss, so the activity is always fully opaque again afterwards.
            public void onDismiss() {
                //恢复窗口透明度
                ChapterSelectPopup.this.setWindowAlpha(1.0F);
            }
        });

        this.setupRecyclerView();
    }

    private void setupRecyclerView() {
        this.recyclerView = (RecyclerView) this.contentView.findViewById(R.id.recycler_view_category);
        this.layoutManager = new StaggeredGridLayoutManager(this.spanCount, StaggeredGridLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // setupRecyclerView runs only from the constructor; a second call would add another
        // decoration to the same RecyclerView.
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 4));
        this.chapterAdapter = new ChapterRangeAdapter(this.activity, this.chapterIndex, this.chapterCount, this.listener);
        this.recyclerView.setAdapter(this.chapterAdapter);
    }

    /**
     * Changes the alpha of the whole activity window (0 is transparent, 1 is opaque), not the
     * popup's; the change applies only once the attributes are written back with setAttributes.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
        attributes.alpha = alpha;
        this.activity.getWindow().setAttributes(attributes);
    }
}
