/*
 * Butter Knife binder for PharmacyFragment: bind finds the required bmapView view in the source
 * and assigns it to mMapView, and unbind clears that field again.
 */
package com.obvivan.medicine.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class PharmacyFragment$$ViewBinder<T extends PharmacyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.bmapView, "field 'mMapView'");
  }

  @Override public void unbind(T target) {
    target.mMapView = null;
  }
}
