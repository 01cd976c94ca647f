package com.fentalix.screensaver.view.saver.extend;

public final class Cell {
	int row;// 行号
	int column;// 列号

	private static Cell[][] cells = new Cell[LockPatternModuleSaver.ROW_COUNT][LockPatternModuleSaver.COLUMN_COUNT];
	static {
		for (int row2 = 0; row2 < LockPatternModuleSaver.ROW_COUNT; row2++) {
			for (int col = 0; col < LockPatternModuleSaver.COLUMN_COUNT; col++) {
				cells[row2][col] = new Cell(row2, col);
			}
		}
	}

	private Cell(int row2, int column2) {
		this.row = row2;
		this.column = column2;
	}

	public static synchronized Cell obtain(int row2, int column2) {
		return cells[row2][column2];
	}

	public final int getRow() {
		return row;
	}

	public final int getColumn() {
		return column;
	}

}
