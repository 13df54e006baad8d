/*
 * Reuses u's five-bar drawing and field a but builds its own l objects from 1.0, 0.3, 1.0 with 900
 * passed to b(). The delay entries are symmetric, so bars 0 and 4 match, as do 1 and 3, and the
 * middle bar gets 0.
 */
package com.wang.avi.a;

import com.b.a.l;

import java.util.ArrayList;
import java.util.List;

public class w extends u {

    @Override
    public List<com.b.a.a_2> a() {
        List<com.b.a.a_2> animators = new ArrayList<>();
        long[] delays = new long[]{500, 250, 0, 250, 500};

        for (int i = 0; i < 5; i++) {
            final int index = i;
            l scaleAnim = l.b(1.0f, 0.3f, 1.0f);
            scaleAnim.b(900);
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
