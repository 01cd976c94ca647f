/*
 * Builds one module from the parser's current start tag. The tag name picks a class from a static
 * registry, and reflection calls that class's (AnimContext, AnimLayout, XmlPullParser)
 * constructor, so the module reads its own element.
 */
package com.fentalix.view.tools.anim.factory;

import android.util.Log;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimLayout;
import com.fentalix.view.tools.anim.modules.BaseModule;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;
import com.fentalix.view.tools.anim.modules.ColorModule;
import com.fentalix.view.tools.anim.modules.ImageModule;
import com.fentalix.view.tools.anim.modules.TextImageModule;
import com.fentalix.view.tools.anim.modules.TextModule;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public final class ModuleFactory {
	/**
	 * Keys are XML element names. Any class added here must be a BaseModule with a public
	 * constructor of exactly that three-argument signature.
	 */
	public static HashMap moduleClasses = new HashMap();

	static {
		moduleClasses.put("image", ImageModule.class);
		moduleClasses.put("text", TextModule.class);
		moduleClasses.put("color", ColorModule.class);
		moduleClasses.put("text_image", TextImageModule.class);
		moduleClasses.put("group", BaseModuleGroup.class);
	}

	public static BaseModule createModule(AnimContext animContext, AnimLayout parent, XmlPullParser xmlParser) {
		try {
			@SuppressWarnings("unchecked")
			Constructor constructor = ((Class)moduleClasses.get(xmlParser.getName())).getConstructor(new Class[]{AnimContext.class, AnimLayout.class, XmlPullParser.class});
			return (BaseModule)constructor.newInstance(new Object[]{animContext, parent, xmlParser});
		} catch (Exception e) {
			// Both failure paths end here and return null after logging the tag name: an
			// unregistered tag gives a null class and so an exception, and a constructor that
			// throws does the same.
			Log.e("modules", "没有" + xmlParser.getName() + "这个组件，仔细核查一下");
		}
		return null;
	}

}
