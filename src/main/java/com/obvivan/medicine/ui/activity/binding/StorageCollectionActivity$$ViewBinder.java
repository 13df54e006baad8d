/*
 * Connects the inbound collection screen's views to StorageCollectionActivity. bind finds each
 * required view by id and casts it into its field. It attaches debouncing click listeners to the
 * production-date row, the validity row, the drug-name row and the scan button, and each of these
 * calls onViewClicked with the tapped view. unbind sets every bound field back to null.
 */
package com.obvivan.medicine.ui.activity.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class StorageCollectionActivity$$ViewBinder<T extends StorageCollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The production-date row opens a date picker via onViewClicked, and the picked date lands in
    // edProduction, bound below.
    view = finder.findRequiredView(source, R.id.layout_production, "field 'layoutProduction' and method 'onViewClicked'");
    target.layoutProduction = finder.castView(view, R.id.layout_production, "field 'layoutProduction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // Proportion and batch are typed in directly, so they get no click listener.
    view = finder.findRequiredView(source, R.id.ed_proportion, "field 'edProportion'");
    target.edProportion = finder.castView(view, R.id.ed_proportion, "field 'edProportion'");
    view = finder.findRequiredView(source, R.id.ed_batch, "field 'edBatch'");
    target.edBatch = finder.castView(view, R.id.ed_batch, "field 'edBatch'");
    // The scan button leads to submitInbound, which reads the text fields bound around it.
    view = finder.findRequiredView(source, R.id.btnscaning, "field 'btnscaning' and method 'onViewClicked'");
    target.btnscaning = finder.castView(view, R.id.btnscaning, "field 'btnscaning'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ed_production, "field 'edProduction'");
    target.edProduction = finder.castView(view, R.id.ed_production, "field 'edProduction'");
    view = finder.findRequiredView(source, R.id.ed_validity, "field 'edValidity'");
    target.edValidity = finder.castView(view, R.id.ed_validity, "field 'edValidity'");
    // The validity row opens the same kind of picker, writing into edValidity.
    view = finder.findRequiredView(source, R.id.rl_validity, "field 'rlValidity' and method 'onViewClicked'");
    target.rlValidity = finder.castView(view, R.id.rl_validity, "field 'rlValidity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ed_name, "field 'edName'");
    target.edName = finder.castView(view, R.id.ed_name, "field 'edName'");
    // The drug-name row opens the drug menu, whose choice fills edName and edFormat.
    view = finder.findRequiredView(source, R.id.layout_drugname, "field 'layoutDrugname' and method 'onViewClicked'");
    target.layoutDrugname = finder.castView(view, R.id.layout_drugname, "field 'layoutDrugname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ed_format, "field 'edFormat'");
    target.edFormat = finder.castView(view, R.id.ed_format, "field 'edFormat'");
  }

  /**
   * Clearing the fields drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.layoutProduction = null;
    target.edProportion = null;
    target.edBatch = null;
    target.btnscaning = null;
    target.edProduction = null;
    target.edValidity = null;
    target.rlValidity = null;
    target.edName = null;
    target.layoutDrugname = null;
    target.edFormat = null;
  }
}
