package com.fentalix.screensaver.view.saver.extend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.screensaver.view.tools.LockPatternListener;

import java.util.ArrayList;

/**
 * The nine-point pattern pad of the set screen and the lock screen. A pattern is encoded with one
 * digit per point, "1" to "9" row by row.
 */
public class LockPatternModuleSaver extends View {
	public static final int ROW_COUNT = 3;
	public static final int COLUMN_COUNT = 3;

	public enum DisplayMode {
		Correct, Wrong
	}

	private ArrayList<Cell> pattern = new ArrayList<Cell>();
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean lineHidden;
	private PatternCheckListener checkListener;
	private LockPatternListener patternListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternModuleSaver(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(8);
	}

	public void setPatternListener(PatternCheckListener listener) {
		checkListener = listener;
	}

	public void setOnPatternListener(LockPatternListener listener) {
		patternListener = listener;
	}

	public void setLineHidden(boolean hidden) {
		lineHidden = hidden;
		invalidate();
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	public void release() {
		checkListener = null;
		patternListener = null;
	}

	private float cellSize(boolean horizontal) {
		return (horizontal ? getWidth() : getHeight()) / (float) (horizontal ? COLUMN_COUNT : ROW_COUNT);
	}

	private float centerX(Cell cell) {
		return (cell.column + 0.5F) * cellSize(true);
	}

	private float centerY(Cell cell) {
		return (cell.row + 0.5F) * cellSize(false);
	}

	/** The cell whose dot (a third of a cell wide) the point touches, or null. */
	private Cell hit(float x, float y) {
		int column = (int) (x / cellSize(true));
		int row = (int) (y / cellSize(false));
		if (row < 0 || row >= ROW_COUNT || column < 0 || column >= COLUMN_COUNT)
			return null;
		Cell cell = Cell.obtain(row, column);
		float radius = Math.min(cellSize(true), cellSize(false)) / 3;
		return Math.hypot(x - centerX(cell), y - centerY(cell)) <= radius ? cell : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			if (patternListener != null)
				patternListener.onPatternStart();
			// falls through: the touched point is the first one
		case MotionEvent.ACTION_MOVE:
			Cell cell = hit(event.getX(), event.getY());
			if (cell != null && !pattern.contains(cell)) {
				pattern.add(cell);
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (pattern.isEmpty())
				return true;
			StringBuilder code = new StringBuilder();
			for (Cell c : pattern)
				code.append(c.row * COLUMN_COUNT + c.column + 1);
			if (patternListener != null)
				patternListener.onPatternDetected(code.toString());
			if (checkListener != null)
				checkListener.checkPattern(code.toString());
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int active = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x33, 0x99, 0xFF);
		float radius = Math.min(cellSize(true), cellSize(false)) / 6;
		for (int row = 0; row < ROW_COUNT; row++) {
			for (int column = 0; column < COLUMN_COUNT; column++) {
				Cell cell = Cell.obtain(row, column);
				paint.setColor(pattern.contains(cell) ? active : Color.LTGRAY);
				canvas.drawCircle(centerX(cell), centerY(cell), radius, paint);
			}
		}
		if (lineHidden)
			return;
		paint.setColor(active);
		for (int i = 1; i < pattern.size(); i++) {
			Cell from = pattern.get(i - 1), to = pattern.get(i);
			canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint);
		}
	}
}
