/*
 * Text element that shows the weekday. With no text in the layout it shows the weekday value from
 * InforCenter. Otherwise it treats its text as a format and replaces placeholder words with names
 * from WeekObject.getWeekName. It registers for week changes and rebuilds the text on each one.
 */
package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.controler.tools.infor.InforCenter.Concern;
import com.fentalix.controler.tools.infor.InforListener;
import com.fentalix.controler.tools.infor.InforObject;
import com.fentalix.controler.tools.infor.WeekObject;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimLayout;
import com.fentalix.view.tools.anim.modules.TextModule;

import org.xmlpull.v1.XmlPullParser;

public class WeekModule extends TextModule implements InforListener {
    /**
     * Text from the base module after construction, used as the format for every refresh.
     */
    private String format;

    public WeekModule(AnimContext context, AnimLayout layout,
                      XmlPullParser baseXml) {
        super(context, layout, baseXml);
        InforCenter.getInstance(null).register(Concern.WEEK, this, this);
        format = this.getText();
        this.updateWeek(InforCenter.getInstance(null).getInfo(Concern.WEEK));
    }

    private void updateWeek(InforObject info) {
        WeekObject weekObj = (WeekObject) info;
        if ("".equals(this.format)) {
            this.setText((String) weekObj.getValue());
        } else {
            String text = this.format;
            // With a format set, the names come from WeekObject.getWeekName, not from the info
            // passed in.
            if (text.contains("week_zhou")) {
                text = text.replace("week_zhou", WeekObject.getWeekName(1));
            }
            // week_english is tested before week_en because the shorter key is its prefix;
            // replacing week_en first would leave "glish" behind. Only one of the two is replaced
            // per refresh.
            if (text.contains("week_english")) {
                text = text.replace("week_english", WeekObject.getWeekName(3));
            } else if (text.contains("week_en")) {
                text = text.replace("week_en", WeekObject.getWeekName(2));
            }
            this.setText(text);
        }
    }

    @Override
    public void release() {
        InforCenter.getInstance(null).unregister(Concern.WEEK, this);
        super.release();
    }

    @Override
    public void onInforChanged(InforObject info) {
        this.updateWeek(info);
    }

}
