package com.fentalix.controler.tools.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a stream into dir/fileName, creating dir, and closes the stream. */
public class StreamFileWriter {

	public void writeFile(String dir, String fileName, InputStream in) throws IOException {
		new File(dir).mkdirs();
		OutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
		} finally {
			out.close();
			in.close();
		}
	}

	public void write(String dir, String fileName, InputStream in) throws IOException {
		writeFile(dir, fileName, in);
	}
}
