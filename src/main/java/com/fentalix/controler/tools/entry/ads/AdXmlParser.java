/*
 * Turns ad XML into AdInfo objects and, as the download callback of AdLoader.requestAd, reduces
 * the downloaded file to a single result. Each ad_item start tag builds an AdInfo from its
 * attributes, and the matching end tag adds it to the list; other elements are skipped. On success
 * the first item is passed on. An empty result deletes the file so the cache can't serve it. A
 * failed download is logged with the network type and passes null.
 */
package com.fentalix.controler.tools.entry.ads;

import android.util.Xml;

import com.fentalix.controler.tools.WifiTool;
import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

final class AdXmlParser implements DownloadCallback{
	private final AdResultCallback callback;
	
	AdXmlParser(AdLoader adLoader, AdResultCallback callback) {
		this.adLoader = adLoader;
		this.callback = callback;
	}

	private AdLoader adLoader;
	
	/**
	 * Never returns null. A parse error is printed, and the items gathered so far are returned.
	 * Example: <ads><ad_item id="7" img1="a" img2=" "/></ads> gives one AdInfo with id "7" and
	 * images ["a"].
	 */
	public static List parseAds(InputStream xml) {
		AdInfo currentAd = null;
		List infos = new ArrayList();
		XmlPullParser xpp = Xml.newPullParser();
		try {
			xpp.setInput(xml, "utf-8");
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is null for non-tag events, which is why the literal comes first in the
				// equals checks.
				String name = xpp.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("ad_item".equals(name)) {
						currentAd = new AdInfo();
						int len = xpp.getAttributeCount();
						for (int i = 0; i < len; i++) {
							if (xpp.getAttributeName(i).equals("id")) {
								currentAd.setId(xpp.getAttributeValue(i));
							} else if (xpp.getAttributeName(i).equals("name")) {
								currentAd.setName(xpp.getAttributeValue(i));
							} else if (xpp.getAttributeName(i).equals("apk")) {
								currentAd.setApk(xpp.getAttributeValue(i));
							} else if (xpp.getAttributeName(i).equals("icon")) {
								currentAd.setIcon(xpp.getAttributeValue(i));
							} else if (xpp.getAttributeName(i).equals("img1")) {
								String img = xpp.getAttributeValue(i);
								if (img != null && !"".equals(img.trim())) {
									// img1 and img2 are appended in attribute order and blanks are
									// skipped, so if img1 is blank, img2 becomes image index 0.
									currentAd.getImages().add(img);
								}
							} else if (xpp.getAttributeName(i).equals("img2")) {
								String img = xpp.getAttributeValue(i);
								if (img != null && !"".equals(img.trim())) {
									currentAd.getImages().add(img);
								}
							} else if (xpp.getAttributeName(i).equals("title")) {
								currentAd.setTitle(xpp.getAttributeValue(i));
							} else if (xpp.getAttributeName(i).equals("info")) {
								currentAd.setInfo(xpp.getAttributeValue(i));
							} else if (xpp.getAttributeName(i).equals("points")) {
								xpp.getAttributeValue(i);
							} else if (xpp.getAttributeName(i).equals(
									"pointsUnit")) {
								xpp.getAttributeValue(i);
							} else if (xpp.getAttributeName(i).equals("poster")) {
								currentAd.setPoster(xpp.getAttributeValue(i));
							} else if (xpp.getAttributeName(i).equals("packageName")) {
								currentAd.setPackageName(xpp.getAttributeValue(i));
							} else if (xpp.getAttributeName(i).equals("versions")) {
								currentAd.setVersions(xpp.getAttributeValue(i));
							} else if (xpp.getAttributeName(i).equals("space")) {
								currentAd.setSpace(xpp.getAttributeValue(i));
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("ad_item".equals(name)) {
						infos.add(currentAd);
					}
					break;
				}				
				eventType = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}

	@Override
	public void onDownloadPause(DownloadTask info) {
		
	}

	@Override
	public void onDownloadOver(int statusCode, DownloadTask info, InputStream in) {
		AdInfo adInfo = null;
		// Status 0 means success, as in the other download listeners.
		if (statusCode == 0) {
			try (FileInputStream xml = new FileInputStream(info.savePath)) {
				List ads = parseAds(xml);
				if (ads == null || ads.size() == 0) {
					adInfo = null;
					// With the file gone, the next requestAd finds no cache and downloads again.
					new File(info.savePath).delete();
				}else {
					adInfo = (AdInfo)ads.get(0);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {			
			// The failure is tagged "wifi" when the Wi-Fi state is positive, and "mobile"
			// otherwise.
			String type = new WifiTool(adLoader.context).getWifiState() > 0 ? "wifi" : "mobile";
			DataCollector.getInstance(adLoader.context).collect(adLoader.moduleName,(String)info.id, "getadinfofail_" + type);
		}
		// Called exactly once per download, with null on failure, an empty result or a read error.
		callback.onResult(adInfo, adLoader);
	}

	@Override
	public void onDownloadRefresh(DownloadTask info, int percent) {
		
	}

	@Override
	public void onDownloadStart(DownloadTask info) {
		
	}
}
