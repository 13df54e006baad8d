/*
 * ButterKnife binder for ScoreRecommendActivity. It assigns the intro text, the not-activated text
 * and the code image to the target's fields, and sends taps on the title bar's right icon to
 * target.Click. The field tv_onactive is bound to the id tv_onactivescore_recommend. unbind clears
 * the three fields and leaves the listener in place.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class ScoreRecommendActivity$$ViewBinder<T extends com.obvivan.medicine.ui.activity.ScoreRecommendActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_score_recommend, "field 'tv_score_recommend'");
        target.tv_score_recommend = finder.castView(view, R.id.tv_score_recommend, "field 'tv_score_recommend'");
        view = finder.findRequiredView(source, R.id.tv_onactivescore_recommend, "field 'tv_onactive'");
        target.tv_onactive =  finder.castView(view, R.id.tv_onactivescore_recommend, "field 'tv_onactive'");
        view =  finder.findRequiredView(source, R.id.iv_score_recommend, "field 'iv_score_recommend'");
        target.iv_score_recommend =  finder.castView(view, R.id.iv_score_recommend, "field 'iv_score_recommend'");
        // The right icon is looked up from the same view tree passed in as source.
        view = finder.findRequiredView(source, R.id.iv_right, "method 'Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.Click(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.tv_score_recommend = null;
        target.tv_onactive = null;
        target.iv_score_recommend = null;

    }
}
