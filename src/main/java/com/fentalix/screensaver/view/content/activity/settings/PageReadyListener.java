package com.fentalix.screensaver.view.content.activity.settings;

import com.fentalix.screensaver.view.content.view.OnPageReadyListener;

/**
 * Empty page-ready callback that AppGridHandler registers on the scroll container; the handler
 * argument is not stored.
 */
final class PageReadyListener implements OnPageReadyListener {
  PageReadyListener(AppGridHandler handler) {
  }
}
