/*
 * Static helpers for the screensaver's screens: two custom toasts placed near the bottom, a folder
 * copy that renumbers files by extension, a check for the running live wallpaper service, and a
 * launcher for UpdateCheckTask on a new thread. Both copy helpers use FileNameComparator to find
 * the highest existing number in the target folder.
 */
package com.fentalix.screensaver.controler.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.controler.tools.user.RecordMarker;
import com.fentalix.tool.ResourceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ScreenSaverUtils {

	private RecordMarker userConfig = null;

	/**
	 * Converts 150 dp to pixels, rounding to nearest: at density 2.0 that is 150 × 2 + 0.5 =
	 * 300.5, giving 300.
	 */
	private static int getToastOffset(Context context, float yOffset) {
		int offset = 0;
		float bottomDp = 150.0f;// 距底部多少dp
		float scale = context.getResources().getDisplayMetrics().density;
		offset = (int) (bottomDp * scale + 0.5f);
		return offset;
	}

	/**
	 * The context must be an Activity, since its inflater and window manager are used; the button
	 * in the layout gets a CallbackClickListener wrapping callback.
	 */
	public static Toast makeCloseSystemToast(Context context, String message,
			String buttonMessage, ClickCallback callback) {
		Toast toast = null;
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View toastView = inflater.inflate(
				ResourceUtil.getLayoutId(context, "layout_close_system_screen"), null);
		TextView tv = (TextView) toastView.findViewById(ResourceUtil.getViewId(
				context, "close_system_screen_text_message"));
		TextView tv_btn = (TextView) toastView.findViewById(ResourceUtil.getViewId(
				context, "close_system_text_btn"));
		tv.setText(message);
		tv_btn.setText(buttonMessage);

		toast = new Toast(context);

		CallbackClickListener callBackListener = new CallbackClickListener(
				callback);
		toastView.findViewById(
				ResourceUtil.getViewId(context, "close_system_text_btn"))
				.setOnClickListener(callBackListener);

		// With TOP gravity the y offset is the screen height minus the 150 dp offset, so the
		// toast's top edge sits 150 dp above the bottom: on a 1920 px screen at density 2.0, y is
		// 1620.
		toast.setGravity(
				Gravity.TOP
						| Gravity.CENTER_HORIZONTAL,
				0,
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getHeight()
						- getToastOffset(context, 150.0f));
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastView);
		return toast;
	}

	/**
	 * Copies each entry of fromPath into toPath and returns the absolute paths of the files copied
	 * at this level; subfolders recurse under their own names. A file whose extension already
	 * exists in toPath is renamed to the next number, so with "1.jpg" and "2.jpg" there, the first
	 * two .jpg sources become "3.jpg" and "4.jpg", while other names are kept. A fromPath that is
	 * a file goes through copyFileWithIndex instead, and any error stops the copy and returns the
	 * paths gathered so far.
	 */
	public static ArrayList copyDirectoryContents(String fromPath,
			String toPath) {
		ArrayList files = new ArrayList();
		try {
			// Also creates fromPath when missing, so an absent source becomes an empty folder and
			// nothing is copied.
			new File(toPath).mkdirs();
			File fromFile = new File(fromPath);
			if (!fromFile.exists()) {
				fromFile.mkdirs();
			}
			if (!fromFile.isDirectory()) {
				String res = copyFileWithIndex(fromPath, toPath);
				files.add(res);
			} else {
				File sf = new File(toPath);
				String[] tempList = sf.list();

				HashMap lastIndexMap = new HashMap();
				if (tempList != null) {
					// Walking the sorted target names from the end keeps, for each extension, the
					// base of the name sorted last as that extension's current number; for example
					// "2.jpg" stores "2" under ".jpg".
					Arrays.sort(tempList, new FileNameComparator());
					for (int k = tempList.length - 1; k >= 0; k--) {
						// A name without a dot (a folder) numbers nothing.
						if (tempList[k].lastIndexOf(".") == -1) {
							continue;
						}
						String nameSuf = tempList[k].substring(tempList[k]
								.lastIndexOf("."), tempList[k].length());

						if (lastIndexMap.get(nameSuf) == null) {
							String nameIndex = tempList[k].replace(nameSuf, "");
							lastIndexMap.put(nameSuf, nameIndex);
						}
					}
				}

				tempList = fromFile.list();

				for (int i = 0; i < tempList.length; i++) {
					String newName = "";
					String nameSuf = tempList[i].lastIndexOf(".") == -1 ? "" : tempList[i].substring(tempList[i]
							.lastIndexOf("."));
					// A known extension gets the next number; a name without a dot gets an empty
					// suffix, which is never a key, so folders keep their names.
					if (lastIndexMap.get(nameSuf) != null) {
						newName = Integer.parseInt((String) lastIndexMap
								.get(nameSuf))
								+ 1 + nameSuf;
					} else {
						newName = tempList[i];
					}
					File temp = null;
					if (fromPath.endsWith(File.separator)) {
						temp = new File(fromPath + newName);
					} else {
						temp = new File(fromPath + File.separator + newName);
					}
					if (temp.isDirectory()) {
						copyDirectoryContents(fromPath + "/" + tempList[i],
								toPath + File.separator + tempList[i]);
					} else {
						// 如果是文件,就把该文件拷贝到目标目录中
						FileInputStream input = new FileInputStream(fromPath
								+ File.separator + tempList[i]);
						FileOutputStream output = new FileOutputStream(toPath
								+ File.separator + temp.getName().toString());

						byte[] b = new byte[1024 * 5];
						int len;
						while ((len = input.read(b)) != -1) {
							output.write(b, 0, len);
						}
						output.flush();
						output.close();
						input.close();
						files.add(new File(toPath, temp.getName()).getAbsolutePath());
						// Advances a known extension's counter so the next file with it gets the
						// following number within this call.
						if (lastIndexMap.get(nameSuf) != null) {
							String index = Integer.parseInt((String) lastIndexMap
									.get(nameSuf))
									+ 1 + "";
							lastIndexMap.put(nameSuf, index);
						}
					}
				}
			}
		} catch (Exception e) {
			System.out.println("复制整个文件夹内容操作出错");
			e.printStackTrace();
		}
		return files;
	}

	/**
	 * Copies one file into folder to, named by the next number for its extension there: with
	 * "1.png" and "2.png" present, "x.png" is written as "3.png", and with none present it becomes
	 * "1.png". Returns the new path, or null when the source is not a readable file or the copy
	 * fails.
	 */
	private static String copyFileWithIndex(String from, String to) {
		String result = null;
		File fromFile;
		File toFile;
		try {
			fromFile = new File(from);
			toFile = new File(to);
		} catch (Exception e) {
			return result;
		}
		String newPath = null;
		String index = null;
		if (fromFile.exists() && fromFile.isFile() && fromFile.canRead()) {
			if (!toFile.getParentFile().exists()) {
				toFile.getParentFile().mkdirs();
			}
			if (toFile.exists()) {
				String type = fromFile.getName().substring(
						fromFile.getName().lastIndexOf("."));
				String[] fileList = toFile.list();
				Arrays.sort(fileList, new FileNameComparator());
				try {
					if (fileList != null) {
						for (int i = fileList.length - 1; i >= 0; i--) {
							if (fileList[i].lastIndexOf(".") == -1) {
								continue;
							}
							String localType = fileList[i].substring(
									fileList[i].lastIndexOf("."))
									.toString();
							if (type.equals(localType)) {
								int lastIndex = Integer
										.parseInt(fileList[i].replace(
												localType, "")) + 1;
								index = lastIndex + "";
								break;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (index != null) {
					newPath = to + File.separator + index + type;
				} else {
					newPath = to + File.separator + "1" + type;
				}

			}
			try {

				FileInputStream fis = new FileInputStream(fromFile);
				FileOutputStream fos = new FileOutputStream(newPath);

				byte[] buffer = new byte[1024];
				int len;

				while ((len = fis.read(buffer)) > 0) {

					fos.write(buffer, 0, len);
				}

				fis.close();
				fos.close();
				result = newPath;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * Looks through at most 60 running services for the LiveWallpaperService class name.
	 */
	public static boolean isWallpaperServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(60)) {

			if ("com.fentalix.screensaver.view.saver.LiveWallpaperService".equals(
					service.service.getClassName())) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Builds a toast of the "set_wallpaper" text above a down arrow, placed like the close-system
	 * toast; the context must be an Activity.
	 */
	public static Toast makeSetWallpaperToast(Context context) {
		Toast toast = new Toast(context);
		TextView tv = new TextView(context);
		tv.setText(context.getResources().getString(
				ResourceUtil.getStringId(context, "set_wallpaper")));
		tv.setPadding(0, 10, 10, 0);
		tv.setTextSize(14.0f);
		tv.setTextColor(context.getResources().getColor(
				ResourceUtil.getColorId(context, "color_text_2")));
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setBackgroundResource(ResourceUtil.getDrawableId(context, "image_toast_bg"));

		ImageView iv = new ImageView(context);
		iv.setImageResource(ResourceUtil.getDrawableId(context, "image_arrow_4_down"));
		iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		toast.setGravity(
				Gravity.TOP
						| Gravity.CENTER_HORIZONTAL,
				0,
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getHeight()
						- getToastOffset(context, 150.0f));

		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(tv);
		layout.addView(iv);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		return toast;
	}

	/**
	 * Each call starts a new thread running UpdateCheckTask with this instance and the context.
	 */
	public final void runInBackground(Context context) {
		new Thread(new UpdateCheckTask(this, context)).start();
	}
}
