// Stand-in for SpinKit's Wave style (com.github.ybq:Android-SpinKit): five bars that stretch and
// shrink in turn.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * SpinKit's Wave holds five animated child sprites; this stub draws the bars itself.
 */
public class Wave extends Sprite {

    private static final int COUNT = 5;

    @Override
    protected void draw(Canvas canvas, Rect bounds, float phase) {
        float barWidth = bounds.width() / (COUNT * 2f - 1f);
        for (int i = 0; i < COUNT; i++) {
            double angle = 2 * Math.PI * (phase - i / 10.0);
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(angle));
            float half = bounds.height() * scale / 2f;
            float left = bounds.left + i * 2 * barWidth;
            canvas.drawRect(left, bounds.exactCenterY() - half, left + barWidth, bounds.exactCenterY() + half, paint);
        }
    }
}
