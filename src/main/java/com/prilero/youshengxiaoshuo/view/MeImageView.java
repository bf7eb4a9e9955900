/*
 * An AppCompatImageView subclass that only adds the two-argument constructor used when inflating
 * from layout XML.
 */
package com.prilero.youshengxiaoshuo.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 首页、锁屏等处使用的 ImageView（背景图、排序按钮），行为与 ImageView 相同。
 */
public class MeImageView extends AppCompatImageView {

    public MeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
