/*
 * Supplies images for Html.fromHtml. getDrawable rewrites the src into a Glide URL, returns an
 * empty UrlDrawable at once, and fills that placeholder when Glide delivers the image. When the
 * image arrives it is scaled down to the text view's inner width, and both drawables get the same
 * bounds. The text is then set again so the view lays out around the now-sized placeholder. The
 * placeholder draws nothing until its inner drawable is set.
 */
package com.prilero.youshengxiaoshuo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Html 中的网络图片：先返回空占位，用 Glide 加载完成后按 TextView 宽度缩放并刷新文字。
 * splitImageFlag 非空时 src 从该标记处截断，imageSuffix 追加在地址后。
 */
public class RemoteImageGetter implements Html.ImageGetter {
    private Context context;
    private HtmlTextView textView;
    private String splitImageFlag;
    private String imageSuffix;

    public RemoteImageGetter(Context context, HtmlTextView textView, String splitImageFlag, String imageSuffix) {
        this.context = context;
        this.textView = textView;
        this.splitImageFlag = splitImageFlag;
        this.imageSuffix = imageSuffix;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        if (source == null) {
            return urlDrawable;
        }
        String url = source;
        // Cuts the URL at the first occurrence of the flag, dropping the flag and everything after
        // it; e.g. flag "?x" on "a.jpg?x=1" gives "a.jpg".
        if (splitImageFlag != null && splitImageFlag.length() > 0 && url.contains(splitImageFlag)) {
            url = url.substring(0, url.indexOf(splitImageFlag));
        }
        // The suffix is appended whether or not a split happened.
        if (imageSuffix != null) {
            url = url + imageSuffix;
        }
        Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                // Only shrinks, and keeps the aspect ratio with integer math: a 1200x800 image in
                // a 600 px inner width becomes 600x400. If the view is not measured yet (maxWidth
                // 0 or less), the intrinsic size is kept.
                if (maxWidth > 0 && width > maxWidth) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                resource.setBounds(0, 0, width, height);
                // The placeholder needs the size too, because the image span sizes itself from the
                // bounds of the drawable it was given, which is this one and not the Glide one.
                urlDrawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = resource;
                // 重新设置文字，让 TextView 按图片的新尺寸排版
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return urlDrawable;
    }

    /**
     * 图片到达前为空的占位 Drawable
     */
    static class UrlDrawable extends android.graphics.drawable.BitmapDrawable {
        /**
         * Set only by the Glide callback; it stays null until the image arrives, so draw paints
         * nothing before then.
         */
        Drawable drawable;

        @SuppressWarnings("deprecation")
        UrlDrawable() {
            super();
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) drawable.draw(canvas);
        }
    }
}
