/*
 * Image element that cycles through numbered images in its folder. It moves to the next image on
 * every 30th onStart call and goes back to image 0 when the next index yields no bitmap.
 */
package com.fentalix.screensaver.view.saver.modules;

import android.graphics.Bitmap;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimLayout;
import com.fentalix.view.tools.anim.modules.ImageModule;

import org.xmlpull.v1.XmlPullParser;

public class PhotoModule extends ImageModule {
    private int frameIndex = 0;

    public PhotoModule(AnimContext context, AnimLayout layout,
                       XmlPullParser baseXml) {
        super(context, layout, baseXml);
    }

    @Override
    public void onStart() {
        super.onStart();
        // switch to the next photo every 30 frames, wrapping to the first one
        if (frameIndex % 30 == 0) {
            Bitmap bitmap = null;
            try {
                bitmap = this.getContext().loadBitmap(this.getFolder(), frameIndex / 30);
            } catch (Exception e) {

            }
            if (bitmap == null) {
                bitmap = this.getContext().loadBitmap(this.getFolder(), 0);
                frameIndex = 0;
            } else
                frameIndex++;
            setBitmap(bitmap);
        } else
            frameIndex++;
    }
}
