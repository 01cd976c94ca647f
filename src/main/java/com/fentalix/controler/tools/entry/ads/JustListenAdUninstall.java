/*
 * On package removal, looks up the removed package in the preferences AdLoader.onInstall writes.
 * If the package came from an ad, it deletes the entry and reports the uninstall for that ad id.
 * Other actions and non-ad packages are ignored.
 */
package com.fentalix.controler.tools.entry.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.tool.ResourceUtil;

/**
 * 检测广告程序是否被删除，还检测广告程序被删除事件，并且统计
 * 
 */
public class JustListenAdUninstall extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // For package-removed broadcasts this is "package:<name>", the key format AdLoader stores.
        String packageName = intent.getDataString();
        SharedPreferences sp = context.getSharedPreferences("lf_myad_installation_log", Context.MODE_PRIVATE);
        if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) { 
            String remove = sp.getString(packageName, "");
			// The empty default marks a package that wasn't installed through an ad.
			if (!remove.equals("")) {
				sp.edit().remove(packageName).commit();
				String name = context.getString(ResourceUtil.getStringId(context,
						"module_ggtj"));
				DataCollector.getInstance(context).collect(name,remove,"uninstall");
				DataCollector.getInstance(context).record("ggtj",
						remove + "_ggxiezai");
			}
        }
     
    }
}
