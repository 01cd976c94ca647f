/*
 * Handles clicks on entries tied to an ad id. The ad info loaded for that id decides among three
 * outcomes: launch the linked app through the entry intent, install an APK the loader already
 * downloaded, or open the ad detail screen of EntryMatcherMyAds.
 */
package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.controler.tools.entry.ads.AdInfo;
import com.fentalix.controler.tools.entry.ads.AdLoader;

/**
 *
 *	根据entry中关联的广告ID调用广告
 * 1.直接从Entry点击 
 * 
 */
public class EntryMatcherAdSugar extends DefaultEntryMatcher
{

	public EntryMatcherAdSugar(Context context)
	{
		super(context);
	}

	protected void toDo(final Context context, final Entry entry)
	{
		String adId = entry.getIntent().getExtras().getString("ad_id");
		
		// Without an ad_id extra the click does nothing; the intent must carry an extras bundle,
		// or getExtras() gives nothing to read from.
		if (adId != null) {
			
			AdLoader loader = new AdLoader(context);
			loader.setAdId(adId);
			AdInfo adInfo = loader.loadAdInfo();
			// With no ad info, the entry intent's own package is tried. A blank package, or one
			// with no launch intent, falls back to the ad detail screen; otherwise the entry
			// intent is retargeted to that app's launch component.
			if (adInfo == null) {
				String pkg = entry.getIntent().getPackage();
				if (pkg == null || "".equals(pkg.trim())) {
					EntryMatcherMyAds matcher = new EntryMatcherMyAds(context);
					matcher.goToActivity(context, entry);
				} else {
					Intent i = AppUtils.getLaunchIntent(mContext, pkg);
					if (i == null) {
						EntryMatcherMyAds matcher = new EntryMatcherMyAds(mContext);
						matcher.goToActivity(context, entry);
					} else {
						entry.getIntent().setComponent(i.getComponent());
						context.startActivity(entry.getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}

				}
			}
			else
			{
				Intent i = AppUtils.getLaunchIntent(mContext, adInfo.getPackageName());

				if (i != null) {
					entry.getIntent().setComponent(i.getComponent());
					context.startActivity(entry.getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				} else {
					if (loader.isApkDownloaded()) {
						loader.installApk();
					} else {
						EntryMatcherMyAds matcher = new EntryMatcherMyAds(mContext);
						matcher.goToActivity(mContext, entry);
					}
				}
			}
		}
	}

}
