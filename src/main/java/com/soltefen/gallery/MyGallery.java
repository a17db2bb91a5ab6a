package com.soltefen.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that ignores mostly vertical drags and draws the selected child on top of its
 * neighbours.
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCustomGallery(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCustomGallery(context);
	}

	public MyGallery(Context context) {
		super(context);
		initCustomGallery(context);
	}

	private static final int DRAG_BOUNDS_IN_DP = 20;
	private static final int SCROLL_LOCK_NONE = 0;
	private static final int SCROLL_LOCK_VERTICAL = 1;
	private static final int SCROLL_LOCK_HORIZONTAL = 2;

	private int mDragBoundsInPx = 0;
	private float mTouchStartX;
	private float mTouchStartY;
	private int mScrollLock = SCROLL_LOCK_NONE;

	private void initCustomGallery(Context context) {

		final float densityScale = context.getResources().getDisplayMetrics().density;
		// Drag threshold in pixels, e.g. density 2.0 gives 20 * 2.0 + 1.5 = 41.5, truncated to 41.
		mDragBoundsInPx = (int) ((DRAG_BOUNDS_IN_DP * densityScale) + 1.5f);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		final int action = ev.getAction();

		switch (action) {

		case MotionEvent.ACTION_DOWN:
			mTouchStartX = ev.getX();
			mTouchStartY = ev.getY();
			mScrollLock = SCROLL_LOCK_NONE; // reset lock on new event sequence
			super.onTouchEvent(ev); // relay so that Gallery shares same start
									// point
			break;

		case MotionEvent.ACTION_MOVE:
			// Once a sequence is locked vertical, the rest of its moves are never intercepted.
			if (mScrollLock != SCROLL_LOCK_VERTICAL) {
				final float touchDistanceX = ev.getX() - mTouchStartX;
				final float touchDistanceY = ev.getY() - mTouchStartY;

				if (Math.abs(touchDistanceY) > mDragBoundsInPx) {
					mScrollLock = SCROLL_LOCK_VERTICAL; // vertical lock
					break; // break here so we don't go to scroll block below
				}// if (Math.abs(touchDistanceY)

				if (Math.abs(touchDistanceX) > mDragBoundsInPx) {
					mScrollLock = SCROLL_LOCK_HORIZONTAL; // horizontal lock
					return true; // intercept so the gallery handles the
									// horizontal drag itself
				}// if (Math.abs(touchDistanceX)
			}// if(mScrollLock != SCROLL_LOCK_VERTICAL
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Up and cancel are relayed so the Gallery can finish the drag it started on down.
			super.onTouchEvent(ev);
		}

		return false; // returning false will pass down to super

	}
	int lastPosition;
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		int firstPosition = getFirstVisiblePosition();
		int selectedPosition = getSelectedItemPosition();

		// Selection offset relative to first visible
		int selectedOffset = selectedPosition - firstPosition;
		// The framework asks for indices from 0 upward, so the counter is reset at the start of
		// each pass.
		if(i==0){
			lastPosition=0;
		}
		// A negative offset means the selection is not on screen, so natural order is kept.
		if (selectedOffset < 0) {
			return i;
		} else {
			//draw the selected child last
			if (i == childCount - 1) {
				return selectedOffset;
			}
			//shift the rest
			if (i >= selectedOffset) {
				lastPosition++;
				return (childCount - lastPosition);
			} else {
				return i;
			}
		}
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		// Returning false ignores flings, so a swipe does not start a fling scroll.
		return false;
	}
}
