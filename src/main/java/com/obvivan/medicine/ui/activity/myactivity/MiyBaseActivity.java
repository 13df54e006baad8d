/*
 * Base activity that gives subclasses a shared layout with a title view, a back button that
 * finishes the activity, and a container to hold their own content. onCreate sets that layout and
 * looks up the three shared views. It then calls initData, initView and loadData in that order, so
 * a subclass can read its intent first, then build views, then start requests that fill those
 * views.
 */
package com.obvivan.medicine.ui.activity.myactivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivan.medicine.R;

public abstract class MiyBaseActivity extends FragmentActivity {

    public  ImageView backButton;
    public  TextView titleView;
    public  LinearLayout container;

    public abstract void initData();
    public abstract void initView();
    protected abstract void loadData();

    /**
     * Inflates without attaching so the container's layout params apply, then adds the view.
     * container is set in onCreate before the subclass hooks run, so this works from initView.
     */
    protected void addContentLayout(int resource) {
        View view= LayoutInflater.from(this).inflate(resource, container,false);
        container.addView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miybase);
        container= (LinearLayout) findViewById(R.id.ll_container);
        backButton= (ImageView) findViewById(R.id.iv_comeback);
        titleView = (TextView) findViewById(R.id.tv_title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These hooks run only after the shared views are found, so subclasses can use titleView
        // and container inside them.
        initData();
        initView();
        loadData();
    }



}
