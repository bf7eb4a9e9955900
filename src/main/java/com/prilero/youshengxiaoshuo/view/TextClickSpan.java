/*
 * A ClickableSpan that paints its text in a color resolved once at construction from a color
 * resource and turns off the underline. Clicks are forwarded to the given listener, and ignored
 * when the listener is null.
 */
package com.prilero.youshengxiaoshuo.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * 可点击的文字片段：颜色取自 colorRes、无下划线，点击交给传入的 OnClickListener。
 */
public class TextClickSpan extends ClickableSpan {
    private View.OnClickListener listener;
    private int color;

    public TextClickSpan(Context context, View.OnClickListener listener, int colorRes) {
        this.listener = listener;
        this.color = ContextCompat.getColor(context, colorRes);
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
