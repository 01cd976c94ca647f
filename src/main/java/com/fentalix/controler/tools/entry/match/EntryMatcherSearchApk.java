package com.fentalix.controler.tools.entry.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.fentalix.controler.tools.storage.FolderSelector;
import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadTask;
import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.view.tools.view.CommonDialog;

import java.io.File;
import java.io.InputStream;

/**
 * 应用市场
 */
public class EntryMatcherSearchApk extends DefaultEntryMatcher implements DownloadCallback
{
	public EntryMatcherSearchApk(Context context)
	{
		super(context);
	}

	@Override
	protected void toDo(final Context context, final Entry entry)
	{
		String pkg = entry.getIntent().getPackage();
		if (pkg == null || "".equals(pkg))
		{
			String keyword = entry.getText();
			try
			{
				// Encoding keeps spaces and symbols inside the q parameter, for example "a b"
				// becomes q=a%20b.
				Uri uri = Uri.parse("market://search?q=" + Uri.encode(keyword));
				Intent it = new Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		} else
		{
			boolean isExist = AppUtils.isAppInstalled(context, pkg);
			if (!isExist)// 市场未安装，提示去下载
			{
				entry.getIntent().getExtras().getString("market");
				// The entry intent's data must hold the download URL of the market APK.
				final String url = entry.getIntent().getData().toString();
				
				// From a non-Activity context no dialog is shown, so the click has no visible
				// effect.
				if (context instanceof Activity) {
					final CommonDialog cd = new CommonDialog(context, "提示", "未安装应用市场，是否去下载？", "下载", "取消"){
						@Override
						public void negativeEvent()
						{
							dismiss();
						}
						@Override
						public void positiveEvent()
						{
						    if (entry.getIntent().getStringExtra("ad_id") != null) {
                                EntryMatcherMyAds matcher = new EntryMatcherMyAds(context);
                                // goTo still applies the status 1 check and records the click
                                // through DefaultEntryMatcher.
                                matcher.goTo(context, entry);
                            } else {
                                FolderSelector fs = new FolderSelector(EntryManager.ENTRY_FOLDER);
                                String location = fs.getSaveFolder(context);// 使用空间路径
                                StringBuilder saveNamePath = new StringBuilder();
                                saveNamePath.append(location);
                                saveNamePath.append(File.separator);
                                saveNamePath.append(entry.getId());
                                saveNamePath.append("_mkt.apk");
                                // Example: save folder /x and entry id 7 give /x/7_mkt.apk, so
                                // each entry keeps one market APK that later clicks can install
                                // without downloading again.
                                String path = saveNamePath.toString();
                                // 如果已有用于安装市场的apk,则直接开始安装
                                if(AppUtils.isApkAvailable(context, path)) {
                                    AppUtils.installApk(context, path);
                                } else {
                                    if(AppUtils.isNetworkAvailable(context)) {
                                        DownloadTask task = new DownloadTask();
                                        task.tag = "entry_install_market";
                                        task.showNotification = true;
                                        task.savePath = path;
                                        task.url = url;
                                        DownloadManager.getInstance().startDownload(task, EntryMatcherSearchApk.this);
                                    } else {
                                        Toast.makeText(context, "请检查网络~", Toast.LENGTH_LONG).show();
                                    }
                                }
						    }
							
							dismiss();
						}
					};
					cd.show();
				}	
				
			}else
			{
				String keyword = entry.getText();
				try
				{
					Uri uri = Uri.parse("market://search?q=" + Uri.encode(keyword));
					context.startActivity(new Intent(Intent.ACTION_VIEW,uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.setPackage(pkg));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				
			}
		}

	}

	@Override
	public void onDownloadStart(DownloadTask task)
	{
		
	}

	@Override
	public void onDownloadOver(int status, DownloadTask task, InputStream is)
	{
		// Status 0 is the only outcome that installs; the APK path is read back from the finished
		// task.
		if(status == 0){
			AppUtils.installApk(mContext, task.savePath);
		}
		
	}

	@Override
	public void onDownloadPause(DownloadTask task)
	{
		
	}

	@Override
	public void onDownloadRefresh(DownloadTask task, int refresh)
	{
		
	}
}
