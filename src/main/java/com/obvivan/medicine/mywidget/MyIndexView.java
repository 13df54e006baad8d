/*
 * A View subclass that adds no drawing or measuring of its own; it only stores a TextView handed
 * in by the screen and returns it from the getter, which is null until the setter is called.
 */
package com.obvivan.medicine.mywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MyIndexView extends View {
    private TextView myTextView;//用来显示索引

    public MyIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //提供给界面设置myTextView的方法
    public void setMyTextView(TextView textView) {
        myTextView = textView;
    }

    public TextView getMyTextView() {
        return myTextView;
    }
}
