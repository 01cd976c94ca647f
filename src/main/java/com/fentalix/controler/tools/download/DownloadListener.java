package com.fentalix.controler.tools.download;

/** A DownloadCallback for the content package, which has a DownloadCallback class of its own. */
public interface DownloadListener extends DownloadCallback {
}
