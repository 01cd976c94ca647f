/*
 * Module group that loads its children from one of two subfolders, miss or nomiss, chosen by the
 * missed-call value from InforCenter. It subscribes to missed-call changes only when the
 * show_phone_message setting is on, but still reads the current value once at construction. Each
 * change reruns loadSource, which reloads only when the chosen subfolder differs from the last
 * one.
 */
package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.controler.tools.infor.InforCenter.Concern;
import com.fentalix.controler.tools.infor.InforListener;
import com.fentalix.controler.tools.infor.InforObject;
import com.fentalix.controler.tools.infor.MissCallObject;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimLayout;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;

import org.xmlpull.v1.XmlPullParser;

public class CallGroup extends BaseModuleGroup implements InforListener {
    /**
     * Field initializers run after the base constructor, so enabled is false throughout it. Any
     * loadSource the base constructor makes is skipped until the explicit call below.
     */
    private boolean enabled = false;
    private String lastState;

    public CallGroup(AnimContext context, AnimLayout layout,
                     XmlPullParser baseXml) {
        super(context, layout, baseXml);
        try {
            if (SettingsManager.getInstance(null).getBoolean("show_phone_message"))
                InforCenter.getInstance(null).register(Concern.MISS_CALL, this, this);
        } catch (Exception e) {
        }
        enabled = true;
        loadSource(this.getFolder(), 0);
    }

    @Override
    public void loadSource(String folder, int id) {
        if (enabled) {
            String state = folder;
            MissCallObject callObj = (MissCallObject) InforCenter.getInstance(null).getInfo(Concern.MISS_CALL);
            // null, empty or "0" count as no missed calls. Example: folder "theme/call" with value
            // "2" loads "theme/call/miss".
            if (!"0".equals(callObj.getValue()) && callObj.getValue() != null && !"".equals(callObj.getValue()))
                state = state + "/miss";
            else
                state = state + "/nomiss";
            // Skipping an unchanged state avoids reloading the same images on repeated
            // notifications.
            if (!state.equals(this.lastState)) {
                lastState = state;
                super.loadSource(state, id);
            }
        }

    }

    @Override
    public void release() {
        try {
            InforCenter.getInstance(null).unregister(Concern.MISS_CALL, this);
        } catch (Exception e) {

        }
        // Clearing enabled turns any later loadSource into a no-op after release.
        this.enabled = false;
        super.release();
    }

    @Override
    public void onInforChanged(InforObject info) {
        this.loadSource(this.getFolder(), 0);
    }
}
