/*
 * Makes a list row that slides left to reveal a delete area. onLayout parks the delete child just
 * past the right edge, and opening scrolls the whole layout by that child's measured width. The
 * opened flag is the shared state: open and toggle set it through slideTo, and every layout pass
 * reapplies the matching scroll.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.brinezo.venrukiicare.venrukiicare.R;

/**
 * 可滑开的列表行：删除部分(含R.id.ll_deleat的子View)排在内容右侧的屏幕外，
 * 打开时整行左移删除部分的宽度，露出删除按钮
 */
public class SwipeLayout extends FrameLayout {
    private boolean opened;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View delete = getDeleteView();
        // Placed at x = width, so with a 300 px row and a 90 px delete child it spans 300 to 390,
        // and only a scrollX of 90 brings it into view.
        delete.layout(getWidth(), delete.getTop(), getWidth() + delete.getMeasuredWidth(), delete.getBottom());
        // keeps an open() made before the first layout
        scrollTo(opened ? delete.getMeasuredWidth() : 0, 0);
    }

    /**
     * The direct child holding the delete button.
     */
    private View getDeleteView() {
        View view = findViewById(R.id.ll_deleat);
        // Climbs from the found view until its parent is this layout, so the id may sit on a view
        // nested inside the delete area.
        while (view.getParent() != this) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Shows the delete button, sliding over 200 ms when animate is true.
     */
    public void open(boolean animate) {
        slideTo(true, animate);
    }

    /**
     * Opens a closed row and closes an open one.
     */
    public void toggle(boolean animate) {
        slideTo(!opened, animate);
    }

    private void slideTo(boolean open, boolean animate) {
        opened = open;
        int target = open ? getDeleteView().getMeasuredWidth() : 0;
        if (animate) {
            // The animator drives scrollX from its current value, while opened has already
            // changed, so a toggle during a slide turns back from wherever the row is.
            ObjectAnimator.ofInt(this, "scrollX", target).setDuration(200).start();
        } else {
            scrollTo(target, 0);
        }
    }
}
