/*
 * Clips each draw of the image view to a circle centered in the view, then lets the image view
 * draw as usual inside that circle.
 */
package com.velvenia.neets.views.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view that shows its picture cut to the largest circle that fits the view, as used for
 * avatars.
 */
public class CircleImageView extends AppCompatImageView {

    private Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 100 x 60 view gives radius 30 centered at (50, 30), so the sides of the wider
        // view stay empty.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The one path is reset and reused on each draw instead of being created anew.
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore keep the clip from reaching whatever the canvas draws after this view.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
