package com.obvivan.medicine.framework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the screens that lay themselves out (setContentView in their onCreate) and then run their
 * setup hooks: initActivity runs them all in order, initTitleBar only attaches the listeners.
 */
public abstract class DCFragBaseActivity extends FragmentActivity implements View.OnClickListener {

    /** Runs the setup hooks: views, back button, title bar and listeners, data, content. */
    public void initActivity() {
        initViews();
        // Views are set up first so that the later hooks can find them.
        initBackButton();
        initTitleBar();
        initData();
        loadContent();
    }

    /** Sets up the screen's own title bar and attaches the listeners. */
    public void initTitleBar() {
        // An override that does not call super.initTitleBar leaves the listeners unattached.
        initListeners();
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void initListeners() {
    }

    public void loadContent() {
    }

    public void initBackButton() {
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
