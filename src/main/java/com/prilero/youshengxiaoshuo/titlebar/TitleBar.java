/*
 * Wraps the views of a shared title bar layout, looked up by id either in an activity or in a
 * given view: the container, a status strip, the title, and the left and right icons and texts.
 * Most setters skip their work on a zero or empty argument or a missing view, and each returns the
 * same object so calls can be chained. Both constructors install listeners that finish the
 * activity when the left text or left icon is clicked. The listener setters for the left icon,
 * left text, right text and title attach only while that view is visible, so a caller must show
 * the view first.
 */
package com.prilero.youshengxiaoshuo.titlebar;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.utils.MLog;
import com.prilero.youshengxiaoshuo.utils.Util;

/**
 * TitleBar的封装类
 */
public class TitleBar {

    /**
     * Used to resolve resources, to convert margins through Util.dp2px and as the activity the
     * default listeners finish.
     */
    private Activity activity;

    /*容器*/
    private RelativeLayout titleBar;
    private LinearLayout bigLayout;
    /*状态栏*/
    private LinearLayout stateView;
    /*标题布局*/
    public ImageView leftIco;
    /**
     * Public so callers can reach these views directly, outside the setters.
     */
    public TextView leftText;
    public TextView rightText;
    public ImageView rightIco;
    private TextView titleText;

    public TextView giftText;
    public TextView leftTextBehind;

    /**
     * Looks up every id in the activity's content view. An id that isn't found leaves its field
     * null, and the setters that check for null then do nothing.
     */
    public TitleBar(Activity activity) {
        this.activity = activity;
        bigLayout = (LinearLayout) activity.findViewById(R.id.big_layout);
        titleText = (TextView) activity.findViewById(R.id.title_text);
        titleBar = (RelativeLayout) activity.findViewById(R.id.title_bar);
        leftIco = (ImageView) activity.findViewById(R.id.title_leftIco);
        rightIco = (ImageView) activity.findViewById(R.id.title_rightIco);
        leftText = (TextView) activity.findViewById(R.id.title_leftText);
        rightText = (TextView) activity.findViewById(R.id.title_rightText);
        stateView = (LinearLayout) activity.findViewById(R.id.stateView);
        giftText = (TextView) activity.findViewById(R.id.title_gift);
        leftTextBehind = (TextView) activity.findViewById(R.id.title_leftText_behind);
        // Needs title_leftText and title_leftIco to be present, because bindDefaultListeners uses
        // them without a null check.
        bindDefaultListeners();

    }

    /**
     * 从给定的View中获取TitleBar的控件
     */
    public TitleBar(Activity activity, View view) {
        this.activity = activity;
        // Same lookups as the activity constructor, but searched under the given view. Use it when
        // the bar belongs to an inflated view rather than the activity's content.
        bigLayout = (LinearLayout) view.findViewById(R.id.big_layout);
        titleText = (TextView) view.findViewById(R.id.title_text);
        titleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
        leftIco = (ImageView) view.findViewById(R.id.title_leftIco);
        rightIco = (ImageView) view.findViewById(R.id.title_rightIco);
        leftText = (TextView) view.findViewById(R.id.title_leftText);
        rightText = (TextView) view.findViewById(R.id.title_rightText);
        stateView = (LinearLayout) view.findViewById(R.id.stateView);
        giftText = (TextView) view.findViewById(R.id.title_gift);
        leftTextBehind = (TextView) view.findViewById(R.id.title_leftText_behind);
        bindDefaultListeners();
    }

    public TitleBar setTitleResource(int resource) {
        // A resource id of 0 counts as "no title" and leaves the current text in place.
        if (titleText == null || resource == 0) return this;
        titleText.setText(resource);
        return this;
    }

    public TitleBar setBigLayoutBackground(int resource) {
        // Only positive resource ids are applied; zero or negative values leave the background as
        // it is.
        if (resource > 0 && bigLayout != null)
            bigLayout.setBackgroundResource(resource);
        return this;
    }


    public TitleBar setTitleLeftDrawable(int resource) {
        if (resource == 0) return this;
        if (titleText != null)
            titleText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(resource), null, null, null);
        return this;
    }

    public TitleBar setTitleStringResource(int resource) {
        if (resource == 0) return this;
        if (titleText != null) titleText.setText(resource);
        return this;
    }

    public TitleBar setTitleColor(int color) {
        // color is a color resource id, resolved through the activity's resources, not a color
        // value. Zero or negative ids are ignored.
        if (color > 0 && titleText != null)
            titleText.setTextColor(activity.getResources().getColor(color));
        return this;
    }

    public TitleBar setLeftText(String string) {
        // Empty or null text is ignored, so a hidden left text stays hidden. Non-empty text also
        // makes the view visible.
        if (TextUtils.isEmpty(string)) return this;
        if (leftText != null) {
            leftText.setVisibility(View.VISIBLE);
            leftText.setText(string);
        }
        return this;
    }

    public TitleBar setLeftTextBehind(String string) {
        if (TextUtils.isEmpty(string)) return this;
        if (leftTextBehind != null) {
            leftTextBehind.setVisibility(View.VISIBLE);
            leftTextBehind.setText(string);
        }
        return this;
    }

    public TitleBar setBigLayoutColor(String color) {
        if (!TextUtils.isEmpty(color))
            bigLayout.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public TitleBar setTitle(String title) {
        // Ignores empty text. setTitleText, by contrast, accepts an empty string and can clear the
        // title.
        if (!TextUtils.isEmpty(title) && this.titleText != null) {
            titleText.setText(title);
        }
        return this;
    }

    public TitleBar setRightText(String string) {
        // Unlike setLeftText, an empty string is applied here and still makes the right text
        // visible; only null is skipped.
        if (string != null && rightText != null) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(string);
        }
        return this;
    }

    public TitleBar setRightIcon(int resource) {
        // A positive id shows the icon; zero or a negative id hides it, and the image is set in
        // either case.
        rightIco.setVisibility(resource > 0 ? View.VISIBLE : View.GONE);
        rightIco.setImageResource(resource);
        return this;
    }

    public TitleBar setRightTextMargin(int margin) {
        if (rightText != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightText.getLayoutParams();
            // The right margin becomes the dp2px value of margin. The text size is also set to 12
            // sp.
            layoutParams.setMargins(0, 0, Util.dp2px(activity, margin), 0);
            rightText.setTextSize(12);
        }

        return this;
    }

    public TitleBar setTitleText(String title) {
        if (titleText != null && title != null) {
            titleText.setText(title);
        }
        return this;
    }

    public TitleBar showRightText(int margin) {
        if (rightText != null) {
            // Makes the right text visible at 12 sp without changing its text.
            rightText.setVisibility(View.VISIBLE);
            rightText.setTextSize(12);
        }
        return this;
    }

    public ImageView getLeftIcon() {
        return this.leftIco;
    }

    public TitleBar setTitleSelected(boolean selected) {
        if (this.titleText != null) {
            this.titleText.setSelected(selected);
        }
        return this;
    }

    public TitleBar showBigLayout() {
        // Only switches a GONE layout to visible; an INVISIBLE one stays invisible. hideBigLayout,
        // showTitleBar and hideTitleBar check the current state in the same way.
        if (this.bigLayout != null && this.bigLayout.getVisibility() == View.GONE) {
            this.bigLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TitleBar hideTitleBar() {
        if (this.titleBar != null && this.titleBar.getVisibility() == View.VISIBLE) {
            this.titleBar.setVisibility(View.GONE);
        }
        return this;
    }

    public TitleBar hideBigLayout() {
        if (this.bigLayout != null && this.bigLayout.getVisibility() == View.VISIBLE) {
            this.bigLayout.setVisibility(View.GONE);
            MLog.d("hide", "执行hide");
        }
        return this;
    }

    public TitleBar setBigLayoutVisible(boolean isVisible) {
        if (this.bigLayout != null) {
            // Sets visibility without checking the current state, so this also turns INVISIBLE
            // into VISIBLE.
            this.bigLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public TitleBar showTitleBar() {
        if (this.titleBar != null && this.titleBar.getVisibility() == View.GONE) {
            this.titleBar.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TitleBar clearTitleDrawables() {
        if (this.titleText != null) {
            this.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        return this;
    }

    public TitleBar showLeftIconResource(int resource) {
        // Sets the background of the stateView strip. Only positive resource ids are applied.
        if (resource > 0 && stateView != null)
            stateView.setBackgroundResource(resource);
        return this;
    }

    public TitleBar setTitleClickListener(View.OnClickListener listener) {
        // Attached only while the title is visible; otherwise the call has no effect.
        if (titleText.getVisibility() == View.VISIBLE)
            titleText.setOnClickListener(listener);
        return this;
    }

    public TitleBar setTitleBackgroundColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            titleText.setBackgroundColor(Color.parseColor(color));
        }
        return this;
    }

    public TitleBar setRightIconClickListener(View.OnClickListener listener) {
        if (listener != null)
            rightIco.setOnClickListener(listener);
        return this;
    }

    /**
     * Unlike setTitleColor, color here is a color value passed straight to setTextColor, not a
     * resource id. A value of zero is ignored.
     */
    public TitleBar setRightTextColor(int color) {
        if (color != 0 && rightText != null) {
            rightText.setTextColor(color);
        }
        return this;
    }

    public TitleBar setLeftIcon(int resId) {
        // A positive id shows the icon; zero or a negative id hides it.
        leftIco.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
        leftIco.setImageResource(resId);
        return this;
    }

    public TitleBar setLeftIconClickListener(View.OnClickListener listener) {
        // Attached only when the left icon is visible, so call setLeftIcon with a positive id or
        // showLeftIcon first. Otherwise the default finish listener stays.
        if (leftIco.getVisibility() == View.VISIBLE)
            leftIco.setOnClickListener(listener);
        return this;
    }

    public TitleBar setLeftIconTint(int resource) {
        // resource is a color resource id, applied as a color filter over the icon image.
        leftIco.setColorFilter(activity.getResources().getColor(resource));
        return this;
    }

    private TitleBar setLeftIconListener(View.OnClickListener listener) {
        // Unlike setLeftIconClickListener, this ignores visibility; a null listener keeps the
        // current one.
        if (listener != null)
            leftIco.setOnClickListener(listener);
        return this;
    }

    public TitleBar showLeftIcon() {
        leftIco.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBar setRightTextClickListener(View.OnClickListener listener) {
        // Attached only while the right text is visible. setRightText, setRightTextResource,
        // showRightText and setRightTextVisible(true) make it visible.
        if (rightText.getVisibility() == View.VISIBLE)
            rightText.setOnClickListener(listener);
        return this;
    }

    public TitleBar setLeftTextColor(int color) {
        // color is a color resource id; zero or negative values are ignored.
        if (color <= 0 || leftText == null) return this;
        leftText.setTextColor(activity.getResources().getColor(color));
        return this;
    }

    public TitleBar setLeftTextClickListener(View.OnClickListener listener) {
        // Attached only while the left text is visible, which setLeftText brings about. When
        // attached, it replaces the default finish listener.
        if (leftText.getVisibility() == View.VISIBLE)
            leftText.setOnClickListener(listener);
        return this;
    }

    public TitleBar setStateViewVisible(boolean isVisible) {
        if (this.stateView != null)
            stateView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    public TitleBar setRightTextVisible(boolean isVisible) {
        // Sets the visibility directly, so the right text must exist in the layout.
        rightText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    public TitleBar setStateColor(String color) {
        if (!TextUtils.isEmpty(color))
            stateView.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public TitleBar setRightTextResource(int resource) {
        // A resource id of 0 is ignored; otherwise the text is shown and set from the string
        // resource.
        if (resource == 0 || rightText == null) return this;
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(resource);
        return this;
    }


    //默认事件的监听
    private void bindDefaultListeners() {
        // By default, a click on the left text or the left icon closes the activity. The
        // visibility-gated listener setters replace these listeners.
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        leftIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }


}
