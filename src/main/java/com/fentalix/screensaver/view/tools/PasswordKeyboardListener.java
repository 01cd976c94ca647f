package com.fentalix.screensaver.view.tools;

/** The lock screen's name for OnPasswordListener. */
public interface PasswordKeyboardListener extends OnPasswordListener {
}
