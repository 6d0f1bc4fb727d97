/*
 * Button that the user drags sideways along its grandparent RelativeLayout, like a
 * slide-to-confirm control. onTouchEvent only records whether a finger is down and returns false,
 * so other code must forward the touch stream to handleSlide. While the finger moves, handleSlide
 * shifts the button through its LinearLayout left margin. On release it resets the margin and
 * reports success if the button passed the right end; otherwise it starts a return animation whose
 * listener resets the margin.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingButton extends Button{
    private boolean touching = false;

    public SlidingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SlidingButton(Context context) {
        super(context);
    }

    public SlidingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isTouching(){
        return touching;
    }
    public void setTouching(boolean touching){
        this.touching = touching;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN){
            touching = true;
        }else if (event.getAction()==MotionEvent.ACTION_UP){
            touching = false;
        }
        // Not consuming the event means a view does not keep receiving the later events of that
        // gesture after DOWN, so touching is mainly cleared by handleSlide and SlideEndListener.
        return false;
    }

    /**
     * Returns true only for a release past the right end; every other call, including any call
     * while touching is false, returns false. The parent must be a LinearLayout inside a
     * RelativeLayout, or the casts throw ClassCastException.
     */
    public boolean handleSlide(MotionEvent event) {
        // LinearLayout.LayoutParams 需要与父布局的类型一致
        boolean isOn = false;
        if (isTouching()){
            // 处于手指触碰状态
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 手指抬起状态
                int left = getLeft();
                // The slide succeeds once the button's center passes the track width minus one
                // button width: with a track of 600 and a button of 100, left 451 gives center
                // 501, which is greater than 500.
                if (left + getWidth() / 2 > ((RelativeLayout) getParent().getParent()).getWidth() - getWidth()) {
                    // 划到右端
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
                    params.leftMargin = 0;
                    setLayoutParams(params);
                    setTouching(false);
                    isOn = true;
                } else {
                    // 往回滑的动画
                    TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, -getLeft(), Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0);
                    anim.setDuration(200);

                     anim.setInterpolator(new AccelerateInterpolator());

                    // 插值始终为0
                    anim.setInterpolator(new ZeroInterpolator(this));
                    // When the 200 ms animation ends, the listener sets the margin to 0, clears
                    // touching and removes the animation, so the button jumps back to the start at
                    // that moment.
                    anim.setAnimationListener(new SlideEndListener(this));
                    startAnimation(anim);
                }
            } else {
                // 使用LayoutParams的目的是 可以动态在布局中改变控件的位置
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
                // The margin centers the button on the finger: event x minus the grandparent's
                // left minus half the button width, so x 300, left 0 and width 100 give 250.
                params.leftMargin = (int) (event.getX() - ((RelativeLayout) getParent().getParent()).getLeft())
                        - getWidth() / 2;
                // Margins at or beyond either end are ignored rather than clamped, so the button
                // stays at its last valid position.
                if (params.leftMargin > 0 && params.leftMargin < ((RelativeLayout) getParent().getParent()).getWidth()
                        - getWidth()) {
                    setLayoutParams(params);
                }
            }
        }
        return isOn;
    }

    /**
     * 滑动动画监听
     */
    private static class SlideEndListener implements Animation.AnimationListener {
        private SlidingButton mButton;

        public SlideEndListener(SlidingButton button) {
            mButton = button;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            resetMargin();
            // Clearing touching ends the drag, so later calls to handleSlide do nothing until
            // setTouching(true) is called again.
            mButton.setTouching(false);
            mButton.clearAnimation();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        private void resetMargin() {
            // 强制恢复控件的布局位置
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mButton.getLayoutParams();
            params.leftMargin = 0;
            mButton.setLayoutParams(params);
        }
    }
}
