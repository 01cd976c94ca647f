/*
 * Base for entry handlers. Subclasses decide what match, goTo and goToActivity do. This class
 * builds the icon cache path and fills it either from a decoded Bitmap or by streaming the entry's
 * image URL. Icons sit under the cache folder of one static FolderSelector, in a per-parent-id
 * images directory, named by the MD5 of the remote image address, so the same URL always maps to
 * the same file. A completed download broadcasts ACTION_IMAGE_SAVED with the entry id.
 */
package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;

import com.fentalix.controler.tools.io.StreamFileWriter;
import com.fentalix.controler.tools.storage.FolderSelector;
import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.EntryImages;
import com.fentalix.controler.tools.entry.UriSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 功能：消息解析
 */
public abstract class EntryMatcher
{

	protected Context mContext;
	private static FolderSelector mFolderSelector = new FolderSelector(EntryManager.ENTRY_FOLDER);

	public abstract void match(Entry entry, boolean noDownload);

	/**
	 * 用户点击入口图标时，Entry入口被响应 在主线程中被调用
	 */
	public abstract void goTo(Context context, Entry entry);

	/**
	 *  Activity被创建
	 */
	public abstract void goToActivity(Context context, Entry entry);

	/**
	 * 获取图缓存路径
	 * @param c context
	 * @param realId 入口realId
	 * @param fileName 图片文件要保存的命名
	 */
	public static synchronized String getImageSavePath(Context c, String realId, String fileName)
	{
		// Result has the form <cache folder>/.entrydata/<realId>/images/<fileName>; directories
		// are not created here, so callers must create them before writing.
		StringBuilder path = new StringBuilder();
		path.append(mFolderSelector.getCacheFolder(c));//得到使用缓存路径
		path.append("/.entrydata/");//保存的入口图标的icon
		path.append(realId);
		path.append("/"+"images/");
		path.append(fileName);//图标AppUtils.md5()转成Md5了
		return path.toString();
	}
	
	/**
	 * Locks on the passed context, so this update does not interleave with other code that
	 * synchronizes on that same context object.
	 */
	public static void refresh(final Context context, final Entry entry)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (context)
				{
					/* 刷新入口名称 */
					entry.getIntent().putExtra("comResourceName", entry.getText());
				}
			}
		}).start();
	}

	public EntryMatcher(Context context)
	{
		mContext = context;
	}

	/**
	 * 保存入口图片
	 * @param entry
	 * @param image
	 * @param http 远程图片地址，用于生成文件名
	 */
	protected String saveBitmap(Entry entry, Bitmap image, String http)
	{
		String path = null;
		try
		{
			if (image != null) {
				http = AppUtils.md5(http);
				path = getImageSavePath(mContext, entry.getParentId(), http);
				File file = new File(path);
				// An existing file is left untouched, so in that case the given Bitmap is neither
				// written nor recycled; either way the entry image is pointed at the cache path.
				if (!file.exists()) {
					file.getParentFile().mkdirs();
					try (OutputStream out = new FileOutputStream(file)) {
						image.compress(CompressFormat.PNG, COMPRESSION_QUALITY, out);
					}
					image.recycle();
				}

				entry.setImage(EntryImages.fromPath(path));
			}

		} catch (IOException e)
		{
			e.printStackTrace();
		}

		return path;
	}

	/* 压缩质量 */
	private final static int COMPRESSION_QUALITY = 100;

	protected String saveBitmap(final Entry entry, boolean noDownload)
	{
		String iPath = getImageSavePath(mContext, entry.getParentId(), AppUtils.md5(entry.getHttpImage()));
		File imageFile = new File(iPath);
		// A cached file or a match value of "tool" skips downloading, and the entry's current
		// image, as text, is returned instead of the cache path.
		if (imageFile.exists() || "tool".equals(entry.getIntent().getMatch().trim())/*如果本地缓存图不存在且不是工具则远程获取*/) {
			iPath = entry.getImage().toString();
		} else {
			UriSource bs = new UriSource(Uri.parse(entry.imageUrl));
			/* 下载配置图标Icon */
			if (!imageFile.exists() && !noDownload) {
				/* 先判断网络状态 */
				if (!AppUtils.isNetworkAvailable(mContext) && Uri.parse(entry.imageUrl).getScheme().equals("http")) {
					// Only an http image with no network gets status -1; other schemes still try
					// to open the stream.
					entry.setStatus(-1);/* 配色图标不存在 */
				} else {
					try {
						StreamFileWriter streamFileWriter = new StreamFileWriter();
						streamFileWriter.write(imageFile.getParentFile().toString(), imageFile.getName(), bs.openStream(mContext));
						/*广播通知入口图标已缓存*/
						Intent intent = new Intent(EntryManager.ACTION_IMAGE_SAVED);
						/*入口ID*/
						intent.putExtra("id", entry.getId());
						mContext.sendBroadcast(intent);
					} catch (Exception e) {
						/* 下载失败时删除本地文件并改用远程图片地址 */
						e.printStackTrace();
						imageFile.delete();
						entry.setImage(Uri.parse(entry.imageUrl));
					}
				}
			}
			// With noDownload the entry image stays unchanged, and the returned value is the cache
			// path even when no file exists there.
			if(!noDownload && imageFile.exists())entry.setImage(EntryImages.fromFile(imageFile));
		}
		return iPath;
	}
}
