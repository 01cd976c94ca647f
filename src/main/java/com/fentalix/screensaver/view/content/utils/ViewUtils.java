package com.fentalix.screensaver.view.content.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.tool.ResourceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Static helpers for reading typed XML attributes, storage space, app meta-data, and network and
 * screen state. They also group resources into rows of three and show the rating dialog. The
 * attribute readers build on getStringAttribute, which looks up the name in the parser's current
 * namespace. An instance built with a Context also inflates the remind scroll layout and keeps its
 * inner LinearLayout.
 */
public class ViewUtils {

	/**
	 * Returns defaultValue when the attribute is absent. A value that does not parse as a
	 * float is logged and the exception is rethrown.
	 */
	public static float getFloatAttribute(XmlPullParser parser,
			String name, boolean required, float defaultValue)
			throws Exception {
		String str = getStringAttribute(parser, name, false);
		if (str != null)
			try {
				// Float.parseFloat accepts values such as "1.5" or "-2"; only text it cannot parse
				// reaches the catch.
				defaultValue = Float.parseFloat(str);
			} catch (Exception e) {
				Log.e(
						"",
						name + "=\"" + str + "\"--" + name
								+ "的值必须是自然数，但现在不是自然数。");
				throw e;
			}
		return defaultValue;
	}

	/**
	 * When the attribute is absent, returns defaultValue, or throws if required marks it as
	 * required. A non-integer such as "1.5" is logged and the NumberFormatException is rethrown.
	 */
	public static int getIntAttribute(XmlPullParser parser,
			String name, boolean required, int defaultValue)
			throws Exception {
		String str = getStringAttribute(parser, name,
				required);
		if (str != null)
			try {
				// Integer.parseInt accepts a leading sign, so "-3" gives -3.
				defaultValue = Integer.parseInt(str);
			} catch (Exception e) {
				Log.e(
						"",
						name + "=\"" + str + "\"--" + name
								+ "的值必须是整数，但现在不是整数。");
				throw e;
			}
		return defaultValue;
	}

	/**
	 * Free bytes on the data partition. blockSize is a long, so the product is computed in long and
	 * cannot overflow int. For example, 1000 blocks of 4096 bytes give 4096000.
	 */
	public static long getInternalFreeSpace() {
		StatFs statFs = new StatFs(Environment.getDataDirectory()
				.getPath());
		long blockSize = statFs.getBlockSize();
		return statFs.getAvailableBlocks() * blockSize;
	}

	/**
	 * Reads an application meta-data value by key; GET_META_DATA requests meta-data. Any lookup failure
	 * yields null.
	 */
	public static String getMetaData(Context context, String key) {
		String str;
		try {
			str = context.getPackageName();
			ApplicationInfo appInfo = context
					.getPackageManager().getApplicationInfo(str, PackageManager.GET_META_DATA);
			// An app with no meta-data entries at all yields null.
			if (appInfo.metaData == null) {
				str = null;
			} else {
				str = appInfo.metaData.getString(key);
				// If the key is absent or not stored as a string, getString gives null and the
				// value is read again with getInt, which returns 0 for an absent key; so a missing
				// key gives "0" and an integer 5 gives "5".
				if (str == null)
					str = Integer.toString(appInfo.metaData
							.getInt(key));
			}
		} catch (Exception e) {
			return null;
		}
		return str;
	}

	/**
	 * Returns null for a missing attribute, unless required is true, in which case the absence is
	 * logged and thrown as a plain Exception.
	 */
	public static String getStringAttribute(XmlPullParser parser,
			String name, boolean required) throws Exception {
		String str = parser.getAttributeValue(
				parser.getNamespace(), name);
		if ((str == null) && (required)) {
			Log.e("", "缺少属性：" + name);
			throw new Exception("缺少属性：" + name);
		}
		return str;
	}

	/**
	 * Returns the attribute's value, or defaultValue when it is absent, without throwing.
	 */
	public static String getStringAttributeOrDefault(
			XmlPullParser parser, String name,
			boolean required, String defaultValue) {
		String str = parser.getAttributeValue(
				parser.getNamespace(), name);
		if (str != null)
			defaultValue = str;
		return defaultValue;
	}

	/**
	 * Groups the list into rows of three, closing a row at every third element and at the last
	 * one. For 7 items this gives rows of 3, 3 and 1, and an empty list gives no rows. Every
	 * element must be a CommonResource, or the cast fails.
	 */
	public static List splitIntoRows(List list) {
		ArrayList<ArrayList<CommonResource>> rows = new ArrayList();
		ArrayList<CommonResource> row = new ArrayList();
		for (int i = 0; i < list.size(); i++)
			if ((i % 3 != 2) && (i != list.size() - 1)) {
				row.add((CommonResource) list.get(i));
			} else {
				row.add((CommonResource) list.get(i));
				rows.add(row);
				row = new ArrayList();
			}
		return rows;
	}

	/**
	 * Builds the rating dialog from four string resources and shows it, using the same context for
	 * the dialog and the market lookup.
	 */
	public static void showEvaluateDialog(Context context) {
		new EvaluateDialog(context,
				context.getString(ResourceUtil.getStringId(context,
						"toast_evaluate_title")),
				context.getString(ResourceUtil.getStringId(context,
						"toast_evaluate_message")),
				context.getString(ResourceUtil.getStringId(context,
						"toast_evaluate_positive")),
				context.getString(ResourceUtil.getStringId(context,
						"toast_evaluate_negative")), context).show();
	}

	/**
	 * Logs at error level under the tag "screen saver", prefixing the message with the object's
	 * simple class name, as in "ViewUtils--done".
	 */
	public static void logClassName(Object object, String message) {
		Log.e("screen saver", object.getClass().getSimpleName() + "--"
				+ message);
	}

	public static long getExternalFreeSpace() {
		// Only mounted external storage is measured, and any other state returns 0. The product is
		// taken in long, so 1000 available blocks of 4096 bytes give 4096000.
		if ("mounted".equals(Environment.getExternalStorageState())) {
			File externalDir = Environment.getExternalStorageDirectory();
			StatFs statFs = new StatFs(externalDir.getPath());
			long blockSize = statFs.getBlockSize();
			long availableBlocks = statFs.getAvailableBlocks();
			return blockSize * availableBlocks;
		}
		return 0L;
	}

	public static boolean isNetworkConnected(Context context) {
		// Returns true when the connectivity service reports any active network.
		return ((ConnectivityManager) context
				.getSystemService("connectivity")).getActiveNetworkInfo() != null;
	}

	/**
	 * Width in pixels of the default display, as reported by the window manager.
	 */
	public static int getScreenWidth(Context context) {
		return ((WindowManager) context.getSystemService("window"))
				.getDefaultDisplay().getWidth();
	}

	/**
	 * Like getExternalFreeSpace, but counts all blocks rather than only the available ones;
	 * returns 0 when storage is not mounted.
	 */
	public static long getExternalTotalSpace() {
		if ("mounted".equals(Environment.getExternalStorageState())) {
			File externalDir = Environment.getExternalStorageDirectory();
			StatFs statFs = new StatFs(externalDir.getPath());
			long blockSize = statFs.getBlockSize();
			long blockCount = statFs.getBlockCount();
			return blockSize * blockCount;
		}
		return 0L;
	}

	/**
	 * Set only by the Context constructor; the no-argument constructor leaves view and
	 * scrollLayout null.
	 */
	private View view;

	private LinearLayout scrollLayout;

	public ViewUtils() {
	}

	public ViewUtils(Context context) {
		// Inflated without a parent, so a caller must attach getView() to show it; if
		// remind_scroll_layout is not in that layout, scrollLayout stays null.
		this.view = View.inflate(context,
				ResourceUtil.getLayoutId(context, "mobi_h_remind_scroll_view"), null);
		this.scrollLayout = (LinearLayout) this.view.findViewById(ResourceUtil
				.getViewId(context, "remind_scroll_layout"));
	}

	public View getView() {
		return view;
	}

	public LinearLayout getScrollLayout() {
		return scrollLayout;
	}

}
