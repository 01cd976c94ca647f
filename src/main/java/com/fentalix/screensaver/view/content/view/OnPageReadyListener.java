package com.fentalix.screensaver.view.content.view;

/** Set on a ScrollLayout once its pages are added; declares nothing. */
public interface OnPageReadyListener {
}
