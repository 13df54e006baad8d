/*
 * Resolves the nine views of the store header holder from the inflated header layout and assigns
 * them to the holder's fields, which DrugStoreAdapter's onBindViewHolder then fills with store
 * details and click and key listeners; unbind sets every one of those fields back to null.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class DrugStoreAdapter$HeadViewHolder$$ViewBinder<T extends DrugStoreAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks the id up in source and then casts the found view to the declared
   * type of the target field; a missing id or a widget of a different type makes binding fail with
   * the quoted description, so the header layout must keep all nine ids with matching widget
   * types.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_drug_store_head, "field 'iv_drug_store_head'");
    target.iv_drug_store_head = finder.castView(view, R.id.iv_drug_store_head, "field 'iv_drug_store_head'");
    view = finder.findRequiredView(source, R.id.tv_drug_store_head_address, "field 'tv_drug_store_head_address'");
    target.tv_drug_store_head_address = finder.castView(view, R.id.tv_drug_store_head_address, "field 'tv_drug_store_head_address'");
    view = finder.findRequiredView(source, R.id.tv_drug_store_head_tel, "field 'tv_drug_store_head_tel'");
    target.tv_drug_store_head_tel = finder.castView(view, R.id.tv_drug_store_head_tel, "field 'tv_drug_store_head_tel'");
    view = finder.findRequiredView(source, R.id.tv_drug_store_head_time, "field 'tv_drug_store_head_time'");
    target.tv_drug_store_head_time = finder.castView(view, R.id.tv_drug_store_head_time, "field 'tv_drug_store_head_time'");
    view = finder.findRequiredView(source, R.id.tv_drug_store_head_more, "field 'tv_drug_store_head_more'");
    target.tv_drug_store_head_more = finder.castView(view, R.id.tv_drug_store_head_more, "field 'tv_drug_store_head_more'");
    view = finder.findRequiredView(source, R.id.tv_drug_store_youhui, "field 'tv_drug_store_youhui'");
    target.tv_drug_store_youhui = finder.castView(view, R.id.tv_drug_store_youhui, "field 'tv_drug_store_youhui'");
    view = finder.findRequiredView(source, R.id.bt_skipyouhui, "field 'bt_skipyouhui'");
    target.bt_skipyouhui = finder.castView(view, R.id.bt_skipyouhui, "field 'bt_skipyouhui'");
    view = finder.findRequiredView(source, R.id.linear_addwenzi, "field 'linear_addwenzi'");
    target.linear_addwenzi = finder.castView(view, R.id.linear_addwenzi, "field 'linear_addwenzi'");
    // The field etSearchList is named differently from its id et_search_list, so the description
    // string names the field rather than the id; renaming the field means updating this string and
    // the matching unbind line.
    view = finder.findRequiredView(source, R.id.et_search_list, "field 'etSearchList'");
    target.etSearchList = finder.castView(view, R.id.et_search_list, "field 'etSearchList'");
  }

  /**
   * Clears exactly the nine fields that bind sets, dropping the holder's references to the header
   * views; bind has to run again before the adapter touches any of these fields.
   */
  @Override public void unbind(T target) {
    target.iv_drug_store_head = null;
    target.tv_drug_store_head_address = null;
    target.tv_drug_store_head_tel = null;
    target.tv_drug_store_head_time = null;
    target.tv_drug_store_head_more = null;
    target.tv_drug_store_youhui = null;
    target.bt_skipyouhui = null;
    target.linear_addwenzi = null;
    target.etSearchList = null;
  }
}
