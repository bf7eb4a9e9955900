/*
 * Shows text cut to a line limit with a tappable expand label, or in full with a tappable collapse
 * label. setCloseText measures with StaticLayout at layoutWidth. If the text exceeds the limit, it
 * trims characters until the visible part plus "..." and the expand label fit, then appends the
 * expand span. Tapping expand lifts the line limit and calls setExpandText; tapping collapse
 * restores collapsedLines and calls setCloseText again with originalText. setLayoutWidth must be
 * called first, because measurement uses that width, not the view's own.
 */
package com.prilero.youshengxiaoshuo.view;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.prilero.youshengxiaoshuo.R;

public class ExpandTextView extends AppCompatTextView {
    /**
     * Last text given to setCloseText; setExpandText displays this, not its own argument.
     */
    private String originalText;
    private int layoutWidth = 0;
    /**
     * Limit restored on collapse, and used as the line count below API 16.
     */
    private int collapsedLines = 3;
    private SpannableString expandSpan = null;
    private SpannableString collapseSpan = null;
    private String expandLabel = "  展开﹀";
    private String collapseLabel = "  收起︿";
    public ExpandTextView(Context context) {
        super(context);
        initExpandSpan();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initExpandSpan();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initExpandSpan();
    }

    public void setCloseText(CharSequence s) {
        if (expandSpan == null) {
            initExpandSpan();
        }
        originalText = s.toString();
        int maxLines;
        Layout layout;
        boolean ellipsized = false;
        // getMaxLines exists only from API 16.
        if (Build.VERSION.SDK_INT >= 16) {
            maxLines = getMaxLines();
        } else {
            maxLines = collapsedLines;
        }
        String content = new StringBuilder(originalText)
                .toString();
        // A value of -1 skips measuring and truncation; through short-circuiting, layout is
        // assigned only when the limit is counted in lines.
        if (maxLines != -1
                && (layout = buildLayout(content))
                .getLineCount() > maxLines) {
            ellipsized = true;
            String ellipsisHint = "...";
            // Offset just past the last allowed line; with limit 3 it is the end of the third
            // line.
            int visibleEndIndex = layout.getLineEnd(maxLines - 1);
            String visibleText = originalText.substring(0, visibleEndIndex).trim();
            // drop one trailing character at a time until text, ellipsis and expand label fit
            Layout subLayout = buildLayout(visibleText + ellipsisHint + expandSpan);
            while (subLayout.getLineCount() > maxLines) {
                int lastIndex = visibleText.length() - 1;
                // Stops once the text is empty, since substring(0, -1) would throw.
                if (lastIndex == -1) {
                    break;
                }
                visibleText = visibleText.substring(0, lastIndex);
                subLayout = buildLayout(visibleText + ellipsisHint + expandSpan);
            }

            // The label is not part of this string; it is appended below as a span, because
            // concatenation would drop the click span.
            content = visibleText + ellipsisHint;
        }
        setText(content);
        if (ellipsized) {
            append(expandSpan);
            // LinkMovementMethod dispatches taps on clickable spans in the text.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setExpandText(String expandText) {
        if (collapseSpan == null) {
            initCollapseSpan();
        }
        Layout layout = buildLayout(expandText);
        // If the label would add a line, a newline puts it on its own line. Example: text filling
        // 4 lines that needs 5 with the label gets a line break before the label.
        if (buildLayout(expandText + collapseLabel).getLineCount() > layout.getLineCount()) {
            setText(originalText + "\n");
        } else {
            setText(originalText);
        }
        append(collapseSpan);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置折叠的行数
     */
    @Override
    public void setMaxLines(int maxLines) {
        // Recording the limit here lets collapse restore it; the click handlers call
        // super.setMaxLines directly, so expanding to Integer.MAX_VALUE leaves collapsedLines
        // untouched.
        collapsedLines = maxLines;
        super.setMaxLines(maxLines);
    }

    private void initExpandSpan() {
        String expandLabel = this.expandLabel;
        expandSpan = new SpannableString(expandLabel);
        TextClickSpan clickSpan = new TextClickSpan(getContext(), new OnClickListener() {
            public void onClick(View widget) {
                ExpandTextView.super.setMaxLines(Integer.MAX_VALUE);
                setExpandText(originalText);
            }
        }, R.color.white_pink_color);
        expandSpan.setSpan(clickSpan, 0, expandLabel.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void initCollapseSpan() {
        String collapseLabel = this.collapseLabel;
        collapseSpan = new SpannableString(collapseLabel);
        TextClickSpan clickSpan = new TextClickSpan(getContext(), new OnClickListener() {
            public void onClick(View widget) {
                ExpandTextView.super.setMaxLines(collapsedLines);
                setCloseText(originalText);

            }
        }, R.color.white_pink_color);
        collapseSpan.setSpan(clickSpan, 0, collapseLabel.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    /**
     * Available width is layoutWidth minus horizontal padding; layoutWidth starts at 0 until
     * setLayoutWidth is called.
     */
    private Layout buildLayout(String content) {
        Layout layout;
        // From API 16 it uses the view's own line spacing, so measured line counts match what is
        // drawn.
        if (Build.VERSION.SDK_INT >= 16) {
            layout = new StaticLayout(content, getPaint(), layoutWidth
                    - getPaddingLeft() - getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(),
                    getLineSpacingExtra(), false);
        } else {
            layout = new StaticLayout(content, getPaint(), layoutWidth
                    - getPaddingLeft() - getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        }
        return layout;
    }

}
