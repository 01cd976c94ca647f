package com.fentalix.screensaver.view.saver.component;

/** Where a component starts, in design units; resourceIndex counts from 0. */
public class ComponentLayout {
	public int x;
	public int y;
	public int width;
	public int height;
	public int alpha = 255;
	public int resourceIndex;
}
