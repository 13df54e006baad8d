/*
 * Bare AppCompatActivity whose onCreate only runs the base version and sets no layout.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CommonDatasActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
