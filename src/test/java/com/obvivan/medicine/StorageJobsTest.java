/*
 * Drives the storage screens through Robolectric and checks both what they show and what the
 * backend's JSON data holds afterward: the users, and the storage "packages" and "outs" arrays.
 * loginAs writes the role code and company ids into the preferences the app reads; started and
 * startedForResult follow the intents an activity launched; chooseFromSheet, enterCode, turn and
 * handScan act as the user, the camera input box and the hand-held scanner. answer swaps the reply
 * for one request path and records each request's page, so paging tests can assert which pages
 * were asked for. runUntil, settle and explicit looper idling let replies that come back
 * asynchronously reach the main thread before assertions run.
 */
package com.obvivan.medicine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.obvivan.medicine.backend.Backend;
import com.obvivan.medicine.bean.ScanModel;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.ui.activity.BindingPharmacyActivity;
import com.obvivan.medicine.ui.activity.CompanyActivity;
import com.obvivan.medicine.ui.activity.CompanyQrcodeActivity;
import com.obvivan.medicine.ui.activity.DrugInfoActivity;
import com.obvivan.medicine.ui.activity.IdataScanActivity;
import com.obvivan.medicine.ui.activity.InStorageSueccessActivity;
import com.obvivan.medicine.ui.activity.IndexActivity;
import com.obvivan.medicine.ui.activity.OutActivity;
import com.obvivan.medicine.ui.activity.OutIdataScanActivity;
import com.obvivan.medicine.ui.activity.OutOfStorageActivity;
import com.obvivan.medicine.ui.activity.OutOfStorageScanActivity;
import com.obvivan.medicine.ui.activity.OutPersonalActivity;
import com.obvivan.medicine.ui.activity.OutScanActivity;
import com.obvivan.medicine.ui.activity.ScanCodeBindingActivity;
import com.obvivan.medicine.ui.activity.StockActivity;
import com.obvivan.medicine.ui.activity.StockActivity1;
import com.obvivan.medicine.ui.activity.StockDetailActivity;
import com.obvivan.medicine.ui.activity.StockDetailActivity1;
import com.obvivan.medicine.ui.activity.binding.BindingFirstStepActivity;
import com.obvivan.medicine.ui.activity.binding.BindingSecondStepActivity;
import com.obvivan.medicine.ui.activity.binding.BindingThirdStepActivity;
import com.obvivan.medicine.ui.activity.binding.OutCollectionActivity;
import com.obvivan.medicine.ui.activity.binding.StorageCollectionActivity;

import com.scanner.device.ScanDevice;
import com.scanner.device.ScannerController;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import me.drakeet.materialdialog.PromptDialog;
import me.drakeet.materialdialog.SecondScanDialog;
import me.drakeet.materialdialog.loopview.SelectDateDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The storage jobs: binding to a company, company QR and recipients, storing in, sending out, stock, history, the hand-held scanner. */
public class StorageJobsTest extends AppTestBase {

    /**
     * Every helper and assertion goes through this same PreferenceHelper call with the test
     * application, so they read the store the app writes through it.
     */
    private PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(app());
    }

    /** Logs the user in with the role and company the app keeps in its prefs. */
    private void loginAs(String userId, int code, String producerId, String pharmenterId, String pharmacyId) {
        // Some tests log in twice, so the flow pick and date are blanked each time; otherwise a
        // pick left from the first user would reach the second user's screens.
        login(userId);
        prefs().putInt("code", code);
        prefs().resetString("producer_id", producerId);
        prefs().resetString("pharmenter_id", pharmenterId);
        prefs().resetString("pharmacy_id", pharmacyId);
        prefs().putString("flow_id", "");
        prefs().putString("flow_name", "");
        prefs().putString("sc_date", "");
    }

    /**
     * The activity is built with the exact intent that was started, so its extras reach it; the
     * assertion message names the source activity when it started nothing.
     */
    private <T extends Activity> T started(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Only records the launch: the test builds the target itself and later hands its result back
     * with receiveResult, using the intent kept here.
     */
    private ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> expected) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started from " + from, next);
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /** Taps the item at this position of the action sheet on screen. */
    private static void chooseFromSheet(int position) {
        // Only text views with click listeners count as items, so a label in the sheet that cannot
        // be tapped does not shift the positions; views are gathered depth first, in layout order.
        List<TextView> views = new ArrayList<>();
        collectTextViews(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        List<TextView> items = new ArrayList<>();
        for (TextView v : views) {
            if (v.hasOnClickListeners()) {
                items.add(v);
            }
        }
        click(items.get(position));
    }

    /** Turns a date wheel to the position as a user's swipe does. */
    private static void turn(NumberPicker wheel, int position) {
        // NumberPicker.setValue does not notify its listener, so the registered listener is called
        // by hand with the old and new values, as a swipe would trigger it.
        int old = wheel.getValue();
        wheel.setValue(position);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, position);
    }

    private static void collectTextViews(View v, List<TextView> out) {
        // EditText and Button extend TextView, so they are collected as leaves too; views that are
        // neither text nor groups are skipped.
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTextViews(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Types a code into the capture screen's "enter the code" box and confirms it. */
    private static void enterCode(Activity capture, String code) {
        // Tapping the input row opens an AlertDialog; every EditText in it gets the code and the
        // positive button confirms, the path a user takes when typing a code instead of scanning
        // it.
        click(capture.findViewById(R.id.ll_capture_input_num));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<TextView> views = new ArrayList<>();
        collectTextViews(dialog.getWindow().getDecorView(), views);
        for (TextView v : views) {
            if (v instanceof EditText) {
                v.setText(code);
            }
        }
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** The hand-held scanner reads a code: its service sends it as a broadcast. */
    private void handScan(String code) {
        // The receiver runs on the main looper, so it is idled here and the scan has been handled
        // when this method returns.
        app().sendBroadcast(new Intent("android.intent.action.SCANRESULT").putExtra("value", code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject pkg(String code) {
        // Linear search by code_sn through the storage packages; returns null when no package
        // carries the code.
        for (JsonElement p : backend.data("storage").getAsJsonArray("packages")) {
            if (p.getAsJsonObject().get("code_sn").getAsString().equals(code)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject lastOut() {
        // Reads the last entry of the storage "outs" array, which the send-out tests check as the
        // record their own action made; an empty array makes get throw.
        com.google.gson.JsonArray outs = backend.data("storage").getAsJsonArray("outs");
        return outs.get(outs.size() - 1).getAsJsonObject();
    }

    /** A request that the connection loses: the app gets an error, not a reply. */
    private static final Backend.Handler DOWN = req -> {
        // A handler that throws makes the app's error callback run instead of its success path.
        throw new IOException("down");
    };

    /** The page (p) of each request to a path that answer() took over. */
    private final List<String> pages = Collections.synchronizedList(new ArrayList<String>());

    /** Answers this path with the handler (null: the stand-in's own) until the test ends. */
    private void answer(String path, Backend.Handler handler) {
        // Each request first records its "p" parameter and is then answered by the given handler
        // or, for null, by the default answer, so passing null keeps normal replies while pages
        // are still counted.
        replaceAnswer(path, (req, own) -> {
            pages.add(req.get("p"));
            return (handler != null ? handler : own).handle(req);
        });
    }

    /** Lets the replies to requests made so far arrive. */
    private void settle() throws InterruptedException {
        // Fifty rounds of idling and 10 ms sleeps give about half a second for replies to post
        // back and run; it is used where a test checks that nothing more happened, which runUntil
        // cannot wait for.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The item counts of the list each time its adapter tells it that its data changed. */
    private static List<Integer> told(RecyclerView.Adapter<?> adapter) {
        // Only full onChanged notifications are recorded, not item-range ones, and each entry is
        // the item count at that moment; for example an empty-then-filled list gives [0, 1].
        List<Integer> counts = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                counts.add(adapter.getItemCount());
            }
        });
        return counts;
    }

    /** The user scrolls the list to its end and lets go. */
    private static void scrolledToEnd(RecyclerView list) {
        // The 100 ms idle lets layout settle; then the listener in the private mScrollListener
        // field gets SCROLL_STATE_IDLE, since the screens' load-more check runs when a scroll
        // stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ReflectionHelpers.<RecyclerView.OnScrollListener>getField(list, "mScrollListener")
                .onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    private static void scrolledToEnd(AbsListView list) {
        // Reports the first visible item as 0 and the visible count as the whole count, so a
        // listener testing first plus visible against the total sees the last row, then sends the
        // idle state.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScroll(list, 0, list.getCount(), list.getCount());
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Starts the app's main screen on the My tab, which learns the user's role and company. */
    private IndexActivity openMyTab() {
        // Tab 3 is the fourth tab, My; waiting for getStatus means the role and company reply has
        // been asked for before the caller continues.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ((TabHost) index.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        idleUntilRequested("API/User/getStatus");
        return index;
    }

    @Test
    public void bindingByCompanyCodeStoresTheRoleAndTheCompany() {
        login("3"); // the user whose real name is verified
        IndexActivity index = openMyTab();
        click(index.findViewById(R.id.rl_bindcompanies));
        BindingFirstStepActivity first = started(index, BindingFirstStepActivity.class);
        click(first.findViewById(R.id.btn_selecttype));
        chooseFromSheet(1); // distributor
        click(first.findViewById(R.id.btn_next));
        BindingSecondStepActivity second = started(first, BindingSecondStepActivity.class);

        click(second.findViewById(R.id.botton)); // no code typed
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // With no code typed, only a toast appears and no binding request is sent.
        assertFalse(backend.requests().contains("API/Pharmenter/bd_pharmenter"));

        type(second, R.id.et_companycode, "PE0099"); // a wrong code is refused and may be typed again
        click(second.findViewById(R.id.botton));
        // The refusal keeps the button enabled, so a second code can be sent on the same screen.
        runUntil(() -> "No company with this code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(second.findViewById(R.id.botton).isEnabled());
        type(second, R.id.et_companycode, "PE0003");
        click(second.findViewById(R.id.botton));
        // The confirm button appears only after a successful binding.
        runUntil(() -> second.findViewById(R.id.btn_confirm) != null);
        // Code PE0003 gave role 2 and distributor id 3, both in the local preferences and in user
        // 3's server record.
        assertEquals(2, prefs().getInt("code", 0));
        assertEquals("3", prefs().getString("pharmenter_id", ""));
        assertEquals("3", user("3").get("pharmenter_id").getAsString());
        click(second.findViewById(R.id.btn_confirm));
        assertTrue(second.isFinishing());
    }

    @Test
    public void bindingByScanningACompanyQrCode() {
        loginAs("1", 0, "", "", "");
        ScanCodeBindingActivity scan = Robolectric.buildActivity(ScanCodeBindingActivity.class).setup().get();
        enterCode(scan, "1"); // a type without an id is refused
        assertFalse(backend.requests().contains("API/User/code_bd_ph"));
        assertFalse(scan.isFinishing());

        // "3,8" is a type and an id: the result is pharmacy_id 8 locally and code 3 on user 1's
        // record.
        enterCode(scan, "3,8");
        runUntil(scan::isFinishing);
        assertEquals("Bound to Baicao Pharmacy", ShadowToast.getTextOfLatestToast());
        assertEquals("8", prefs().getString("pharmacy_id", ""));
        assertEquals(3, user("1").get("code").getAsInt());
    }

    @Test
    public void aNetworkErrorWithoutAMessageLeavesTheBindingScreensOpen() {
        loginAs("3", 0, "", "", "");
        // An EOFException built without a message has a null getMessage, so each screen's error
        // path must cope with a null message.
        IOException noMessage = new java.io.EOFException();
        ScanCodeBindingActivity scan = Robolectric.buildActivity(ScanCodeBindingActivity.class).setup().get();
        // onError is called directly with the screen's own request code, so the error path is
        // tested without any request.
        scan.onError(-1, noMessage, false);
        BindingSecondStepActivity second = Robolectric.buildActivity(BindingSecondStepActivity.class,
                new Intent(app(), BindingSecondStepActivity.class).putExtra("bindingtype", 2)).setup().get();
        second.findViewById(R.id.botton).setEnabled(false); // as while its request runs
        second.onError(2, noMessage, false);
        // The error turns the button back on, so the user can send again.
        assertTrue(second.findViewById(R.id.botton).isEnabled());
        BindingThirdStepActivity third = Robolectric.buildActivity(BindingThirdStepActivity.class).setup().get();
        third.onError(-1, noMessage, false);
        // With no message, the toast shows the exception's toString, which for a null message is
        // just the class name.
        assertEquals("java.io.EOFException", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing() || second.isFinishing() || third.isFinishing());
    }

    @Test
    public void theLicencePhotoIsShownWhenTheScreenWasRecreatedWhileTheCameraWasOpen() {
        loginAs("3", 0, "", "", "");
        // The permissions are granted first so choosing the photo goes straight to the camera
        // instead of a permission request.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<BindingThirdStepActivity> licence = Robolectric.buildActivity(BindingThirdStepActivity.class,
                new Intent(app(), BindingThirdStepActivity.class).putExtra("bindingtype", 3)).setup();
        click(licence.get().findViewById(R.id.layout));
        chooseFromSheet(0); // take a photo
        // The camera is started for a result under request code 201.
        assertEquals(201, shadowOf(licence.get()).getNextStartedActivityForResult().requestCode);
        // Recreating replaces the activity with a new instance, so the result below must be
        // handled by a screen that never started the camera itself.
        licence.recreate();
        // onActivityResult is protected, so it is called through reflection, with RESULT_OK and no
        // data intent.
        ReflectionHelpers.callInstanceMethod(Activity.class, licence.get(), "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, 201),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, null));
        assertEquals(View.VISIBLE, licence.get().findViewById(R.id.image).getVisibility());
    }

    @Test
    public void bindingToAPharmacyByItsAccount() {
        loginAs("1", 0, "", "", "");
        BindingPharmacyActivity bind = Robolectric.buildActivity(BindingPharmacyActivity.class).setup().get();
        click(bind.findViewById(R.id.tv_binding_pharmacy_confirm)); // nothing typed
        // An empty account field sends no binding request.
        assertFalse(backend.requests().contains("Index/Bindapi/binding"));
        type(bind, R.id.et_binding_pharmacy_input_code, "PH0009");
        click(bind.findViewById(R.id.tv_binding_pharmacy_confirm));
        runUntil(bind::isFinishing);
        // Account PH0009 binds user 1 to pharmacy 9 and stores that pharmacy's name as the user's
        // topic.
        assertEquals("9", user("1").get("pharmacy_id").getAsString());
        assertEquals("Zhongtian Pharmacy", user("1").get("topic").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void companyQrShowsTheCompanyCodeThatBindsWhoScansIt() throws Exception {
        loginAs("2", 3, "", "", "7");
        CompanyQrcodeActivity qr = Robolectric.buildActivity(CompanyQrcodeActivity.class).setup().get();
        // The text ends with PH0007, the account code of pharmacy 7 that user 2 belongs to.
        runUntil(() -> text(qr, R.id.textview).endsWith("PH0007"));
        ImageView picture = (ImageView) qr.findViewById(R.id.image);
        runUntil(() -> picture.getDrawable() != null);
        String code = shownCode(picture);

        // A second user scans the shown code; binding to pharmacy 7 closes the loop from that
        // pharmacy's QR image.
        loginAs("3", 0, "", "", "");
        ScanCodeBindingActivity scan = Robolectric.buildActivity(ScanCodeBindingActivity.class).setup().get();
        showToCamera(code, BarcodeFormat.QR_CODE);
        runUntil(scan::isFinishing);
        assertEquals("Bound to Kangmin Pharmacy", ShadowToast.getTextOfLatestToast());
        assertEquals("7", prefs().getString("pharmacy_id", ""));
    }

    @Test
    public void recipientListLeavesOutTheOwnPharmacyAndThePickIsKept() {
        loginAs("2", 3, "", "", "7");
        // Type "3" asks the list for pharmacies, the same value the send-out form passes for a
        // pharmacy recipient.
        Intent intent = new Intent(app(), CompanyActivity.class).putExtra("type", "3");
        CompanyActivity list = Robolectric.buildActivity(CompanyActivity.class, intent).setup().get();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recyclerview);
        // Three items are the header and two pharmacies: pharmacy 7, the user's own, is left out.
        runUntil(() -> recycler.getAdapter().getItemCount() == 3); // the header and two pharmacies
        assertTrue(shows(recycler, "Baicao Pharmacy"));
        assertTrue(shows(recycler, "Zhongtian Pharmacy"));
        assertFalse(shows(recycler, "Kangmin Pharmacy"));

        EditText search = (EditText) list.findViewById(R.id.searchedit);
        // Searching runs on the keyboard's search action; the count of 2 is the header plus the
        // single match.
        search.setText("zhong");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        runUntil(() -> recycler.getAdapter().getItemCount() == 2);
        // Layout must run before findViewHolderForAdapterPosition, which returns null for
        // positions not yet laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Position 1 is the first pharmacy, as position 0 is the header.
        click(recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.click_layout));
        assertEquals("9", prefs().getString("flow_id", ""));
        assertEquals("Zhongtian Pharmacy", prefs().getString("flow_name", ""));
        // The screen answers with result code 200, not RESULT_OK, and the send-out form accepts
        // that value.
        assertEquals(200, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
    }

    @Test
    public void sendingOutToAPersonScansTheDrugAndListsIt() {
        loginAs("2", 3, "", "", "7");
        prefs().putString("flow_id", "8"); // an older company pick
        OutCollectionActivity collection = Robolectric.buildActivity(OutCollectionActivity.class).setup().get();
        click(collection.findViewById(R.id.rl_flow));
        chooseFromSheet(0); // a person
        // Choosing a person opens the personal screen for a result instead of the company list.
        ShadowActivity.IntentForResult personal = startedForResult(collection, OutPersonalActivity.class);
        OutPersonalActivity person = Robolectric.buildActivity(OutPersonalActivity.class, personal.intent).setup().get();
        type(person, R.id.ed_name, "Zhao");
        type(person, R.id.ed_mobile, "1390000");
        click(person.findViewById(R.id.btnconfirm));
        // Seven digits are refused; the eleven-digit number below is accepted and closes the
        // screen.
        assertFalse(person.isFinishing()); // too short for a mobile number
        type(person, R.id.ed_mobile, "13900000001");
        click(person.findViewById(R.id.btnconfirm));
        assertTrue(person.isFinishing());
        // The result is passed back by hand, as Robolectric does not deliver results between
        // activities on its own.
        shadowOf(collection).receiveResult(personal.intent, shadowOf(person).getResultCode(), shadowOf(person).getResultIntent());
        assertEquals("Zhao", text(collection, R.id.tv_flow));

        click(collection.findViewById(R.id.btnscaning));
        OutActivity out = started(collection, OutActivity.class);
        ShadowActivity.IntentForResult scanning = startedForResult(out, OutScanActivity.class);
        OutScanActivity scan = Robolectric.buildActivity(OutScanActivity.class, scanning.intent).setup().get();
        // The code is typed as a full URL; the list row below shows that only the serial
        // 8100000000000201 was taken from it.
        enterCode(scan, "http://trace.example/c/8100000000000201");
        runUntil(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        shadowOf(out).receiveResult(scanning.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());

        // One drug has been scanned, so the counter shows 1.
        assertEquals("1", text(out, R.id.tv_count));
        ListView rows = (ListView) out.findViewById(R.id.listview);
        assertEquals("8100000000000201", ((ScanModel) rows.getAdapter().getItem(0)).sn);
        // After the scan, a PromptDialog shows a line containing "+100".
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PromptDialog);
        assertTrue(text(prompt, R.id.textview02).contains("+100"));
        click(prompt.findViewById(R.id.btnconfirm));
        assertFalse(prompt.isShowing());
        // The package is now sold, and the out record holds the person's name and mobile joined by
        // a space, not the older company pick 8.
        assertEquals("sold", pkg("8100000000000201").get("state").getAsString());
        assertEquals("9999", lastOut().get("to_id").getAsString()); // not the older company pick
        assertEquals("Zhao 13900000001", lastOut().get("topic").getAsString());
        assertTrue(backend.secureRequests().contains("API/Pharmacy/storageOut_v2"));
    }

    /** An out-collection screen on which a person was picked as the recipient. */
    private OutCollectionActivity pickPerson() {
        // The personal screen's result is faked with code 200 and the name and mobile extras, so
        // this skips that screen.
        OutCollectionActivity collection = Robolectric.buildActivity(OutCollectionActivity.class).setup().get();
        click(collection, R.id.rl_flow);
        chooseFromSheet(0);
        shadowOf(collection).receiveResult(startedForResult(collection, OutPersonalActivity.class).intent, 200,
                new Intent().putExtra("to_mobile_key", "13900000001").putExtra("to_name_key", "Zhao"));
        return collection;
    }

    @Test
    public void outFlowIsTheRecipientKindThatWasPicked() {
        loginAs("1", 0, "", "", ""); // a role whose only choice is a pharmacy
        OutCollectionActivity plain = Robolectric.buildActivity(OutCollectionActivity.class).setup().get();
        click(plain, R.id.rl_flow);
        chooseFromSheet(0);
        // For role 0, the first and only sheet item opens the company list with type "3".
        assertEquals("3", startedForResult(plain, CompanyActivity.class).intent.getStringExtra("type"));

        loginAs("2", 3, "", "", "7");
        OutCollectionActivity collection = pickPerson();
        click(collection, R.id.rl_flow);
        chooseFromSheet(1); // a pharmacy, then back without picking one: the person stays
        shadowOf(collection).receiveResult(startedForResult(collection, CompanyActivity.class).intent, Activity.RESULT_CANCELED, null);
        click(collection, R.id.btnscaning);
        // Type "4" means the person stayed the recipient after the pharmacy list was left.
        assertEquals("4", shadowOf(collection).getNextStartedActivity().getStringExtra("type_key"));

        collection = pickPerson();
        click(collection, R.id.rl_flow);
        chooseFromSheet(1); // a pharmacy picked: the person's name and mobile don't go with it
        prefs().putString("flow_id", "8");
        // flow_id is set before the result comes, as the company list would have saved it.
        shadowOf(collection).receiveResult(startedForResult(collection, CompanyActivity.class).intent, 200, null);
        click(collection, R.id.btnscaning);
        Intent out = shadowOf(collection).getNextStartedActivity();
        // A picked pharmacy switches the type to "3" and empties the name and mobile to "" rather
        // than null.
        assertEquals("3", out.getStringExtra("type_key"));
        assertEquals("", out.getStringExtra("to_name_key"));
        assertEquals("", out.getStringExtra("to_mobile_key"));
    }

    @Test
    public void sendingOutSaysWhyAScanFailedAndScansAgain() throws Exception {
        loginAs("2", 3, "", "", "7");
        prefs().putString("flow_id", "8");
        // Three rounds on the same code: a lost connection gives a toast, a refused reply without
        // an amount shows its msg, and the default answer finally closes the screen; each later
        // scan shows that the camera took codes again after the failure.
        answer("API/Pharmacy/storageOut_v2", DOWN);
        OutScanActivity scan = Robolectric.buildActivity(OutScanActivity.class,
                new Intent(app(), OutScanActivity.class).putExtra("type_key", "3")).setup().get();
        showToCamera("http://trace.example/c/8100000000000201", BarcodeFormat.QR_CODE);
        runUntil(() -> toast() != null);
        answer("API/Pharmacy/storageOut_v2", req -> "{\"success\":false,\"msg\":\"Try later\"}"); // no amount
        showToCamera("http://trace.example/c/8100000000000201", BarcodeFormat.QR_CODE);
        runUntil(() -> "Try later".equals(toast()));
        answer("API/Pharmacy/storageOut_v2", null);
        showToCamera("http://trace.example/c/8100000000000201", BarcodeFormat.QR_CODE);
        runUntil(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
    }

    /**
     * Throws a ClassCastException if the id is not a TextView in the dialog.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void storingInADrugThatWasSentToThePharmacy() throws Exception {
        loginAs("2", 3, "", "", "7");
        // The "outOfStorage" extra set to "in" puts the scan screen in store-in mode.
        Bundle in = new Bundle();
        in.putString("outOfStorage", "in");
        OutOfStorageScanActivity scan = Robolectric.buildActivity(OutOfStorageScanActivity.class,
                new Intent(app(), OutOfStorageScanActivity.class).putExtras(in)).setup().get();
        showToCamera("http://trace.example/c/8100000000000301", BarcodeFormat.QR_CODE);
        runUntil(scan::isFinishing);
        DrugInfoActivity info = started(scan, DrugInfoActivity.class);
        assertEquals("Vitamin C Tablets", text(info, R.id.tv_drug_name));
        assertEquals("Dongfang Biotech", text(info, R.id.tv_source));

        click(info.findViewById(R.id.btn_confirm));
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog);
        // In store-in mode the result dialog hides the line that showed the amount in the send-out
        // test.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.textview02).getVisibility());
        // The package is now in stock with pharmacy 7 as its holder.
        assertEquals("stock", pkg("8100000000000301").get("state").getAsString());
        assertEquals("7", pkg("8100000000000301").get("holder_id").getAsString());
        assertTrue(backend.secureRequests().contains("API/Pharmacy/storageIn"));

        // the same drug a second time: the stand-in refuses it and the screen says why
        DrugInfoActivity again = Robolectric.buildActivity(DrugInfoActivity.class, info.getIntent()).setup().get();
        click(again.findViewById(R.id.btn_confirm));
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textview03) != null);
        assertEquals("This drug is already in your stock", text(ShadowDialog.getLatestDialog(), R.id.textview03));
        runUntil(() -> info.isFinishing() && again.isFinishing()); // each result shows for 3 s
    }

    @Test
    public void storingInAnUnknownCodeSaysSoAndScansAgain() throws Exception {
        loginAs("2", 3, "", "", "7");
        OutOfStorageScanActivity scan = Robolectric.buildActivity(OutOfStorageScanActivity.class,
                new Intent(app(), OutOfStorageScanActivity.class).putExtra("outOfStorage", "in")).setup().get();
        showToCamera("http://trace.example/c/8100000000000401", BarcodeFormat.QR_CODE);
        // The unknown code gives a toast, and the camera stays open: the next code is accepted.
        runUntil(() -> "No drug with this code".equals(toast()));
        showToCamera("http://trace.example/c/8100000000000301", BarcodeFormat.QR_CODE);
        runUntil(scan::isFinishing);
        started(scan, DrugInfoActivity.class);
    }

    @Test
    public void stockListsThePackagesAndOpensOneWithItsOutboundRecords() {
        loginAs("2", 0, "", "", "");
        // from the app's start: the My tab learns the role and pharmacy, then "stock"
        IndexActivity index = openMyTab();
        // The My tab must replace the empty values loginAs wrote with pharmacy 7 and role 3 from
        // user 2's status before stock is opened.
        runUntil(() -> "7".equals(prefs().getString("pharmacy_id", "")) && prefs().getInt("code", 0) == 3);
        click(index.findViewById(R.id.rl_stock));
        StockActivity stock = started(index, StockActivity.class);
        // the pull-to-refresh header scrolls by re-posting itself until its Scroller ends, which the
        // test's paused clock never lets happen: its scrolls end at once (as with animations off)
        PtrFrameLayout ptr = (PtrFrameLayout) stock.findViewById(R.id.fragment_ptr_home_ptr_frame);
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        RecyclerView list = (RecyclerView) stock.findViewById(R.id.swipe_target);
        // Two items come back for pharmacy 7's stock.
        runUntil(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        String row = ((TextView) first.findViewById(R.id.tv_drugname)).getText().toString();
        // The assertion message is the row itself, so a failure shows what was drawn; only the
        // row's start and end are checked.
        assertTrue(row, row.startsWith("Ibuprofen Tablets*1(") && row.endsWith("*1)"));

        click(first.findViewById(R.id.layout));
        StockDetailActivity1 detail = started(stock, StockDetailActivity1.class);
        runUntil(() -> text(detail, R.id.tv_drug_name).equals("Ibuprofen Tablets"));
        ListView records = (ListView) detail.findViewById(R.id.listview);
        runUntil(() -> records.getAdapter().getCount() == 2); // the drug header and one record
        assertEquals("1", text(detail, R.id.tv_amount));
        assertEquals("Han Meimei", text(detail, R.id.tv_operator));
        // getView renders row 1, the record, outside the list, so its text can be searched.
        assertTrue(shows(records.getAdapter().getView(1, null, records), "Wang Fang 13900000009"));
    }

    @Test
    public void stockPageThatFailedToLoadIsAskedForAgain() {
        loginAs("2", 3, "", "", "7");
        StockActivity stock = Robolectric.buildActivity(StockActivity.class).setup().get();
        PtrFrameLayout ptr = (PtrFrameLayout) stock.findViewById(R.id.fragment_ptr_home_ptr_frame);
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        RecyclerView list = (RecyclerView) stock.findViewById(R.id.swipe_target);
        runUntil(() -> list.getAdapter().getItemCount() == 2);
        // The first page is already loaded; the load-more below fails with a lost connection.
        answer("API/Drug/drugStorage", DOWN);
        stock.onLoadMore();
        runUntil(() -> toast() != null);
        answer("API/Drug/drugStorage", null);
        stock.onLoadMore();
        runUntil(() -> pages.size() == 2);
        // Both the failed request and the retry asked for page 2, so the failure did not move the
        // page forward.
        assertEquals(Arrays.asList("2", "2"), pages);
    }

    @Test
    public void distributorsStockListIsEmptiedInStepWithItsView() {
        // Role 2 with distributor id 3.
        loginAs("1", 2, "", "3", "");
        ActivityController<StockActivity1> controller = Robolectric.buildActivity(StockActivity1.class).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recyclerview);
        runUntil(() -> list.getAdapter().getItemCount() == 1); // the distributor's own package
        // The observer is added after the first load, so the counts below start with the reload on
        // resume.
        List<Integer> told = told(list.getAdapter());
        controller.pause().resume(); // back on the screen: it loads again
        runUntil(() -> told.size() == 2);
        PtrFrameLayout ptr = (PtrFrameLayout) controller.get().findViewById(R.id.rotate_header_list_view_frame);
        ReflectionHelpers.<PtrHandler>getField(ptr, "mPtrHandler").onRefreshBegin(ptr); // pulled to refresh
        runUntil(() -> told.size() == 4);
        // Each reload notifies twice, emptied to 0 and then filled to 1, so the view never holds
        // rows its adapter dropped.
        assertEquals(Arrays.asList(0, 1, 0, 1), told);
    }

    @Test
    public void stockDetailListsTheOutboundRecords() {
        loginAs("2", 3, "", "", "7");
        StockDetailActivity detail = Robolectric.buildActivity(StockDetailActivity.class,
                new Intent(app(), StockDetailActivity.class).putExtra("code_sn", "8100000000000202")).setup().get();
        ListView records = (ListView) detail.findViewById(R.id.lv_recording);
        // The package with serial 8100000000000202 has one out record.
        runUntil(() -> records.getCount() == 1);
        assertTrue(shows(records.getAdapter().getView(0, null, records), "Wang Fang 13900000009"));
    }

    @Test
    public void outboundRecordsAskAgainForAFailedPageAndStopAtTheLast() throws Exception {
        loginAs("2", 3, "", "", "7");
        StockDetailActivity1 detail = Robolectric.buildActivity(StockDetailActivity1.class,
                new Intent(app(), StockDetailActivity1.class).putExtra("code_sn", "8100000000000202")).setup().get();
        ListView records = (ListView) detail.findViewById(R.id.listview);
        runUntil(() -> records.getAdapter().getCount() == 2);
        answer("API/Drug/getStorageOut", DOWN);
        scrolledToEnd(records);
        settle();
        // The reply is empty with total 1, which the screen reads as no further pages.
        answer("API/Drug/getStorageOut", req -> "{\"success\":true,\"msg\":\"ok\",\"data\":[],\"total\":1}");
        scrolledToEnd(records);
        settle();
        // This third scroll must send nothing, so only two page requests are recorded.
        scrolledToEnd(records); // past the last page
        settle();
        // The failed page and its retry both asked for page 2.
        assertEquals(Arrays.asList("2", "2"), pages);
    }

    @Test
    public void storageHistoryShowsTheSumAndTheRows() {
        loginAs("2", 3, "", "", "7");
        Intent intent = new Intent(app(), OutOfStorageActivity.class).putExtra("outOfStorage", "in");
        OutOfStorageActivity history = Robolectric.buildActivity(OutOfStorageActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recyclerview);
        // Two rows plus the header and footer make four items.
        runUntil(() -> list.getAdapter().getItemCount() == 2 + 2); // header, two rows, footer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shows(list, "Ibuprofen Tablets*1"));
        // The header is position 0, and its text ends with 2.
        assertTrue(((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString().endsWith("2"));
    }

    @Test
    public void storageHistoryLoadsAgainWhenTheScreenReturns() {
        loginAs("2", 3, "", "", "7");
        Intent intent = new Intent(app(), OutOfStorageActivity.class).putExtra("outOfStorage", "in");
        ActivityController<OutOfStorageActivity> controller = Robolectric.buildActivity(OutOfStorageActivity.class, intent).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recyclerview);
        runUntil(() -> list.getAdapter().getItemCount() == 2 + 2);
        // Null keeps the default replies and only starts recording pages, after the first page was
        // already loaded.
        answer("API/User/storageHistory", null);
        scrolledToEnd(list); // no second page: the end of the history
        // This toast marks that the end of the history has been reached.
        runUntil(() -> "没有更多数据了".equals(toast()));
        List<Integer> told = told(list.getAdapter());
        controller.pause().resume(); // back from the scan screen
        runUntil(() -> list.getAdapter().getItemCount() == 2 + 2);
        // The first notification after resume leaves only the header and footer, a count of 2.
        assertEquals(Integer.valueOf(2), told.get(0)); // emptied to its header and footer
        scrolledToEnd(list);
        runUntil(() -> pages.size() == 3);
        // The end scroll asked page 2, the resume reloaded page 1, and the next end scroll asks
        // page 2 again, so coming back reset the paging.
        assertEquals(Arrays.asList("2", "1", "2"), pages);
    }

    /** Taps the drug name row until the sheet of the form's drugs shows. */
    private void openDrugMenu(Activity form) {
        // runUntil repeats the lambda, so the row is tapped on each round until a dialog shows,
        // which covers taps made while the drug list is still loading.
        runUntil(() -> {
            click(form, R.id.layout_drugname);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
    }

    @Test
    public void producerStoresABoxWithTheHandHeldScanner() {
        // Role 1 as producer 1.
        loginAs("1", 1, "1", "", "");
        StorageCollectionActivity form = Robolectric.buildActivity(StorageCollectionActivity.class).setup().get();
        openDrugMenu(form);
        chooseFromSheet(1);
        assertEquals("Ibuprofen Tablets", text(form, R.id.ed_name));
        click(form.findViewById(R.id.layout_production));
        Dialog date = ShadowDialog.getLatestDialog();
        assertTrue(date instanceof SelectDateDialog);
        // January 31st, then April: the date taken is April 30th
        turn((NumberPicker) date.findViewById(R.id.loop_mooth), 0);
        turn((NumberPicker) date.findViewById(R.id.loop_day), 30);
        // April has 30 days, so the day already on 31 has to come down to 30 when the month
        // changes.
        turn((NumberPicker) date.findViewById(R.id.loop_mooth), 3);
        click(date.findViewById(R.id.btnconfirm));
        assertTrue(text(form, R.id.ed_production).endsWith("年4月30日"));
        click(form.findViewById(R.id.rl_validity));
        // The validity dialog is confirmed with its starting values.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnconfirm));
        assertFalse(text(form, R.id.ed_validity).isEmpty());
        // A proportion of 1:2 means two drug codes go into one box in the scans below.
        type(form, R.id.ed_proportion, "1:2");
        type(form, R.id.ed_batch, "B2405");
        click(form.findViewById(R.id.btnscaning));
        assertNotNull(ShadowToast.getTextOfLatestToast()); // not on the PDA
        assertEquals(null, shadowOf(form).getNextStartedActivity());

        // With this manufacturer value the same button opens the hand-held scanner screen.
        ShadowBuild.setManufacturer("alps");
        click(form.findViewById(R.id.btnscaning));
        IdataScanActivity scanner = started(form, IdataScanActivity.class);
        handScan("http://trace.example/c/8200000000000001");
        handScan("http://trace.example/c/8200000000000001"); // the same code again is not counted
        handScan("http://trace.example/c/8200000000000002");
        // The repeated code was not counted: two distinct codes give 2.
        assertEquals("2", text(scanner, R.id.tv_count));
        // After the two drugs the box prompt appears; confirming it makes the next scan the box
        // code.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SecondScanDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnconfirm));
        handScan("http://trace.example/c/8200000000000010"); // the box
        runUntil(scanner::isFinishing);
        started(scanner, InStorageSueccessActivity.class);
        // The box holds an amount of 2 and is each drug's parent.
        assertEquals(2, pkg("8200000000000010").get("amount").getAsInt());
        assertEquals("8200000000000010", pkg("8200000000000002").get("parent").getAsString());
        assertEquals("12", pkg("8200000000000001").get("drug_id").getAsString());
    }

    @Test
    public void distributorsFormListsItsDrugs() {
        loginAs("1", 2, "", "3", "");
        // The drug-list reply is held until the latch is counted down, so the first tap lands
        // before the list has arrived.
        CountDownLatch tapped = holdReplies("API/Producer/getProducerDrug");
        StorageCollectionActivity form = Robolectric.buildActivity(StorageCollectionActivity.class).setup().get();
        click(form, R.id.layout_drugname); // before the list arrives
        tapped.countDown();
        openDrugMenu(form);
        chooseFromSheet(0);
        assertEquals("Banlangen Granules", text(form, R.id.ed_name));
        // The early tap sent no second request: the held reply answered it.
        assertEquals(1, Collections.frequency(backend.requests(), "API/Producer/getProducerDrug")); // answered at once
    }

    @Test
    public void drugListTheServerRefusesIsAskedForOnceMore() throws Exception {
        // Producer 99 has no drugs on the server, which refuses the list.
        loginAs("1", 1, "99", "", ""); // no such producer
        Robolectric.buildActivity(StorageCollectionActivity.class).setup();
        runUntil(() -> "You are not bound to a producer or distributor".equals(toast()));
        settle();
        // Two requests mean the refused list was asked for exactly once more.
        assertEquals(2, Collections.frequency(backend.requests(), "API/Producer/getProducerDrug"));
    }

    @Test
    public void handHeldBatchOutSendsEachCodeAtOnce() {
        loginAs("2", 3, "", "", "7");
        Intent intent = new Intent(app(), OutIdataScanActivity.class)
                .putExtra("number", 1).putExtra("to_id", "8").putExtra("type", "3");
        OutIdataScanActivity scanner = Robolectric.buildActivity(OutIdataScanActivity.class, intent).setup().get();
        // A short code is not taken as a drug code, so nothing is uploaded.
        handScan("8100000");
        assertFalse(backend.requests().contains("api/Pharmacy/batchStorageOut_v2")); // not a drug code
        handScan("http://trace.example/c/8100000000000201");
        // With number 1, a single code completes the batch and closes the screen.
        runUntil(() -> "Sent out".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(scanner.isFinishing());
        assertEquals("transit", pkg("8100000000000201").get("state").getAsString());
        // The drug is in transit to company 8, from the to_id extra.
        assertEquals("8", pkg("8100000000000201").get("to_id").getAsString());
    }

    @Test
    public void handHeldBatchOutTakesACodeAgainWhenItsUploadFails() {
        loginAs("2", 3, "", "", "7");
        answer("api/Pharmacy/batchStorageOut_v2", DOWN);
        Intent intent = new Intent(app(), OutIdataScanActivity.class)
                .putExtra("number", 2).putExtra("to_id", "8").putExtra("type", "3");
        OutIdataScanActivity scanner = Robolectric.buildActivity(OutIdataScanActivity.class, intent).setup().get();
        handScan("http://trace.example/c/8100000000000201");
        // The counter ends in 0: the code whose upload failed was not counted.
        runUntil(() -> text(scanner, R.id.tv_count).endsWith("0"));
        answer("api/Pharmacy/batchStorageOut_v2", null);
        // The same code is taken again after the failure.
        handScan("http://trace.example/c/8100000000000201");
        runUntil(() -> "Sent out".equals(toast()));
        assertEquals("transit", pkg("8100000000000201").get("state").getAsString());
    }

    @Test
    public void handHeldScannersOpenAgainWhenTheScreenReturns() {
        loginAs("2", 3, "", "", "7");
        ActivityController<IdataScanActivity> in = Robolectric.buildActivity(IdataScanActivity.class).setup();
        // A full pause-to-resume cycle, as when another screen covered the scanner.
        in.pause().stop().restart().start().resume();
        // The private scanner field must be open again after the restart.
        assertTrue(ReflectionHelpers.<ScannerController>getField(in.get(), "scanner").isOpen());
        ActivityController<OutIdataScanActivity> out = Robolectric.buildActivity(OutIdataScanActivity.class).setup();
        out.pause().stop().restart().start().resume();
        assertTrue(ReflectionHelpers.<ScanDevice>getField(out.get(), "scanner").isOpen());
    }

    @Test
    public void handHeldScannerWithoutItsExtrasOrWithABadProportion() {
        loginAs("1", 1, "1", "", "");
        IdataScanActivity bare = Robolectric.buildActivity(IdataScanActivity.class).setup().get();
        // Without the "outOfStorage" extra the scan is ignored and the screen stays open.
        handScan("http://trace.example/c/8200000000000001"); // neither in nor out: not taken
        assertFalse(bare.isFinishing());
        Intent bad = new Intent(app(), IdataScanActivity.class).putExtra("outOfStorage", "in")
                .putExtra("date", "2024-05-01").putExtra("proportion", "12");
        assertTrue(Robolectric.buildActivity(IdataScanActivity.class, bad).setup().get().isFinishing());
        assertNotNull(toast());
        bad.setClass(app(), OutOfStorageScanActivity.class);
        // The same bad extras make the camera scan screen close too.
        assertTrue(Robolectric.buildActivity(OutOfStorageScanActivity.class, bad).setup().get().isFinishing());
    }
}
