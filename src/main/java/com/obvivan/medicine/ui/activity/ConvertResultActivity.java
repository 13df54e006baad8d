/*
 * Shows the outcome of a points redemption, using the extras that ConvertProductActivity passes on
 * success. initViews reads the order, product, quantity and delivery type, then shows the product
 * image, name, quantity, order id and order time. For type 1 (delivery) it shows the recipient's
 * name, phone and address and hides the order-code rows. For any other type it shows the order
 * code block instead.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.support.bean.OrderDetials;
import com.obvivan.medicine.support.bean.Product;
import com.obvivan.medicine.support.utils.StringUtils;

public class ConvertResultActivity extends BaseTitleActivity {

	@Bind(R.id.ll_convert_order_code)
	LinearLayout ll_convert_order_code;
	@Bind(R.id.ll_convert_order_deliver)
	LinearLayout ll_convert_order_deliver;
	
	@Bind(R.id.tv_convert_last_code)
	TextView tv_convert_last_code;
	@Bind(R.id.tv_convert_last_code_line)
	View tv_convert_last_code_line;
	@Bind(R.id.tv_convert_last_order_code_line)
	View tv_convert_last_order_code_line;
	
	@Bind(R.id.iv_convert_last)
	ImageView iv_convert_last;
	@Bind(R.id.tv_convert_last_title)
	TextView tv_convert_last_title;
	@Bind(R.id.tv_convert_last_num)
	TextView tv_convert_last_num;
	@Bind(R.id.tv_convert_last_order_code)
	TextView tv_convert_last_order_code;
	@Bind(R.id.tv_convert_last_time)
	TextView tv_convert_last_time;
	@Bind(R.id.tv_convert_order_id_code)
	TextView tv_convert_order_id_code;
	
	@Bind(R.id.tv_order_item_address)
	TextView tv_order_item_address;
	@Bind(R.id.tv_order_item_phone)
	TextView tv_order_item_phone;
	@Bind(R.id.tv_order_item_people)
	TextView tv_order_item_people;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.convert_last_step);
		initViews();
	}

	@Override
	protected void initViews() {

		// The extras must hold a Serializable "order" and "product" and a string "num". A missing
		// order or product leaves these locals null, and the first dereference below throws.
		OrderDetials order = (OrderDetials) getIntent().getExtras().get("order");
		Product product = (Product) getIntent().getExtras().get("product");
		String num = getIntent().getExtras().getString("num");

        Glide.with(ConvertResultActivity.this)
            .load(product.getImgpath())
            .asBitmap()
            .placeholder(R.mipmap.ic_launcher)
            .dontAnimate()
            .into(iv_convert_last);

        tv_convert_last_title.setText(product.getName());
        tv_convert_last_num.setText(getResString(R.string.order_num) + num);
        tv_convert_last_order_code.setText(getResString(R.string.order_code) + order.getOrder_id());
        // addtime is parsed as whole seconds and multiplied by 1000 for milliseconds before
        // formatting with StringUtils.toSt in mode 1. For example, "60" becomes 60000. A
        // non-numeric addtime makes parseLong throw.
        tv_convert_last_time.setText(getResString(R.string.order_time)
				+ StringUtils.toSt(Long.parseLong(order.getAddtime()) * 1000,
				1));
		// RB1为送货上门，RB2为到店自取
		if (getIntent().getExtras().getInt("type") == 1) {
			// Type 1 is delivery: both code rows and their separators are hidden, and the
			// recipient block shows the receiver, phone and detailed address from the order.
			tv_convert_last_order_code_line.setVisibility(View.GONE);
			ll_convert_order_code.setVisibility(View.GONE);
			ll_convert_order_deliver.setVisibility(View.VISIBLE);
			tv_convert_last_code.setVisibility(View.GONE);
			tv_convert_last_code_line.setVisibility(View.GONE);
			
			tv_order_item_people.setText(order.getReceiver());
			tv_order_item_phone.setText(order.getRphone());
			tv_order_item_address.setText(order.getDaddress());
		} else {
			// Any other type, including 0 when the "type" extra is absent, is treated as pickup.
			// The order-code row and its separator are shown, and the delivery block is hidden.
			tv_convert_last_order_code_line.setVisibility(View.VISIBLE);
			ll_convert_order_code.setVisibility(View.VISIBLE);
			ll_convert_order_deliver.setVisibility(View.GONE);
			tv_convert_order_id_code.setText(order.getCode());
		}

	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		// The title shows the order string resource, and a back button is added.
		tvTitle.setText(getResString(R.string.order));
		tvTitle.setVisibility(View.VISIBLE);
		showBackButton();
	}
	
}
