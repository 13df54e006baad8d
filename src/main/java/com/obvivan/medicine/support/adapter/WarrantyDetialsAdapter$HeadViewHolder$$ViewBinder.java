/*
 * Fills a HeadViewHolder's five header views from the layout passed to ButterKnife.bind, and nulls
 * them on unbind: the title, the round progress bar, two count labels and the total label. The
 * adapter's header binding writes to every one of these fields, so each must be bound before the
 * header is shown.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;
import com.obvivan.medicine.ui.widget.RoundProgressBar;

public class WarrantyDetialsAdapter$HeadViewHolder$$ViewBinder<T extends WarrantyDetialsAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_score_head, "field 'tv_score_head'");
    target.tv_score_head = finder.castView(view, R.id.tv_score_head, "field 'tv_score_head'");
    // The view is cast to RoundProgressBar, so the header layout must declare that widget type
    // under this id or binding stops with an error naming this field.
    view = finder.findRequiredView(source, R.id.roundProgressBar, "field 'roundProgressBar'");
    target.roundProgressBar = finder.castView(view, R.id.roundProgressBar, "field 'roundProgressBar'");
    view = finder.findRequiredView(source, R.id.tv_warranty_warrantying, "field 'tv_warranty_warrantying'");
    target.tv_warranty_warrantying = finder.castView(view, R.id.tv_warranty_warrantying, "field 'tv_warranty_warrantying'");
    view = finder.findRequiredView(source, R.id.tv_warranty_warrantyed, "field 'tv_warranty_warrantyed'");
    target.tv_warranty_warrantyed = finder.castView(view, R.id.tv_warranty_warrantyed, "field 'tv_warranty_warrantyed'");
    view = finder.findRequiredView(source, R.id.tv_warranty_toal_money, "field 'tv_warranty_toal_money'");
    target.tv_warranty_toal_money = finder.castView(view, R.id.tv_warranty_toal_money, "field 'tv_warranty_toal_money'");
  }

  /**
   * Nulling the fields drops the holder's references to the header views, so binding header data
   * to the holder afterwards would throw on the first field it touches.
   */
  @Override public void unbind(T target) {
    target.tv_score_head = null;
    target.roundProgressBar = null;
    target.tv_warranty_warrantying = null;
    target.tv_warranty_warrantyed = null;
    target.tv_warranty_toal_money = null;
  }
}
