/*
 * Module group that loads its children from a miss or nomiss subfolder, chosen by the missed-SMS
 * value in InforCenter. Change notifications are subscribed only when show_phone_message is on;
 * the current value is read once at construction regardless. loadSource reloads only when the
 * chosen path differs from the one loaded last.
 */
package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.controler.tools.infor.InforCenter.Concern;
import com.fentalix.controler.tools.infor.InforListener;
import com.fentalix.controler.tools.infor.InforObject;
import com.fentalix.controler.tools.infor.MissSmsObject;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimLayout;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;

import org.xmlpull.v1.XmlPullParser;

public class SmsGroup extends BaseModuleGroup implements InforListener {
    private String lastState;
    /**
     * The base constructor runs before this initializer, so enabled is false during it and any
     * loadSource it makes is ignored. The first real load is the explicit call in this
     * constructor.
     */
    private boolean enabled = false;

    public SmsGroup(AnimContext context, AnimLayout layout,
                    XmlPullParser baseXml) {
        super(context, layout, baseXml);
        try {
            if (SettingsManager.getInstance(null).getBoolean("show_phone_message"))
                InforCenter.getInstance(null).register(Concern.MISS_SMS, this, this);
        } catch (Exception e) {
        }

        enabled = true;
        loadSource(this.getFolder(), 0);

    }

    @Override
    public void loadSource(String folder, int id) {
        if (enabled) {
            String state = folder;
            // null, empty or "0" mean no unread messages. Example: folder "theme/sms" with value
            // "5" gives "theme/sms/miss".
            MissSmsObject smsObj = (MissSmsObject) InforCenter.getInstance(null).getInfo(Concern.MISS_SMS);
            if (!"0".equals(smsObj.getValue()) && smsObj.getValue() != null && !"".equals(smsObj.getValue()))
                state = state + "/miss";
            else
                state = state + "/nomiss";
            // Comparing with lastState keeps repeated notifications with the same outcome from
            // reloading the images.
            if (!state.equals(this.lastState)) {
                lastState = state;
                super.loadSource(state, id);
            }
        }

    }

    @Override
    public void release() {
        try {
            InforCenter.getInstance(null).unregister(Concern.MISS_SMS, this);
        } catch (Exception e) {

        }
        // After release, enabled stays false, so a late notification cannot trigger a reload.
        this.enabled = false;
        super.release();
    }

    @Override
    public void onInforChanged(InforObject info) {
        this.loadSource(this.getFolder(), 0);
    }

}
