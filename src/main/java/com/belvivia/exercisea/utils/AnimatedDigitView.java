package com.belvivia.exercisea.utils;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片查看: grows the image from the tapped thumbnail's rectangle (setOriginRect, screen
 * coordinates) to the whole view while the black background fades in, and shrinks it back on
 * exit. AnimationUpdater moves tracker.current / tracker.currentBounds and alpha;
 * AnimatorEndListener reports 1 (enter done, state back to 0) or 2 (exit done) to callback.
 */
public class AnimatedDigitView extends ImageView {
	// 0 = shown normally, 1 = enter animation, 2 = exit animation
	int state = 0;
	int alpha = 255;
	AnimationEndCallback callback;
	BoundsTracker tracker;

	private int originWidth;
	private int originHeight;
	private int originX;
	private int originY;
	private ValueAnimator animator;
	private Matrix drawMatrix = new Matrix();

	public AnimatedDigitView(Context context) {
		super(context);
	}

	public void setOriginRect(int width, int height, int x, int y) {
		originWidth = width;
		originHeight = height;
		originX = x;
		originY = y;
	}

	public void setOnTransformListener(AnimationEndCallback callback) {
		this.callback = callback;
	}

	/**
	 * The enter animation starts as soon as both the image and the view's size are known.
	 */
	public void prepareAnimation() {
		state = 1;
		alpha = 0;
		startEnterIfReady();
	}

	public void startExitAnimation() {
		if (animator != null) {
			animator.removeAllListeners();
			animator.cancel();
		}
		state = 2;
		if (tracker == null) {
			if (!buildTracker()) {
				// nothing to animate: no image or no size yet
				if (callback != null) {
					callback.onResult(2);
				}
				return;
			}
			tracker.resetToEnd();
			alpha = 255;
		}
		startTransform(tracker.currentBounds, tracker.current, alpha, tracker.startBounds, tracker.start, 0, 2);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		startEnterIfReady();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		startEnterIfReady();
	}

	private void startEnterIfReady() {
		if (state != 1 || animator != null || !buildTracker()) {
			return;
		}
		tracker.resetToStart();
		startTransform(tracker.startBounds, tracker.start, 0, tracker.endBounds, tracker.end, 255, 1);
	}

	/**
	 * start = the thumbnail, filled by the image; end = the whole image centred in the view.
	 */
	private boolean buildTracker() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || getHeight() == 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return false;
		}
		float imgWidth = d.getIntrinsicWidth();
		float imgHeight = d.getIntrinsicHeight();
		int[] location = new int[2];
		getLocationOnScreen(location);
		tracker = new BoundsTracker(this);
		tracker.start = Math.max(originWidth / imgWidth, originHeight / imgHeight);
		tracker.startBounds = new BoundsRect(this);
		tracker.startBounds.left = originX - location[0];
		tracker.startBounds.top = originY - location[1];
		tracker.startBounds.width = originWidth;
		tracker.startBounds.height = originHeight;
		tracker.end = Math.min(getWidth() / imgWidth, getHeight() / imgHeight);
		tracker.endBounds = new BoundsRect(this);
		tracker.endBounds.width = imgWidth * tracker.end;
		tracker.endBounds.height = imgHeight * tracker.end;
		tracker.endBounds.left = (getWidth() - tracker.endBounds.width) / 2;
		tracker.endBounds.top = (getHeight() - tracker.endBounds.height) / 2;
		System.out.println("zoom start:" + tracker.startBounds + " end:" + tracker.endBounds);
		return true;
	}

	private void startTransform(BoundsRect from, float fromScale, int fromAlpha,
			BoundsRect to, float toScale, int toAlpha, int resultCode) {
		animator = ValueAnimator.ofPropertyValuesHolder(
				PropertyValuesHolder.ofFloat("scale", fromScale, toScale),
				PropertyValuesHolder.ofFloat("left", from.left, to.left),
				PropertyValuesHolder.ofFloat("top", from.top, to.top),
				PropertyValuesHolder.ofFloat("width", from.width, to.width),
				PropertyValuesHolder.ofFloat("height", from.height, to.height),
				PropertyValuesHolder.ofInt("alpha", fromAlpha, toAlpha));
		animator.setDuration(300);
		animator.addUpdateListener(new AnimationUpdater(this));
		animator.addListener(new AnimatorEndListener(this, resultCode));
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.argb(alpha, 0, 0, 0));
		if (state == 0) {
			super.onDraw(canvas);
			return;
		}
		Drawable d = getDrawable();
		if (d == null || tracker == null || tracker.currentBounds == null) {
			return;
		}
		// the image at the current scale, centred in and clipped to the current bounds
		BoundsRect bounds = tracker.currentBounds;
		float scale = tracker.current;
		canvas.save();
		canvas.clipRect(bounds.left, bounds.top, bounds.left + bounds.width, bounds.top + bounds.height);
		drawMatrix.setScale(scale, scale);
		drawMatrix.postTranslate(bounds.left + (bounds.width - d.getIntrinsicWidth() * scale) / 2,
				bounds.top + (bounds.height - d.getIntrinsicHeight() * scale) / 2);
		canvas.concat(drawMatrix);
		d.draw(canvas);
		canvas.restore();
	}
}
