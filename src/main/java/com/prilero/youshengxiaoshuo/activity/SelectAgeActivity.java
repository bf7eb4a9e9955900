/*
 * Shows the six age groups as rows built in code and keeps the choice in birthTag as a one-based
 * string. The stored birth_tag selects a row at start, and each tap changes birthTag and repaints
 * every row. Next commits the choice and opens the interest step, passing mode 1 on when this
 * screen was opened in mode 1. Previous goes back to the gender step, except in that mode.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

/**
 * 年龄选择, the second step of the personalisation. The chosen group is stored in UserInfo as
 * birth_tag ("1" for the first group, and so on) and sent as "age". Mode 1 is the edit mode
 * reached back from InterestSelectionActivity, which keeps the chosen interests.
 */
public class SelectAgeActivity extends BaseActivity {
    public static final String EXTRA_ENTRY_MODE = "entry_mode";
    /**
     * Row i stands for tag i + 1: 00后 is 1 and 80前 is 6.
     */
    private static final String[] AGES = {"00后", "95后", "90后", "85后", "80后", "80前"};
    private LinearLayout ageContainer;
    private TextView previousText, nextText;
    /**
     * Filled by fillView in AGES order; showSelection relies on row i matching tag i + 1.
     */
    private TextView[] ageRows = new TextView[AGES.length];
    /**
     * Null or empty when nothing was stored; Next then refuses to continue.
     */
    private String birthTag;
    private int entryMode;

    /**
     * Opens the screen in the given mode; without the extra, the mode is 0.
     */
    public static void start(Context context, int entryMode) {
        Intent intent = new Intent(context, SelectAgeActivity.class);
        intent.putExtra(EXTRA_ENTRY_MODE, entryMode);
        context.startActivity(intent);
    }

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_select_age_layout);
    }

    @Override
    public void initData() throws Exception {
        ageContainer = findViewById(R.id.select_age_container);
        previousText = findViewById(R.id.select_age_prev);
        nextText = findViewById(R.id.select_age_next);
        entryMode = getIntent().getIntExtra(EXTRA_ENTRY_MODE, 0);
        birthTag = UserInfo.getInstance().getbirth_tag();
    }

    @Override
    public void fillView() throws Exception {
        for (int i = 0; i < AGES.length; i++) {
            // Declared final so each row's listener keeps its own tag.
            final String tag = String.valueOf(i + 1);
            TextView row = new TextView(this);
            row.setText(AGES[i]);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            // Each row is 48 dp high, with an 8 dp margin above it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dp2px(this, 48));
            params.topMargin = Util.dp2px(this, 8);
            row.setLayoutParams(params);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    birthTag = tag;
                    showSelection();
                }
            });
            ageRows[i] = row;
            ageContainer.addView(row);
        }
        // Marks the stored group once all rows exist.
        showSelection();
    }

    private void showSelection() {
        for (int i = 0; i < ageRows.length; i++) {
            // A null birthTag matches no row, so no row is highlighted.
            boolean selected = String.valueOf(i + 1).equals(birthTag);
            ageRows[i].setSelected(selected);
            ageRows[i].setTextColor(ContextCompat.getColor(this, selected ? R.color.white_pink_color : R.color.white_font_color1));
        }
    }

    @Override
    public void initListener() throws Exception {
        previousText.setOnClickListener(this);
        nextText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.select_age_prev:
                // In the normal flow this reopens the gender step; in mode 1 it only closes this
                // screen.
                if (entryMode != 1) {
                    ActivityUtil.toCommonActivity(this, SelectGenderActivity.class);
                }
                finish();
                break;
            case R.id.select_age_next:
                if (birthTag == null || birthTag.length() == 0) {
                    ToastUtil.showShort("请选择年龄");
                    return;
                }
                // The choice is committed only here, so leaving with previous discards a new tap.
                UserInfo.getInstance().setbirth_tag(birthTag);
                UserInfo.getInstance().commit();
                if (entryMode == 1) {
                    InterestSelectionActivity.start(this, 1);
                } else {
                    ActivityUtil.toCommonActivity(this, InterestSelectionActivity.class);
                }
                finish();
                break;
        }
    }
}
