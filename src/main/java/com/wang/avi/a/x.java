/*
 * Same five-bar drawing and field a as u, with one l per bar built from 1.0, 0.4, 1.0 and 1000
 * passed to b(). The delays array is symmetric around the middle bar, so mirrored bars get equal
 * entries.
 */
package com.wang.avi.a;

import com.b.a.l;

import java.util.ArrayList;
import java.util.List;

public class x extends u {
    @Override
    public List<com.b.a.a_2> a() {
        List<com.b.a.a_2> animators = new ArrayList<>();
        long[] delays = new long[]{400, 200, 0, 200, 400};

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
}
