package com.fentalix.screensaver.view.content.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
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

public class ViewUtils {

	/**
	 * Returns paramDefaultValue when the attribute is absent. A value that does not parse as a
	 * float is logged and the exception is rethrown.
	 */
	public static float getFloatAttribute(XmlPullParser paramXmlPullParser,
			String paramString, boolean paramBoolean, float paramDefaultValue)
			throws Exception {
		String str = getStringAttribute(paramXmlPullParser, paramString, false);
		if (str != null)
			try {
				paramDefaultValue = Float.parseFloat(str);
			} catch (Exception localException) {
				Log.e(
						"",
						paramString + "=\"" + str + "\"--" + paramString
								+ "的值必须是自然数，但现在不是自然数。");
				throw localException;
			}
		return paramDefaultValue;
	}

	/**
	 * When the attribute is absent, returns paramInt, or throws if paramBoolean marks it as
	 * required. A non-integer such as "1.5" is logged and the NumberFormatException is rethrown.
	 */
	public static int getIntAttribute(XmlPullParser paramXmlPullParser,
			String paramString, boolean paramBoolean, int paramInt)
			throws Exception {
		String str = getStringAttribute(paramXmlPullParser, paramString,
				paramBoolean);
		if (str != null)
			try {
				paramInt = Integer.parseInt(str);
			} catch (Exception localException) {
				Log.e(
						"",
						paramString + "=\"" + str + "\"--" + paramString
								+ "的值必须是整数，但现在不是整数。");
				throw localException;
			}
		return paramInt;
	}

	/**
	 * Free bytes on the data partition. l1 is a long, so the product is computed in long and
	 * cannot overflow int. For example, 1000 blocks of 4096 bytes give 4096000.
	 */
	public static long getInternalFreeSpace() {
		StatFs localStatFs = new StatFs(Environment.getDataDirectory()
				.getPath());
		long l1 = localStatFs.getBlockSize();
		return localStatFs.getAvailableBlocks() * l1;
	}

	/**
	 * Reads an application meta-data value by key; flag 128 requests meta-data. Any lookup failure
	 * yields null.
	 */
	public static String getMetaData(Context paramContext, String paramString) {
		String str;
		try {
			str = paramContext.getPackageName();
			ApplicationInfo localApplicationInfo = paramContext
					.getPackageManager().getApplicationInfo(str, 128);
			if (localApplicationInfo.metaData == null) {
				str = null;
			} else {
				str = localApplicationInfo.metaData.getString(paramString);
				// Bundle.getInt returns 0 for a missing or non-int key, so such a key yields "0"
				// rather than null.
				if (str == null)
					str = Integer.toString(localApplicationInfo.metaData
							.getInt(paramString));
			}
		} catch (Exception localException) {
			return null;
		}
		return str;
	}

	public static String getStringAttribute(XmlPullParser paramXmlPullParser,
			String paramString, boolean paramBoolean) throws Exception {
		String str = paramXmlPullParser.getAttributeValue(
				paramXmlPullParser.getNamespace(), paramString);
		// Absence becomes an exception only for a required attribute.
		if ((str == null) && (paramBoolean)) {
			Log.e("", "缺少属性：" + paramString);
			throw new Exception("缺少属性：" + paramString);
		}
		return str;
	}

	/**
	 * Never throws. Returns the raw attribute string when present, otherwise the default.
	 */
	public static String getStringAttributeOrDefault(
			XmlPullParser paramXmlPullParser, String paramString,
			boolean paramBoolean, String paramDefaultValue) {
		String str = paramXmlPullParser.getAttributeValue(
				paramXmlPullParser.getNamespace(), paramString);
		if (str != null)
			paramDefaultValue = str;
		return paramDefaultValue;
	}

	/**
	 * Groups items into rows of three, with the remainder in the last row. For example, 7 items
	 * give rows of 3, 3 and 1. An empty list gives no rows.
	 */
	public static List splitIntoRows(List paramList) {
		ArrayList<ArrayList<CommonResource>> localArrayList1 = new ArrayList();
		ArrayList<CommonResource> localArrayList2 = new ArrayList();
		for (int i = 0; i < paramList.size(); i++)
			if ((i % 3 != 2) && (i != -1 + paramList.size())) {
				localArrayList2.add((CommonResource) paramList.get(i));
			} else {
				localArrayList2.add((CommonResource) paramList.get(i));
				localArrayList1.add(localArrayList2);
				localArrayList2 = new ArrayList();
			}
		return localArrayList1;
	}

	public static void showEvaluateDialog(Context paramContext) {
		new EvaluateDialog(paramContext,
				paramContext.getString(ResourceUtil.getStringId(paramContext,
						"toast_evaluate_title")),
				paramContext.getString(ResourceUtil.getStringId(paramContext,
						"toast_evaluate_message")),
				paramContext.getString(ResourceUtil.getStringId(paramContext,
						"toast_evaluate_positive")),
				paramContext.getString(ResourceUtil.getStringId(paramContext,
						"toast_evaluate_negative")), paramContext).show();
	}

	public static void logClassName(Object object, String message) {
		Log.e("screen saver", object.getClass().getSimpleName() + "--"
				+ message);
	}

	/**
	 * Returns 0 unless external storage reports "mounted". The block product is computed in long.
	 */
	public static long getExternalFreeSpace() {
		long l3;
		if ("mounted".equals(Environment.getExternalStorageState())) {
			File localFile = Environment.getExternalStorageDirectory();
			StatFs localStatFs = new StatFs(localFile.getPath());
			long l1 = localStatFs.getBlockSize();
			long l2 = localStatFs.getAvailableBlocks();
			l3 = l1 * l2;
			return l3;
		}
		l3 = 0L;
		return l3;
	}

	/**
	 * Any non-null active network info counts as connected.
	 */
	public static boolean isNetworkConnected(Context paramContext) {
		return ((ConnectivityManager) paramContext
				.getSystemService("connectivity")).getActiveNetworkInfo() != null;
	}

	public static int getScreenWidth(Context paramContext) {
		return ((WindowManager) paramContext.getSystemService("window"))
				.getDefaultDisplay().getWidth();
	}

	/**
	 * Total bytes on external storage, or 0 when it is not mounted. For example, 2000 blocks of
	 * 4096 bytes give 8192000.
	 */
	public static long getExternalTotalSpace() {
		long l3;
		if ("mounted".equals(Environment.getExternalStorageState())) {
			File localFile = Environment.getExternalStorageDirectory();
			StatFs localStatFs = new StatFs(localFile.getPath());
			long l1 = localStatFs.getBlockSize();
			long l2 = localStatFs.getBlockCount();
			l3 = l1 * l2;
			return l3;
		}
		l3 = 0L;
		return l3;
	}

	private View view;

	private LinearLayout scrollLayout;

	public ViewUtils() {
	}

	/**
	 * Inflates the remind scroll layout. The no-arg constructor leaves view and scrollLayout null.
	 */
	public ViewUtils(Context context) {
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
