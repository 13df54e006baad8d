/*
 * Draws two 270-degree arcs closed through the centre, plus one circle on the horizontal midline.
 * a() creates four l objects whose updates write fields a to d and call e(); a(Canvas, Paint) then
 * draws from those fields.
 */
package com.wang.avi.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import com.b.a.l;

import java.util.ArrayList;
import java.util.List;

public class z extends s {
    // x position of the moving circle
    private float a;
    // alpha of the moving circle
    private int b;
    // rotation of the first arc
    private float c;
    // rotation of the second arc
    private float d;

    private void b(Canvas canvas, Paint paint) {
        float translateX = c() / 2;
        float translateY = d() / 2;
        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.rotate(c);
        // Reset to full because c(Canvas, Paint) leaves the paint at alpha b, which would carry
        // into these arcs if the same Paint is reused.
        paint.setAlpha(255);
        // Half-size is the centre offset divided by 1.7: c() = 170 gives a box from -50 to 50
        // horizontally.
        RectF rectF = new RectF(-translateX / 1.7f, -translateY / 1.7f,
                translateX / 1.7f, translateY / 1.7f);
        canvas.drawArc(rectF, 0, 270, true, paint);
        canvas.restore();

        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.rotate(d);
        paint.setAlpha(255);
        rectF = new RectF(-translateX / 1.7f, -translateY / 1.7f,
                translateX / 1.7f, translateY / 1.7f);
        // Starts at 90 degrees where the first starts at 0, so with no rotation each leaves a
        // different quarter open and together they cover the full circle.
        canvas.drawArc(rectF, 90, 270, true, paint);
        canvas.restore();
    }

    private void c(Canvas canvas, Paint paint) {
        float circleRadius = c() / 11;
        paint.setAlpha(b);
        canvas.drawCircle(a,
                d() / 2, circleRadius, paint);
    }

    @Override
    public List<com.b.a.a_2> a() {
        List<com.b.a.a_2> animators = new ArrayList<>();
        float circleRadius = c() / 11;

        // Fixed from c() when a() runs: with c() = 110 the radius is 10 and the x value moves from
        // 100 to 55.
        l circleAnim1 = l.b(c() - circleRadius,
                c() / 2);
        circleAnim1.b(650);
        circleAnim1.a(new LinearInterpolator());
        circleAnim1.a(-1);
        circleAnim1.a(new l.b() {
            @Override
            public void a(l animation) {
                a = (float) animation.j();
                e();
            }
        });
        circleAnim1.a();

        // Integer range; the listener casts animation.j() to int for setAlpha.
        l circleAnim2 = l.b(255, 122);
        circleAnim2.b(650);
        circleAnim2.a(-1);
        circleAnim2.a(new l.b() {
            @Override
            public void a(l animation) {
                b = (int) animation.j();
                e();
            }
        });
        circleAnim2.a();

        l arcAnim1 = l.b(0f, 45f, 0f);
        arcAnim1.b(650);
        arcAnim1.a(-1);
        arcAnim1.a(new l.b() {
            @Override
            public void a(l animation) {
                c = (float) animation.j();
                e();
            }
        });
        arcAnim1.a();

        // Mirrors arcAnim1 with a negative value, so the two arcs turn in opposite directions.
        l arcAnim2 = l.b(0f, -45f, 0f);
        arcAnim2.b(650);
        arcAnim2.a(-1);
        arcAnim2.a(new l.b() {
            @Override
            public void a(l animation) {
                d = (float) animation.j();
                e();
            }
        });
        arcAnim2.a();
        animators.add(circleAnim1);
        animators.add(circleAnim2);
        animators.add(arcAnim1);
        animators.add(arcAnim2);
        return animators;
    }

    @Override
    public void a(Canvas canvas, Paint paint) {
        // Arcs first, then the circle, so the circle is painted over them.
        b(canvas, paint);
        c(canvas, paint);
    }
}
