/*
 * Binds the four views of an attention row, by their resource ids, into the ViewHolder's fields,
 * and nulls them again on unbind.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class AttentionAdapter$ViewHolder$$ViewBinder<T extends AttentionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is absent from the row. The description string names the
     * field in that error. castView then converts the found view to the field's declared type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_attention_item, "field 'iv_attention_item'");
        target.iv_attention_item = finder.castView(view, R.id.iv_attention_item, "field 'iv_attention_item'");
        view = finder.findRequiredView(source, R.id.tv_attention_title, "field 'tv_attention_title'");
        target.tv_attention_title = finder.castView(view, R.id.tv_attention_title, "field 'tv_attention_title'");
        view = finder.findRequiredView(source, R.id.tv_attention_address, "field 'tv_attention_address'");
        target.tv_attention_address = finder.castView(view, R.id.tv_attention_address, "field 'tv_attention_address'");
        view = finder.findRequiredView(source, R.id.tv_attention_phone, "field 'tv_attention_phone'");
        target.tv_attention_phone = finder.castView(view, R.id.tv_attention_phone, "field 'tv_attention_phone'");
    }

    /**
     * Clearing the fields lets the holder drop its references to the row's views.
     */
    @Override public void unbind(T target) {
        target.iv_attention_item = null;
        target.tv_attention_title = null;
        target.tv_attention_address = null;
        target.tv_attention_phone = null;
    }
}
