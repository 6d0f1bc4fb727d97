/*
 * A ViewPager that loops by adding a page at each end. setAdapter wraps the caller's adapter in
 * CycleAdapter, which maps pager positions to real items. cycleListener, registered once in the
 * constructor, watches for the scroll to settle on an end page and jumps to the matching real
 * page. It also forwards every event to the caller's listener.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可循环滑动的ViewPager：适配器首尾各多出一页，第p页显示第p-1项，
 * 第0页显示最后一项，最后一页显示第一项；滑到这两页停下后无动画跳回对应的真实页
 */
public class CycleViewPager extends ViewPager {
    private OnPageChangeListener pageChangeListener;
    // ViewPager has a protected onPageScrolled of its own, so the pager listens through this object
    private final OnPageChangeListener cycleListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Jumping only once the scroll is idle lets the swipe finish first. For example, with
            // 3 items the pager pages are 0 to 4. Settling on page 0 (item 2) jumps to page 3, and
            // settling on page 4 (item 0) jumps to page 1.
            if (state == SCROLL_STATE_IDLE) {
                // The cast holds only after setAdapter has wrapped the adapter; the count is of
                // real items.
                int count = ((CycleAdapter) getAdapter()).adapter.getCount();
                if (getCurrentItem() == 0) {
                    // false skips the animation; both pages show the same item, so the jump is not
                    // visible.
                    setCurrentItem(count, false);
                } else if (getCurrentItem() == count + 1) {
                    setCurrentItem(1, false);
                }
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is needed because the override below only stores the caller's listener.
        super.setOnPageChangeListener(cycleListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // getAdapter returns the wrapper, not the adapter passed in.
        super.setAdapter(new CycleAdapter(adapter));
    }

    /**
     * The listener sees pager positions, the extra pages included.
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Wraps the caller's adapter with one extra page at each end.
     */
    static class CycleAdapter extends PagerAdapter {
        final PagerAdapter adapter;

        CycleAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        int toItem(int position) {
            int count = adapter.getCount();
            // Pager page p maps to item p - 1, wrapping at the ends. For example, with 3 items
            // page 0 maps to 2, page 1 to 0 and page 4 to 0.
            return (position - 1 + count) % count;
        }

        @Override
        public int getCount() {
            int count = adapter.getCount();
            // An empty adapter stays empty, so toItem is never asked to divide by zero.
            return count == 0 ? 0 : count + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same item is requested for two pages (with 3 items, pages 1 and 4 both map to
            // item 0), so the inner adapter must be able to create an item more than once.
            return adapter.instantiateItem(container, toItem(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, toItem(position), object);
        }
    }
}
