/*
 * Binds DetailsActivity's four views by id and sends clicks on the back and download views to its
 * Click method. bind finds each required view in the source, casts it into the target's field, and
 * wraps the two clickable views in ButterKnife's debouncing listener. unbind clears the same four
 * fields so the activity stops holding the views.
 */
package com.obvivan.medicine.ui.activity.myactivity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class DetailsActivity$$ViewBinder<T extends DetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a failed lookup of this id reports
    // which binding needed it.
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ib_back' and method 'Click'");
    target.ib_back = finder.castView(view, R.id.ib_back, "field 'ib_back'");
    // The debouncing wrapper drops extra clicks that arrive before the first one is handled, so a
    // quick double tap runs Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.Click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_down, "field 'bt_down' and method 'Click'");
    target.bt_down = finder.castView(view, R.id.bt_down, "field 'bt_down'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.Click(v);
      }
    });
    target.vp_details = finder.castView(finder.findRequiredView(source, R.id.vp_details, "field 'vp_details'"), R.id.vp_details, "field 'vp_details'");
    target.tv_num = finder.castView(finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'"), R.id.tv_num, "field 'tv_num'");
  }

  /**
   * After this runs the fields are null, so any later activity code that reads them must not run.
   */
  @Override public void unbind(T target) {
    target.ib_back = null;
    target.bt_down = null;
    target.vp_details = null;
    target.tv_num = null;
  }
}
