/*
 * Vertical picker wheel drawn by hand. Items come from a WheelAdapter. The position is
 * initPosition plus totalScrollY measured in item heights, and onDraw paints the rows around it
 * between two divider lines. Touch drags change totalScrollY directly. On release, either a fling
 * takes over or smoothScroll snaps to the nearest row, and future ensures at most one timer task
 * runs at a time.
 */
package com.brinezo.venrukiicare.venrukiicare.timePickerView.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.timePickerView.adapter.WheelAdapter;
import com.brinezo.venrukiicare.venrukiicare.timePickerView.listener.OnItemSelectedListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 滚轮控件。totalScrollY 是从 initPosition 起滚过的像素，向下一项为正；
 * 惯性滑动由 FlingTask、回弹对齐由 ScrollTask 在计时线程里推进，WheelHandler 在主线程重绘。
 */
public class WheelView extends View {

	public enum ACTION {
		// 点击、惯性滑动、拖动
		CLICK, FLING, DRAG
	}

	Handler handler;
	private GestureDetector gestureDetector;
	OnItemSelectedListener onItemSelectedListener;

	/**
	 * A daemon timer, so a pending task never keeps the process alive. FlingTask and ScrollTask
	 * run on its thread, not on the UI thread.
	 */
	private Timer timer = new Timer(true);
	private TimerTask future;

	private Paint paintOuterText;
	private Paint paintCenterText;
	private Paint paintLine;

	private WheelAdapter adapter;
	private String label;

	boolean isLoop;
	float itemHeight;
	int totalScrollY;
	int initPosition;
	private int visibleItems = 7;
	private float previousY;
	private boolean moved;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new WheelHandler(this);
		gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);

		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		// Each row is twice the text height: 18sp at a density of 2 gives 36px text and 72px rows.
		itemHeight = textSize * 2;
		paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintOuterText.setColor(0xffa8a8a8);
		paintOuterText.setTextSize(textSize);
		paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintCenterText.setColor(0xff2a2a2a);
		paintCenterText.setTextSize(textSize);
		paintLine = new Paint();
		paintLine.setColor(0xffd5d5d5);
	}

	public final void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public final void setCyclic(boolean cyclic) {
		isLoop = cyclic;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setVisibleItems(int visibleItems) {
		this.visibleItems = visibleItems;
		requestLayout();
	}

	public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	public final void setCurrentItem(int currentItem) {
		cancelFuture();
		initPosition = currentItem;
		// Resetting the scroll makes the new item the reference point, and cancelling first stops
		// a running fling or snap from moving away from it. The index is not range-checked.
		totalScrollY = 0;
		invalidate();
	}

	/**
	 * 中间那一项的下标，循环时取模，否则限制在首尾之间
	 */
	public final int getCurrentItem() {
		int count = getItemsCount();
		if (count == 0) {
			return 0;
		}
		// Example: initPosition 3, totalScrollY 100 and itemHeight 72 give round(1.39) = 1, so
		// index 4. When looping with 12 items, an index of -1 wraps to 11.
		int index = initPosition + Math.round(totalScrollY / itemHeight);
		if (isLoop) {
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		return index;
	}

	final int getItemsCount() {
		return adapter != null ? adapter.getItemsCount() : 0;
	}

	final void cancelFuture() {
		if (future != null) {
			future.cancel();
			future = null;
		}
	}

	/**
	 * 滚动到最近的一项，使它停在中间
	 */
	final void smoothScroll(ACTION action) {
		cancelFuture();
		// The double modulo keeps offset in [0, itemHeight) even for negative scrolls.
		// totalScrollY -100 with itemHeight 72 gives -28 + 72 = 44, which is more than half, so
		// distance is 28 and the wheel lands on -72. An offset of 20 gives a distance of -20.
		float offset = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
		int distance = (int) (offset > itemHeight / 2 ? itemHeight - offset : -offset);
		future = new ScrollTask(this, distance);
		timer.schedule(future, 0, 10);
	}

	/**
	 * 惯性滑动，velocity 为手势的纵向速度（像素/秒）
	 */
	final void scrollBy(float velocity) {
		cancelFuture();
		future = new FlingTask(this, velocity);
		timer.schedule(future, 0, 5);
	}

	final void onItemSelected() {
		if (onItemSelectedListener != null) {
			// postDelayed runs the notifier on the UI thread 200 ms later. With no listener set,
			// nothing is posted.
			postDelayed(new SelectionNotifier(this), 200L);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height requests visibleItems rows, for example 7 x 72 = 504 px, which resolveSize
		// lowers when the parent allows less.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (itemHeight * visibleItems), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintLine);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintLine);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Truncation here, unlike the rounding in getCurrentItem, keeps center and remainder
		// consistent. totalScrollY 100 with 72px rows draws from center + 1, shifted up by 28 px.
		int center = initPosition + (int) (totalScrollY / itemHeight);
		float remainder = totalScrollY % itemHeight;
		// One row beyond half the visible count is drawn on each side (4 for 7 visible rows), so
		// partly scrolled rows still fill the edges.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = center + i;
			if (isLoop) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * itemHeight - remainder;
			Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenterText : paintOuterText;
			String text = String.valueOf(adapter.getItem(index)) + (label != null ? label : "");
			canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flung = gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				cancelFuture();
				previousY = event.getRawY();
				moved = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Moving the finger up makes dy positive and moves toward later items. The += on
				// the int field drops any fractional pixels.
				float dy = previousY - event.getRawY();
				previousY = event.getRawY();
				if (Math.abs(dy) > 0) {
					moved = true;
				}
				totalScrollY += dy;
				if (!isLoop) {
					// Without looping, the scroll is clamped so the centre stays between the first
					// and last item. With initPosition 3, 10 items and 72px rows, the range is
					// -216 to 432.
					float top = -initPosition * itemHeight;
					float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
					totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
				}
				invalidate();
				break;
			default:
				// Up and cancel events land here. If the detector consumed the gesture as a fling,
				// it is left alone; otherwise a drag snaps, and a tap counts as a click before
				// snapping.
				if (!flung) {
					if (moved) {
						smoothScroll(ACTION.DRAG);
					} else {
						performClick();
						smoothScroll(ACTION.CLICK);
					}
				}
				break;
		}
		return true;
	}
}
