/*
 * Looks up OutIdataScanActivity's RecyclerView and count TextView by id when bound, throwing if
 * either is missing, and drops both references on unbind.
 */
package com.obvivan.medicine.ui.activity;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class OutIdataScanActivity$$ViewBinder<T extends OutIdataScanActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerview = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"), R.id.recyclerview, "field 'recyclerview'");
        target.tvCount = finder.castView(finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'"), R.id.tv_count, "field 'tvCount'");
    }

    /**
     * Clears only the two view fields, since bind registers nothing else.
     */
    @Override public void unbind(T target) {
        target.recyclerview = null;
        target.tvCount = null;
    }
}
