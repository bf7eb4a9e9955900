/*
 * Static helpers that start property animations (ObjectAnimator, AnimatorSet) or view animations
 * (RotateAnimation) on a given view. Most of the looping animators are started and not returned,
 * so the caller has no handle to stop them. shakeAnimation is the exception and returns its
 * animation. Two static fields carry state between calls: the wiggle animator reused by
 * setRotationSignIcon for the same view, and the last alpha used by the two-argument
 * alphaAnimator. Most methods catch any exception and only print its stack trace.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 动画工具类
 *
 */

public class AnimationUtil {

    /**
     * Rebuilt when a different view is passed in; the duration is applied on each call.
     */
    static ObjectAnimator objectAnimatorRotation;
    /**
     * The previous value is taken as the start of each fade, then overwritten with the new value.
     */
    static float lastAlpha;

    /**
     * alpha淡入淡出 动画
     *
     * @param iv
     */
    public static void alphaAnimator(final ImageView iv) {
        try {
            // The current alpha is only logged; the fade always runs from 0 to 1 over 500 ms, so a
            // visible view first drops to transparent.
            Log.d("alphaAnimator","alpha="+iv.getAlpha());
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                    iv, "alpha", new float[]{0.0f, 1.0f});
            objectAnimator.setDuration(500);
            objectAnimator.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }  /**
     * alpha淡入淡出 动画
     *
     * @param iv
     */
    public static void alphaAnimator(final ImageView iv, float alpha) {
        try {
            // lastAlpha is static and shared by every view passed here. Calls with 0.4 then 0.8
            // fade 0→0.4, then 0.4→0.8.
            float fromAlpha=lastAlpha;
            lastAlpha=alpha;
            // A zero target is recorded but not animated, so the view keeps its old alpha. After
            // 0.8 then 0, a call with 0.5 fades from 0 to 0.5.
            if(alpha==0f){
                return;
            }
            Log.d("alphaAnimator","alpha="+alpha);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                    iv, "alpha", new float[]{fromAlpha, alpha});
            objectAnimator.setDuration(10);
            objectAnimator.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置icon旋转动画
     *
     * @param view
     */
    public static void setRotationSignIcon(final View view) {
        //如果为空，直接返回，不做旋转处理
        if(view==null){
            return;
        }
        setRotationSignIcon(view, 500,false);
    }
    /**
     * 设置icon旋转动画
     *
     * @param view
     */
    public static void setRotationSignIcon(final View view, int duration,boolean isStop) {

        try {
            Log.d("setRotationSignIcon","执行签到动画");
            // A new target view drops the old animator: its listeners go first so its end callback
            // cannot restart it, then it is cancelled.
            if(objectAnimatorRotation!=null&&objectAnimatorRotation.getTarget()!=view){
                objectAnimatorRotation.removeAllListeners();
                objectAnimatorRotation.cancel();
                objectAnimatorRotation=null;
            }
            if(objectAnimatorRotation==null){
                objectAnimatorRotation = ObjectAnimator.ofFloat(
                        view, "rotation", new float[]{0, 25, -25, 25, -25, 0});
                // The delay is set only when the animator is built, and it applies on every
                // start(). Each loop therefore waits 3 s, then wiggles for the duration.
                objectAnimatorRotation.setStartDelay(3000);
            }
            // The duration is reapplied on each call, so a later call can change the speed of an
            // existing animator.
            objectAnimatorRotation.setDuration(duration);
            if(isStop){
                // Removing the listeners ends the restart loop. While the start delay is pending
                // (started but not running), cancel stops it at once. Mid-wiggle, the current pass
                // finishes and the animator then stays stopped.
                objectAnimatorRotation.removeAllListeners();
                if(!objectAnimatorRotation.isRunning()){
                    objectAnimatorRotation.cancel();
                }

                return;
            }
            // Guards against a second start and a second listener when the animator is already
            // waiting or playing.
            if(objectAnimatorRotation.isStarted()||objectAnimatorRotation.isRunning()){
                return;
            }

            if(objectAnimatorRotation!=null){
                // Clears any earlier listener so exactly one restart listener is attached for this
                // run.
                objectAnimatorRotation.removeAllListeners();
                objectAnimatorRotation.start();

                objectAnimatorRotation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // isStop is always false here, because the stop case returned above. Each
                        // end therefore restarts the loop, including the 3 s delay.
                        if(!isStop){
                            objectAnimatorRotation.start();
                        }
                    }
                });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setSunAnimation(View view) {
        // Uses the default 6.5 s cycle.
        setSunAnimation(view, 6500);
    }

    public static void setSunLayoutAnimation(View view) {
        // Uses the default 6.5 s cycle.
        setSunLayoutAnimation(view, 6500);
    }

    public static void setBindLayoutAnimation(View view, int duration) {

        try {
            // Moves the view by 1 px vertically back to rest on each cycle and repeats with no
            // end.
            ObjectAnimator marginTranAnim = ObjectAnimator.ofFloat(view, "translationY", new float[]{1, 0});
            marginTranAnim.setDuration(duration);
            marginTranAnim.setRepeatCount(ValueAnimator.INFINITE);
            marginTranAnim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置太阳和云的动画
     *
     * @param view
     * @param duration
     */
    public static void setSunAnimation(View view, int duration) {

        try {
            // Four evenly spaced keyframes give three equal segments. At 6500 ms, the view turns
            // to 40° in about 2167 ms, holds, then returns. RESTART mode then jumps back to 0.
            ObjectAnimator marginTranAnim = ObjectAnimator.ofFloat(view, "rotation", new float[]{0, 40, 40, 0});
            marginTranAnim.setDuration(duration);
            marginTranAnim.setRepeatCount(ValueAnimator.INFINITE);
            marginTranAnim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置太阳和云的动画
     *
     * @param view
     * @param duration
     */
    public static void setSunLayoutAnimation(View view, int duration) {

        try {
            // Both axes use the same keyframes, so the view pulses uniformly between 75% and full
            // size.
            ObjectAnimator ObjectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.75f, 1, 1, 0.75f});
            ObjectAnimator ObjectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.75f, 1, 1, 0.75f});
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
            // The set's duration replaces each child's. The children repeat forever, so the set
            // itself never ends.
            animatorSet.setDuration(duration);
            animatorSet.playTogether(ObjectAnimatorY, ObjectAnimatorX);
            animatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public static void setCloudAnimation(View view, int duration) {


        // Uses a default horizontal drift of 50 px.
        setCloudAnimation(view, duration, 50);

    }


    /**
     * 设置太阳和云的动画
     *
     * @param view
     * @param duration
     */
    public static void setCloudAnimation(View view, int duration, float trantionX) {

        try {
            ObjectAnimator marginTranAnim = ObjectAnimator.ofFloat(view, "translationX", new float[]{0, trantionX});
            marginTranAnim.setDuration(duration);
            marginTranAnim.setRepeatCount(ValueAnimator.INFINITE);
            // REVERSE makes each repeat run back, so the view drifts 0→x→0 instead of jumping back
            // to the start.
            marginTranAnim.setRepeatMode(ValueAnimator.REVERSE);
            marginTranAnim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setLanternAnimation(View view, int duration) {


        try {
            // Bobs the view 15 px down and back, repeating forever.
            ObjectAnimator marginTranAnim = ObjectAnimator.ofFloat(view, "translationY", new float[]{0, 15});
            marginTranAnim.setDuration(duration);
            marginTranAnim.setRepeatCount(ValueAnimator.INFINITE);
            marginTranAnim.setRepeatMode(ValueAnimator.REVERSE);
            marginTranAnim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setLanternAnimation(View view, int duration, float traY) {

        try {

            ObjectAnimator marginTranAnim = ObjectAnimator.ofFloat(view, "translationY", new float[]{0, traY});
            marginTranAnim.setDuration(duration);
            marginTranAnim.setRepeatCount(ValueAnimator.INFINITE);
            marginTranAnim.setRepeatMode(ValueAnimator.REVERSE);

            // X moves half as far as Y, giving a diagonal sway. With traY 20, Y spans 0–20 and X
            // spans 0–10.
            ObjectAnimator marginTranAnimX = ObjectAnimator.ofFloat(view, "translationX", new float[]{0, traY/2});
            marginTranAnimX.setDuration(duration);
            marginTranAnimX.setRepeatCount(ValueAnimator.INFINITE);
            marginTranAnimX.setRepeatMode(ValueAnimator.REVERSE);

            AnimatorSet animatorSet = new AnimatorSet();
            // The set's duration overrides the children's, and both run in parallel with infinite
            // REVERSE repeats.
            animatorSet.setDuration(duration);
            animatorSet.playTogether(marginTranAnim, marginTranAnimX);

            animatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对指定控件进行抖动
     */
    public static Animation shakeAnimation(View view) {
        Animation shakeAnimation = null;

        // The pivot types are Animation.RELATIVE_TO_SELF, so 0.5, 0.5 pivots on the view's centre.
        shakeAnimation = new RotateAnimation (0, 8, 1, 0.5f, 1, 0.5f);
        ///设置动画运行效果  CycleInterpolator为周期性改变动画
        shakeAnimation.setInterpolator(new CycleInterpolator(3));
        ///设置动画重复次数
        shakeAnimation.setRepeatCount(-1);
        ///设置播放时长
        shakeAnimation.setDuration(1000);
        ///设置参考对象自己
        view.setAnimation(shakeAnimation);
        //启动动画
        shakeAnimation.start();
        // Returned so the caller can cancel the endless shake.
        return shakeAnimation;
    }

    /**
     * 对指定控件进行抖动
     */
    public static void smokeAnimation(View view,int mills) {
        Animation shakeAnimation = null;

        // The pivot is relative to self at (0, 1), the bottom-left corner. One sine cycle per pass
        // of the given number of milliseconds rocks the view from that corner, repeating forever.
        // No handle is returned.
        shakeAnimation = new RotateAnimation (0, 8, 1, 0, 1, 1);
        ///设置动画运行效果  CycleInterpolator为周期性改变动画
        shakeAnimation.setInterpolator(new CycleInterpolator(1));
        ///设置动画重复次数
        shakeAnimation.setRepeatCount(-1);
        ///设置播放时长
        shakeAnimation.setDuration(mills);
        ///设置参考对象自己
        view.setAnimation(shakeAnimation);
        //启动动画
        shakeAnimation.start();
    }
}
