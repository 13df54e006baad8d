/*
 * Fills the four views of an account row holder and clears them again. bind looks up each id in
 * source through the finder, casts the view to the field's type and stores it on the holder.
 * unbind sets the same four fields back to null, so it comes after bind once the row's views are
 * no longer used.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class SelectAcountAdapter$ContentViewHolder$$ViewBinder<T extends SelectAcountAdapter.ContentViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    // findRequiredView does not accept a missing id; the quoted field name is the text the finder
    // puts in the error it raises.
    holder.iv_select_account_img = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_select_account_img, "field 'iv_select_account_img'"), R.id.iv_select_account_img, "field 'iv_select_account_img'"));
    holder.tv_select_account_title = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_select_account_title, "field 'tv_select_account_title'"), R.id.tv_select_account_title, "field 'tv_select_account_title'"));
    holder.tv_select_account_type = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_select_account_type, "field 'tv_select_account_type'"), R.id.tv_select_account_type, "field 'tv_select_account_type'"));
    holder.tv_select_account_card = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_select_account_card, "field 'tv_select_account_card'"), R.id.tv_select_account_card, "field 'tv_select_account_card'"));
  }

  @Override
  public void unbind(T holder)
  {
    holder.iv_select_account_img = null;
    holder.tv_select_account_title = null;
    holder.tv_select_account_type = null;
    holder.tv_select_account_card = null;
  }
}
