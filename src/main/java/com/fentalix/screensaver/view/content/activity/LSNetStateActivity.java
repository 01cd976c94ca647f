package com.fentalix.screensaver.view.content.activity;

/** Tabs 1-3 of the main screen: LSClassActivity under the tab's name. */
public class LSNetStateActivity extends LSClassActivity {
}
