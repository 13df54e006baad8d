/*
 * Wires a FillCodeActivity's views. bind looks up three required views by id in the source, casts
 * each into the matching field of the target, and puts a debounced click listener on the confirm
 * view that forwards to target.Click. unbind sets the same three fields back to null.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class FillCodeActivity$$ViewBinder<T extends FillCodeActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.et_fill_code_input_code = finder.castView(finder.findRequiredView(source, R.id.et_fill_code_input_code, "field 'et_fill_code_input_code'"), R.id.et_fill_code_input_code, "field 'et_fill_code_input_code'");
        target.tv_fill_code_get_code = finder.castView(finder.findRequiredView(source, R.id.tv_fill_code_get_code, "field 'tv_fill_code_get_code'"), R.id.tv_fill_code_get_code, "field 'tv_fill_code_get_code'");
        // The confirm view is kept in a local so one lookup serves both the field assignment and
        // the listener. findRequiredView throws if the id is not in the layout, and its message
        // names both the field and the method.
        View view = finder.findRequiredView(source, R.id.tv_fill_code_confirm, "field 'tv_fill_code_confirm' and method 'Click'");
        target.tv_fill_code_confirm = finder.castView(view, R.id.tv_fill_code_confirm, "field 'tv_fill_code_confirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.Click(v);
            }
        });
    }

    @Override public void unbind(T target) {
        target.et_fill_code_input_code = null;
        target.tv_fill_code_get_code = null;
        target.tv_fill_code_confirm = null;

    }
}
