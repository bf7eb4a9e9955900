// Small replacement for com.lcodecore.tkrefreshlayout.header.progresslayout.CircleImageView (the library is
// not served by any registry): an ImageView on a filled circle, used by refresh headers to hold the
// progress drawable.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    private final ShapeDrawable circle;

    /** color fills the circle; radius is the shadow (elevation) in pixels. */
    public CircleImageView(Context context, int color, float radius) {
        super(context);
        circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        setBackground(circle);
        setElevation(radius);
    }

    /** Recolours the circle (the background stays a circle). */
    @Override
    public void setBackgroundColor(int color) {
        circle.getPaint().setColor(color);
        circle.invalidateSelf();
    }
}
