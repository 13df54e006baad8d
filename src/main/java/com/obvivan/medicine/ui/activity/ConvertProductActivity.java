/*
 * Lets the user redeem a product for points. initViews reads a Product from the intent extra
 * "product" and shows its image, name and per-unit points, along with a total that is recomputed
 * as the quantity changes. The radio group switches the delivery details panel on and off. The
 * confirm image opens a yes/no dialog. Its "yes" callback checks the delivery fields when delivery
 * is selected, then posts the exchange parameters. On success it opens ConvertResultActivity with
 * the order and finishes. The product field and the bound views are shared by all these paths, and
 * the listeners assume initViews has already run.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.support.bean.OrderDetials;
import com.obvivan.medicine.support.bean.Product;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.dialog.SelectorDialog;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.listener.OnSelectorListener;
import com.obvivan.medicine.support.poup.AddressSelectPoup;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringFormatUtil;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;

import java.util.HashMap;

import me.himanshusoni.quantityview.QuantityView;

public class ConvertProductActivity extends BaseTitleActivity implements
    OnSelectorListener {

    /**
     * Assigned once in initViews from the intent extras. It is read later by the quantity
     * listener, buildExchangeParams, onRightSelector and the success callback.
     */
    private Product product;
	@Bind(R.id.rg_get_type_select)
	RadioGroup rg_get_type_select;
	@Bind(R.id.rb_get_type_delivery)
	RadioButton rb_get_type_delivery;
	@Bind(R.id.rb_get_type_myself)
	RadioButton rb_get_type_myself;
	@Bind(R.id.iv_convert_product)
	ImageView iv_convert_product;
	@Bind(R.id.iv_convert_product_confirm)
	ImageView iv_convert_product_confirm;
	@Bind(R.id.tv_convert_product_title)
	TextView tv_convert_product_title;
	@Bind(R.id.tv_convert_product_score)
	TextView tv_convert_product_score;
	@Bind(R.id.ll_convert_deliver_detials)
	LinearLayout ll_convert_deliver_detials;
	@Bind(R.id.et_convert_product_name)
	EditText et_convert_product_name;
	@Bind(R.id.et_convert_product_phone)
	EditText et_convert_product_phone;
	@Bind(R.id.tv_convert_product_address)
	TextView tv_convert_product_address;
	@Bind(R.id.et_convert_product_details_address)
	EditText et_convert_product_details_address;
	@Bind(R.id.et_convert_product_code)
	EditText et_convert_product_code;
	@Bind(R.id.tv_convert_product_need_score)
	TextView tv_convert_product_need_score;
	
	@Bind(R.id.quantityView_default)
	QuantityView quantityView_default;
	
	/**
	 * Both the dialog and the address popup are created on first use and reused afterwards, so
	 * their listeners and texts are set up only once.
	 */
	private SelectorDialog selectorDialog;
	private AddressSelectPoup addressSelectPopup;
	/**
	 * Replaced with a new formatter on each showNeedScore call; only the latest result is shown.
	 */
	private StringFormatUtil stringFormatter;

	/* 数量改变监听 */
	QuantityView.OnQuantityChangeListener quantityChangeListener = new QuantityView.OnQuantityChangeListener() {

		// Reaching the quantity view's minimum or maximum does nothing here; the total is only
		// updated through onQuantityChanged.
		@Override
		public void onLimitReached() {

		}

		// Recomputes the total for the new quantity. It skips the update when the product's
		// integral is empty, so Integer.parseInt is never given an empty string from this path.
		@Override
		public void onQuantityChanged(int newQuantity, boolean programmatically) {
			if(!StringUtils.isEmpty(product.getIntegral()))
				showNeedScore(newQuantity,product.getIntegral());
		}
	};
	/**
	 * Only the two known radio ids change the panel. Any other checked id leaves the panel's
	 * visibility as it was.
	 */
	RadioGroup.OnCheckedChangeListener groupCheckListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// 显示送货上门信息输入框
			if (checkedId == R.id.rb_get_type_delivery) {
				ll_convert_deliver_detials.setVisibility(View.VISIBLE);
			}
			// 隐藏送货上门信息输入框
			else if (checkedId == R.id.rb_get_type_myself) {
				ll_convert_deliver_detials.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initViews because initViews reads and configures the bound view
		// fields.
		setContentLayout(R.layout.convert_product_layout);
		initViews();
	}

	@Override
	protected void initViews() {

	        // The activity must be started with a "product" extra holding a Product. If the intent
	        // has no extras at all, getExtras() returns null and this line throws.
	        product = (Product) getIntent().getExtras().get("product");

        Glide.with(ConvertProductActivity.this)
            .load(product.getImgpath())
            .asBitmap()
            .placeholder(R.mipmap.ic_launcher)
            .dontAnimate()
            .into(iv_convert_product);

        // The confirm image is enabled only when a product was passed in.
        iv_convert_product_confirm.setEnabled(product != null);

        tv_convert_product_title.setText(product.getName());

		// The per-unit points are shown with a points suffix. The total starts from quantity 1
		// until the quantity listener reports a change.
		tv_convert_product_score.setText(product.getIntegral() + "积分");
		showNeedScore(1, product.getIntegral());
		// Delivery is checked before the group listener is attached, so onCheckedChanged does not
		// run for this default. That is why the delivery panel's visibility is set explicitly
		// right after.
		rb_get_type_delivery.setChecked(true);

		// 设置送货上门信息输入框为显示
		ll_convert_deliver_detials.setVisibility(View.VISIBLE);

		/* 选择提货方式監聽 */
		rg_get_type_select.setOnCheckedChangeListener(groupCheckListener);

		/* 选择数量监听 */
		quantityView_default.setOnQuantityChangeListener(quantityChangeListener);
	}

	/**
	 * 显示所需积分
	 */
	private void showNeedScore(int num, String score) {
		// Total points = per-unit points × quantity. For example, integral "50" with quantity 3
		// gives 150, and the label becomes "150积分" with "150" passed to StringFormatUtil as the
		// part to colour. A non-numeric integral makes parseInt throw NumberFormatException.
		int needScore = Integer.parseInt(score) * num;
		stringFormatter = new StringFormatUtil(ConvertProductActivity.this, needScore + "积分", needScore+"", R.color.blue_4B9F00).fillColor();
		tv_convert_product_need_score.setText(stringFormatter
				.getResult());
	}

	/**
	 * Click receives taps from the confirm image and from the address label, both wired through
	 * the view binder's debouncing listeners.
	 */
	@OnClick({R.id.iv_convert_product_confirm,R.id.tv_convert_product_address}) 
	protected void Click(View view) {
		
		switch (view.getId()) {
		
		case R.id.iv_convert_product_confirm:
			// The dialog is built once, with this activity as its OnSelectorListener, so its "yes"
			// and "no" buttons call back into onRightSelector and onLeftSelector. Each click
			// toggles the existing dialog.
			if (selectorDialog == null) {
				selectorDialog = new SelectorDialog(ConvertProductActivity.this,
						this);
				selectorDialog
						.setSelectorText("确认兑换?", "否", "是");
			}
			selectorDialog.toggle();			
			break;

		case R.id.tv_convert_product_address:
				showAddressSelector();		
			break;
			
		}
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		// The title text comes from the convert string resource and is made visible, and a back
		// button is shown.
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(getResString(R.string.convert));
		showBackButton();
	}

	/**
	 * Builds the form fields for the exchange request; every value is a string, and the quantity
	 * is sent as its decimal text.
	 */
	public HashMap<String, String> buildExchangeParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", app.getUserInfo().getId());
		params.put("shop_id",product.getId());
		params.put("num",quantityView_default.getQuantity()+"");
		params.put("user_id", app.getUserInfo().getId());
		// smethod is "1" for delivery and "2" for pickup, the same 1/2 split later passed as
		// "type" to ConvertResultActivity. The five recipient fields are added only for delivery,
		// so a pickup request carries just user, product, quantity and method.
		params.put("smethod", rb_get_type_delivery.isChecked()?"1":"2");
		if(rb_get_type_delivery.isChecked()){
			params.put("receiver", getInputText(et_convert_product_name));
			params.put("rphone", getInputText(et_convert_product_phone));
			params.put("raddress",getInputText(tv_convert_product_address));
			params.put("daddress",getInputText(et_convert_product_details_address));
			params.put("postcode",getInputText(et_convert_product_code));
		}
			
		return params;
	}

	/* 确定 */
	@Override
	public void onRightSelector(String selectorStr) {
		// Called when the user confirms in the dialog; nothing happens if the product id is empty.
		// validateDeliveryForm returns true when a field is missing, so flag being true blocks the
		// request. Pickup skips validation entirely and submits straight away.
		if(!StringUtils.isEmpty(product.getId())){
			boolean flag = false;
			if(rb_get_type_delivery.isChecked()){
				flag = validateDeliveryForm();
			}
			if(!flag)
				submitExchange();
		}
	}

	/**
	 * 请求兑换
	 */
	private void submitExchange(){

		// Posts buildExchangeParams() asynchronously, with a callback that parses the response as
		// Together<OrderDetials>. Failures call the base onError first and then show a generic
		// error toast.
		OkHttpClientManager.postAsyn("https://app.shop.example/index.php/Index/Indexapi/exchange",buildExchangeParams(),new LoadResultCallback<Together<OrderDetials>>(ConvertProductActivity.this,true){
		@Override
		public void onError(Request request, Exception e) {
			super.onError(request,e);
			Toasts.showShort(ConvertProductActivity.this,"未知错误");
		}

		@Override
		public void onResponse(Together<OrderDetials> t) {
			// If the server reports failure, its message is shown and the user stays on this form.
			if(!t.isSuccess()){
				Toasts.showShort(ConvertProductActivity.this,t.getMessage());
				return;
			}
			Bundle bundle = new Bundle();
			// These keys are exactly what ConvertResultActivity reads: type (1 for delivery, 2 for
			// pickup), num as a string, and product and order as Serializable extras.
			bundle.putInt("type", rb_get_type_delivery.isChecked()?1:2);//RB1为送货上门，RB2为到店自取
			bundle.putString("num", quantityView_default.getQuantity()+"");
			bundle.putSerializable("product", product);
			bundle.putSerializable("order", t.getData());
			openActivity(ConvertResultActivity.class, bundle);
			// Finishing here means Back from the result screen does not return to this filled-in
			// form.
			ConvertProductActivity.this.finish();
		}
	});
	}

	/* 取消 */
	@Override
	public void onLeftSelector() {

	}

	/**
	 * 校验送货上门表单
	 */
	private boolean validateDeliveryForm() {
		// The checks run in a fixed order: name, phone present, phone exactly 11 characters,
		// region, detailed address, then postcode. Only the first failure is toasted, and the
		// method returns true at that point. For example, a 10-character phone passes the presence
		// check but stops at the length check.
		if (StringUtils.isEmpty(getInputText(et_convert_product_name))) {
			Toasts.showShort(ConvertProductActivity.this, "请输入收款人姓名");
			return true;
		}
		if (StringUtils.isEmpty(getInputText(et_convert_product_phone))) {
			Toasts.showShort(ConvertProductActivity.this, "请输入手机号码");
			return true;
		}
		if (getInputText(et_convert_product_phone).length() != 11) {
			Toasts.showShort(ConvertProductActivity.this, "请输入正确手机号码");
			return true;
		}
		if (StringUtils.isEmpty(getInputText(tv_convert_product_address))) {
			Toasts.showShort(ConvertProductActivity.this, "请输入收货地址");
			return true;
		}
		if (StringUtils.isEmpty(getInputText(et_convert_product_details_address))) {
			Toasts.showShort(ConvertProductActivity.this, "请输入详细收货地址");
			return true;
		}
		if (StringUtils.isEmpty(getInputText(et_convert_product_code))) {
			Toasts.showShort(ConvertProductActivity.this, "请输入邮政编码");
			return true;
		}
		return false;
	}

	// 显示地址选择器
	private void showAddressSelector() {
		// The popup is built once. Its callback writes "province city district" into the address
		// label, or "province city" when the district is empty.
		if (addressSelectPopup == null) {
			addressSelectPopup = new AddressSelectPoup(ConvertProductActivity.this);

			addressSelectPopup.setAddressListener(new AddressSelectPoup.OnAddressCListener() {

				@Override
				public void onClick(String province, String city, String district) {
					Toasts.showShort(ConvertProductActivity.this, province+" "+city+" "+district);
					String addressStr = !StringUtils.isEmpty(district)?province + " " + city + " "
							+ district:province + " " + city;
					tv_convert_product_address.setText(addressStr);
				}
			});
		}

		// If the label already holds an address, it is split with StringUtils.getAddressItem and
		// preloaded into the popup, so the picker opens on the previous choice.
		if (!StringUtils.isEmpty(getInputText(tv_convert_product_address))) {
			String addressList[] = StringUtils.getAddressItem(getInputText(tv_convert_product_address));
			addressSelectPopup.setAddress(addressList);
		}
		addressSelectPopup.showPopWin(ConvertProductActivity.this);
	}
}
