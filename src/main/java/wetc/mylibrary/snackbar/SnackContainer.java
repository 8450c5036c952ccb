/*
 * Hosts snack views in a FrameLayout that fills its parent, showing items from a queue one at a
 * time with slide-and-fade animations. showItem adds the item's view, fills its text, colours and
 * height from the Snack config, runs the enter animation and schedules autoDismiss when a duration
 * is set. When the exit animation ends, all children are removed and the head of the queue is
 * polled and told it is hidden. The next queued item is then shown, or the container goes GONE if
 * none remain. Dragging the shown view down far enough clears the queue and plays the exit early.
 */
package wetc.mylibrary.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import library.core.Ids;

import java.util.LinkedList;
import java.util.Queue;

class SnackContainer extends FrameLayout {

	/**
	 * The head is the item on screen. It is polled only when the exit animation ends.
	 */
	private Queue<SnackItem> queue = new LinkedList<>();

	// 屏幕触摸坐标点
	private float lastY;

	/**
	 * enter & exit animations
	 */
	private AnimationSet enterAnimation;
	private AnimationSet exitAnimation;

	public SnackContainer(Context context) {
		super(context);
		initAnimations();
	}

	public SnackContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations();
	}

	/**
	 * Attaches itself to parent at full size. It stays hidden until an item is shown and takes the
	 * fixed id snackContainer.
	 */
	SnackContainer(ViewGroup parent) {
		super(parent.getContext());
		parent.addView(this, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.setVisibility(GONE);
		this.setId(Ids.snackContainer);
		initAnimations();
	}

	private static class SnackItem {
		Snack config;
		VisibilityListener listener;
		View view;
		TextView primaryText;
		TextView secondaryText;
	}

	/**
	 * Scales one dip to pixels and multiplies, truncating the result. Example: density 2.75 and 48
	 * dp give 132 px.
	 */
	private int dpToPx(int dp) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				1, this.getResources().getDisplayMetrics());
		return (int) (px * dp);
	}

	private void notifyHidden(SnackItem old) {
		if (old.listener != null) {
			// Reports the queue length at the moment of the call. From the exit animation, that
			// length is counted after the item was polled.
			old.listener.onHide(queue.size());
		}
	}

	private void showItem(final SnackItem item,  boolean isFirstItem) {


		// onShow fires before the view is added, while this item is still counted in the queue.
		this.setVisibility(View.VISIBLE);
		notifyShown(item);

		this.addView(item.view);
		item.primaryText.setText(item.config.message);

		if (item.config.actionMessage != null) {
			item.secondaryText.setVisibility(View.VISIBLE);
			item.secondaryText.setText(item.config.actionMessage);
			item.secondaryText.setCompoundDrawablesWithIntrinsicBounds(item.config.actionIcon,
					0, 0, 0);
		} else {
			item.secondaryText.setVisibility(View.GONE);
		}
		item.secondaryText.setTextColor(item.config.actionTextColor);
		item.view.setBackgroundColor(item.config.backgroundColor.getDefaultColor());
		// A height of 0 or less keeps the view's own height. Setting it here relies on addView
		// above having given the view layout params.
		if (item.config.height > 0) {
			item.view.getLayoutParams().height = dpToPx(item.config.height);
		}

		// The first item appears with zero duration, and later ones slide in over 300 ms. All
		// items share this one AnimationSet.
		enterAnimation.setDuration(isFirstItem ? 0 : 300);
		this.startAnimation(enterAnimation);

		// A duration of 0 or less schedules no auto dismissal.
		if (item.config.duration > 0) {
			this.postDelayed(autoDismiss, item.config.duration);
		}

		//垂直方向触摸事件
		item.view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// y is relative to the touched view. lastY is updated after every event, so each
				// move compares against the previous event.
				float y = event.getY();
				if (event.getAction() == MotionEvent.ACTION_MOVE) {

					int[] location = new int[2];
					item.view.getLocationInWindow(location); // 获取在整个窗口的坐标
					if (y > lastY) {//下滑
						float downY = y - lastY ;//滑动距离
						// The view moves four times the finger's step; for example, a 10 px move
						// offsets it by 40 px.
						item.view.offsetTopAndBottom(Math.round(4*downY));//移动距离

							// Dismisses once the view's top in the window is within 100 px of the
							// screen height. Example: with a 1920 px height, a top at 1820 gives 0
							// and triggers.
							if (getResources().getDisplayMetrics().heightPixels - location[1] - 100 <= 0)
							{
								//第一个，移除所有待隐藏的
								removeCallbacks(autoDismiss);

								notifyHidden(item);
								startAnimation(exitAnimation);
								if (!queue.isEmpty())
								{
									// With the queue cleared, onAnimationEnd polls nothing and
									// hides the container. This item's onHide therefore comes only
									// from the call above.
									queue.clear();
								}

							}
					}
				}
				lastY=  y;
				return true;
			}
		});
	}

	// Initialize the view with enter/exit animations
	private void initAnimations() {
		// AnimationSet(false) lets each child keep its own interpolator. Enter slides up from one
		// own height below while fading in, and showItem sets its duration.
		enterAnimation = new AnimationSet(false);
		Animation slide = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0f);
		Animation fade = new AlphaAnimation(0f, 1f);
		enterAnimation.addAnimation(slide);
		enterAnimation.addAnimation(fade);

		exitAnimation = new AnimationSet(false);
		slide = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f);
		fade = new AlphaAnimation(1f, 0f);
		exitAnimation.addAnimation(slide);
		exitAnimation.addAnimation(fade);
		exitAnimation.setDuration(300);
		exitAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Removing every child before the next item is added keeps at most one snack view
				// in the container.
				removeAllViews();

				if (!queue.isEmpty()) {
					notifyHidden(queue.poll());
				}

				if (!isQueueEmpty()) {
					displayItem(queue.peek());
				} else {
					SnackContainer.this.setVisibility(GONE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
	}

	/**
	 * Posted once per shown item with that item's duration. The visibility check skips the exit if
	 * the container is already hidden.
	 */
	private final Runnable autoDismiss = new Runnable() {
		@Override
		public void run() {
			// Check if already dismissed
			if (getVisibility() == VISIBLE) {
				startAnimation(exitAnimation);
			}
		}
	};

	private void notifyShown(SnackItem item) {
		if (item.listener != null) {
			item.listener.onShow(queue.size());
		}
	}

	private void displayItem(SnackItem item) {
		showItem(item,  false);
	}

	public boolean isQueueEmpty() {
		return queue.isEmpty();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Stops animations, pending dismissals and queued items once detached. Cleared items get
		// no onHide call.
		enterAnimation.cancel();
		exitAnimation.cancel();
		removeCallbacks(autoDismiss);
		queue.clear();

	}
}
