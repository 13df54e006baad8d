/*
 * Robolectric cases for the pharmacy features: the nearby map tab, pharmacy pages and their goods,
 * followed pharmacies, the purchase search, address selection, adding a pharmacy and saving
 * pictures. Location comes from the system properties baidu.location.city and
 * baidu.location.province, which clearLocation removes after each case so that a city set in one
 * case never leaks into the next. Screens are built directly or reached from the main screen
 * through openTab, and started intents are read from the shadow activity. settle and idleLongUntil
 * advance the main looper in fixed steps so posted work and slow first requests can finish.
 */
package com.obvivan.medicine;

import android.Manifest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.support.bean.Store;
import com.obvivan.medicine.ui.CaiGouDrugActivity;
import com.obvivan.medicine.ui.activity.DrugStoreActivity;
import com.obvivan.medicine.ui.activity.GoodsOfDrugActivity;
import com.obvivan.medicine.ui.activity.IndexActivity;
import com.obvivan.medicine.ui.activity.LoginActivity;
import com.obvivan.medicine.ui.activity.MedicationDetialsActivity;
import com.obvivan.medicine.ui.activity.MyAttentionActivity;
import com.obvivan.medicine.ui.activity.NewPharmacyActivity;
import com.obvivan.medicine.ui.activity.SSYPActivity;
import com.obvivan.medicine.ui.activity.SearchStoreActivity;
import com.obvivan.medicine.ui.activity.SelectAddressActivity;
import com.obvivan.medicine.ui.activity.myactivity.DetailsActivity;
import com.obvivan.medicine.ui.activity.myactivity.ProductListActiviy;
import com.obvivan.medicine.ui.activity.myactivity.YouihuiActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PharmacyJobsTest extends AppTestBase {

    /**
     * Runs after each case; cases that set no city depend on both properties being absent.
     */
    @After
    public void clearLocation() {
        System.clearProperty("baidu.location.city");
        System.clearProperty("baidu.location.province");
    }

    /**
     * Five 100 ms idles give half a second of looper time in steps, so work posted by earlier
     * posted work runs as well.
     */
    private void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The start-up permissions are granted before building so the permission check passes at once.
     * In these cases tab 1 is the map tab and tab 3 the My tab.
     */
    private IndexActivity openTab(int tab) {
        // the permissions the main screen asks for at start, as a user grants them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ((TabHost) index.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        settle();
        return index;
    }

    private static BaiduMap map(Activity index) {
        return ((MapView) index.findViewById(R.id.bmapView)).getMap();
    }

    private static Store store(Marker marker) {
        // Each marker carries its Store under the extra key store; a marker without extra info
        // fails here with a NullPointerException.
        return (Store) marker.getExtraInfo().getSerializable("store");
    }

    /** Drops what the activity started so far (the start asks for permissions). */
    private static void forgetStarted(Activity activity) {
        // The call in the condition consumes one started intent per pass, so the empty loop ends
        // once the queue is empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    private static void enter(View box) {
        // Sends a full Enter press, key-down then key-up.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static View row(RecyclerView list, int position) {
        // Throws a NullPointerException if the position has no bound view holder, which is why
        // callers settle or scroll first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** As idleUntil, with a minute for the first requests of the xUtils client. */
    private void idleLongUntil(BooleanSupplier condition) {
        // The minute limit is measured in wall-clock time while the looper moves on in 50 ms
        // steps; on timeout the request log goes into the message to show how far things got.
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting; requests so far: " + backend.requests());
            }
        }
    }

    private boolean follows(String uid, String pid) {
        // Looks for a uid and pid pair in the backend's follows array, both compared as strings.
        for (JsonElement f : backend.data("pharmacy").getAsJsonArray("follows")) {
            if (f.getAsJsonObject().get("uid").getAsString().equals(uid) && f.getAsJsonObject().get("pid").getAsString().equals(pid)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void nearbyTabMarksTheCitysPharmaciesAndOpensOne() {
        System.setProperty("baidu.location.city", "Beijing");
        System.setProperty("baidu.location.province", "Beijing");
        IndexActivity index = openTab(1);
        // With city and province set, three markers are expected, in the order asserted below.
        idleUntil(() -> map(index).getMarkers().size() == 3);
        List<String> names = new ArrayList<>();
        for (Marker m : map(index).getMarkers()) {
            names.add(store(m).getTopic());
        }
        assertEquals(Arrays.asList("Kangmin Pharmacy", "Renhe Pharmacy", "Tongren Health Pharmacy"), names);

        // Clicking the first marker opens an info window whose view texts are read: the name
        // first, the tags among them, and last a distance with two decimals, a bar and the
        // address.
        map(index).performMarkerClick(map(index).getMarkers().get(0));
        InfoWindow window = map(index).getInfoWindow();
        List<String> popup = texts(window.getBitmapDescriptor().getView());
        assertEquals("Kangmin Pharmacy", popup.get(0));
        assertTrue(popup.containsAll(Arrays.asList("Insurance", "24h")));
        assertTrue(popup.get(popup.size() - 1), popup.get(popup.size() - 1).matches("\\d+\\.\\d\\dkm\\|12 Xidan North Street, Beijing"));

        // Clicking the window opens that pharmacy's page, which loads and then shows its name.
        window.getOnInfoWindowClickListener().onInfoWindowClick();
        DrugStoreActivity page = startNext(index, DrugStoreActivity.class);
        idleUntil(() -> shows(page.getWindow().getDecorView(), "Kangmin Pharmacy"));
    }

    @Test
    public void storeMarkersKeepTheirIconWhenTheUserComesBack() {
        System.setProperty("baidu.location.city", "Beijing");
        IndexActivity index = openTab(1);
        idleUntil(() -> map(index).getMarkers().size() == 3);
        // Pause and resume through the instrumentation, as when the user leaves and comes back;
        // each marker must still use the newhouse drawable.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(index);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(index);
        for (Marker m : map(index).getMarkers()) {
            assertEquals(R.drawable.newhouse, m.getIcon().getResourceId());
        }
    }

    @Test
    public void nearbyTabFallsBackToPlacesAroundTheFixWithoutACity() {
        // No city property is set, so the fallback to places around the fix is taken.
        IndexActivity index = openTab(1);
        idleUntil(() -> map(index).getMarkers().size() == 3);
        assertTrue(ShadowToast.showedToast("Unknown location"));
        List<String> names = new ArrayList<>();
        for (Marker m : map(index).getMarkers()) {
            names.add(store(m).getTopic());
        }
        // the places of the POI data within 2 km, near to far
        assertEquals(Arrays.asList("Huaxia Drugstore", "Kangmin Pharmacy", "Tongren Pharmacy"), names);
        map(index).performMarkerClick(map(index).getMarkers().get(0));
        assertTrue(texts(map(index).getInfoWindow().getBitmapDescriptor().getView()).contains("Huaxia Drugstore"));
        // a place has no pharmacy page
        forgetStarted(index);
        // The window's click listener must start no activity for a place.
        map(index).getInfoWindow().getOnInfoWindowClickListener().onInfoWindowClick();
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void titleBarSearchListsMatchingPharmacies() {
        System.setProperty("baidu.location.city", "Beijing");
        IndexActivity index = openTab(1);
        idleUntil(() -> map(index).getMarkers().size() == 3);
        EditText box = (EditText) index.findViewById(R.id.et_search_list);
        box.setText("nowhere");
        // The start-up intents are drained first so the null check below sees only what the search
        // started.
        forgetStarted(index);
        enter(box);
        idleUntilRequested("Index/Pharmacyapi/search");
        assertEquals("\u83b7\u53d6\u8d44\u6599\u5931\u8d25!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(index).getNextStartedActivity());

        box.setText("pharmacy");
        enter(box);
        // The second search waits for a started intent before startNext reads it.
        idleUntil(() -> shadowOf(index).peekNextStartedActivity() != null);
        SearchStoreActivity results = startNext(index, SearchStoreActivity.class);
        ListView list = (ListView) results.findViewById(R.id.lv_search);
        assertEquals(4, list.getAdapter().getCount());
        // The adapter's view for position 1 is built directly rather than taken from the laid-out
        // list; its texts are name, address and delivery tag.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(Arrays.asList("Renhe Pharmacy", "88 Dongsi West Street, Beijing", "Delivery"), texts(second));
        list.performItemClick(second, 1, 1);
        // The second result carries pharmacy id 8 in its started intent.
        assertEquals("8", shadowOf(results).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void pharmacyPageShowsItsInfoAndGoodsAndFollows() {
        Intent open = new Intent(app(), DrugStoreActivity.class).putExtra("id", "8");
        DrugStoreActivity loggedOut = Robolectric.buildActivity(DrugStoreActivity.class, open).setup().get();
        idleUntil(() -> ((RecyclerView) loggedOut.findViewById(R.id.rv_drug)).getAdapter().getItemCount() == 4);
        // Logged out, the follow button iv_right sends the user to login.
        loggedOut.findViewById(R.id.iv_right).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        login("2");
        DrugStoreActivity page = Robolectric.buildActivity(DrugStoreActivity.class, open).setup().get();
        RecyclerView goods = (RecyclerView) page.findViewById(R.id.rv_drug);
        idleUntil(() -> goods.getAdapter().getItemCount() == 4);
        settle();
        List<String> shown = texts(page);
        assertTrue(shown.contains("Renhe Pharmacy"));
        assertTrue(shows(goods, "88 Dongsi West Street, Beijing"));
        assertTrue(shows(goods, "010-64000008"));
        assertTrue(shows(goods, "(3)"));
        // Scrolling to position 3 binds the lower rows so the drug names can be found.
        goods.scrollToPosition(3);
        settle();
        assertTrue(shows(goods, "Loratadine Tablets"));
        assertTrue(shows(goods, "Vitamin C Tablets"));

        // Two clicks toggle the follow: the first adds the pair 2 and 8, the second removes it,
        // and user 2's follow of pharmacy 7 is left in place.
        click(page.findViewById(R.id.iv_right));
        idleUntil(() -> "\u5173\u6ce8\u6210\u529f".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(follows("2", "8"));
        click(page.findViewById(R.id.iv_right));
        idleUntil(() -> "\u53d6\u6d88\u5173\u6ce8".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(follows("2", "8"));
        assertTrue(follows("2", "7"));
    }

    @Test
    public void pharmacyPageSearchesADrugAndOpensItsOffersAndGoods() {
        DrugStoreActivity page = Robolectric.buildActivity(DrugStoreActivity.class,
                new Intent(app(), DrugStoreActivity.class).putExtra("id", "8")).setup().get();
        RecyclerView goods = (RecyclerView) page.findViewById(R.id.rv_drug);
        idleUntil(() -> goods.getAdapter().getItemCount() == 4 && texts(page).contains("Renhe Pharmacy"));
        settle();
        // Row 0 is the header holding the search box and the offers and more buttons.
        View head = row(goods, 0);

        EditText box = (EditText) head.findViewById(R.id.et_search_list);
        // An empty search gives a toast and starts nothing.
        enter(box);
        assertEquals("\u8bf7\u8f93\u5165\u836f\u54c1\u540d\u79f0", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        box.setText("amox");
        enter(box);
        // The search starts SSYPActivity with the pharmacy id under uid and the typed text under
        // name.
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(SSYPActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("8", search.getStringExtra("uid"));
        assertEquals("amox", search.getStringExtra("name"));

        head.findViewById(R.id.bt_skipyouhui).performClick();
        YouihuiActivity offers = startNext(page, YouihuiActivity.class);
        assertTrue(shows(offers.getWindow().getDecorView(), "10% off vitamins on weekends"));

        head.findViewById(R.id.tv_drug_store_head_more).performClick();
        ProductListActiviy all = startNext(page, ProductListActiviy.class);
        TabLayout tabs = (TabLayout) all.findViewById(R.id.pro_tablayout);
        idleUntil(() -> tabs.getTabCount() == 3);
        assertEquals("Pain and allergy", tabs.getTabAt(1).getText().toString());
        assertEquals("Vitamins", tabs.getTabAt(2).getText().toString());
        ViewPager pager = (ViewPager) all.findViewById(R.id.pro_viewpager);
        settle();
        idleUntil(() -> {
            // The first tab's fragment has no view until its page is created, hence the null check
            // inside the wait.
            View first = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
            return first != null && shows(first, "Amoxicillin Capsules");
        });
        View first = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // The first tab shows the amoxicillin pack size and not Loratadine.
        assertTrue(shows(first, "0.5g x 12"));
        assertFalse(shows(first, "Loratadine Tablets"));

        goods.scrollToPosition(3);
        settle();
        // Row 1 is the first drug after the header; its id, 502, goes into the details intent.
        row(goods, 1).performClick();
        assertEquals("502", startNextIntent(page, MedicationDetialsActivity.class).getStringExtra("id"));
    }

    /**
     * Unlike startNext, returns the intent without building the activity, for starts that are only
     * checked. A null next intent fails here with a NullPointerException.
     */
    private Intent startNextIntent(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void goodsOfAPharmacyListAllItsDrugs() {
        Intent open = new Intent(app(), GoodsOfDrugActivity.class).putExtra("id", "7").putExtra("store_name", "Kangmin Pharmacy");
        GoodsOfDrugActivity goods = Robolectric.buildActivity(GoodsOfDrugActivity.class, open).setup().get();
        settle();
        RecyclerView list = (RecyclerView) goods.findViewById(R.id.swipe_target);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        settle();
        assertTrue(texts(goods).contains("Kangmin Pharmacy"));
        assertTrue(shows(list, "Amoxicillin Capsules"));
        assertTrue(shows(list, "Metformin Tablets"));
        // A load-more on a pharmacy with three goods still sends a request but must add no rows.
        goods.onLoadMore();
        idleUntil(() -> backend.requests().size() >= 2);
        settle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void goodsAskForAFailedPageAgain() {
        // a pharmacy with thirteen goods: a page of ten, then three
        JsonArray drugs = backend.data("pharmacy").getAsJsonArray("drugs");
        for (int i = 0; i < 10; i++) {
            // Drug index 4 is the template; each copy gets its own did, 600 to 609.
            JsonObject more = drugs.get(4).getAsJsonObject().deepCopy();
            more.addProperty("did", String.valueOf(600 + i));
            drugs.add(more);
        }
        Intent open = new Intent(app(), GoodsOfDrugActivity.class).putExtra("id", "7").putExtra("store_name", "Kangmin Pharmacy");
        GoodsOfDrugActivity goods = Robolectric.buildActivity(GoodsOfDrugActivity.class, open).setup().get();
        RecyclerView list = (RecyclerView) goods.findViewById(R.id.swipe_target);
        // The first page holds ten rows.
        runUntil(() -> list.getAdapter().getItemCount() == 10);
        // the second page fails once (the pharmacy is briefly not found), then is asked for again
        JsonArray pharmacies = backend.data("pharmacy").getAsJsonArray("pharmacies");
        // The first pharmacy is taken out so the next page request fails with the not-exist toast;
        // adding it back lets the retry reach 13 rows.
        JsonElement kangmin = pharmacies.remove(0);
        goods.onLoadMore();
        idleUntil(() -> "The pharmacy does not exist".equals(ShadowToast.getTextOfLatestToast()));
        pharmacies.add(kangmin);
        goods.onLoadMore();
        idleUntil(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void followedPharmaciesRefreshToTheOnesStillFollowed() throws Exception {
        login("1");
        MyAttentionActivity followed = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        RecyclerView list = (RecyclerView) followed.findViewById(R.id.swipe_target);
        runUntil(() -> list.getAdapter().getItemCount() == 2);
        settle();
        // Kangmin Pharmacy is no longer followed: a pull shows Renhe Pharmacy alone
        backend.data("pharmacy").getAsJsonArray("follows").remove(0);
        pull((PtrFrameLayout) followed.findViewById(R.id.fragment_ptr_home_ptr_frame));
        runUntil(() -> list.getAdapter().getItemCount() == 1);
        settle();
        // getChildCount checks the laid-out rows, so no stale row view may remain after the
        // refresh.
        assertEquals(1, list.getChildCount());
        assertTrue(shows(list, "Renhe Pharmacy"));
    }

    @Test
    public void myFollowedPharmaciesOpenFromTheMyTab() {
        login("1");
        IndexActivity index = openTab(3);
        index.findViewById(R.id.rl_attention).performClick();
        MyAttentionActivity followed = startNext(index, MyAttentionActivity.class);
        RecyclerView list = (RecyclerView) followed.findViewById(R.id.swipe_target);
        idleUntil(() -> {
            // Each check of the condition also idles 100 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() == 2;
        });
        settle();
        assertTrue(shows(list, "Renhe Pharmacy"));
        assertTrue(shows(list, "12 Xidan North Street, Beijing"));
        assertTrue(shows(list, "010-66000007"));
        row(list, 0).performClick();
        // Clicking the first followed pharmacy opens its page with id 8.
        assertEquals("8", startNextIntent(followed, DrugStoreActivity.class).getStringExtra("id"));
    }

    /** The purchase search near the user, its search box focused as when the user taps it. */
    private CaiGouDrugActivity openPurchaseSearch() {
        // The user's position is set on the application before building, so the search has a place
        // to measure distances from.
        app().setLatLng(new LatLng(39.9250, 116.4180));
        CaiGouDrugActivity purchase = Robolectric.buildActivity(CaiGouDrugActivity.class).setup().get();
        EditText box = (EditText) purchase.findViewById(R.id.et_search);
        box.requestFocus();
        // Focus is set on the box and reported on the shadow activity as well.
        shadowOf(purchase).setCurrentFocus(box);
        return purchase;
    }

    @Test
    public void purchaseSearchListsDrugsNearestFirst() {
        CaiGouDrugActivity purchase = openPurchaseSearch();
        EditText box = (EditText) purchase.findViewById(R.id.et_search);
        box.setText("amox");
        enter(box);
        RecyclerView list = (RecyclerView) purchase.findViewById(R.id.recyclerview);
        // two drugs and the loading row
        idleLongUntil(() -> list.getAdapter().getItemCount() == 3);
        settle();
        // Row 0 is the nearest: drug name first, the pharmacy among its texts, and the fourth text
        // a distance ending in km.
        List<String> nearest = texts(row(list, 0));
        assertEquals("Amoxicillin Capsules", nearest.get(0));
        assertTrue(nearest.contains("Renhe Pharmacy"));
        assertTrue(nearest.get(3), nearest.get(3).endsWith("km"));
        assertTrue(texts(row(list, 1)).contains("Kangmin Pharmacy"));
        row(list, 1).performClick();
        // Clicking the second row opens details for drug 501 with style 2.
        Intent details = startNextIntent(purchase, MedicationDetialsActivity.class);
        assertEquals("501", details.getStringExtra("id"));
        assertEquals(2, details.getIntExtra("style", 0));
    }

    @Test
    public void aNewPurchaseSearchBeforeTheLastOneAnswersShowsItsOwnResults() {
        CaiGouDrugActivity purchase = openPurchaseSearch();
        EditText box = (EditText) purchase.findViewById(R.id.et_search);
        box.setText("amox");
        // The second search is entered before the first can answer; the list must end with only
        // the vitamin result, so a late reply to the first search must not replace it.
        enter(box);
        box.setText("vitamin");
        enter(box);
        RecyclerView list = (RecyclerView) purchase.findViewById(R.id.recyclerview);
        idleLongUntil(() -> list.getAdapter().getItemCount() >= 2);
        // Waiting for the search requests to finish guards against the first answer landing after
        // the count check.
        idleUntilRequested("Index/Homeapi/search_firm_drug");
        settle();
        // the drug and the loading row
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Vitamin C Tablets", texts(row(list, 0)).get(0));
    }

    @Test
    public void selectAddressListsNearbyPlacesAndSearchesTheCity() {
        SelectAddressActivity noCity = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        // Without a city set, the search button gives a location-failure toast.
        noCity.findViewById(R.id.btnsearch).performClick();
        assertEquals("\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5b9a\u4f4d", ShadowToast.getTextOfLatestToast());

        // A city is set, and four nearby places are listed.
        System.setProperty("baidu.location.city", "BeijingX");
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        RecyclerView places = (RecyclerView) select.findViewById(R.id.recyclerview);
        idleUntil(() -> places.getAdapter().getItemCount() == 4);
        settle();
        assertTrue(shows(places, "Huaxia Drugstore"));
        // a search that finds nothing leaves the places shown
        ((EditText) select.findViewById(R.id.search_edit)).setText("nowhere");
        select.findViewById(R.id.btnsearch).performClick();
        settle();
        assertEquals(4, places.getAdapter().getItemCount());
        ((EditText) select.findViewById(R.id.search_edit)).setText("drugstore");
        select.findViewById(R.id.btnsearch).performClick();
        idleUntil(() -> places.getAdapter().getItemCount() == 1);
        settle();
        row(places, 0).findViewById(R.id.layout).performClick();
        // Picking a place returns result code 444 with the PoiInfo under poiinfo, then finishes
        // the screen.
        assertEquals(444, shadowOf(select).getResultCode());
        PoiInfo chosen = shadowOf(select).getResultIntent().getParcelableExtra("poiinfo");
        assertEquals("Huaxia Drugstore", chosen.name);
        assertTrue(select.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagePagerSavesThePictureOfItsPage() {
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList("http://img.pharmacy.example/store/7.jpg",
                "http://img.pharmacy.example/store/9.jpg"));
        DetailsActivity pager = Robolectric.buildActivity(DetailsActivity.class, new Intent(app(), DetailsActivity.class)
                .putStringArrayListExtra("de_list", pictures).putExtra("pos", 1)).setup().get();
        // pos 1 of two pictures shows 2/2, counting from one.
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.tv_num)).getText().toString());
        click(pager.findViewById(R.id.bt_down));
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存成功"));
        // The saved file takes the last path segment of the URL, 9.jpg, in the app's download
        // directory.
        assertNotNull(BitmapFactory.decodeFile(new File(MyApplaction.getDownloadDir(), "9.jpg").getPath()));
    }

    @Test
    public void newPharmacyIsCheckedAndAdded() {
        NewPharmacyActivity add = Robolectric.buildActivity(NewPharmacyActivity.class).setup().get();
        // An empty name gives a toast and sends no request.
        click(add.findViewById(R.id.btn_confirm));
        assertEquals("\u836f\u623f\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.requests().contains("Index/Userapi/newYF"));

        ((TextView) add.findViewById(R.id.et_name)).setText("Anxin Pharmacy");
        click(add.findViewById(R.id.btn_confirm));
        idleLongUntil(() -> "Please enter the pharmacy address".equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) add.findViewById(R.id.et_idnumber)).setText("5 Fuxing Road, Beijing");
        click(add.findViewById(R.id.btn_confirm));
        idleLongUntil(() -> "The pharmacy was added".equals(ShadowToast.getTextOfLatestToast()));
        // After the add, the address is found in the backend's pharmacy data; a second identical
        // add is refused.
        assertTrue(backend.data("pharmacy").toString().contains("5 Fuxing Road, Beijing"));
        click(add.findViewById(R.id.btn_confirm));
        idleLongUntil(() -> "The pharmacy already exists".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theImagePagerSavesNothingWhenThePictureIsMissing() {
        Intent open = new Intent(app(), DetailsActivity.class)
                .putStringArrayListExtra("de_list", new ArrayList<>(Arrays.asList("http://app.medicine.example/gone/lost")));
        DetailsActivity pager = Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
        // The picture's request count is taken before the click, since the pager may already have
        // fetched it to show it.
        long shown = backend.requests().stream().filter("gone/lost"::equals).count();
        click(pager.findViewById(R.id.bt_down));
        idleUntil(() -> backend.requests().stream().filter("gone/lost"::equals).count() > shown);
        idleUntilRequested("gone/lost");
        // the 404 goes to the error callback: no file and no "saved" toast
        assertFalse(new File(MyApplaction.getDownloadDir(), "lost").exists());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
