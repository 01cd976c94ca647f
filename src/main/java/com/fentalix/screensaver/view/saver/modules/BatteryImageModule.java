/*
 * Draws a battery gauge from images in the module folder: a background image stretched over the
 * bounds, and a level image cropped or masked to the current charge. The module registers with
 * InforCenter for battery updates. Each update picks the charge or nocharge image pair, stores the
 * level and recomputes the source and destination rectangles in updateLevel. While charging, draw
 * animates the shown percent from the real level up to 100, holds it there, then restarts, so the
 * gauge appears to fill again and again.
 */
package com.fentalix.screensaver.view.saver.modules;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.fentalix.controler.tools.infor.BatteryObject;
import com.fentalix.controler.tools.infor.InforCenter;
import com.fentalix.controler.tools.infor.InforCenter.Concern;
import com.fentalix.controler.tools.infor.InforListener;
import com.fentalix.controler.tools.infor.InforObject;
import com.fentalix.screensaver.view.content.utils.ViewUtils;
import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimLayout;
import com.fentalix.view.tools.anim.modules.BaseModule;

import org.xmlpull.v1.XmlPullParser;

public class BatteryImageModule extends BaseModule implements InforListener {
    private Bitmap bgBitmap;
    private Bitmap batteryBitmap;
    private Rect bgSrcRect;
    private Rect srcRect;
    private RectF dstRect;
    /**
     * 0 crops horizontally, 1 crops from the bottom up, 2 masks a circular sector; read from the
     * style attribute in parseExtra, default 0.
     */
    private int style;

    /**
     * Level currently shown, 0 to 100. It equals batteryLevel except while draw runs the charging
     * animation.
     */
    private float percent;

    private int batteryLevel;
    private boolean charging;
    /**
     * Sector cut out of the image when style is 2; rebuilt on every updateLevel call for that
     * style.
     */
    private Path clipPath;
    /**
     * Number of draw calls the full gauge has been held at 100 while charging.
     */
    private int idleFrames;

    public BatteryImageModule(AnimContext context, AnimLayout layout,
                              XmlPullParser baseXml) {
        super(context, layout, baseXml);
        InforCenter.getInstance(null).register(Concern.BATTERY, this, this);
        onBatteryInfo(InforCenter.getInstance(null).getInfo(Concern.BATTERY));
    }

    /**
     * Stores level as the shown percent and, when a level image is loaded, derives srcRect (the
     * part of the bitmap to use) and dstRect (where it lands in the bounds). Without a level image
     * only percent changes. Style 2 keeps the full rectangles and relies on clipPath for the
     * partial look.
     */
    private void updateLevel(float level) {

        percent = level;
        if (batteryBitmap != null) {
            float width = batteryBitmap.getWidth();
            float height = batteryBitmap.getHeight();

            float left = this.getBounds().left;
            float top = this.getBounds().top;

            float dstWidth = this.getBounds().width();
            float dstHeight = this.getBounds().height();

            float offsetX = 0;
            float offsetY = 0;

            // 如果是从左到右
            if (style == 0) {
                // Example: a 200-pixel-wide image at level 40 keeps its left 80 pixels, drawn into
                // the left 40% of the bounds width.
                width = width * level / 100f;
                dstWidth = dstWidth * level / 100f;
            }

            // 如果是从从下到上
            else if (style == 1) {
                height = height * level / 100f;
                dstHeight = dstHeight * level / 100f;

                // Takes the bottom slice of the image and anchors it to the bottom of the bounds.
                // Example: image height 100 at level 30 gives height 30 and offsetY 70; bounds top
                // 10 and height 200 give dstHeight 60 and top 150.
                offsetY = 0 + batteryBitmap.getHeight() - height;
                top = top + (int) (this.getBounds().height()) - dstHeight;
            } else if (style == 2) {
                // Radius is half of the larger bounds side.
                int radius = (int) (this.getBounds().height() > this
                        .getBounds().width() ? this.getBounds().height() : this
                        .getBounds().width());
                float centerX = this.getBounds().centerX();
                float centerY = this.getBounds().centerY();

                radius = radius / 2;

                final float START_INCLINATION = -90f;
                float angle;
                // The sector starts at 12 o'clock (-90 degrees) and spans the empty share of the
                // circle. Example: level 75 gives -90 + 90 = 0 degrees, a 90-degree wedge; level
                // 100 gives no wedge and level 0 a full circle.
                angle = START_INCLINATION + 360 * (100 - level) / 100;

                Path p = new Path();

                p.moveTo(centerX, centerY);

                p.lineTo((float) (centerX + radius
                        * Math.cos(START_INCLINATION * Math.PI / 180)),
                        (float) (centerY + radius
                                * Math.sin(START_INCLINATION * Math.PI / 180)));

                p.lineTo(
                        (float) (centerX + radius
                                * Math.cos(angle * Math.PI / 180)),
                        (float) (centerY + radius
                                * Math.sin(angle * Math.PI / 180)));

                // The triangle plus the arc from the start angle, sweeping angle + 90 degrees,
                // outline the empty wedge that draw removes with Region.Op.DIFFERENCE, leaving the
                // filled share visible.
                p.close();
                p.addArc(new RectF(centerX - radius, centerY - radius, centerX
                        + radius, centerY + radius), START_INCLINATION, angle
                        - START_INCLINATION);
                clipPath = p;
            }

            // Source offsets are cast to int for the bitmap, while the destination keeps float
            // precision.
            srcRect = new Rect((int) offsetX, (int) offsetY,
                    (int) (offsetX + width), (int) (offsetY + height));
            dstRect = new RectF(left, top, left + dstWidth, top + dstHeight);

        }
    }

    @Override
    public void parseExtra(XmlPullParser xml) {
        try {
            style = ViewUtils.getIntAttribute(xml, "style", false, 0);// 自定义style？
        } catch (Exception e) {

        }
    }

    @Override
    public void loadSource(String folder, int id) {
    }

    @Override
    public void onLayout() {
        // The bounds may have changed, so the rectangles are rebuilt for the level currently
        // shown.
        updateLevel(percent);
    }

    @Override
    public void draw(Canvas canvas) {
        if (charging) {
            if (percent < 100) {
                // Step per draw call is (100 - L) / (50 - L/5) for real level L, so the climb from
                // L to 100 takes about 50 - L/5 calls. Example: L = 50 adds 1.25 per call and
                // fills in 40 calls; L = 0 adds 2 and takes 50.
                percent += (100 - (float)(batteryLevel)) / (50 - ((float)(batteryLevel) / 5f));
                if (percent > 100)
                    percent = 100;
                updateLevel(percent);
            } else {
                // Once full, the gauge stays at 100 for about 20 more calls, then drops back to
                // the real level and the climb starts again.
                if (idleFrames < 20)
                    idleFrames++;
                else {
                    idleFrames = 0;
                    updateLevel(batteryLevel);
                }
            }

        }
        if (bgBitmap != null) {
            canvas.drawBitmap(bgBitmap, bgSrcRect, this.getBounds(), this.getPaint());
        }

        if (batteryBitmap != null) {
            if (style == 2) {
                // save and restore keep the clip limited to this image, so later drawing on the
                // canvas is not masked.
                canvas.save();
                try {
                    // Any exception from clipPath is ignored, and the image is then drawn without
                    // the sector removed.
                    canvas.clipPath(clipPath,
                            Region.Op.DIFFERENCE);
                } catch (Exception e) {

                }
                canvas.drawBitmap(batteryBitmap, srcRect, dstRect, this.getPaint());
                canvas.restore();
            } else {
                canvas.drawBitmap(batteryBitmap, srcRect, dstRect, this.getPaint());
            }
        }
    }

    @Override
    public void onInforChanged(InforObject info) {
        onBatteryInfo(info);
    }

    @Override
    public void release() {
        // Unregistering first stops onBatteryInfo from loading new images after the old ones are
        // recycled below.
        InforCenter.getInstance(null).unregister(Concern.BATTERY, this);
        if (batteryBitmap != null) {
            batteryBitmap.recycle();
            batteryBitmap = null;
        }
        if (bgBitmap != null) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
        super.release();
    }

    private void onBatteryInfo(InforObject info) {
        BatteryObject battery = (BatteryObject) info;

        // The previous pair is recycled before a replacement loads, so each update frees the old
        // bitmaps; the fields are overwritten right after.
        if (batteryBitmap != null) {
            batteryBitmap.recycle();
        }
        if (bgBitmap != null) {
            bgBitmap.recycle();
        }

        // state 0 means the device is charging
        if (battery.getChargeState() == 0) {
            batteryBitmap = getContext().loadBitmap(this.getFolder() + "/charge.png");
            bgBitmap = getContext().loadBitmap(this.getFolder() + "/charge_bg.png");
            charging = true;
        } else {
            charging = false;
            batteryBitmap = getContext().loadBitmap(this.getFolder() + "/nocharge.png");
            bgBitmap = getContext().loadBitmap(this.getFolder() + "/nocharge_bg.png");
        }
        // The battery value must be a string holding an integer percentage, or Integer.valueOf
        // throws. updateLevel then resets the shown percent to this level, which also restarts a
        // running charging animation.
        batteryLevel = Integer.valueOf((String) battery.getValue());
        updateLevel(batteryLevel);

        if (bgBitmap != null) {
            // The background is always drawn whole, stretched into the bounds.
            bgSrcRect = new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
        }

    }
}
