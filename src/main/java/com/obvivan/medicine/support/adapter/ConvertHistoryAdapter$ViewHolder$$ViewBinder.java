/*
 * Binds the six views of a convert-history row into the matching ViewHolder fields, by resource
 * id, when a holder is created. On unbind it sets each field back to null. It is used through
 * ButterKnife.bind in ConvertHistoryAdapter.ViewHolder.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class ConvertHistoryAdapter$ViewHolder$$ViewBinder<T extends ConvertHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * The views are looked up one after another. findRequiredView fails on the first id that is
     * absent, with the description naming that field, so fields already assigned stay set.
     * castView converts each view to the field's declared type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_convert_history_time, "field 'tv_convert_history_time'");
        target.tv_convert_history_time = finder.castView(view, R.id.tv_convert_history_time, "field 'tv_convert_history_time'");
        view = finder.findRequiredView(source, R.id.tv_convert_history_state, "field 'tv_convert_history_state'");
        target.tv_convert_history_state = finder.castView(view, R.id.tv_convert_history_state, "field 'tv_convert_history_state'");
        view = finder.findRequiredView(source, R.id.iv_convert_history, "field 'iv_convert_history'");
        target.iv_convert_history = finder.castView(view, R.id.iv_convert_history, "field 'iv_convert_history'");
        view = finder.findRequiredView(source, R.id.tv_convert_history_name, "field 'tv_convert_history_name'");
        target.tv_convert_history_name = finder.castView(view, R.id.tv_convert_history_name, "field 'tv_convert_history_name'");
        view = finder.findRequiredView(source, R.id.tv_convert_history_num, "field 'tv_convert_history_num'");
        target.tv_convert_history_num = finder.castView(view, R.id.tv_convert_history_num, "field 'tv_convert_history_num'");
        view = finder.findRequiredView(source, R.id.tv_convert_history_score, "field 'tv_convert_history_score'");
        target.tv_convert_history_score = finder.castView(view, R.id.tv_convert_history_score, "field 'tv_convert_history_score'");
    }

    /**
     * Sets the same six fields to null so the holder no longer refers to the recycled row's views.
     */
    @Override public void unbind(T target) {
        target.tv_convert_history_time = null;
        target.tv_convert_history_state = null;
        target.iv_convert_history = null;
        target.tv_convert_history_name = null;
        target.tv_convert_history_num = null;
        target.tv_convert_history_score = null;
    }
}
