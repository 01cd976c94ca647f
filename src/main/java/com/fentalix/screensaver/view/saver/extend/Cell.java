/*
 * Keeps one shared Cell for every position of the LockPatternModuleSaver grid, created once in the
 * static block, so obtain returns the same instance for a given row and column.
 */
package com.fentalix.screensaver.view.saver.extend;

public final class Cell {
	int row;// 行号
	int column;// 列号

	private static Cell[][] cells = new Cell[LockPatternModuleSaver.ROW_COUNT][LockPatternModuleSaver.COLUMN_COUNT];
	static {
		for (int row = 0; row < LockPatternModuleSaver.ROW_COUNT; row++) {
			for (int col = 0; col < LockPatternModuleSaver.COLUMN_COUNT; col++) {
				cells[row][col] = new Cell(row, col);
			}
		}
	}

	private Cell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	/**
	 * Never allocates; indices outside ROW_COUNT or COLUMN_COUNT throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static synchronized Cell obtain(int row, int column) {
		return cells[row][column];
	}

	public final int getRow() {
		return row;
	}

	public final int getColumn() {
		return column;
	}

}
