/*
 * ImageView for the camera screen that adds only the padded content rectangle, in the view's own
 * coordinates.
 */
package com.soltefen.library.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button of the camera screen.
 */
public class RotateImageView extends ImageView {

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The area inside the padding, where the image is drawn.
	 */
	public Rect getValidDrawRect() {
		// Uses the current size, so for example a 100x80 view with padding 10 gives 10,10 to
		// 90,70.
		return new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
	}

}
