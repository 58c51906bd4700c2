/*
 * Draws dotsCount circles across the view's width with one in pink; while started, a Handler moves
 * the pink dot on every 300 ms and wraps after the last dot.
 */
package pill.diary.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots with one highlighted; while started, the highlight moves on to the next dot.
 */
public class DotsProgressBar extends View {

	private static final long STEP_MS = 300;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Handler handler = new Handler();
	private int dotsCount = 3;
	private int current = 0;
	private boolean running = false;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			// dotsCount must be above zero here, since % 0 throws ArithmeticException.
			current = (current + 1) % dotsCount;
			invalidate();
			if (running)
				handler.postDelayed(this, STEP_MS);
		}
	};

	public DotsProgressBar(Context context) {
		super(context);
	}

	public DotsProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDotsCount(int count) {
		dotsCount = count;
		current = 0;
		invalidate();
	}

	public void start() {
		// The guard stops a second start from posting a second chain of steps.
		if (!running) {
			running = true;
			handler.postDelayed(step, STEP_MS);
		}
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(step);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For example, width 300, three dots and height 60 give cell 100 and radius 20, with
		// centres at 50, 150 and 250.
		float cell = (float) getWidth() / dotsCount;
		float radius = Math.min(cell, getHeight()) / 3;
		for (int i = 0; i < dotsCount; i++) {
			paint.setColor(i == current ? Color.rgb(236, 64, 122) : Color.LTGRAY);
			canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, paint);
		}
	}
}
