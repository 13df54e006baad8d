/*
 * Exercises the agent screens under Robolectric against the fake backend of AppTestBase. Each test
 * logs in a fixture user, builds a screen with build or reaches it with startNext from the screen
 * that launched it, then checks toasts, list contents and the backend's stored data. Scanners are
 * fed codes through showToCamera, and results travel back between screens by hand with
 * receiveResult. Several tests swap a backend answer with replaceAnswer to hold requests on a
 * latch, fail one once or record page numbers, so the order in which a list's loads start and
 * finish is under the test's control. dragToTheEnd and pull make a list ask for more or refresh.
 */
package com.obvivan.medicine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.obvivan.medicine.backend.Backend;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.ui.BaoDanActivity;
import com.obvivan.medicine.ui.JiaMengActivity;
import com.obvivan.medicine.ui.JiaMengInformationActivity;
import com.obvivan.medicine.ui.activity.AddAccountActivity;
import com.obvivan.medicine.ui.activity.AddedFlowActivity;
import com.obvivan.medicine.ui.activity.AgentActivity;
import com.obvivan.medicine.ui.activity.IndexActivity;
import com.obvivan.medicine.ui.activity.SelectAccountActivity;
import com.obvivan.medicine.ui.activity.SubsidyActivity;
import com.obvivan.medicine.ui.activity.SubsidyActivity1;
import com.obvivan.medicine.ui.activity.SubsidyActivity2;
import com.obvivan.medicine.ui.activity.SubsidyActivity3;
import com.obvivan.medicine.ui.activity.SubsidyDetailActivity;
import com.obvivan.medicine.ui.activity.SubsidyExplainActivity;
import com.obvivan.medicine.ui.activity.SubsidyScanActivity;
import com.obvivan.medicine.ui.activity.WarrantyActivity;
import com.obvivan.medicine.ui.activity.WarrantyCodeActivity;
import com.obvivan.medicine.ui.activity.WarrantyTypeActivity;

import org.junit.Test;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agent jobs: become an agent, franchise, declarations, bank cards, drug subsidy, adding a flow target. */
public class AgentJobsTest extends AppTestBase {

    @Test
    public void becomeAnAgent() {
        login("3"); // the user whose real name is verified, from the My tab
        // The My tab is index 3 of the TabHost; the proxy row is tapped only after the status
        // request was made.
        IndexActivity index = build(IndexActivity.class, null);
        ((TabHost) index.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        idleUntilRequested("API/User/getStatus");
        click(index.findViewById(R.id.rl_proxy));
        // startNext builds the activity that the home screen started.
        AgentActivity a = startNext(index, AgentActivity.class);
        idleUntilRequested("Index/Userapi/agent");
        // The agent page arrives as HTML loaded with a base URL, not as a URL, so its data text is
        // searched for the heading.
        assertTrue(shadowOf((WebView) a.findViewById(R.id.wv_agent)).getLastLoadDataWithBaseURL().data.contains("Become an agent"));

        click(a.findViewById(R.id.tv_agent_go));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_dialog_right));
        idleUntil(a::isFinishing);
        assertEquals("恭喜您，成为代理人啦！", toast());
        // Becoming an agent sets is_type to 2 in both the app's user info and the backend.
        assertEquals("2", app().getUserInfo().getIs_type());
        assertEquals("2", user("3").get("is_type").getAsString());
    }

    @Test
    public void franchiseOverviewAndItsRecords() {
        login("2");
        JiaMengActivity a = build(JiaMengActivity.class, null);
        // The counters load from the backend; the test waits for the first one, then reads the
        // other counter, the total and a list row.
        idleUntil(() -> text(a, R.id.tv_warranty_warrantying2).equals("已加盟(1)"));
        assertEquals("审核中(1)", text(a, R.id.tv_warranty_warrantyed2));
        assertEquals("80", text(a, R.id.tv_warranty_toal_money));
        idleUntil(() -> shows(a.findViewById(R.id.recyclerview), "Baicao Pharmacy"));

        // Tapping the in-review counter opens WarrantyTypeActivity for those records, which lists
        // exactly one row.
        click(a.findViewById(R.id.tv_warranty_warrantyed2));
        WarrantyTypeActivity records = startNext(a, WarrantyTypeActivity.class);
        assertEquals("加盟中", text(records, R.id.tv_middle));
        RecyclerView list = (RecyclerView) records.findViewById(R.id.swipe_target);
        runUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(shows(list, "Zhongtian Pharmacy"));
    }

    @Test
    public void franchiseApplication() {
        login("2");
        // The form takes the pharmacy from the preferences, as the yid check below shows, so the
        // values a login would leave are written first.
        PreferenceHelper.getInstance(app()).putInt("code", 3);
        PreferenceHelper.getInstance(app()).putString("pharmacy_id", "7");
        JiaMengInformationActivity a = build(JiaMengInformationActivity.class, null);
        // Name and phone come from the logged-in user; waiting for the web view's load as well
        // keeps it from landing during the checks.
        idleUntil(() -> text(a, R.id.et_name).equals("Han Meimei"));
        idleUntil(() -> shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null);
        assertEquals("13800000002", text(a, R.id.et_phonenumber));

        // Next with no ID number is refused on the screen.
        click(a.findViewById(R.id.button_next));
        assertEquals("请输入正确的身份证号码……", toast());
        // This 18-digit number is accepted, so the form is sent.
        type(a, R.id.et_identity, "110101199001011237");
        click(a.findViewById(R.id.button_next));
        idleUntil(a::isFinishing);
        assertEquals("提交成功 您的加盟申请正在审核中", toast());
        // The new franchise row carries pharmacy id 7 from the preferences, a ytype of 1 and the
        // pharmacy's name as topic.
        JsonObject added = last(backend.data("agent").getAsJsonArray("jiameng"));
        assertEquals("7", added.get("yid").getAsString());
        assertEquals("1", added.get("ytype").getAsString());
        assertEquals("Kangmin Pharmacy", added.get("topic").getAsString());
        assertTrue(backend.secureRequests().contains("Index/Userapi/jiamengConfirm"));

        // A fresh overview counts this application as in review, going from 1 to 2.
        JiaMengActivity overview = build(JiaMengActivity.class, null);
        idleUntil(() -> text(overview, R.id.tv_warranty_warrantyed2).equals("审核中(2)"));
    }

    @Test
    public void declarationsOverviewOpensTheDoneRecords() {
        login("2");
        BaoDanActivity a = build(BaoDanActivity.class, null);
        // The wait is on the done counter; the in-progress counter, the total and a row are read
        // once it has loaded.
        idleUntil(() -> text(a, R.id.tv_warranty_warrantying).equals("已报单(3)"));
        assertEquals("报单中(1)", text(a, R.id.tv_warranty_warrantyed));
        assertEquals("100", text(a, R.id.tv_warranty_toal_money));
        idleUntil(() -> shows(a.findViewById(R.id.recyclerview), "Kangmin Pharmacy"));

        // The done counter opens the done records; each row shows its number, so declaration 1 is
        // among the three.
        click(a.findViewById(R.id.tv_warranty_warrantying));
        WarrantyTypeActivity records = startNext(a, WarrantyTypeActivity.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.swipe_target);
        runUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("已报单记录", text(records, R.id.tv_middle));
        assertTrue(shows(list, "单号：1"));
    }

    @Test
    public void declarationsAskForTheFirstPageOnceAndShowItOnce() throws Exception {
        login("2");
        BaoDanActivity a = openDraggedAndPulledBeforeTheFirstPage(BaoDanActivity.class, "Index/Userapi/baodan");
        // Two requests, one for opening and one for the pull; the drag to the end while the first
        // page was pending adds none.
        assertEquals(2, requestsOf("Index/Userapi/baodan"));
        assertEquals(3 + 2, ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter().getItemCount()); // header, 3 rows, footer
    }

    @Test
    public void franchiseAsksForTheFirstPageOnceAndShowsItOnce() throws Exception {
        login("2");
        JiaMengActivity a = openDraggedAndPulledBeforeTheFirstPage(JiaMengActivity.class, "Index/Userapi/jiameng");
        assertEquals(2, requestsOf("Index/Userapi/jiameng"));
        // One franchise row plus header and footer, so the pending pull did not add the row twice.
        assertEquals(1 + 2, ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void warrantyPageAsksForAFailedPageAgain() {
        login("2");
        JsonArray baodan = backend.data("agent").getAsJsonArray("baodan");
        // Appends nine copies of the first declaration with ids 5 to 13, enough for a full first
        // page and a second one.
        for (int i = 5; i <= 13; i++) { // twelve declared: a page of ten, then two
            JsonObject more = baodan.get(0).getAsJsonObject().deepCopy();
            more.addProperty("id", String.valueOf(i));
            baodan.add(more);
        }
        AtomicBoolean failNext = new AtomicBoolean();
        // getAndSet(false) makes the failure happen once: the flagged request gets Busy and clears
        // the flag, and every other request gets the normal answer.
        replaceAnswer("Index/Userapi/baodan", (req, own) -> failNext.getAndSet(false) ? Backend.fail("Busy") : own.handle(req));
        WarrantyActivity a = build(WarrantyActivity.class, null);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.swipe_target);
        // One counter row plus the first page of ten declarations.
        runUntil(() -> list.getAdapter().getItemCount() == 1 + 10);
        failNext.set(true);
        // Asks for the next page while the flag is set, so this request fails.
        a.onLoadMore();
        // The cleared flag shows the failing answer was given; waiting for the request as well
        // lets the screen handle the failure.
        idleUntil(() -> !failNext.get());
        idleUntilRequested("Index/Userapi/baodan");
        // The second load more must ask for the same page again; the twelve rows below are reached
        // only if the failed page was not skipped.
        a.onLoadMore();
        runUntil(() -> list.getAdapter().getItemCount() == 1 + 12);
        // Scrolling to position 12 and waiting for its view holder proves the last row is laid
        // out, not only counted.
        list.scrollToPosition(12);
        runUntil(() -> list.findViewHolderForAdapterPosition(12) != null);
    }

    @Test
    public void recordsRefreshToNoneWhenNoneAreLeft() throws Exception {
        login("2");
        WarrantyTypeActivity records = build(WarrantyTypeActivity.class, null);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.swipe_target);
        // Without extras the list holds the single declaration in progress.
        runUntil(() -> list.getAdapter().getItemCount() == 1);
        // the declaration in progress is done now: a pull shows none in progress
        backend.data("agent").getAsJsonArray("baodan").get(3).getAsJsonObject().addProperty("type", 2);
        // Index 3 of the backend's declarations is the one in progress; with its type set to 2,
        // the pull must replace the old row with none instead of keeping it.
        pull((PtrFrameLayout) records.findViewById(R.id.fragment_ptr_home_ptr_frame));
        runUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void warrantyPageCountersOpenTheListTheyShow() {
        login("2");
        WarrantyActivity a = build(WarrantyActivity.class, null);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.swipe_target);
        // Row 0 holds the counters, followed by three declarations, four items in all.
        runUntil(() -> shows(list, "已报单(3)"));
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(shows(list, "Kangmin Pharmacy"));

        // The done counter opens the records with type 2, the in-progress counter with type 1.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_warranty_warrantying));
        assertEquals(2, startNext(a, WarrantyTypeActivity.class).getIntent().getIntExtra("type", 0));
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_warranty_warrantyed));
        assertEquals(1, startNext(a, WarrantyTypeActivity.class).getIntent().getIntExtra("type", 0));
    }

    @Test
    public void recordsOpenedWithoutExtrasShowTheOnesInProgress() {
        login("2");
        WarrantyTypeActivity records = build(WarrantyTypeActivity.class, null);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.swipe_target);
        runUntil(() -> list.getAdapter().getItemCount() == 1);
        // With no type extra the list defaults to declarations in progress, so number 4 is listed
        // under the in-progress title.
        assertTrue(shows(list, "单号：4"));
        assertEquals("报单中记录", text(records, R.id.tv_middle));
    }

    @Test
    public void declareAFormByItsQrCode() throws Exception {
        login("2");
        BaoDanActivity baodan = build(BaoDanActivity.class, null);
        // The declare button opens the QR scanner.
        click(baodan.findViewById(R.id.tv_want_baodan));
        WarrantyCodeActivity scan = startNext(baodan, WarrantyCodeActivity.class);
        // The QR code holds JSON with the form id and type; scanning it finishes the scanner,
        // which starts the account picker.
        showToCamera("{\"id\":\"101\",\"type\":\"1\"}", BarcodeFormat.QR_CODE);
        runUntil(scan::isFinishing);

        SelectAccountActivity select = startNext(scan, SelectAccountActivity.class);
        RecyclerView list = (RecyclerView) select.findViewById(R.id.swipe_target);
        // The user's card list shows two items, and the card row shows the bank and the masked
        // card number.
        runUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(shows(list, "ICBC Xicheng branch"));
        assertTrue(shows(list, "622202****112233445"));
        // Picking the first card declares the form; the new backend row carries form_id 101 and
        // type 1.
        click(list.findViewHolderForAdapterPosition(0).itemView);
        idleUntil(select::isFinishing);
        assertEquals("报单成功", toast());
        JsonObject declared = last(backend.data("agent").getAsJsonArray("baodan"));
        assertEquals("101", declared.get("form_id").getAsString());
        assertEquals(1, declared.get("type").getAsInt());

        BaoDanActivity again = build(BaoDanActivity.class, null);
        // A fresh overview counts two in progress, one more than before.
        idleUntil(() -> text(again, R.id.tv_warranty_warrantyed).equals("报单中(2)"));
    }

    @Test
    public void addABankCard() {
        login("3"); // the user whose real name is verified
        Intent manage = new Intent(app(), SelectAccountActivity.class).putExtra("style", 2);
        SelectAccountActivity select = build(SelectAccountActivity.class, manage);
        RecyclerView list = (RecyclerView) select.findViewById(R.id.swipe_target);
        // the list's own load (after the screen's first request) finds no card yet, only "add"
        PtrFrameLayout ptr = (PtrFrameLayout) select.findViewById(R.id.fragment_ptr_home_ptr_frame);
        // Counts selectAccount requests in the backend log; two are expected, and the refresh
        // indicator must have stopped before rows are counted.
        runUntil(() -> backend.requests().stream().filter("Index/Userapi/selectAccount"::equals).count() == 2
                && !ptr.isRefreshing());
        // With no card yet, only the add item is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("添加银行卡", text(select, R.id.tv_middle));

        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_select_account_add));
        ShadowActivity.IntentForResult next = shadowOf(select).getNextStartedActivityForResult();
        // Add starts AddAccountActivity for a result with request 546; the test builds it from
        // that same intent.
        assertEquals(546, next.requestCode);
        AddAccountActivity add = build(AddAccountActivity.class, next.intent);
        click(add.findViewById(R.id.tv_add_account_next));
        assertEquals("请输入持卡人姓名", toast());
        type(add, R.id.et_add_account_name, "Zhao Xue");
        // This number differs from the accepted one below only in its last digit, so the ID check
        // refuses it.
        type(add, R.id.et_add_account_card, "110101199001011234");
        type(add, R.id.et_add_account_bank, "6217000010001234567");
        type(add, R.id.et_add_account_address, "CCB Haidian branch");
        type(add, R.id.et_add_account_phone, "13800000003");
        click(add.findViewById(R.id.tv_add_account_next));
        assertEquals("请输入正确的身份证号码", toast());
        type(add, R.id.et_add_account_card, "110101199001011237");
        click(add.findViewById(R.id.tv_add_account_next));
        idleUntil(add::isFinishing);
        // A saved card finishes the form with result code 547.
        assertEquals(547, shadowOf(add).getResultCode());
        assertTrue(backend.secureRequests().contains("Index/Userapi/addAccount"));

        // Passing 547 back to the picker by hand makes it reload, listing the new card and add.
        shadowOf(select).receiveResult(next.intent, 547, null);
        runUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(shows(list, "CCB Haidian branch"));
    }

    @Test
    public void bankCardsRefreshToTheOnesLeft() throws Exception {
        login("2");
        JsonArray accounts = backend.data("agent").getAsJsonArray("accounts");
        // A second card is made by copying the first with a new id and bank name.
        JsonObject second = accounts.get(0).getAsJsonObject().deepCopy();
        second.addProperty("id", "2");
        second.addProperty("bankid", "CCB Haidian branch");
        accounts.add(second);
        SelectAccountActivity select = build(SelectAccountActivity.class, new Intent(app(), SelectAccountActivity.class).putExtra("style", 2));
        RecyclerView list = (RecyclerView) select.findViewById(R.id.swipe_target);
        PtrFrameLayout ptr = (PtrFrameLayout) select.findViewById(R.id.fragment_ptr_home_ptr_frame);
        // Two cards plus the add item, with the refresh done.
        runUntil(() -> list.getAdapter().getItemCount() == 3 && !ptr.isRefreshing());
        // the ICBC card is removed elsewhere: a pull shows the CCB card and "add"
        accounts.remove(0);
        // The first card was just removed from the backend; the pull must leave two items and two
        // child views, so no stale view of the removed card stays.
        pull(ptr);
        runUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getChildCount());
        assertTrue(shows(list, "CCB Haidian branch"));
        assertFalse(shows(list, "ICBC Xicheng branch"));
    }

    @Test
    public void applyForASubsidyFromTheHomeTab() throws Exception {
        login("2");
        IndexActivity index = build(IndexActivity.class, null);
        // The home tab's row may appear only after its content loads, so it is looked up until
        // found.
        idleUntil(() -> index.findViewById(R.id.rl_click2) != null);
        click(index.findViewById(R.id.rl_click2));
        runUntil(() -> {
            // the home tab may have started other intents (no component) before
            Intent i = shadowOf(index).peekNextStartedActivity();
            // Intents without a component are dropped one at a time, so the loop ends on the first
            // one naming an activity, which startNext then takes.
            if (i != null && i.getComponent() == null) {
                shadowOf(index).getNextStartedActivity();
            }
            return i != null && i.getComponent() != null;
        });
        SubsidyActivity1 hub = startNext(index, SubsidyActivity1.class);

        click(hub.findViewById(R.id.tv_subsidy_scan));
        SubsidyScanActivity scan = startNext(hub, SubsidyScanActivity.class);
        // A code outside the subsidy programme is refused with a toast, and the scanner stays
        // open.
        showToCamera("http://code.example/c/810000000000010", BarcodeFormat.QR_CODE);
        runUntil(() -> "此非药品信息二维码，请重新扫描！".equals(toast()));
        String[] codes = subsidyCodes();
        // The first bottle's code in the same URL form is accepted and finishes the scanner.
        showToCamera("http://code.example/c/" + codes[0], BarcodeFormat.QR_CODE);
        runUntil(scan::isFinishing);

        SubsidyActivity2 list = startNext(scan, SubsidyActivity2.class);
        // One code so far; scanning it again keeps the count at 1 with a duplicate toast, and the
        // second code raises it to 2.
        assertEquals("1", text(list, R.id.tv_count));
        assertEquals(1, scanFor(list, codes[0]));
        assertEquals("药品二维码重复，请重新扫描", toast());
        assertEquals(2, scanFor(list, codes[1]));

        click(list.findViewById(R.id.rl_next));
        SubsidyActivity3 submit = startNext(list, SubsidyActivity3.class);
        // The submit screen receives the count of two scanned codes.
        assertEquals("2", text(submit, R.id.tv_count));
        click(submit.findViewById(R.id.btn_submit));
        idleUntil(submit::isFinishing);
        assertEquals("Submitted, under review", toast());

        SubsidyActivity records = startNext(submit, SubsidyActivity.class);
        RecyclerView rows = (RecyclerView) records.findViewById(R.id.recyclerview);
        // After submitting, the records list four rows with the new one first: two bottles, in
        // review.
        runUntil(() -> rows.getAdapter().getItemCount() == 4);
        View newest = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2瓶", ((TextView) newest.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("审核中", ((TextView) newest.findViewById(R.id.tv_ststus)).getText().toString());

        // the same bottles cannot be used again
        SubsidyActivity3 twice = build(SubsidyActivity3.class,
                new Intent(app(), SubsidyActivity3.class).putExtra("sn_key", codes[0]));
        // Submitting an already used code is refused with the backend's message naming it, and the
        // screen stays open.
        click(twice.findViewById(R.id.btn_submit));
        idleUntil(() -> ("The code " + codes[0] + " was already used").equals(toast()));
        assertFalse(twice.isFinishing());
    }

    @Test
    public void subsidyRecordsDetailsAndExplanation() {
        login("2");
        SubsidyActivity1 hub = build(SubsidyActivity1.class, null);
        click(hub.findViewById(R.id.tv_subsidy_explain));
        SubsidyExplainActivity explain = startNext(hub, SubsidyExplainActivity.class);
        // The explanation screen adds its web view as the first child of fl_con and loads the
        // explanation there by URL.
        WebView web = (WebView) ((ViewGroup) explain.findViewById(R.id.fl_con)).getChildAt(0);
        assertEquals("http://app.host.example/index.php/API/Drug/butieInfo", shadowOf(web).getLastLoadedUrl());

        click(hub.findViewById(R.id.tv_subsidy_records));
        SubsidyActivity records = startNext(hub, SubsidyActivity.class);
        RecyclerView rows = (RecyclerView) records.findViewById(R.id.recyclerview);
        // Three records; position 1 is the failed one and position 2 the paid one.
        runUntil(() -> rows.getAdapter().getItemCount() == 3);
        // newest first; a record without a subsidy title shows the drug's name
        assertEquals("Ibuprofen Tablets", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_drugname)).getText().toString());
        assertEquals("审核失败", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_ststus)).getText().toString());

        // The paid record's detail shows the amount, a payment-time label and that time.
        click(rows.findViewHolderForAdapterPosition(2).itemView);
        SubsidyDetailActivity paid = startNext(records, SubsidyDetailActivity.class);
        idleUntil(() -> text(paid, R.id.tv_status).equals("已补贴"));
        assertEquals("￥20", text(paid, R.id.tv_money));
        assertEquals("补贴时间", text(paid, R.id.tv_2));
        assertEquals("2024-01-20 10:00", text(paid, R.id.tv_amount));

        // The failed record's detail shows the note row with the review reason.
        click(rows.findViewHolderForAdapterPosition(1).itemView);
        SubsidyDetailActivity failed = startNext(records, SubsidyDetailActivity.class);
        idleUntil(() -> text(failed, R.id.tv_status).equals("审核失败"));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.rl_note).getVisibility());
        assertEquals("The invoice does not match the codes", text(failed, R.id.tv_note));
    }

    @Test
    public void subsidyRecordsAskForOnePageAtATimeAndEmptyOnAPull() throws Exception {
        login("2");
        // Page numbers are added from the thread the backend answers on, so the list is
        // synchronized.
        List<String> pages = Collections.synchronizedList(new ArrayList<>());
        // A one-slot array lets the lambda see a latch swapped in later; the first latch has count
        // 0, so nothing waits until one of count 1 replaces it.
        CountDownLatch[] held = {new CountDownLatch(0)};
        AtomicInteger answered = new AtomicInteger();
        replaceAnswer("API/Drug/butieHis", (req, own) -> {
            pages.add(req.get("p"));
            // Each request waits up to ten seconds for the latch, then is counted and answered as
            // usual.
            held[0].await(10, TimeUnit.SECONDS);
            answered.incrementAndGet();
            return own.handle(req);
        });
        SubsidyActivity records = build(SubsidyActivity.class, null);
        RecyclerView rows = (RecyclerView) records.findViewById(R.id.recyclerview);
        PtrFrameLayout ptr = (PtrFrameLayout) records.findViewById(R.id.rotate_header_list_view_frame);
        // Page 1 gives three rows and the first refresh has ended.
        runUntil(() -> rows.getChildCount() == 3 && !ptr.isRefreshing());
        // the end is reached twice while page 2 is pending, and once after it came back empty
        held[0] = new CountDownLatch(1);
        // Both drags happen while page 2 is held, and only one request may start.
        dragToTheEnd(rows);
        dragToTheEnd(rows);
        idleUntil(() -> pages.size() >= 2);
        idleUntilRequested("API/Drug/butieHis");
        // Releasing the latch lets every held request answer; waiting for answered to equal pages
        // makes sure none is still pending.
        held[0].countDown();
        idleUntil(() -> answered.get() == pages.size());
        idleUntilRequested("API/Drug/butieHis");
        // Page 2 came back empty, so a further drag asks for page 2 again, giving 1, 2, 2.
        dragToTheEnd(rows);
        idleUntil(() -> pages.size() >= 3);
        idleUntilRequested("API/Drug/butieHis");
        assertEquals(Arrays.asList("1", "2", "2"), pages);

        // a pull empties the list at once, and page 1 fills it again
        held[0] = new CountDownLatch(1);
        // The page 1 request is held: 100 ms later the pull has already emptied the list, before
        // any answer.
        pull(ptr);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, rows.getChildCount());
        // Releasing the latch lets page 1 fill the three rows again.
        held[0].countDown();
        runUntil(() -> rows.getChildCount() == 3);
    }

    @Test
    public void addAFlowTarget() {
        login("2");
        PreferenceHelper.getInstance(app()).putInt("code", 2);
        AddedFlowActivity a = build(AddedFlowActivity.class, null);
        // Each missing field stops the submit with its own toast: first the company name, and with
        // the three text fields typed, the type.
        click(a.findViewById(R.id.btn_added));
        assertEquals("请输入药企名称", toast());
        type(a, R.id.et_companyname, "Xinkang Pharmacy");
        type(a, R.id.et_contactname, "Liu Yang");
        type(a, R.id.et_contactphone, "13900000200");
        click(a.findViewById(R.id.btn_added));
        assertEquals("请选择类型", toast());

        // layout05 opens a sheet of types, and one is picked by its text.
        click(a.findViewById(R.id.layout05));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(find(sheet.getWindow().getDecorView(), "药房"));
        click(a.findViewById(R.id.btn_added));
        idleUntil(a::isFinishing);
        // Success finishes with result code 404 and saves the new company's id and name to the
        // preferences; the id matches the new backend pharmacy row.
        assertEquals(404, shadowOf(a).getResultCode());
        int id = PreferenceHelper.getInstance(app()).getInt("tianjia_id", 0);
        assertEquals("Xinkang Pharmacy", PreferenceHelper.getInstance(app()).getString("tianjia_name", ""));
        JsonObject added = last(backend.data("storage").getAsJsonArray("pharmacies"));
        assertEquals(String.valueOf(id), added.get("id").getAsString());
        assertEquals("Xinkang Pharmacy", added.get("name").getAsString());

        // the same name twice is refused with the server's message
        AddedFlowActivity again = build(AddedFlowActivity.class, null);
        type(again, R.id.et_companyname, "Xinkang Pharmacy");
        type(again, R.id.et_contactname, "Liu Yang");
        type(again, R.id.et_contactphone, "13900000200");
        click(again.findViewById(R.id.layout05));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "药房"));
        click(again.findViewById(R.id.btn_added));
        // The backend refuses a second company of the same name, and its message becomes the
        // toast.
        idleUntil(() -> "This company already exists".equals(toast()));
        assertFalse(again.isFinishing());
    }

    // --- helpers

    /**
     * Opens the screen with its first page held back: before it answers, the list's end is reached and
     * the list is pulled down; then every request is answered.
     */
    private <T extends Activity> T openDraggedAndPulledBeforeTheFirstPage(Class<T> type, String path) throws Exception {
        // One latch holds every request of this path until released, and answered counts the ones
        // that have been given.
        CountDownLatch held = new CountDownLatch(1);
        AtomicInteger answered = new AtomicInteger();
        replaceAnswer(path, (req, own) -> {
            held.await(10, TimeUnit.SECONDS);
            answered.incrementAndGet();
            return own.handle(req);
        });
        T a = build(type, null);
        // Idling 100 ms lets the first page's request start and block on the latch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        dragToTheEnd((RecyclerView) a.findViewById(R.id.recyclerview));
        pull((PtrFrameLayout) a.findViewById(R.id.rotate_header_list_view_frame_two));
        // Waits until a request of the path was made, so the release below meets a held one.
        idleUntilRequested(path);
        held.countDown();
        // Waits until every request made so far was answered, so the callers' request counts and
        // rows are final.
        idleUntil(() -> answered.get() == requestsOf(path));
        idleUntilRequested(path);
        return a;
    }

    private long requestsOf(String path) {
        // Counts exact matches of the path in the backend's request log.
        return backend.requests().stream().filter(path::equals).count();
    }

    /** A drag of the list that stops at its end, as the list's scroll listener hears it. */
    private static void dragToTheEnd(RecyclerView list) throws Exception {
        // Reads RecyclerView's private mScrollListener field by reflection, the single listener
        // set with setOnScrollListener. Listeners added with addOnScrollListener are not reached,
        // and a null field would throw.
        Field field = RecyclerView.class.getDeclaredField("mScrollListener");
        field.setAccessible(true);
        RecyclerView.OnScrollListener listener = (RecyclerView.OnScrollListener) field.get(list);
        // Calls the listener in the order a real drag gives: dragging, a one-pixel downward
        // scroll, then idle. The list itself does not move.
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_DRAGGING);
        listener.onScrolled(list, 0, 1);
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Two bottle codes of a drug of the subsidy programme (storage's packages). */
    private String[] subsidyCodes() {
        JsonObject drugs = backend.data("agent").getAsJsonObject("subsidy_drugs");
        String[] codes = new String[2];
        int n = 0;
        String drug = null;
        for (JsonElement p : backend.data("storage").getAsJsonArray("packages")) {
            JsonObject pack = p.getAsJsonObject();
            // A package is taken while fewer than two were found, if its code_sn has 16 characters
            // and its drug_id is a key of subsidy_drugs, and the second must share the first's
            // drug. E.g. packages A (drug 5), B (drug 6) and C (drug 5), all with 16-character
            // codes, give A and C.
            if (n < 2 && pack.get("code_sn").getAsString().length() == 16 && drugs.has(pack.get("drug_id").getAsString())
                    && (n == 0 || pack.get("drug_id").getAsString().equals(drug))) {
                drug = pack.get("drug_id").getAsString();
                codes[n++] = pack.get("code_sn").getAsString();
            }
        }
        // Fails the test if the fixtures hold fewer than two such codes of one drug.
        assertEquals(2, n);
        return codes;
    }

    /** Taps "scan" on the code list and scans a code for it; returns the number of codes after. */
    private int scanFor(SubsidyActivity2 list, String code) throws Exception {
        // btn_scan starts the scanner for a result with request 1000 and type_key 2; the test
        // builds the scanner from that intent.
        click(list.findViewById(R.id.btn_scan));
        ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(1000, next.requestCode);
        assertEquals(2, next.intent.getIntExtra("type_key", 0));
        SubsidyScanActivity scan = build(SubsidyScanActivity.class, next.intent);
        showToCamera(code, BarcodeFormat.QR_CODE);
        runUntil(scan::isFinishing);
        // The scanner's result code and intent are handed back to the list by hand, then the
        // looper is idled so the count label updates; the label is parsed as the return value, so
        // it must hold a bare integer.
        shadowOf(list).receiveResult(next.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return Integer.parseInt(text(list, R.id.tv_count));
    }

    private static JsonObject last(JsonArray rows) {
        // Returns the last element of a non-empty array; an empty one throws.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        // Creates, starts, resumes and shows the activity; a null intent lets Robolectric make a
        // default one for the class.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

}
