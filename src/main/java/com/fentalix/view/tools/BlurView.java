package com.fentalix.view.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The frosted backdrop under the lock's bar and pads: the source drawn at 1/8 size, box-blurred and
 * drawn back scaled up, only inside the target's rect. Until a source is set it blurs the view below
 * it in its parent.
 */
public class BlurView extends View {
	static final int SCALE = 8;
	static final int PASSES = 3;
	private View source;
	private View target;
	private Bitmap small;
	private int[] pixels;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public BlurView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSource(View source) {
		this.source = source;
		invalidate();
	}

	public void setTarget(View target) {
		this.target = target;
		invalidate();
	}

	private View source() {
		if (source != null || !(getParent() instanceof ViewGroup))
			return source;
		ViewGroup parent = (ViewGroup) getParent();
		int index = parent.indexOfChild(this);
		return index > 0 ? parent.getChildAt(index - 1) : null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		View from = source();
		if (from == null || target == null || from.getWidth() < SCALE || from.getHeight() < SCALE)
			return;
		int w = from.getWidth() / SCALE, h = from.getHeight() / SCALE;
		if (small == null || small.getWidth() != w || small.getHeight() != h) {
			release();
			small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			pixels = new int[w * h];
		}
		small.eraseColor(0);
		Canvas smallCanvas = new Canvas(small);
		smallCanvas.scale(1F / SCALE, 1F / SCALE);
		from.draw(smallCanvas);
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < PASSES; i++) {
			blur(pixels, w, h, 1, w);
			blur(pixels, h, w, w, 1);
		}
		small.setPixels(pixels, 0, w, 0, 0, w, h);

		int[] here = new int[2], at = new int[2], of = new int[2];
		getLocationInWindow(here);
		target.getLocationInWindow(at);
		from.getLocationInWindow(of);
		canvas.save();
		canvas.clipRect(at[0] - here[0], at[1] - here[1], at[0] - here[0] + target.getWidth(), at[1] - here[1] + target.getHeight());
		canvas.drawBitmap(small, null, new Rect(of[0] - here[0], of[1] - here[1], of[0] - here[0] + from.getWidth(), of[1] - here[1] + from.getHeight()), paint);
		canvas.restore();
	}

	/** One box pass (radius 1) along each line: count lines of length values, step apart in the array. */
	private static void blur(int[] data, int length, int count, int step, int lineStep) {
		int[] line = new int[length];
		for (int l = 0; l < count; l++) {
			int start = l * lineStep;
			for (int i = 0; i < length; i++)
				line[i] = data[start + i * step];
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - 1); k <= Math.min(length - 1, i + 1); k++, n++) {
					a += line[k] >>> 24;
					r += line[k] >> 16 & 0xFF;
					g += line[k] >> 8 & 0xFF;
					b += line[k] & 0xFF;
				}
				data[start + i * step] = a / n << 24 | r / n << 16 | g / n << 8 | b / n;
			}
		}
	}

	public void release() {
		if (small != null)
			small.recycle();
		small = null;
		pixels = null;
	}
}
