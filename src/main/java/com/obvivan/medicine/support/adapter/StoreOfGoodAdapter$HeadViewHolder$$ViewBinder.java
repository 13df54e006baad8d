/*
 * Fills the views of the store's head row holder: the slider, its page indicator and the two
 * tappable layouts. bind finds each id in source and casts it to its field type. unbind clears all
 * four fields again.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.obvivan.medicine.R;

public class StoreOfGoodAdapter$HeadViewHolder$$ViewBinder<T extends StoreOfGoodAdapter.HeadViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    // Each view is required, so the head layout must contain all four ids or bind fails.
    holder.sl_slider = ((SliderLayout)finder.castView((View)finder.findRequiredView(source, R.id.sl_slider, "field 'sl_slider'"), R.id.sl_slider, "field 'sl_slider'"));
    holder.pi_indicator = ((PagerIndicator)finder.castView((View)finder.findRequiredView(source, R.id.pi_indicator, "field 'pi_indicator'"), R.id.pi_indicator, "field 'pi_indicator'"));
    holder.rl_store_score = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_store_score, "field 'rl_store_score'"), R.id.rl_store_score, "field 'rl_store_score'"));
    holder.rl_store_rule = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_store_rule, "field 'rl_store_rule'"), R.id.rl_store_rule, "field 'rl_store_rule'"));
  }

  @Override
  public void unbind(T holder)
  {
    holder.sl_slider = null;
    holder.pi_indicator = null;
    holder.rl_store_score = null;
    holder.rl_store_rule = null;
  }
}
