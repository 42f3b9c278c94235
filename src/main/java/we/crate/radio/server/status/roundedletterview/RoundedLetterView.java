/*
 * Draws a filled circle centred in the view with its title centred over it, scaling the text with
 * the circle.
 */
package we.crate.radio.server.status.roundedletterview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round badge in its background colour with its title text in the middle.
 */
public class RoundedLetterView extends View {

	private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String mTitleText = "";

	public RoundedLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBackgroundPaint.setColor(Color.GRAY);
		mTitlePaint.setColor(Color.WHITE);
		mTitlePaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTitleText(String title) {
		mTitleText = title;
		invalidate();
	}

	/**
	 * Overrides View's version without calling it, so the colour goes to the circle's paint and
	 * the view's own background stays as it was.
	 */
	@Override
	public void setBackgroundColor(int color) {
		mBackgroundPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Half the smaller side, so the circle fits both dimensions.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mBackgroundPaint);
		// Text size equals the radius, so a circle 100 px across gets 50 px text.
		mTitlePaint.setTextSize(radius);
		float baseline = getHeight() / 2f - (mTitlePaint.descent() + mTitlePaint.ascent()) / 2f;
		canvas.drawText(mTitleText, getWidth() / 2f, baseline, mTitlePaint);
	}
}
