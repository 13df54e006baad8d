/*
 * Builds a shared code-details screen: onCreate sets the layout, fetches the result views into
 * public fields and then calls initViews, which does nothing here and is the hook a subclass
 * overrides to fill those views. The title bar shows the code-details title, a back button and an
 * upload text button on the right.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.ui.widget.widget.MyGridView;

public class CommonCodeActivity extends BaseTitleActivity{
    public TextView resultText;
    public TextView resultHead1;
    public TextView resultHead2;
    public TextView resultHead3;
    public ImageView resultImage;
    public MyGridView resultGrid;

    private void initResultViews() {
        // These lookups need the layout to be set first, so initResultViews runs after
        // setContentLayout in onCreate.
        resultText	= (TextView) findViewById(R.id.tv_result);
        resultHead1	 = (TextView) findViewById(R.id.tv_result_head01);
        resultHead2	 = (TextView) findViewById(R.id.tv_result_head02);
        resultHead3  =(TextView) findViewById(R.id.tv_result_head03);
        resultImage	= (ImageView) findViewById(R.id.iv_result);
        resultGrid	    =(MyGridView) findViewById(R.id.grid_list);

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

  @Override
  protected  void initViews(){}
  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.code_drug_layout);
        initResultViews();
        // initViews comes last so an override can already use every result field.
        initViews();

    }
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.code_details));
        tvTitle.setVisibility(View.VISIBLE);
        tvRight.setText("上传");
        tvRight.setVisibility(View.VISIBLE);
        showBackButton();
    }




}
