/*
 * Animates a RelativeLayout's width and height in a straight line from start to end sizes over one
 * second, rewriting its layout params on each frame.
 */
package it.ixtelix.WC2014;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class ResizeAnimation extends Animation {
    private float fromWidth;
    private float fromHeight;
    private float toWidth;
    private float toHeight;
    private RelativeLayout v;

    public ResizeAnimation(RelativeLayout v, float fromWidth, float fromHeight, float toWidth, float toHeight) {
        this.toHeight = toHeight;
        this.toWidth = toWidth;
        this.fromHeight = fromHeight;
        this.fromWidth = fromWidth;
        this.v = v;
        setDuration(1000);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear interpolation: a height from 100 to 300 at time 0.5 gives 200.
        float height =
                (toHeight - fromHeight) * interpolatedTime + fromHeight;
        float width = (toWidth - fromWidth) * interpolatedTime + fromWidth;
        ViewGroup.LayoutParams p = v.getLayoutParams();
        // Values are truncated to whole pixels, and requestLayout is needed so the changed params
        // take effect.
        p.height = (int) height;
        p.width = (int) width;
        v.requestLayout();
    }
}
