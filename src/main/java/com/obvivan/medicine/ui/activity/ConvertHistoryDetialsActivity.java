/*
 * Shows a single exchange order, fetched by the id passed in the launching intent. onCreate sets
 * the layout and calls initViews, which only starts the request, so the views keep their layout
 * defaults until the server replies. On success, showOrder fills the image, name, quantity,
 * points, order code, time and state. The delivery method then picks one of two sections: method
 * "1" shows recipient, phone, address and number, and any other value shows the code section. A
 * failed reply only toasts the server's message.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.support.bean.OrderDetials;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;

import java.util.HashMap;

public class ConvertHistoryDetialsActivity extends BaseTitleActivity {

    @Bind(R.id.ll_convert_order_code)
    LinearLayout ll_convert_order_code;
    @Bind(R.id.ll_convert_order_deliver)
    LinearLayout ll_convert_order_deliver;
    @Bind(R.id.iv_convert_order)
    ImageView iv_convert_order;
    @Bind(R.id.tv_convert_order_title)
    TextView tv_convert_order_title;
    @Bind(R.id.tv_convert_order_num)
    TextView tv_convert_order_num;
    @Bind(R.id.tv_convert_order_score)
    TextView tv_convert_order_score;
    @Bind(R.id.tv_convert_order_code)
    TextView tv_convert_order_code;
    @Bind(R.id.tv_convert_order_time)
    TextView tv_convert_order_time;
    @Bind(R.id.tv_convert_order_state)
    TextView tv_convert_order_state;
    @Bind(R.id.tv_convert_order_id_code)
    TextView tv_convert_order_id_code;
    @Bind(R.id.tv_order_item_people)
    TextView tv_order_item_people;
    @Bind(R.id.tv_order_item_phone)
    TextView tv_order_item_phone;
    @Bind(R.id.tv_order_item_address)
    TextView tv_order_item_address;
    @Bind(R.id.tv_convert_last_code)
    TextView tv_convert_last_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.convert_order_layout);
        // initViews runs only after setContentLayout has set this screen's layout.
        initViews();
    }

    @Override
    protected void initViews() {
        // The id extra is sent unchanged as the form field id; no user id is added to this
        // request.
        loadOrder(getIntent().getStringExtra("id"));
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.order_detials));
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }


    /**
     * Bound to the top row, but the switch has no cases, so a tap has no effect.
     */
    @OnClick({R.id.ll_convert_order_top})
    void Click(View view) {
        switch (view.getId()) {
        }
    }

    private void loadOrder(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        OkHttpClientManager.postAsyn("http://app.pharmacy.example/index.php/Index/Indexapi/orderDetail", map, new LoadResultCallback<Together<OrderDetials>>(this, true) {
            public void handleResult(Together<OrderDetials> orderDetialsTogether) {
                // On failure the server's message is toasted and no view is changed.
                if (!orderDetialsTogether.isSuccess()) {
                    Toasts.showShort(ConvertHistoryDetialsActivity.this, orderDetialsTogether.getMessage());
                } else {
                    showOrder(orderDetialsTogether.getData());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);

            }

            @Override
            public void onResponse(Together<OrderDetials> o) {
                handleResult(o);
            }
        });
    }

    /**
     * Called only with the data of a successful reply.
     */
    private void showOrder(OrderDetials data) {
        Glide.with(this).load(data.getImgpath()).asBitmap().placeholder(R.mipmap.ic_launcher).dontAnimate().into(iv_convert_order);
        tv_convert_order_title.setText(data.getName());
        // Each label comes from a string resource with the value appended after it.
        tv_convert_order_num.setText(getResString(R.string.order_num) + data.getNum());
        // Here the points value comes first and the score resource is appended after it.
        tv_convert_order_score.setText(data.getSintegral() + getResString(R.string.score));
        tv_convert_order_code.setText(getResString(R.string.order_code) + data.getOrder_id());
        // addtime is parsed as whole seconds and multiplied by 1000 to get milliseconds for
        // StringUtils.toSt, so "1500000000" becomes 1500000000000. A null or non-numeric addtime
        // makes Long.parseLong throw NumberFormatException.
        tv_convert_order_time.setText(getResString(R.string.order_time) + StringUtils.toSt(Long.parseLong(data.getAddtime()) * 1000, 3));
        tv_convert_order_state.setText(data.stateToSt());
        // Delivery method "1" shows the delivery section and hides the code section; every other
        // value does the reverse.
        if(StringUtils.isEqualSt(data.getSmethod(),"1")) {
            ll_convert_order_deliver.setVisibility(View.VISIBLE);
            ll_convert_order_code.setVisibility(View.GONE);
            // The recipient follows an ASCII colon, with no label resource.
            tv_order_item_people.setText(":"+data.getReceiver());
            tv_order_item_phone.setText(getResString(R.string.order_phone) + data.getRphone());
            tv_order_item_address.setText(getResString(R.string.order_address)+data.getRaddress());
            tv_convert_last_code.setText(getResString(R.string.order_send_code) + data.getNumber());
        } else {
            ll_convert_order_deliver.setVisibility(View.GONE);
            ll_convert_order_code.setVisibility(View.VISIBLE);
            // The code follows a full-width colon, with no label resource.
            tv_convert_order_id_code.setText("："+data.getCode());
        }
    }
}
