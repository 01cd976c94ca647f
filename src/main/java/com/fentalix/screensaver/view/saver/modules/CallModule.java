/*
 * Text element for missed calls. It shows nothing when the count is zero or absent, the bare count
 * when no template text is set, and otherwise the template with each "call" replaced by the count.
 * The template is the text the base module holds after construction. Updates arrive through
 * InforCenter only when show_phone_message is on, though the current value is shown once in any
 * case.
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
import com.fentalix.view.tools.anim.modules.TextModule;

import org.xmlpull.v1.XmlPullParser;

public class CallModule extends TextModule implements InforListener {
    private String template;

    public CallModule(AnimContext context, AnimLayout layout,
                      XmlPullParser baseXml) {
        super(context, layout, baseXml);
        // Captured before any update overwrites the text with setText, so the placeholder survives
        // later refreshes.
        template = this.getText();
        try {
            if (SettingsManager.getInstance(null).getBoolean("show_phone_message"))
                InforCenter.getInstance(null).register(Concern.MISS_CALL, this, this);
        } catch (Exception e) {

        }
        this.updateCallText(InforCenter.getInstance(null).getInfo(Concern.MISS_CALL));
    }

    private void updateCallText(InforObject info) {
        MissCallObject missCallObj = (MissCallObject) info;
        // null, empty and "0" all clear the text.
        if ("".equals(missCallObj.getValue()) || missCallObj.getValue() == null
                || "0".equals(missCallObj.getValue())) {
            this.setText("");
        } else {
            if ("".equals(template)) {
                this.setText((String) missCallObj.getValue());
            } else {
                String text = template;
                if (text.contains("call")) {
                    // Example: template "call missed" with value "3" gives "3 missed".
                    text = text.replace("call", (String) missCallObj.getValue());
                }
                this.setText(text);
            }
        }
    }

    @Override
    public void release() {
        // Failures are ignored here, as in the constructor, where registration can be skipped.
        try {
            InforCenter.getInstance(null).unregister(Concern.MISS_CALL, this);
        } catch (Exception e) {

        }
        super.release();
    }

    @Override
    public void onInforChanged(InforObject info) {
        this.updateCallText(info);
    }
}
