/*
 * Runs an endless loop that keeps rewriting two files whose paths are held by
 * KeepAliveApplication. Each round truncates the alive file and the install file and writes the
 * application's install URL to the install file. It then appends the numbers 0 to 999 to the alive
 * file, one every 443 ms, so a round lasts about 443 seconds. Any exception, including an
 * interrupt during sleep, ends the loop, and the finally block closes the writers.
 */
package com.fentalix.screensaver.controler.tools;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

final class KeepAliveWriter implements Runnable {
	private KeepAliveApplication application;
	
	KeepAliveWriter(KeepAliveApplication application) {
		this.application = application;
	}
	
	public final void run() {
		File file = new File(KeepAliveApplication.aliveFilePath);
		FileWriter fw = null;
		OutputStreamWriter osw = null;
		try{
			if (!file.exists()) {
				file.createNewFile();
			}
			fw = new FileWriter(KeepAliveApplication.aliveFilePath, false);
			PrintWriter pw = new PrintWriter(fw);
			File installFile = new File(KeepAliveApplication.installFilePath);
			if (!installFile.exists()){
				installFile.getParentFile().mkdirs();
				installFile.createNewFile();
			}
			osw = new OutputStreamWriter(new FileOutputStream(installFile));
			// Closing and reopening at the top of each round truncates both files before they are
			// written again.
			while (true) {
				fw.close();
				pw.close();
				osw.close();
				fw = new FileWriter(KeepAliveApplication.aliveFilePath, false);
				pw = new PrintWriter(fw);
				osw = new OutputStreamWriter(new FileOutputStream(installFile));
				osw.write(application.buildInstallUrl());
				osw.flush();
				for (int i = 0; i < 1000; i++) {
					pw.append(i + "");
					pw.flush();
					fw.flush();
					Thread.sleep(443);
				}
			}
		}catch (Exception e) {
			Log.i("测试", "出错啦");
			e.printStackTrace();
		} finally {
			try {
				if (fw != null)
					fw.close();
				if (osw != null)
					osw.close();
			} catch (Exception e) {
			}
		}
	}
}
