package com.fentalix.controler.tools.download;

/** DownloadCallback under the name the background loader uses. */
public interface DownloadListener extends DownloadCallback {
}
