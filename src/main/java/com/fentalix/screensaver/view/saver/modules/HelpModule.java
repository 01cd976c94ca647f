/*
 * Image element that also carries a help text, read from the required help attribute of its layout
 * XML and returned by getHelp.
 */
package com.fentalix.screensaver.view.saver.modules;

import com.fentalix.screensaver.view.content.utils.ViewUtils;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimLayout;
import com.fentalix.view.tools.anim.modules.ImageModule;

import org.xmlpull.v1.XmlPullParser;

public class HelpModule extends ImageModule {
    private String helpText;

    public HelpModule(AnimContext context, AnimLayout layout,
                      XmlPullParser baseXml) {
        super(context, layout, baseXml);
    }

    @Override
    protected void parseExtra(XmlPullParser xml) {
        super.parseExtra(xml);
        try {
            helpText = ViewUtils.getStringAttribute(xml, "help", true);
        } catch (Exception e) {

        }
        super.parseExtra(xml);
    }

    public String getHelp() {
        // null when the attribute could not be read, since parseExtra swallows the exception.
        return this.helpText;
    }
}
