/*
 * Fills the four views of a store goods row holder and clears them again. bind looks up each id in
 * source through the finder, casts the view to ImageView or TextView and stores it on the holder.
 * unbind sets the same four fields back to null, so the holder no longer refers to the row's
 * views.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class StoreOfGoodAdapter$ContentViewHolder$$ViewBinder<T extends StoreOfGoodAdapter.ContentViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    // A missing id makes findRequiredView fail, and the quoted field name is the text used in that
    // error.
    holder.iv_score_store_item_img = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_score_store_item_img, "field 'iv_score_store_item_img'"), R.id.iv_score_store_item_img, "field 'iv_score_store_item_img'"));
    holder.tv_score_store_item_title = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_score_store_item_title, "field 'tv_score_store_item_title'"), R.id.tv_score_store_item_title, "field 'tv_score_store_item_title'"));
    holder.tv_score_store_item_company = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_score_store_item_company, "field 'tv_score_store_item_company'"), R.id.tv_score_store_item_company, "field 'tv_score_store_item_company'"));
    holder.tv_score_store_item_score = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_score_store_item_score, "field 'tv_score_store_item_score'"), R.id.tv_score_store_item_score, "field 'tv_score_store_item_score'"));
  }

  @Override
  public void unbind(T holder)
  {
    // Nulls the fields in the same order bind set them.
    holder.iv_score_store_item_img = null;
    holder.tv_score_store_item_title = null;
    holder.tv_score_store_item_company = null;
    holder.tv_score_store_item_score = null;
  }
}
