/*
 * Rounds the visible corners by drawing over the children after they are drawn. An even-odd path
 * made of the full bounds plus a rounded rectangle leaves only the four corner areas, and these
 * are filled with the corner colour. Changing the colour or the enabled state invalidates the view
 * so the overlay is redrawn.
 */
package com.norrevex.genesisapp.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose content gets rounded corners: over its children it paints the corner areas in the
 * corner colour (the colour of what lies behind). Disabled, the corners stay square.
 */
public class RoundedCornerFrameLayout extends FrameLayout {
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path cornerPath = new Path();
    private final RectF bounds = new RectF();
    private final float radius;
    private int cornerColor = Color.WHITE;

    public RoundedCornerFrameLayout(Context context) {
        this(context, null);
    }

    public RoundedCornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 8 dp in pixels, for example 24 px at density 3, and is fixed once
        // construction ends.
        radius = 8 * getResources().getDisplayMetrics().density;
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setColor(cornerColor);
        setWillNotDraw(false);
    }

    public int getCornerColor() {
        return cornerColor;
    }

    public void setCornerColor(int cornerColor) {
        this.cornerColor = cornerColor;
        cornerPaint.setColor(cornerColor);
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first so that the corner fill lies on top of them.
        super.dispatchDraw(canvas);
        if (!isEnabled()) {
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        cornerPath.reset();
        // With EVEN_ODD, points inside both shapes are left out, so only the corners between the
        // rectangle and the rounded rectangle get painted.
        cornerPath.setFillType(Path.FillType.EVEN_ODD);
        cornerPath.addRect(bounds, Path.Direction.CW);
        cornerPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.drawPath(cornerPath, cornerPaint);
    }
}
