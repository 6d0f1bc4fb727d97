/*
 * Frame layout that wraps an activity's content and lets a rightward drag slide it away to finish
 * the activity. attachToActivity moves the decor view's first child into this layout and puts this
 * layout in its place. Dragging moves the content by scrolling this layout to negative x. On
 * release, a Scroller animates the content either fully out or back to 0, and computeScroll
 * finishes the activity once an outward scroll stops. A shadow drawable is drawn just left of the
 * content's edge.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.brinezo.venrukiicare.venrukiicare.R;

/**
 * 实现activity滑动返回效果的layout
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Given in dp; init converts it to pixels, so density 3 gives 48 px.
     */
    private static final int SHADOW_WIDTH = 16;   //滑动边缘宽
    private Activity activity;
    private int lastX;  //记录上一次X值
    private Scroller scroller;
    private int viewWidth; //Layout宽
    /**
     * Set on release and read by computeScroll when the Scroller stops, to decide whether to
     * finish the activity.
     */
    private boolean finishPending;
    /**
     * Set to a tenth of the width on each ACTION_DOWN; the content only follows the finger while
     * the finger is to the right of it.
     */
    private int edgeThreshold; //有效范围
    private int shadowWidth;
    private Drawable shadowDrawable;

    public SwipeBackLayout(Activity activity) {
        this (activity, null);
    }


    public SwipeBackLayout(Activity activity, AttributeSet set) {
        this (activity, set, 0);
    }

    public SwipeBackLayout(Activity activity, AttributeSet set, int defStyle) {
        super (activity, set, defStyle);
        init (activity);
    }

    private void init(Activity activity) {
        this.activity = activity;
        //初始化
        scroller = new Scroller (this.activity);
        //获取Shadow背景
        shadowDrawable = getResources ().getDrawable (R.drawable.left_shadow);
        //设置Shadow宽
        shadowWidth = (int) (activity.getResources ().getDisplayMetrics ().density * SHADOW_WIDTH);
    }

    //绑定Activity与View
    public void attachToActivity(Activity activity) {
        //获取到DecorView
        ViewGroup decorView = (ViewGroup) activity.getWindow ().getDecorView ();
        //获取原内容View
        View oldChild = decorView.getChildAt (0);
        //在DecorView中删除View
        decorView.removeView (oldChild);
        //添加为一个子View
        this.addView (oldChild);
        //添加为一个子View
        decorView.addView (this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every action, so once a DOWN reaches this layout, the rest of that
        // gesture comes here too.
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastX=(int)event.getX();
                viewWidth=getWidth();
                edgeThreshold=viewWidth/10;
                break;
            case MotionEvent.ACTION_MOVE:
                // A rightward move makes xTranslation negative. A result at or above 0 snaps to 0,
                // so the content never moves left of its rest position: scrollX -50 plus a 60 px
                // leftward move gives 10, which resets to 0.
                int xTranslation=lastX - (int)event.getX();
                if (getScrollX() + xTranslation >= 0) {
                    scrollTo(0, 0);
                }else {
                    //手指位置超过有效范围时才跟随滑动
                    if((int)event.getX()>edgeThreshold){
                        scrollBy (xTranslation, 0);
                    }
                }
                lastX=(int)event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // The content appears shifted by -scrollX, so releasing beyond half the width
                // finishes the activity; with a width of 1080 that needs at least 540 px.
                if (-getScrollX() >= viewWidth / 2) {
                    //关闭
                    scrollOut();
                    finishPending = true;
                } else {
                    //返回
                    scrollBack();
                    finishPending = false;
                }
                break;
        }
        return true;
    }

    //滑回原位
    private void scrollBack() {
        // Animates from the current x to 0 over 300 ms; invalidate starts the computeScroll loop
        // that applies each step.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 300);
        invalidate();
    }

    //滑出屏幕
    private void scrollOut() {
        // The target is -viewWidth, so the content ends fully off the right edge: from -600 with
        // width 1080, dx is 600 - 1080 = -480, ending at -1080.
        scroller.startScroll(getScrollX(), 0, -getScrollX()-viewWidth, 0, 300);
        invalidate();
    }

    //滑动处理
    @Override
    public void computeScroll(){
        // While the Scroller runs, each frame jumps to its current x and asks for another redraw.
        // Once it stops, the activity finishes only if the last release chose scrollOut.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else {
            if (finishPending) {
                activity.finish();
            }
        }
        super.computeScroll();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the shadow lies on top of them.
        drawShadow(canvas);
    }

    private void drawShadow(Canvas canvas) {
        canvas.save();
        shadowDrawable.setBounds(0, 0, shadowWidth, getHeight());
        // The shadow sits just left of x 0 in this layout's scrolled coordinates, so it moves with
        // the sliding content edge.
        canvas.translate(-shadowWidth, 0);
        shadowDrawable.draw(canvas);
        canvas.restore();
    }
}
