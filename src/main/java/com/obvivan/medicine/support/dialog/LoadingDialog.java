package com.obvivan.medicine.support.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner shown while a request runs; back and outside touches do not close it.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        // It cannot be cancelled by the user, so whoever shows it must also dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
