/*
 * Text element that shows the battery level, with separate text and color for the charging and
 * non-charging states, each set in layout XML. It registers with InforCenter for battery changes.
 * On each change it reads the latest battery info again and rewrites its text and paint color.
 */
package com.fentalix.screensaver.view.saver.modules;

import android.graphics.Color;

import com.fentalix.controler.tools.infor.BatteryObject;
import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.controler.tools.infor.InforCenter.Concern;
import com.fentalix.controler.tools.infor.InforListener;
import com.fentalix.controler.tools.infor.InforObject;
import com.fentalix.screensaver.view.content.utils.ViewUtils;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimLayout;
import com.fentalix.view.tools.anim.modules.TextModule;

import org.xmlpull.v1.XmlPullParser;

public class BatteryModule extends TextModule implements InforListener {
    /**
     * Template used for charge state 1; each "battery" in it is replaced by the battery value.
     */
    private String normalText;
    /**
     * Template for all other charge states; it falls back to normalText when charging_text is
     * absent.
     */
    private String chargingText;
    private int color;
    /**
     * Falls back to color when charging_color is absent.
     */
    private int chargingColor;

    public BatteryModule(AnimContext context, AnimLayout layout,
                         XmlPullParser baseXml) {
        super(context, layout, baseXml);
        InforCenter.getInstance(null).register(Concern.BATTERY, this, this);
        this.refreshText();
    }

    private void refreshText() {
        BatteryObject batteryObj = (BatteryObject) InforCenter.getInstance(null).getInfo(Concern.BATTERY);

        String textStr;
        // Charge state 1 selects the normal text and color; every other state selects the charging
        // pair.
        if (batteryObj.getChargeState() == 1) {
            textStr = this.normalText;
            this.getPaint().setColor(this.color);
        } else {
            textStr = this.chargingText;
            this.getPaint().setColor(this.chargingColor);
        }

        if (textStr.contains("battery")) {
            // String.replace swaps every occurrence. Example: a template "Level battery%" with
            // value "80" gives "Level 80%".
            textStr = textStr.replace("battery", (String) batteryObj.getValue());
        }
        this.setText(textStr);
    }

    @Override
    public void parseExtra(XmlPullParser xml) {
        String colorStr;

        try {
            // The texts come first, so a color that does not parse cannot leave them null.
            this.normalText = ViewUtils.getStringAttributeOrDefault(xml, "text", false,
                    "\ufffd\ufffd\u0635\ufffd\ufffd\ufffd:battery%");
            this.chargingText = ViewUtils.getStringAttributeOrDefault(xml, "charging_text", false,
                    this.normalText);
            colorStr = ViewUtils.getStringAttributeOrDefault(xml, "color", false,
                    "#ffffff");
            this.color = Color.parseColor(colorStr);

            String chargingColor = ViewUtils.getStringAttribute(xml, "charging_color", false);

            this.chargingColor = (chargingColor != null ? Color.parseColor(chargingColor)
                    : this.color);

        } catch (Exception e) {
        }
        // The base parser runs after the extra attributes, and also when they fail, since the
        // catch swallows the error.
        super.parseExtra(xml);
    }

    @Override
    public void release() {
        InforCenter.getInstance(null).unregister(Concern.BATTERY, this);
        super.release();
    }

    @Override
    public void onInforChanged(InforObject info) {
        this.refreshText();
    }
}
