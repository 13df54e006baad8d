/*
 * Drives the points screens under Robolectric against the test backend, whose JSON "points" store
 * holds balances keyed by user id and an orders array. Each test starts a screen with
 * Robolectric.buildActivity, or through startNext after a click. It then advances the paused main
 * looper with idle, idleFor or the idleUntil helpers until the expected request or view state
 * appears, and only then checks views, started intents and the store. User "1" is the active user
 * with points and user "2" the inactive one, so each test picks its user by the branch it checks.
 */
package com.obvivan.medicine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.obvivan.medicine.support.bean.OrderDetials;
import com.obvivan.medicine.support.bean.ScoreFunction;
import com.obvivan.medicine.ui.CreditActivity;
import com.obvivan.medicine.ui.NewJiFenShangChengActivity;
import com.obvivan.medicine.ui.activity.ConvertDetialsActivity;
import com.obvivan.medicine.ui.activity.ConvertHistoryActivity;
import com.obvivan.medicine.ui.activity.ConvertHistoryDetialsActivity;
import com.obvivan.medicine.ui.activity.ConvertProductActivity;
import com.obvivan.medicine.ui.activity.ConvertResultActivity;
import com.obvivan.medicine.ui.activity.IndexActivity;
import com.obvivan.medicine.ui.activity.MyScoreActivity;
import com.obvivan.medicine.ui.activity.ScoreFunctionActivity;
import com.obvivan.medicine.ui.activity.ScoreRecommendActivity;
import com.obvivan.medicine.ui.activity.ScoreRuleActivity;
import com.obvivan.medicine.ui.activity.ScoreScanActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PointsJobsTest extends AppTestBase {

    /** Starts the app's main screen and taps the points tab (the third). */
    private IndexActivity openPointsTab() {
        // setup() runs the activity through create, start and resume, so the tab host exists
        // before the tab is switched.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        TabHost tabhost = (TabHost) index.findViewById(android.R.id.tabhost);
        tabhost.setCurrentTab(2);
        // idle runs the work posted by the tab switch, and settle then runs the delayed work; the
        // request wait after them means callers get the tab after its integralDetail call.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        idleUntilRequested("Index/Indexapi/integralDetail");
        return index;
    }

    /** Lets the delayed work (auto refresh, layout passes) of the screens run. */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private JsonObject balance(String userId) {
        // Reads the balance straight from the backend store, so assertions see server-side values
        // rather than what a screen shows; a user without a balance entry makes the call throw.
        return backend.data("points").getAsJsonObject("balances").getAsJsonObject(userId);
    }

    @Test
    public void pointsTabShowsBalancesAndHistoryAndLoadsTheNextPage() {
        login("1");
        IndexActivity index = openPointsTab();
        // The balance is filled asynchronously, so the test waits for it; 120 agrees with the
        // other two figures, 150 gained minus 30 used.
        idleUntil(() -> "120".equals(text(index, R.id.tv_score_function_num)));
        assertEquals("150", text(index, R.id.tv_huoqu_jifen));
        assertEquals("30", text(index, R.id.tv_yiyong_jifen));

        // 12 records: 10 on page 1, the other 2 come when the user scrolls to the end
        ListView list = (ListView) index.findViewById(R.id.mListView);
        // Selecting the last row is what counts as reaching the end of the list and asks for page
        // 2.
        list.setSelection(list.getAdapter().getCount() - 1);
        settle();
        // The adapter holds one extra row besides the records (the logged-out test sees a count of
        // 1 with no records), so 12 records give 13.
        idleUntil(() -> list.getAdapter().getCount() == 1 + 12);
        settle();
        assertEquals(1 + 12, list.getAdapter().getCount());
        // Index 0 is the extra row, so index 1 is the first record of page 1 and index 12 the last
        // record, which came with page 2.
        assertEquals("Daily sign in", ((ScoreFunction) list.getAdapter().getItem(1)).getDetails());
        assertEquals("Signed up", ((ScoreFunction) list.getAdapter().getItem(12)).getDetails());
    }

    @Test
    public void pointsTabOpensLoggedOutWithoutAnyRecord() {
        // No login here, so the tab opens for no user.
        IndexActivity index = openPointsTab();
        shadowOf(Looper.getMainLooper()).idle();
        // Logged out, the balance stays empty and the list keeps only its extra row.
        assertEquals("", text(index, R.id.tv_score_function_num));
        assertEquals(1, ((ListView) index.findViewById(R.id.mListView)).getAdapter().getCount());
    }

    @Test
    public void rulesLinkOpensTheRulesPage() {
        IndexActivity index = openPointsTab();
        click(index, R.id.tv_score_function_history);
        ScoreRuleActivity rules = startNext(index, ScoreRuleActivity.class);
        // The rules screen needs no login; the test checks its title text and that its web view
        // loaded the rules page under the app's base address.
        assertTrue(texts(rules).contains(rules.getString(R.string.score_rule)));
        WebView web = (WebView) rules.findViewById(R.id.wv_common_web);
        assertEquals("http://app.example/index.php/Index/Index/jifen.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void mallLogsInAndOpensTheMallPage() {
        login("1");
        IndexActivity index = openPointsTab();
        click(index, R.id.tv_score_function_store);
        NewJiFenShangChengActivity mall = startNext(index, NewJiFenShangChengActivity.class);
        // The mall screen finishes itself once it hands over to the credit screen, so waiting for
        // isFinishing is waiting for that hand-off.
        idleUntil(mall::isFinishing);
        CreditActivity credit = startNext(mall, CreditActivity.class);
        String url = credit.getIntent().getStringExtra("url");
        assertEquals("http://app.example/index.php/Index/Integral/mall?uid=1", url);
        // The credit screen gets the URL and a navigation color through its intent, and its web
        // view loads that same URL.
        assertEquals("#499E02", credit.getIntent().getStringExtra("navColor"));
        assertEquals(url, shadowOf((WebView) credit.findViewById(R.id.wv_credit)).getLastLoadedUrl());
        assertNotNull(CreditActivity.creditListener);
        // secureRequests is checked rather than requests, so the free login must go over the
        // secure channel.
        assertTrue(backend.secureRequests().contains("Index/Integral/freeLogin"));
    }

    @Test
    public void mallStaysBlankWhenTheFreeLoginFails() {
        // With no login the free login has no user, so the screen must stay open and start
        // nothing.
        NewJiFenShangChengActivity mall = Robolectric.buildActivity(NewJiFenShangChengActivity.class).setup().get();
        idleUntilRequested("Index/Integral/freeLogin");
        assertFalse(mall.isFinishing());
        assertNull(shadowOf(mall).getNextStartedActivity());
    }

    @Test
    public void recommendShowsTheCodeOfAnActiveUserOnly() {
        login("1");
        ScoreRecommendActivity active = Robolectric.buildActivity(ScoreRecommendActivity.class).setup().get();
        idleUntilRequested("Index/Indexapi/recommend");
        assertTrue(shows(active.getWindow().getDecorView(), "30 points for each"));

        // reset clears the request log along with the store, so the later check that no recommend
        // call was made covers only the inactive user's screen.
        backend.reset();
        login("2");
        ScoreRecommendActivity inactive = Robolectric.buildActivity(ScoreRecommendActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // An inactive user gets the activation notice instead of a code, and the screen makes no
        // recommend request.
        assertEquals(View.VISIBLE, inactive.findViewById(R.id.tv_onactivescore_recommend).getVisibility());
        assertFalse(backend.requests().contains("Index/Indexapi/recommend"));
    }

    /**
     * Native graphics mode makes the drawn QR code a real bitmap, which shownCode needs to read
     * the code back from the image view.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanningARecommendersCodeActivatesTheUserAndRewardsTheRecommender() throws Exception {
        login("1");
        ImageView shown = (ImageView) Robolectric.buildActivity(ScoreRecommendActivity.class).setup().get()
                .findViewById(R.id.iv_score_recommend);
        // The code image is set only after the recommend reply, so the test waits until the image
        // view has a drawable.
        idleUntil(() -> shown.getDrawable() != null);
        String code = shownCode(shown);

        login("2");
        ScoreRecommendActivity recommend = Robolectric.buildActivity(ScoreRecommendActivity.class).setup().get();
        click(recommend, R.id.iv_right);
        ScoreScanActivity scan = startNext(recommend, ScoreScanActivity.class);
        // User 2 scans user 1's code, which is meant to activate user 2 and credit user 1.
        showToCamera(code, BarcodeFormat.QR_CODE);
        idleUntil(() -> "1".equals(app().getUserInfo().getActive_code()));
        // Entry 1 of the users array is checked as the scanned user's record; active_code must
        // reach "1" in the store as well as in the app's cached user info.
        assertEquals("1", backend.data("core").getAsJsonArray("users")
                .get(1).getAsJsonObject().get("active_code").getAsString());
        // 180 is the recommender's lintegral expected after one reward.
        assertEquals(180, balance("1").get("lintegral").getAsInt());
        // A successful activation closes the scanner.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aScannedCodeWithoutARecommenderSendsNothingAndTheScannerGoesOn() throws Exception {
        login("2");
        ScoreScanActivity scan = Robolectric.buildActivity(ScoreScanActivity.class).setup().get();
        // "12" is not a code URL with a recommender id, so nothing is sent and the scanner stays
        // open.
        showToCamera("12", BarcodeFormat.QR_CODE);
        settle();
        assertFalse(backend.requests().contains("Index/Indexapi/integralMake"));
        assertFalse(scan.isFinishing());
        // the scanner takes the next code, and again after a refused one
        showToCamera("http://app.example/index.php/Index/Indexapi/qrcode?id=2", BarcodeFormat.QR_CODE);
        idleUntilRequested("Index/Indexapi/integralMake");
        showToCamera("http://app.example/index.php/Index/Indexapi/qrcode?id=1", BarcodeFormat.QR_CODE);
        idleUntil(scan::isFinishing);
    }

    private ConvertProductActivity openExchange(String productId) {
        // The product id travels as the "id" extra, and the details screen loads the product with
        // a detail request before its confirm button is clicked.
        ConvertDetialsActivity details = Robolectric.buildActivity(ConvertDetialsActivity.class,
                new Intent().putExtra("id", productId)).setup().get();
        idleUntilRequested("Index/Indexapi/detail");
        click(details, R.id.tv_convert_good_confirm);
        return startNext(details, ConvertProductActivity.class);
    }

    private void confirmExchange(ConvertProductActivity product) {
        click(product, R.id.iv_convert_product_confirm);
        // The confirm button shows a two-button dialog whose right button confirms; idle runs the
        // work that click posts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_select_dialog_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exchangeForDeliverySpendsThePointsAndShowsTheOrder() {
        login("1");
        ConvertProductActivity product = openExchange("1");
        assertEquals("Vitamin C tablets", text(product, R.id.tv_convert_product_title));
        ViewGroup quantity = (ViewGroup) product.findViewById(R.id.quantityView_default);
        // Child 2 of the quantity view raises the quantity; the required score then reads 60, and
        // replaceAll strips every non-digit so only the number is compared.
        quantity.getChildAt(2).performClick();
        assertEquals("60", text(product, R.id.tv_convert_product_need_score).replaceAll("\\D", ""));
        ((EditText) product.findViewById(R.id.et_convert_product_name)).setText("Li Lei");
        ((EditText) product.findViewById(R.id.et_convert_product_phone)).setText("13800000001");
        // the region as the address picker writes it
        ((TextView) product.findViewById(R.id.tv_convert_product_address)).setText("Beijing Beijing Dongcheng");
        ((EditText) product.findViewById(R.id.et_convert_product_details_address)).setText("1 Main Street");
        ((EditText) product.findViewById(R.id.et_convert_product_code)).setText("100010");
        // All five fields are filled before confirming, since an empty receiver name is refused,
        // as the next test shows.
        confirmExchange(product);
        idleUntilRequested("Index/Indexapi/exchange");

        ConvertResultActivity result = startNext(product, ConvertResultActivity.class);
        // The order travels to the result screen as the "order" extra, and its id must be shown
        // there.
        OrderDetials order = (OrderDetials) result.getIntent().getExtras().get("order");
        assertTrue(shows(result.getWindow().getDecorView(), order.getOrder_id()));
        assertEquals("Li Lei", text(result, R.id.tv_order_item_people));
        assertEquals("1 Main Street", text(result, R.id.tv_order_item_address));
        assertEquals(90, balance("1").get("yintegral").getAsInt());
        // The store starts with one order (the paging test copies it 11 times to reach 12), so one
        // exchange makes 2.
        assertEquals(2, backend.data("points").getAsJsonArray("orders").size());
    }

    @Test
    public void exchangeWithoutAReceiverNameSendsNothing() {
        login("1");
        ConvertProductActivity product = openExchange("1");
        confirmExchange(product);
        // Confirming an empty form raises a toast and neither sends the exchange nor leaves the
        // screen.
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(backend.requests().contains("Index/Indexapi/exchange"));
        assertNull(shadowOf(product).getNextStartedActivity());
    }

    @Test
    public void exchangeOfAnInactiveUserIsNotOpened() {
        login("2");
        ConvertDetialsActivity details = Robolectric.buildActivity(ConvertDetialsActivity.class,
                new Intent().putExtra("id", "2")).setup().get();
        idleUntilRequested("Index/Indexapi/detail");
        assertTrue(shows(details.getWindow().getDecorView(), "Digital thermometer"));
        // User 2 is not active, so confirming only shows the activive_no toast and opens nothing.
        click(details, R.id.tv_convert_good_confirm);
        assertEquals(details.getString(R.string.activive_no), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void historyListsTheOrdersAndOpensOne() {
        login("1");
        ConvertHistoryActivity history = Robolectric.buildActivity(ConvertHistoryActivity.class).setup().get();
        // Settling before and after the request wait lets the list's auto refresh start and then
        // lets the rows lay out, since child views exist only after a layout pass.
        settle();
        idleUntilRequested("Index/Indexapi/erecord");
        settle();
        assertTrue(shows(history.getWindow().getDecorView(), "Vitamin C tablets"));
        RecyclerView list = (RecyclerView) history.findViewById(R.id.swipe_target);
        // The first row opens the order's details, which ask for orderDetail and show both numbers
        // of the stored order.
        list.getChildAt(0).performClick();
        ConvertHistoryDetialsActivity order = startNext(history, ConvertHistoryDetialsActivity.class);
        idleUntilRequested("Index/Indexapi/orderDetail");
        assertTrue(shows(order.getWindow().getDecorView(), "SF1000001"));
        assertTrue(shows(order.getWindow().getDecorView(), "E1699624800001"));
    }

    @Test
    public void historyLoadsTheFailedPageAgainAndARefreshWithNothingEmptiesTheList() {
        login("1");
        // 11 more orders: 12 in all, on two pages
        JsonArray orders = backend.data("points").getAsJsonArray("orders");
        // One order plus 11 deep copies make 12, so page 1 holds 10 and page 2 the other 2.
        for (int i = 0; i < 11; i++) {
            orders.add(orders.get(0).deepCopy());
        }
        ConvertHistoryActivity history = Robolectric.buildActivity(ConvertHistoryActivity.class).setup().get();
        // the pull-to-refresh header's scrolls end at once (the paused clock never ends them)
        PtrFrameLayout ptr = (PtrFrameLayout) history.findViewById(R.id.fragment_ptr_home_ptr_frame);
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.swipe_target);
        settle();
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        // the next page fails (the server errs), then comes on the next try
        failOnce("Index/Indexapi/erecord");
        history.onLoadMore();
        idleUntil(() -> java.util.Collections.frequency(backend.requests(), "Index/Indexapi/erecord") == 2);
        history.onLoadMore();
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        settle();
        // every order gone: a refresh leaves no row of the old ones
        backend.data("points").add("orders", new JsonArray());
        settle();
        ptr.autoRefresh();
        idleUntil(() -> java.util.Collections.frequency(backend.requests(), "Index/Indexapi/erecord") == 4);
        settle();
        // getChildCount counts laid-out rows, which is why settle runs after the request.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void myPointsAndPointsListShowTheBalance() {
        login("1");
        MyScoreActivity mine = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        idleUntilRequested("Index/Indexapi/myIntegral");
        settle();
        // My points shows the same 120 as the points tab.
        assertEquals("120", text(mine, R.id.tv_my_score_count));
        assertTrue(shows(mine.getWindow().getDecorView(), "Vitamin C tablets"));
        // the header and the three products
        assertEquals(1 + 3, ((RecyclerView) mine.findViewById(R.id.rv_my_score_like)).getAdapter().getItemCount());

        // The points detail screen must show the same balance and the sign-in record without going
        // through the tab.
        ScoreFunctionActivity function = Robolectric.buildActivity(ScoreFunctionActivity.class).setup().get();
        idleUntil(() -> "120".equals(text(function, R.id.tv_score_function_num)));
        settle();
        assertTrue(shows(function.getWindow().getDecorView(), "Daily sign in"));
    }
}
