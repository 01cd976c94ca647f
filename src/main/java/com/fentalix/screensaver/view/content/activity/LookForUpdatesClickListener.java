/*
 * Opens the update page. Each click starts LFWebActivity with a title and the update URI, both
 * resolved from the AboutProject activity.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentalix.screensaver.controler.content.UpdateUriProvider;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.tool.view.LFWebActivity;

//检查更新
final class LookForUpdatesClickListener implements android.view.View.OnClickListener {

    LookForUpdatesClickListener(AboutProject project) {
        aboutProject = project;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The title is the string resource named look_for_updates_title, resolved through
        // ResourceUtil, and it is put under the key title.
        bundle.putString("title", aboutProject.getResources().getString(ResourceUtil.getStringId(aboutProject, "look_for_updates_title")));
        bundle.putString("showUri", UpdateUriProvider.getUpdateUri(aboutProject));
        intent.putExtras(bundle);
        // setClass makes the intent explicit, targeting LFWebActivity in the context of the
        // AboutProject activity.
        intent.setClass(aboutProject, LFWebActivity.class);
        aboutProject.startActivity(intent);
    }

    private AboutProject aboutProject;
}
