/*
 * Hooks the upload text view to the activity's Click method, after the base history binder has
 * done its own bindings.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class MedicationHistoryUploadActivity$$ViewBinder<T extends MedicationHistoryUploadActivity> extends CommonHistoryActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // A missing view fails the lookup, and repeated quick taps are debounced before they reach
        // Click.
        view = finder.findRequiredView(source, R.id.tv_medication_history_upload, "method 'Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.Click(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

    }
}
