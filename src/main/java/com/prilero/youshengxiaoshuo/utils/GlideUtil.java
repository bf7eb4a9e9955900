/*
 * Static helpers that start Glide image loads, each bound to the application instance rather than
 * to an activity, so requests follow the application's lifecycle. Most take an ImageView and a
 * model. Several of the string overloads prepend ApiConstants.DEFAULT_BASE_URL to any path not
 * starting with "http" before loading. Some supply an anonymous ImageViewTarget that replaces
 * Glide's placeholder, success and failure drawing with fixed resources; others add a blur
 * transformation, a one-shot GIF listener or a caller-supplied target. The methods share no state
 * and need no call order beyond MyApplication.getInstance() being available.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.view.BlurTransformation;

public class GlideUtil {


    /**
     * Loads model with a cross-fade and a MediaStoreSignature whose date part is the current time
     * in whole seconds, so the cache key changes every second: a call at 5,000,999 ms gets 5000
     * and one at 5,001,000 ms gets 5001, and the second cannot reuse the first one's cached
     * result, while calls within the same second share a key.
     */
    public static void loadImage(Object model, ImageView imageView) {
        Glide.with(MyApplication.getInstance())
                .load(model)
                .apply(new RequestOptions() {
                    // The override only forwards to super, so the signature call below behaves as
                    // on a plain RequestOptions.
                    @Override
                    public RequestOptions signature(@NonNull com.bumptech.glide.load.Key key) {
                        return super.signature(key);
                    }

                }.signature(new com.bumptech.glide.signature.MediaStoreSignature(".png", System.currentTimeMillis() / 1000, 1)))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * 加载图片,有默认占位符和出错图
     */
    public static void loadImage(ImageView imageView, Object model) {
        // Passes the default background as placeholder and isKeepSampleSize true, so the image
        // keeps its own size rather than the 60 dp override.
        loadImage(imageView, model, R.drawable.defult_background_image, true);
    }


    public static void loadImage(ImageView view, Object model, final int placeholderDrawableId, boolean isKeepSampleSize) {
        // centerCrop, the system error icon, low priority and automatic disk caching apply on
        // every call of this overload.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(android.R.drawable.stat_notify_error)
                .priority(com.bumptech.glide.Priority.LOW)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);
        // With isKeepSampleSize false the image is decoded at a 60 by 60 dp square and shown
        // without Glide's animation, e.g. 180 by 180 px where Util.dp2px returns 3 px per dp.
        if (!isKeepSampleSize) {
            options.dontAnimate() //禁止Glide动画
                    .override(Util.dp2px(MyApplication.getInstance(), 60.0F), Util.dp2px(MyApplication.getInstance(), 60.0F));
        }
        // A null model, or one whose toString is empty, starts no request, so the view keeps
        // whatever it showed before.
        if (model != null && !TextUtils.isEmpty(model.toString())) {
            Glide.with(MyApplication.getInstance())
                    .load(model)
                    .apply(options)
                    .into(new ImageViewTarget<Drawable>(view) {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // Runs after the superclass's failure handling, so the default
                            // background replaces whatever drawable that left in the view.
                            view.setImageDrawable(ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.defult_background_image));
                        }

                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            // The placeholder comes from placeholderDrawableId, not from options,
                            // which set none; with 0 nothing is set here and the view shows what
                            // the superclass's start handling left.
                            if (placeholderDrawableId != 0) {
                                view.setImageResource(placeholderDrawableId);
                            }
                        }

                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            // Glide also calls this with null when the request is cleared, which
                            // empties the view.
                            view.setImageDrawable(resource);
                        }
                    });
        }


    }


    /**
     * 替换高斯模糊  glide  加载
     **/
    public static void loadImg(ImageView iv, String url, int radius, int sampling) {
        try {
            // A null or empty url returns before Glide is touched; any exception while building or
            // starting the request is printed and swallowed, leaving the view unchanged.
            if (TextUtils.isEmpty(url)) return;
            // radius and sampling go to BlurTransformation unchanged; how they shape the blur is
            // decided by that class.
            Glide.with(MyApplication.getInstance())
                    .load(url)
                    .apply(new RequestOptions().transform(new BlurTransformation(MyApplication.getInstance(), radius, sampling)))
                    .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void loadImgFeed(ImageView iv, String url) {
        try {
            // Same empty-url and exception handling as the blur loader; white_default_icon shows
            // until the image arrives.
            if (TextUtils.isEmpty(url)) return;
            Glide.with(MyApplication.getInstance())
                    .load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.white_default_icon))
                    .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 替换高斯模糊  glide  加载
     **/
    public static void loadImg(ImageView iv, String url, Drawable errorDrawable, int radius, int sampling, boolean alphaAnimator) {
        try {
            if (TextUtils.isEmpty(url)) return;
            Glide.with(MyApplication.getInstance())
                    .load(url)
                    .apply(new RequestOptions().placeholder(iv.getDrawable())
                            .transform(new BlurTransformation(MyApplication.getInstance(), radius, sampling)))
                    .into(iv);
            // The animation starts as soon as into() returns, which is usually before a network
            // image has arrived.
            if (alphaAnimator) {
                AnimationUtil.alphaAnimator(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 替换高斯模糊  glide  加载
     **/
    public static void loadImg(ImageView iv, String url, Drawable errorDrawable, int radius, int sampling, float fromAlpha) {
        try {
            if (TextUtils.isEmpty(url)) return;
            // Same request as the boolean overload; only the animation call below differs.
            Glide.with(MyApplication.getInstance())
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(iv.getDrawable())
                            .transform(new BlurTransformation(MyApplication.getInstance(), radius, sampling)))
                    .into(iv);
            // Unlike the boolean overload, this always animates, ending at fromAlpha.
            AnimationUtil.alphaAnimator(iv, fromAlpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void loadImage(ImageView imageView, String url, int errorImgId) {
        // A null url is ignored and a relative one is prefixed, e.g. "/cover/1.jpg" becomes
        // DEFAULT_BASE_URL + "/cover/1.jpg"; a string beginning "https" passes unchanged because
        // it also starts with "http".
        if (url == null) return;
        if (!url.startsWith("http")) {
            url = ApiConstants.DEFAULT_BASE_URL + url;
        }
        // FIT_XY becomes the scale type on success, and true asks for CENTER_CROP on failure.
        loadImage(imageView, url, ImageView.ScaleType.FIT_XY, true, errorImgId);
    }

    /**
     * The scale type is set only when an image is drawn, so a view that switched to CENTER_CROP
     * after a failure keeps it until the next success.
     */
    public static void loadImage(ImageView imageView, String imgUrl, final ImageView.ScaleType scaleType, final boolean defCaleType, final int errorImgId) {
        if (imgUrl == null) return;
        if (!imgUrl.startsWith("http")) {
            imgUrl = ApiConstants.DEFAULT_BASE_URL + imgUrl;

            MLog.d("url--", imgUrl);

        }
        // No error or placeholder option is set, so the failure handler below is the only
        // fallback.
        Glide.with(MyApplication.getInstance()).load(imgUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        imageView.setScaleType(scaleType);
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);

                        if (defCaleType){
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        // The error image goes into the background, not the image drawable, so it
                        // shows behind whatever the image layer holds; nothing in this method
                        // clears that background later.
                        imageView.setBackgroundResource(errorImgId);
                    }
                });
    }


    /**
     * Falls back to white_default_icon on failure and, unlike the scale-type overload, touches
     * neither scale type nor background.
     */
    public static void loadImage(ImageView imageView, String imgUrl) {
        if (imgUrl == null) return;
        if (!imgUrl.startsWith("http")) {
            imgUrl = ApiConstants.DEFAULT_BASE_URL + imgUrl;

            MLog.d("url--", imgUrl);

        }
        Glide.with(MyApplication.getInstance()).load(imgUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        imageView.setImageDrawable(ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.white_default_icon));
                    }

                    @Override
                    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                    }

                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        // Null resources, passed when the request is cleared or fails, are skipped
                        // so the view is not blanked; on failure the handler above then supplies
                        // the icon.
                        if (resource != null) {
                            imageView.setImageDrawable(resource);
                        }
                    }
                });
    }

    /**
     * Delivers a decoded Bitmap to the caller's target instead of a view, after the same prefixing
     * of relative paths.
     */
    public static void loadImageBitmap(String imgUrl, SimpleTarget requestListener) {
        if (imgUrl == null) return;
        if (!imgUrl.startsWith("http")) {
            imgUrl = ApiConstants.DEFAULT_BASE_URL + imgUrl;
        }
        Glide.with(MyApplication.getInstance()).asBitmap()
                .load(imgUrl)
                .into(requestListener);
    }


    public static void loadLocalImage(ImageView view, String res) {
        // res goes to Glide as given, with no base URL added, so it must already be a loadable
        // path or URI.
        if (TextUtils.isEmpty(res)) return;
        Glide.with(MyApplication.getInstance())
                .load(res)
                .into(view);
    }


    /**
     * The caller's target decides how the image and any failure are shown; this method only
     * prefixes the path and adds a cross-fade.
     */
    public static void loadImage(ImageView imageView, String imgUrl, @NonNull ImageViewTarget requestListener) {
        if (imgUrl == null) return;
        if (!imgUrl.startsWith("http")) {
            imgUrl = ApiConstants.DEFAULT_BASE_URL + imgUrl;

            MLog.d("url--", imgUrl);

        }
        Glide.with(MyApplication.getInstance()).load(imgUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(requestListener);
    }


    public static void loadCreateWorkImage(ImageView imageView, String imgUrl, final int errorImgId) {
        // Relative paths are not prefixed here.
        if (imgUrl == null) return;
        Glide.with(MyApplication.getInstance()).load(imgUrl)
                .thumbnail(.1f)
                .into(new ImageViewTarget<Drawable>(imageView) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        imageView.setImageDrawable(ContextCompat.getDrawable(MyApplication.getInstance(), errorImgId));
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // errorImgId doubles as the loading image, so the view shows the same
                        // drawable while loading and after a failure.
                        imageView.setImageDrawable(ContextCompat.getDrawable(MyApplication.getInstance(), errorImgId));
                    }

                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        imageView.setImageDrawable(resource);
                    }
                });
    }


    public static void loadImageGif(ImageView imageView, int id) {

        // Skipping the memory cache gives each call its own GifDrawable, so the loop count set
        // below applies to a new animation rather than to one shared with other views.
        RequestOptions options = new RequestOptions().skipMemoryCache(true);
        Glide.with(MyApplication.getInstance())
                .asGif()
                .apply(options)
                .load(Integer.valueOf(id))
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false keeps Glide's normal failure handling on the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource instanceof GifDrawable) {
                            // A loop count of 1 plays the GIF once.
                            resource.setLoopCount(1);
                        }
                        // Returning false lets Glide go on to set the drawable into imageView;
                        // true would leave the target untouched.
                        return false;
                    }
                })
                .into(imageView);
    }

}
