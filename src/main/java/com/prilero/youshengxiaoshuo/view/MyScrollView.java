/*
 * A ScrollView that adds no behavior of its own; it declares only the constructor taking
 * attributes, the one used when inflating from layout XML.
 */
package com.prilero.youshengxiaoshuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 我的页面的滚动容器，行为与 ScrollView 相同。
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
