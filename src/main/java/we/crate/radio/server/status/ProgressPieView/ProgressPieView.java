/*
 * Draws a clockwise wedge from the top whose sweep is the progress's share of 360 degrees. Over it
 * go a ring, an optional centred image and centred text, all inside the top-left square whose side
 * is the smaller of width and height. Every setter stores its value and calls invalidate, so the
 * next onDraw reads the current paints and flags. setProgress is the one path that reports to the
 * listener, and the fill animation goes through it one step at a time, so a listener sees each
 * value from 1 up to the limit.
 */
package we.crate.radio.server.status.ProgressPieView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A pie that shows a progress out of 100 in its progress colour, inside a ring of its stroke width,
 * with its text in the middle and, when shown, its image (the layout's android:src).
 * animateProgressFill fills the pie from 0 up to the animation limit in steps of one.
 */
public class ProgressPieView extends View {

	public interface OnProgressListener {
		/**
		 * Receives the clamped progress and the fixed maximum of 100 after each setProgress.
		 */
		void onProgressChanged(int progress, int max);

		/**
		 * Called after onProgressChanged whenever a set lands on 100, and again each time 100 is
		 * set.
		 */
		void onProgressCompleted();
	}

	private static final int MAX = 100;
	/**
	 * Delay between fill steps, so a fill from 0 to 100 takes about one second.
	 */
	private static final int FILL_STEP_MS = 10;

	private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();
	private final Drawable mImage;
	private OnProgressListener mListener;
	private int mProgress;
	/**
	 * Target of the fill animation; while it is 0, a fill stops at once.
	 */
	private int mAnimationProgressLimit;
	private String mText = "";
	private boolean mShowText = true;
	private boolean mShowImage;

	/**
	 * Advances one step and reposts itself while below the limit; once progress reaches the limit
	 * it posts nothing more, which ends the chain.
	 */
	private final Runnable mFillStep = new Runnable() {
		@Override
		public void run() {
			if (mProgress < mAnimationProgressLimit) {
				setProgress(mProgress + 1);
				postDelayed(this, FILL_STEP_MS);
			}
		}
	};

	public ProgressPieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the resource id of android:src from the inflating attributes, 0 when absent, which
		// leaves mImage null so the image is never drawn.
		int image = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
		mImage = image == 0 ? null : context.getResources().getDrawable(image);
		mProgressPaint.setColor(Color.argb(255, 61, 181, 229));
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setColor(Color.DKGRAY);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnProgressListener(OnProgressListener listener) {
		mListener = listener;
	}

	/** Sets the progress, kept within 0 and 100, and tells the listener. */
	public void setProgress(int progress) {
		// Clamps before storing, so 150 becomes 100 and -5 becomes 0; the listener sees the
		// clamped value.
		mProgress = Math.max(0, Math.min(MAX, progress));
		invalidate();
		if (mListener != null) {
			mListener.onProgressChanged(mProgress, MAX);
			if (mProgress == MAX) {
				mListener.onProgressCompleted();
			}
		}
	}

	public void setAnimationProgressLimit(int limit) {
		mAnimationProgressLimit = limit;
	}

	/** Starts again from 0 and fills up to the animation limit, one step every few milliseconds. */
	public void animateProgressFill() {
		// Drops a pending step first, so a second call does not leave two chains stepping at once.
		removeCallbacks(mFillStep);
		// Set directly rather than through setProgress, so there is no listener call for 0 and no
		// redraw until the first step.
		mProgress = 0;
		post(mFillStep);
	}

	public void setProgressColor(int color) {
		mProgressPaint.setColor(color);
		invalidate();
	}

	public void setStrokeWidth(int widthDp) {
		mStrokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp,
				getResources().getDisplayMetrics()));
		invalidate();
	}

	public void setText(String text) {
		mText = text;
		invalidate();
	}

	public void setTextSize(int sizeSp) {
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
				getResources().getDisplayMetrics()));
		invalidate();
	}

	public void setTypeface(String asset) {
		mTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), asset));
		invalidate();
	}

	public boolean isTextShowing() {
		return mShowText;
	}

	public void setShowText(boolean show) {
		mShowText = show;
		invalidate();
	}

	public boolean isImageShowing() {
		return mShowImage;
	}

	public void setShowImage(boolean show) {
		mShowImage = show;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A stroke is centred on the oval's edge, so the bounds are inset by half its width; with
		// a 4 px stroke the ring spans 0 to 4 px instead of being clipped at -2.
		float inset = mStrokePaint.getStrokeWidth() / 2f;
		float size = Math.min(getWidth(), getHeight());
		mBounds.set(inset, inset, size - inset, size - inset);
		// Starts at -90 degrees, the top, and sweeps clockwise with the centre included, so
		// progress 25 gives a 90 degree wedge to the right of the top.
		canvas.drawArc(mBounds, -90, 360f * mProgress / MAX, true, mProgressPaint);
		canvas.drawOval(mBounds, mStrokePaint);
		if (mShowImage && mImage != null) {
			// The image fills the middle half: for a 200 px square its bounds run from 50 to 150.
			int quarter = (int) (size / 4);
			mImage.setBounds(quarter, quarter, (int) size - quarter, (int) size - quarter);
			mImage.draw(canvas);
		}
		if (mShowText) {
			// Ascent is negative and descent positive, so subtracting their mean from the centre
			// puts the text's visual middle on the centre line.
			float baseline = size / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
			canvas.drawText(mText, size / 2f, baseline, mTextPaint);
		}
	}
}
