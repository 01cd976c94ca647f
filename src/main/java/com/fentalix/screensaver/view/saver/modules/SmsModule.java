/*
 * Text element for missed messages. It clears its text when the count is null, empty or "0", shows
 * the bare count when no template text is set, and otherwise replaces each "sms" in the template
 * with the count. The current value is shown once at construction; further updates come through
 * InforCenter only when show_phone_message is on.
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
import com.fentalix.view.tools.anim.modules.TextModule;

import org.xmlpull.v1.XmlPullParser;

public class SmsModule extends TextModule implements InforListener {
    private String template;

    public SmsModule(AnimContext context, AnimLayout layout, XmlPullParser baseXml) {
        super(context, layout, baseXml);
        // Saved right after the base constructor, before setText runs, so every refresh starts
        // from the original template.
        template = this.getText();
        try {
            if (SettingsManager.getInstance(null).getBoolean("show_phone_message"))
                InforCenter.getInstance(null).register(Concern.MISS_SMS, this, this);
        } catch (Exception e) {
        }
        this.updateSmsText(InforCenter.getInstance(null).getInfo(Concern.MISS_SMS));
    }

    private void updateSmsText(InforObject info) {
        MissSmsObject smsObj = (MissSmsObject) info;
        if ("".equals(smsObj.getValue()) || smsObj.getValue() == null
                || "0".equals(smsObj.getValue())) {
            this.setText("");
        } else {
            if ("".equals(template)) {
                this.setText((String) smsObj.getValue());
            } else {
                String text = template;
                if (text.contains("sms")) {
                    // Example: template "sms new" with value "2" gives "2 new".
                    text = text.replace("sms", (String) smsObj.getValue());
                }
                this.setText(text);

            }
        }
    }

    @Override
    public void release() {
        // Exceptions are ignored, as the constructor may have skipped registration.
        try {
            InforCenter.getInstance(null).unregister(Concern.MISS_SMS, this);
        } catch (Exception e) {

        }
        super.release();
    }

    @Override
    public void onInforChanged(InforObject info) {
        this.updateSmsText(info);
    }

}
