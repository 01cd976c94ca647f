package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Opens an entry icon: http(s) over the network, other schemes through the ContentResolver. */
public class UriSource {
	private Uri uri;

	public UriSource(Uri uri) {
		this.uri = uri;
	}

	public InputStream openStream(Context context) throws IOException {
		String scheme = uri.getScheme();
		if ("http".equals(scheme) || "https".equals(scheme))
			return new URL(uri.toString()).openStream();
		return context.getContentResolver().openInputStream(uri);
	}
}
