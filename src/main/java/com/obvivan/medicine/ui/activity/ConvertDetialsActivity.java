/*
 * Shows one exchangeable product with its image, points cost, price and HTML description. It lets
 * a logged-in, activated user continue to the exchange screen. onCreate sets the layout and calls
 * initViews, which prepares the WebView, renders an empty Product so the views start blank, and
 * posts the id from the launching intent to the detail endpoint. A successful reply replaces the
 * product field and renders it again. The confirm button passes that field on, so a tap before any
 * reply arrives hands over the empty Product.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.support.bean.Product;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.manager.Configuration;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;

import java.util.HashMap;

public class ConvertDetialsActivity extends BaseTitleActivity {

    @Bind(R.id.iv_convert_details)
    ImageView iv_convert_details;
    @Bind(R.id.tv_convert_good_title)
    TextView tv_convert_good_title;
    @Bind(R.id.tv_convert_good_score)
    TextView tv_convert_good_score;
    @Bind(R.id.tv_convert_good_need_score)
    TextView tv_convert_good_need_score;
    @Bind(R.id.tv_convert_good_price)
    TextView tv_convert_good_price;
    @Bind(R.id.tv_convert_good_name)
    TextView tv_convert_good_name;
    @Bind(R.id.tv_convert_good_brand)
    TextView tv_convert_good_brand;
    @Bind(R.id.tv_convert_good_type)
    TextView tv_convert_good_type;
    @Bind(R.id.tv_convert_good_brith)
    TextView tv_convert_good_brith;
    @Bind(R.id.wv_convert_detials)
    WebView wv_convert_detials;
    @Bind(R.id.wv_convert_detials_empty)
    TextView wv_convert_detials_empty;
    /**
     * Holds the Product currently on screen: first the blank one from initViews, then the one from
     * a successful load. Click serializes whatever is here at tap time.
     */
    private Product product;
    @Bind(R.id.convert_detials_bottom)
    RelativeLayout convert_detials_bottom;
    /**
     * Declared as an ImageView despite its tv_ prefix, and the binder casts the found view to this
     * type.
     */
    @Bind(R.id.tv_convert_good_confirm)
    ImageView tv_convert_good_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.convert_detials_layout);
        // initViews is called after setContentLayout, because it reads view fields belonging to
        // this layout.
        initViews();
    }

    @Override
    protected void initViews() {
        // The WebView is configured here, before showProduct can load any HTML into it.
        Configuration.initWeb(wv_convert_detials, this);
        product = new Product();
        // The first render uses an empty Product. If its contents are empty, the empty-state text
        // is shown instead of the WebView.
        showProduct(product);
        // getStringExtra returns null when the launcher did not put an id. Whatever comes back is
        // sent unchanged as shop_id.
        loadProduct(getIntent().getStringExtra("id"));
    }

    /**
     * Called for both the blank start state and the loaded product. Each call overwrites every
     * text field, the image and the content views.
     */
    private void showProduct(Product product) {
        // dontAnimate makes the loaded bitmap replace the placeholder or the previous image
        // without a crossfade.
        Glide.with(this).load(product.getImgpath()).asBitmap().placeholder(R.mipmap.ic_launcher).dontAnimate().into(iv_convert_details);
        tv_convert_good_title.setText(product.getName());
        tv_convert_good_score.setText(product.getIntegral());
        // The price is rprice with the yuan suffix appended, so 25 becomes 25元.
        tv_convert_good_price.setText(product.getRprice() + "元");
        tv_convert_good_name.setText("品名：" + product.getName());
        tv_convert_good_brand.setText("品牌：" + product.getBrand());
        tv_convert_good_type.setText("型号：" + product.getModel());
        tv_convert_good_brith.setText("生产商：" + product.getFactory());
        tv_convert_good_need_score.setText(product.getIntegral());
        // The contents decide which view is shown. Empty contents show the empty-state text and
        // hide the WebView; otherwise the HTML is loaded and the text is hidden.
        if (StringUtils.isEmpty(product.getContents())) {
            wv_convert_detials_empty.setVisibility(View.VISIBLE);
            wv_convert_detials.setVisibility(View.GONE);
        } else {
            wv_convert_detials_empty.setVisibility(View.GONE);
            wv_convert_detials.setVisibility(View.VISIBLE);
            // With a null base URL, the string is loaded as utf-8 HTML with no base for relative
            // links to resolve against.
            wv_convert_detials.loadDataWithBaseURL(null, product.getContents(), "text/html", "utf-8", null);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.good_detials));
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    @OnClick({R.id.tv_convert_good_confirm})
    protected void Click(View view) {
        switch (view.getId()) {
            case R.id.tv_convert_good_confirm:
                // There are two gates in order: the user must be logged in, then the user's active
                // code must equal "1". Each failure shows its own long toast and stays on this
                // screen.
                if (app.isLogin()) {
                    if(StringUtils.isEqualSt(app.getUserInfo().getActive_code(), "1")){
                        Bundle bundle = new Bundle();
                        // The product goes into the Bundle as a Serializable under the key product
                        // for ConvertProductActivity.
                        bundle.putSerializable("product",product);
                        openActivity(ConvertProductActivity.class,bundle);
                    } else {
                        Toasts.showLong(this,getResources().getString(R.string.activive_no));
                    }
                } else {
                    Toasts.showLong(this,getResources().getString(R.string.login_no));
                }
                break;
        }
    }

    /**
     * Builds the form for the detail request. shop_id is the product id, and the user id is added
     * only when someone is logged in.
     */
    private void loadProduct(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("shop_id", id);
        if(app.isLogin()){
            map.put("id",app.getUserInfo().getId());
        }
        OkHttpClientManager.postAsyn("http://app.pharmacy.example/index.php/Index/Indexapi/detail", map, new LoadResultCallback<Together<Product>>(this, true) {
            public void handleResult(Together<Product> tTogether) {
                // On failure the server's message is toasted and the product already on screen
                // stays.
                if (!tTogether.isSuccess()) {
                    Toasts.showShort(ConvertDetialsActivity.this, tTogether.getMessage());
                } else {
                    product = tTogether.getData();
                    showProduct(product);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Error handling is left entirely to LoadResultCallback.
                super.onError(request, e);
            }

            @Override
            public void onResponse(Together<Product> o) {
                // Every parsed response, successful or not, goes through handleResult, which
                // checks isSuccess itself.
                handleResult(o);
            }
        });
    }
}
