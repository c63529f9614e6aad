// Stand-in for SpinKit's MultiplePulse style (com.github.ybq:Android-SpinKit): three circles that
// grow from the centre and fade, one after the other.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class MultiplePulse extends Sprite {

    private static final int COUNT = 3;

    @Override
    protected void draw(Canvas canvas, Rect bounds, float phase) {
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        int alpha = paint.getAlpha();
        for (int i = 0; i < COUNT; i++) {
            float p = (phase + i / (float) COUNT) % 1f;
            paint.setAlpha((int) (alpha * (1f - p)));
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * p, paint);
        }
        paint.setAlpha(alpha);
    }
}
