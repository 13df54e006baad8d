/*
 * Draws four rounded bars, each scaled in both directions by a[i]; a() gives each bar its own l
 * with different duration and delay entries, and every update stores animation.j() into a[index]
 * and calls e().
 */
package com.wang.avi.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.b.a.l;

import java.util.ArrayList;
import java.util.List;

public class v extends s {
    // scale of each line
    float[] a = {1, 1, 1, 1, 1};

    @Override
    public List<com.b.a.a_2> a() {
        List<com.b.a.a_2> animators = new ArrayList<>();
        long[] durations = new long[]{1260, 430, 1010, 730};
        long[] delays = new long[]{770, 290, 280, 740};

        for (int i = 0; i < 4; i++) {
            final int index = i;
            l scaleAnim = l.b(1.0f, 0.4f, 1.0f);
            scaleAnim.b(durations[i]);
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
        // Nine steps across c() for four bars: centres at 1.5, 3.5, 5.5 and 7.5 steps, so c() = 90
        // puts them at 15, 35, 55, 75 and the last bar ends at 80.
        float translateXGap = c() / 9;
        float translateY = d() / 2;
        for (int i = 0; i < 4; i++) {
            canvas.save();
            float translateX = translateXGap * (i * 2 + 2) - translateXGap / 2;
            canvas.translate(translateX, translateY);
            // Scaling both axes about the translated centre shrinks each bar toward its own
            // middle.
            canvas.scale(a[i], a[i]);
            RectF rectF = new RectF(-translateXGap / 2, -d() / 2.5f,
                    translateXGap / 2, d() / 2.5f);
            canvas.drawRoundRect(rectF, 5, 5, paint);
            canvas.restore();
        }
    }
}
