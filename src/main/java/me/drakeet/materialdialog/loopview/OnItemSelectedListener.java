/*
 * Callback reporting the zero-based index of a selected item.
 */
package me.drakeet.materialdialog.loopview;

/**
 * 条目选中回调
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
