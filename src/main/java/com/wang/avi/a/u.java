/*
 * Draws five rounded bars side by side, each scaled vertically by its entry in a. a() builds one l
 * per bar whose updates copy animation.j() into a[index] and call e(); a(Canvas, Paint) reads a
 * when drawing.
 */
package com.wang.avi.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.b.a.l;

import java.util.ArrayList;
import java.util.List;

public class u extends s {
    // vertical scale of each line
    float[] a = {1, 1, 1, 1, 1};

    @Override
    public List<com.b.a.a_2> a() {
        List<com.b.a.a_2> animators = new ArrayList<>();
        long[] delays = new long[]{100, 200, 300, 400, 500};

        for (int i = 0; i < 5; i++) {
            final int index = i;
            l scaleAnim = l.b(1.0f, 0.4f, 1.0f);
            scaleAnim.b(1000);
            scaleAnim.a(-1);
            scaleAnim.d(delays[i]);
            scaleAnim.a(new l.b() {
                @Override
                public void a(l animation) {
                    a[index] = (float) animation.j();
                    e();
                }
            });
            scaleAnim.a();
            animators.add(scaleAnim);
        }

        return animators;
    }

    @Override
    public void a(Canvas canvas, Paint paint) {
        // Eleven steps across c(): bar i is centred at step*(2i+1.5) and is one step wide, so c()
        // = 110 gives centres 15, 35, 55, 75, 95 with 10-wide gaps.
        float translateXGap = (c()) / 11;
        float translateY = d() / 2;
        for (int i = 0; i < 5; i++) {
            canvas.save();
            float translateX = translateXGap * (i * 2 + 2) - translateXGap / 2;
            canvas.translate(translateX, translateY);
            canvas.scale(1, a[i]);
            RectF rectF = new RectF(-translateXGap / 2, -d() / 2.5f,
                    translateXGap / 2, d() / 2.5f);
            canvas.drawRoundRect(rectF, 5, 5, paint);
            canvas.restore();
        }
    }
}
