/*
 * Dialog that starts the frame animation set as the background of loadingImageView when its window
 * focus changes, looking the view up through the static instance.
 */
package com.obvivan.medicine.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.obvivan.medicine.R;

/**
 * @description 加载对话框
 */
public class LoadingDialog2 extends Dialog {
    private static LoadingDialog2 instance = null;

    @Override
    public void onWindowFocusChanged(boolean focus) {
        // Without an instance there is no view to animate, so the call does nothing.
        if (instance == null) {
            return;
        }
        ImageView ivLoading = (ImageView) instance
                .findViewById(R.id.loadingImageView);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading
                .getBackground();
        animationDrawable.start();
    }

    protected LoadingDialog2(Context context) {
        super(context);
    }

}
