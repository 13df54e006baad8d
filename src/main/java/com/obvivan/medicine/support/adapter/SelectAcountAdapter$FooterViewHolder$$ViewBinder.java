/*
 * Binds the one view of the add-account footer holder: bind finds the required id in source and
 * casts it to TextView, and unbind nulls the field so the holder keeps no view reference.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class SelectAcountAdapter$FooterViewHolder$$ViewBinder<T extends SelectAcountAdapter.FooterViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    holder.tv_select_account_add = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_select_account_add, "field 'tv_select_account_add'"), R.id.tv_select_account_add, "field 'tv_select_account_add'"));
  }

  @Override
  public void unbind(T holder)
  {
    holder.tv_select_account_add = null;
  }
}
