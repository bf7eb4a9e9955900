/*
 * Draws a horizontal listening-progress track with five checkpoints at 60, 120, 180, 240 and 300
 * minutes, each with a dot on a base line, a score badge above it and a minute label below it. The
 * host passes minutes through setReadDuration and badge numbers through setScores; both call
 * invalidate so onDraw repaints. onDraw takes its whole layout from usableWidth and viewHeight,
 * which only onMeasure sets, so nothing lines up until the view has been measured. Checkpoints
 * already reached are drawn with the complete bitmaps and white text, the rest with default
 * bitmaps and gray text, and an orange line runs from the left edge to the current position.
 */
package com.prilero.youshengxiaoshuo.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.MissionBean;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MissionListeningTimeView extends View
{
    /**
     * Minutes listened; it picks which checkpoints count as complete and how far the progress line
     * reaches. It is stored as a float although setReadDuration takes an int.
     */
    private float readDuration = 0.0f;
    /**
     * Measured width minus leftMargin on both sides, so the base line spans leftMargin to
     * leftMargin+usableWidth. It stays 0 until onMeasure runs.
     */
    private int usableWidth;

    private Paint grayTextPaint;
    private Paint whiteTextPaint;
    private Paint baseLinePaint;
    private Paint labelPaint;
    private Paint progressPaint;
    private Bitmap defuseScoreBitmap;
    private Bitmap completeScoreBitmap;
    private Bitmap defaultDotBitmap;
    private Bitmap completeDotBitmap;
    private Bitmap currentDotBitmap;

    private int pendingValue = 0;
    /**
     * Pixel length of the orange line measured from leftMargin; onDraw recomputes it on every draw
     * from readDuration.
     */
    private int progressWidth = 0;
    private ValueAnimator animator;
    /**
     * Fraction of the current segment that has been covered, from 0 to 1 within that segment; each
     * onDraw overwrites it.
     */
    private double progressRatio;
    private int leftMargin;
    /**
     * Measured height. Rows are placed as fractions of it: score numbers at 2/9, the "积分" text at
     * 3/9, the base line at 2/3, and the minute labels 10px above the bottom.
     */
    private int viewHeight;
    private int innerMargin; // 首尾距进度条的距离
    private Context context;
    /**
     * Badge numbers for checkpoints one to five; these defaults are shown until setScores replaces
     * them.
     */
    private int scoreValue1 = 2;
    private int scoreValue2 = 4;
    private int scoreValue3 = 6;
    private int scoreValue4 = 8;
    private int scoreValue5 = 10;
    private boolean isDrawAnimation = false;
    private List<MissionBean.ReadDurationBean> readList = new ArrayList<>();
    private Handler handler = new Handler();

    public MissionListeningTimeView(Context context)
    {
        // Chains to the three-argument constructor, which already stores context, so this
        // assignment only repeats it.
        this(context,null);
        this.context = context ;
    }

    public MissionListeningTimeView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        this.context = context ;
    }

    public MissionListeningTimeView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        // Paints and bitmaps are created once here rather than in onDraw, so each frame reuses
        // them. The text size of the white and gray text paints is left unset here because onDraw
        // switches it between 14dp and 8dp.
        super(context, attrs, defStyleAttr);
        this.context = context ;
        grayTextPaint = new Paint();
        grayTextPaint.setColor(getResources().getColor(R.color.font_color2));
        grayTextPaint.setTextAlign(Paint.Align.CENTER);

        whiteTextPaint = new Paint();
        whiteTextPaint.setColor(getResources().getColor(R.color.white));
        whiteTextPaint.setTextAlign(Paint.Align.CENTER);

        baseLinePaint = new Paint();
        baseLinePaint.setColor(getResources().getColor(R.color.line_color));
        baseLinePaint.setStrokeWidth(6);

        labelPaint = new Paint();
        labelPaint.setColor(getResources().getColor(R.color.font_color2));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(dpToPx(10));

        progressPaint = new Paint();
        progressPaint.setColor(getResources().getColor(R.color.color_orange));
        progressPaint.setStrokeWidth(6);

        defuseScoreBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mission_defuse_score_bg);
        completeScoreBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mission_complete_score_bg);

        defaultDotBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mission_default_dot);
        completeDotBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mission_complete_dot);
        currentDotBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mission_current_dot);

        leftMargin = Util.dp2px(context, 22);
        innerMargin = Util.dp2px(context, 20);

        animator = new ObjectAnimator();
        animator.setTarget(this);
    }

    /**
     * Replaces all five badge numbers at once and requests a redraw; the values are drawn as plain
     * decimal text.
     */
    public void setScores(int v1, int v2, int v3, int v4, int v5){
        scoreValue1 = v1;
        scoreValue2 = v2;
        scoreValue3 = v3;
        scoreValue4 = v4;
        scoreValue5 = v5;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Paint order matters: base line, default badges, default dots and labels come first, then
        // the progress line and the completed bitmaps drawn over the same spots, and the current
        // dot last so nothing covers it.
        super.onDraw(canvas);
        
        if (!isDrawAnimation){
            isDrawAnimation = true;
        }

        // 画底部基线
        canvas.drawLine(leftMargin,viewHeight*2/3,leftMargin+usableWidth,viewHeight*2/3,baseLinePaint);


        // 画Score背景
        int distance = (usableWidth-innerMargin*2)/4;
        // The first and last checkpoints sit innerMargin inside the ends of the base line, and the
        // other three are spaced evenly between them. Example with a width of 1080px, leftMargin
        // 66 and innerMargin 60: usableWidth=948, distance=(948-120)/4=207, which puts the
        // checkpoints at x=126, 333, 540, 747 and 954. Half the badge width is subtracted so each
        // badge is centred on its checkpoint.
        int axisWidth = defuseScoreBitmap.getWidth()/2; // 坐标X需要距离的宽度
        // 第一个点的坐标
        int zeroPointX = leftMargin+innerMargin;
        // 各个点的坐标
        int zeroScoreX = zeroPointX+distance*0;
        // The *Width values are the left edges of the badges (checkpoint x minus half the badge
        // width), not widths.
        int zeroScoreWidth = zeroScoreX-axisWidth;

        int pointOneX = zeroPointX+distance;
        int pointOneWidth = pointOneX-axisWidth;

        int pointTwoX = zeroPointX+distance*2;
        int pointTwoWidth = pointTwoX-axisWidth;

        int pointThreeX = zeroPointX+distance*3;
        int pointThreeWidth = pointThreeX-axisWidth;

        int pointFourX = zeroPointX+distance*4;
        int pointFourWidth = pointFourX-axisWidth;
        // end
        // 画
        canvas.drawBitmap(defuseScoreBitmap,zeroScoreWidth,0,null);
        canvas.drawBitmap(defuseScoreBitmap,pointOneWidth,0,null);
        canvas.drawBitmap(defuseScoreBitmap,pointTwoWidth,0,null);
        canvas.drawBitmap(defuseScoreBitmap,pointThreeWidth,0,null);
        canvas.drawBitmap(defuseScoreBitmap,pointFourWidth,0,null);

        // 绘制底部小圆点进度
        int darwTAR = defaultDotBitmap.getWidth()/2;
        // 画
        canvas.drawBitmap(defaultDotBitmap,zeroScoreX-darwTAR,viewHeight*2/3-darwTAR,null);
        canvas.drawBitmap(defaultDotBitmap,pointOneX-darwTAR,viewHeight*2/3-darwTAR,null);
        canvas.drawBitmap(defaultDotBitmap,pointTwoX-darwTAR,viewHeight*2/3-darwTAR,null);
        canvas.drawBitmap(defaultDotBitmap,pointThreeX-darwTAR,viewHeight*2/3-darwTAR,null);
        canvas.drawBitmap(defaultDotBitmap,pointFourX-darwTAR,viewHeight*2/3-darwTAR,null);
        // end

        // 5 个时间点的文字提示
        canvas.drawText("听60分钟",zeroScoreX,viewHeight-10,labelPaint);
        // labelPaint is centre-aligned, so each label is centred on its checkpoint x, with its
        // baseline 10px above the bottom edge.
        canvas.drawText("听120分钟",pointOneX,viewHeight-10,labelPaint);
        canvas.drawText("听180分钟",pointTwoX,viewHeight-10,labelPaint);
        canvas.drawText("听240分钟",pointThreeX,viewHeight-10,labelPaint);
        canvas.drawText("听300分钟",pointFourX,viewHeight-10,labelPaint);
        // end

/* =========================================== START ======================================================
    * --------------------------- 绘制进度条  START----------------------------------------------------------------- *
    * */

        if (readDuration<60){
            // First segment: 0 to 60 minutes fills only the innerMargin lead-in up to the first
            // checkpoint. For example, 30 minutes gives ratio 0.5, so progressWidth=30 when
            // innerMargin is 60.
            progressRatio = (double)readDuration/60;
            progressWidth = (int) (innerMargin*progressRatio);

        }else if (readDuration < 300){
            // From 60 to 300 minutes the line moves linearly between the first and last
            // checkpoint. For example, 150 minutes gives (150-60)/240=0.375 and
            // 60+(int)(828*0.375)=370, so the line ends at x=436, halfway between the 120 and 180
            // checkpoints (333 and 540).
            progressRatio = (double)(readDuration - 60)/240;
            progressWidth = innerMargin+(int)((usableWidth-innerMargin*2)*progressRatio);

        }else {// 已达到300
            // Past 300 minutes the last innerMargin of track fills over a further 60 minutes. The
            // ratio is capped at 1 so the line stops at the end of the base line; for example, 330
            // minutes gives 888+30=918.
            progressRatio = (double)(readDuration - 300)/60;
            if (progressRatio>=1){
                progressRatio = 1;
            }
            progressWidth = (int)(usableWidth-innerMargin + innerMargin*progressRatio);
        }

        // 画线
        canvas.drawLine(leftMargin,viewHeight*2/3,leftMargin+progressWidth,viewHeight*2/3,progressPaint);

        // end 画线

        // 画进度显示
        // (已完成的进度点)
        darwTAR = completeDotBitmap.getWidth()/2;

        // The thresholds are tested from highest to lowest so that only one branch runs. Branch n
        // draws the first n dots and badges as complete with white text and leaves the remaining
        // checkpoints in gray.
        if (readDuration>=300){ // 听完五个点
            // 画
            canvas.drawBitmap(completeDotBitmap,zeroScoreX-darwTAR,viewHeight*2/3-darwTAR,null);
            canvas.drawBitmap(completeDotBitmap,pointOneX-darwTAR,viewHeight*2/3-darwTAR,null);
            canvas.drawBitmap(completeDotBitmap,pointTwoX-darwTAR,viewHeight*2/3-darwTAR,null);
            canvas.drawBitmap(completeDotBitmap,pointThreeX-darwTAR,viewHeight*2/3-darwTAR,null);
            canvas.drawBitmap(completeDotBitmap,pointFourX-darwTAR,viewHeight*2/3-darwTAR,null);

            // 画数字背景
            canvas.drawBitmap(completeScoreBitmap,zeroScoreWidth,0,null);
            canvas.drawBitmap(completeScoreBitmap,pointOneWidth,0,null);
            canvas.drawBitmap(completeScoreBitmap,pointTwoWidth,0,null);
            canvas.drawBitmap(completeScoreBitmap,pointThreeWidth,0,null);
            canvas.drawBitmap(completeScoreBitmap,pointFourWidth,0,null);

            // end

            // 填充数字
            whiteTextPaint.setTextSize(dpToPx(14));
            // The size is set on both text paints before each text group because the same paints
            // draw both the 14dp numbers and the 8dp "积分" text. The last size set also carries
            // over into the next onDraw.
            grayTextPaint.setTextSize(dpToPx(14));
            // Concatenating with an empty string turns the int score into text for drawText.
            canvas.drawText(""+scoreValue1,zeroScoreX,viewHeight*2/9,whiteTextPaint);
            canvas.drawText(""+scoreValue2,pointOneX,viewHeight*2/9,whiteTextPaint);
            canvas.drawText(""+scoreValue3,pointTwoX,viewHeight*2/9,whiteTextPaint);
            canvas.drawText(""+scoreValue4,pointThreeX,viewHeight*2/9,whiteTextPaint);
            canvas.drawText(""+scoreValue5,pointFourX,viewHeight*2/9,whiteTextPaint);

            // 填充字
            whiteTextPaint.setTextSize(dpToPx(8));
            grayTextPaint.setTextSize(dpToPx(8));
            canvas.drawText("积分",zeroScoreX,viewHeight*3/9,whiteTextPaint);
            canvas.drawText("积分",pointOneX,viewHeight*3/9,whiteTextPaint);
            canvas.drawText("积分",pointTwoX,viewHeight*3/9,whiteTextPaint);
            canvas.drawText("积分",pointThreeX,viewHeight*3/9,whiteTextPaint);
            canvas.drawText("积分",pointFourX,viewHeight*3/9,whiteTextPaint);
            // end

        }else if (readDuration>=240){ // 听完四个点
            // 画
            canvas.drawBitmap(completeDotBitmap,zeroScoreX-darwTAR,viewHeight*2/3-darwTAR,null);
            canvas.drawBitmap(completeDotBitmap,pointOneX-darwTAR,viewHeight*2/3-darwTAR,null);
            canvas.drawBitmap(completeDotBitmap,pointTwoX-darwTAR,viewHeight*2/3-darwTAR,null);
            canvas.drawBitmap(completeDotBitmap,pointThreeX-darwTAR,viewHeight*2/3-darwTAR,null);

            // 画数字背景
            canvas.drawBitmap(completeScoreBitmap,zeroScoreWidth,0,null);
            canvas.drawBitmap(completeScoreBitmap,pointOneWidth,0,null);
            canvas.drawBitmap(completeScoreBitmap,pointTwoWidth,0,null);
            canvas.drawBitmap(completeScoreBitmap,pointThreeWidth,0,null);

            // end

            // 填充数字
            whiteTextPaint.setTextSize(dpToPx(14));
            grayTextPaint.setTextSize(dpToPx(14));
            canvas.drawText(""+scoreValue1,zeroScoreX,viewHeight*2/9,whiteTextPaint);
            canvas.drawText(""+scoreValue2,pointOneX,viewHeight*2/9,whiteTextPaint);
            canvas.drawText(""+scoreValue3,pointTwoX,viewHeight*2/9,whiteTextPaint);
            canvas.drawText(""+scoreValue4,pointThreeX,viewHeight*2/9,whiteTextPaint);
            // With four checkpoints done, only the fifth badge keeps gray text on its default
            // background.
            canvas.drawText(""+scoreValue5,pointFourX,viewHeight*2/9,grayTextPaint);

            // 填充字
            whiteTextPaint.setTextSize(dpToPx(8));
            grayTextPaint.setTextSize(dpToPx(8));
            canvas.drawText("积分",zeroScoreX,viewHeight*3/9,whiteTextPaint);
            canvas.drawText("积分",pointOneX,viewHeight*3/9,whiteTextPaint);
            canvas.drawText("积分",pointTwoX,viewHeight*3/9,whiteTextPaint);
            canvas.drawText("积分",pointThreeX,viewHeight*3/9,whiteTextPaint);
            canvas.drawText("积分",pointFourX,viewHeight*3/9,grayTextPaint);
            // end


        }else if (readDuration>=180){ // 听完三个点
            // 画
            canvas.drawBitmap(completeDotBitmap,zeroScoreX-darwTAR,viewHeight*2/3-darwTAR,null);
            canvas.drawBitmap(completeDotBitmap,pointOneX-darwTAR,viewHeight*2/3-darwTAR,null);
            canvas.drawBitmap(completeDotBitmap,pointTwoX-darwTAR,viewHeight*2/3-darwTAR,null);

            // 画数字背景
            canvas.drawBitmap(completeScoreBitmap,zeroScoreWidth,0,null);
            canvas.drawBitmap(completeScoreBitmap,pointOneWidth,0,null);
            canvas.drawBitmap(completeScoreBitmap,pointTwoWidth,0,null);

            // end

            // 填充数字
            whiteTextPaint.setTextSize(dpToPx(14));
            grayTextPaint.setTextSize(dpToPx(14));
            canvas.drawText(""+scoreValue1,zeroScoreX,viewHeight*2/9,whiteTextPaint);
            canvas.drawText(""+scoreValue2,pointOneX,viewHeight*2/9,whiteTextPaint);
            canvas.drawText(""+scoreValue3,pointTwoX,viewHeight*2/9,whiteTextPaint);
            canvas.drawText(""+scoreValue4,pointThreeX,viewHeight*2/9,grayTextPaint);
            canvas.drawText(""+scoreValue5,pointFourX,viewHeight*2/9,grayTextPaint);

            // 填充字
            whiteTextPaint.setTextSize(dpToPx(8));
            grayTextPaint.setTextSize(dpToPx(8));
            canvas.drawText("积分",zeroScoreX,viewHeight*3/9,whiteTextPaint);
            canvas.drawText("积分",pointOneX,viewHeight*3/9,whiteTextPaint);
            canvas.drawText("积分",pointTwoX,viewHeight*3/9,whiteTextPaint);
            canvas.drawText("积分",pointThreeX,viewHeight*3/9,grayTextPaint);
            canvas.drawText("积分",pointFourX,viewHeight*3/9,grayTextPaint);
            // end

        }else if (readDuration>=120){// 听完俩个点
            // 画
            canvas.drawBitmap(completeDotBitmap,zeroScoreX-darwTAR,viewHeight*2/3-darwTAR,null);
            canvas.drawBitmap(completeDotBitmap,pointOneX-darwTAR,viewHeight*2/3-darwTAR,null);

            // 画数字背景
            canvas.drawBitmap(completeScoreBitmap,zeroScoreWidth,0,null);
            canvas.drawBitmap(completeScoreBitmap,pointOneWidth,0,null);

            // end

            // 填充数字
            whiteTextPaint.setTextSize(dpToPx(14));
            grayTextPaint.setTextSize(dpToPx(14));
            canvas.drawText(""+scoreValue1,zeroScoreX,viewHeight*2/9,whiteTextPaint);
            canvas.drawText(""+scoreValue2,pointOneX,viewHeight*2/9,whiteTextPaint);
            canvas.drawText(""+scoreValue3,pointTwoX,viewHeight*2/9,grayTextPaint);
            canvas.drawText(""+scoreValue4,pointThreeX,viewHeight*2/9,grayTextPaint);
            canvas.drawText(""+scoreValue5,pointFourX,viewHeight*2/9,grayTextPaint);

            // 填充字
            whiteTextPaint.setTextSize(dpToPx(8));
            grayTextPaint.setTextSize(dpToPx(8));
            canvas.drawText("积分",zeroScoreX,viewHeight*3/9,whiteTextPaint);
            canvas.drawText("积分",pointOneX,viewHeight*3/9,whiteTextPaint);
            canvas.drawText("积分",pointTwoX,viewHeight*3/9,grayTextPaint);
            canvas.drawText("积分",pointThreeX,viewHeight*3/9,grayTextPaint);
            canvas.drawText("积分",pointFourX,viewHeight*3/9,grayTextPaint);
            // end

        }else if (readDuration>=60){// 听完一个点
            // 画
            canvas.drawBitmap(completeDotBitmap,zeroScoreX-darwTAR,viewHeight*2/3-darwTAR,null);

            // 画数字背景
            canvas.drawBitmap(completeScoreBitmap,zeroScoreWidth,0,null);

            // end

            // 填充数字
            whiteTextPaint.setTextSize(dpToPx(14));
            grayTextPaint.setTextSize(dpToPx(14));
            canvas.drawText(""+scoreValue1,zeroScoreX,viewHeight*2/9,whiteTextPaint);
            canvas.drawText(""+scoreValue2,pointOneX,viewHeight*2/9,grayTextPaint);
            canvas.drawText(""+scoreValue3,pointTwoX,viewHeight*2/9,grayTextPaint);
            canvas.drawText(""+scoreValue4,pointThreeX,viewHeight*2/9,grayTextPaint);
            canvas.drawText(""+scoreValue5,pointFourX,viewHeight*2/9,grayTextPaint);

            // 填充字
            whiteTextPaint.setTextSize(dpToPx(8));
            grayTextPaint.setTextSize(dpToPx(8));
            canvas.drawText("积分",zeroScoreX,viewHeight*3/9,whiteTextPaint);
            canvas.drawText("积分",pointOneX,viewHeight*3/9,grayTextPaint);
            canvas.drawText("积分",pointTwoX,viewHeight*3/9,grayTextPaint);
            canvas.drawText("积分",pointThreeX,viewHeight*3/9,grayTextPaint);
            canvas.drawText("积分",pointFourX,viewHeight*3/9,grayTextPaint);
            // end

        }else{// 没到听60分钟。全部灰色
            // 填充数字
            grayTextPaint.setTextSize(dpToPx(14));
            // No checkpoint is complete below 60 minutes, so the default dots and badges from
            // earlier stay and all text uses only the gray paint.
            canvas.drawText(""+scoreValue1,zeroScoreX,viewHeight*2/9,grayTextPaint);
            canvas.drawText(""+scoreValue2,pointOneX,viewHeight*2/9,grayTextPaint);
            canvas.drawText(""+scoreValue3,pointTwoX,viewHeight*2/9,grayTextPaint);
            canvas.drawText(""+scoreValue4,pointThreeX,viewHeight*2/9,grayTextPaint);
            canvas.drawText(""+scoreValue5,pointFourX,viewHeight*2/9,grayTextPaint);

            // 填充字
            grayTextPaint.setTextSize(dpToPx(8));
            canvas.drawText("积分",zeroScoreX,viewHeight*3/9,grayTextPaint);
            canvas.drawText("积分",pointOneX,viewHeight*3/9,grayTextPaint);
            canvas.drawText("积分",pointTwoX,viewHeight*3/9,grayTextPaint);
            canvas.drawText("积分",pointThreeX,viewHeight*3/9,grayTextPaint);
            canvas.drawText("积分",pointFourX,viewHeight*3/9,grayTextPaint);
            // end

        }

        // 画当前点 (放到最后画，保证浮在最上层)
        darwTAR = currentDotBitmap.getWidth()/2;
        // The current-position dot is centred on the end of the progress line, so at 0 minutes it
        // sits on the left end of the base line.
        canvas.drawBitmap(currentDotBitmap,leftMargin+progressWidth-darwTAR,viewHeight*2/3-darwTAR,null);

        /* --------------------------- 绘制进度条  END----------------------------------------------------------------- *
        *
        *============================================ END ===================================================*/



    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reads the size straight from the specs after the normal measurement. The usable width is
        // the full width minus both side margins, and these two fields are all onDraw relies on
        // for layout.
        usableWidth = MeasureSpec.getSize(widthMeasureSpec) - leftMargin*2;
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

    }

    /** dp转换成px */
    private int dpToPx(int dp)
    {
        // Multiplies by screen density and adds 0.5 before truncating, which rounds to the nearest
        // pixel; for example, 14dp at density 3.0 gives 42.5, which truncates to 42.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Takes whole minutes and repaints; which checkpoints light up is decided entirely in onDraw
     * from this value.
     */
    public void setReadDuration(int readedDuration){
        readDuration = readedDuration;
        invalidate();
    }

    public void setReadlist(List<MissionBean.ReadDurationBean> list){
        // Clearing first makes each call replace the stored entries rather than append to them;
        // passing null would throw in addAll, after the old entries have already been cleared.
        readList.clear();
        readList.addAll(list);
        invalidate();
    }

}
