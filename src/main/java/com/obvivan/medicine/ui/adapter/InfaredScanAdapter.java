/*
 * RecyclerView adapter over a list of scanned code strings, one single-line row each. The list is
 * held by reference, so the caller adds codes to it and then notifies the adapter.
 */
package com.obvivan.medicine.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The codes read by the hand-held scanner so far, one row each.
 */
public class InfaredScanAdapter extends RecyclerView.Adapter<InfaredScanAdapter.CodeHolder> {
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied. getItemCount reads its current size each time, so changes
     * only show after the caller notifies the adapter.
     */
    private List<String> codes;

    public InfaredScanAdapter(Activity activity, List<String> codes) {
        this.inflater = LayoutInflater.from(activity);
        this.codes = codes;
    }

    @Override
    public CodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CodeHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(CodeHolder holder, int position) {
        // The holder caches the text view, so binding is just one setText call per row.
        holder.code.setText(codes.get(position));
    }

    @Override
    public int getItemCount() {
        return codes.size();
    }

    /**
     * Looks up text1 once, when the row view is created.
     */
    static class CodeHolder extends RecyclerView.ViewHolder {
        TextView code;

        CodeHolder(View view) {
            super(view);
            code = (TextView) view.findViewById(android.R.id.text1);
        }
    }
}
