/*
 * Robolectric tests that drive the drug-code scanning screens end to end: the capture screen, the
 * query screen with its site captcha, the result screen, a record's details and the older code
 * screens. Each test builds an activity, feeds it input such as a camera frame, typed text or a
 * click, waits for the background work, and then checks views, toasts, the next started intent,
 * the local medicine_record table or the data the fake backend holds under "scanning" and
 * "reminders". The helpers at the end share the query flow: openQuery starts the query screen and
 * waits for its captcha picture, and submit types the newest session's captcha and follows the
 * intent into ResultActivity.
 */
package com.obvivan.medicine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.obvivan.medicine.base.DrugHistoryDao;
import com.obvivan.medicine.support.bean.CodeDrug;
import com.obvivan.medicine.ui.activity.CodeDrugDetails;
import com.obvivan.medicine.ui.activity.FillCodeActivity;
import com.obvivan.medicine.ui.activity.HistoryCodeDrugDetails;
import com.obvivan.medicine.ui.activity.InputCodeActivity;
import com.obvivan.medicine.ui.activity.InputNewCodeActivity;
import com.obvivan.medicine.ui.activity.ResultActivity;
import com.obvivan.medicine.ui.activity.TrueOrFalseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scanning jobs: the capture screen, the authenticity query, code details, the old "?action=" API.
 */
public class ScanningJobsTest extends AppTestBase {

    /**
     * Twenty digits, the length the screens accept. The fake site knows this code, and its result
     * names Amoxicillin Capsules. The ten-digit and nineteen-digit codes below are the refused
     * cases.
     */
    private static final String CODE = "81234567890123456789";

    @Test
    public void scanningADrugBarcodeOpensTheQueryWithTheCode() throws Exception {
        // setup() runs create, start and resume, so the capture layout is inflated before its rows
        // are checked.
        TrueOrFalseActivity scan = Robolectric.buildActivity(TrueOrFalseActivity.class).setup().get();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.ll_capture_input_num).getVisibility());
        assertEquals(View.GONE, scan.findViewById(R.id.ll_capture_album_img).getVisibility());
        showToCamera(CODE, BarcodeFormat.CODE_128);
        // The screen finishes itself after a good decode, so the next started intent can be read
        // only after it is finishing. The code travels under the extra "CodeDrug".
        runUntil(scan::isFinishing);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(InputNewCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CODE, next.getStringExtra("CodeDrug"));
    }

    @Test
    public void aFrameWithoutCodeIsPassedOverAndShortCodesAreRefused() throws Exception {
        // The controller is kept so the test can pause the screen at the end and check the camera.
        ActivityController<TrueOrFalseActivity> controller = Robolectric.buildActivity(TrueOrFalseActivity.class).setup();
        TrueOrFalseActivity scan = controller.get();
        // a camera frame without a code is followed by the next one
        ShadowCamera camera = Shadow.extract(OpenedCamera.last);
        // 640 * 480 * 3 / 2 = 460800 bytes is one 12-bit-per-pixel preview frame at 640x480. A
        // blank frame holds no barcode.
        camera.invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        // The preview still runs and no toast is shown, so the screen waits for the next frame
        // instead of stopping.
        assertTrue(camera.isPreviewing());
        assertNull(ShadowToast.getLatestToast());
        // A ten-digit CODE_128 is decoded but refused. The expected toast text is the same as for
        // the typed code below.
        showToCamera("8130922033", BarcodeFormat.CODE_128);
        assertEquals("\u8bf7\u9009\u53d6\u6807\u51c6\u768420\u4f4d\u836f\u54c1\u7535\u5b50\u76d1\u7ba1\u7801", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts means the next check sees only the toast from the manual entry.
        ShadowToast.reset();

        // The manual-entry row opens an AlertDialog, and editIn finds its text field by walking
        // the dialog's decor view.
        scan.findViewById(R.id.ll_capture_input_num).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editIn(dialog.getWindow().getDecorView()).setText("8130922033");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\u8bf7\u9009\u53d6\u6807\u51c6\u768420\u4f4d\u836f\u54c1\u7535\u5b50\u76d1\u7ba1\u7801", ShadowToast.getTextOfLatestToast());
        // A refused code leaves the screen open.
        assertFalse(scan.isFinishing());
        // after a refused code the camera takes the next one
        showToCamera(CODE, BarcodeFormat.CODE_128);
        assertTrue(scan.isFinishing());
        // the camera is the screen's while it is in front
        controller.pause();
        // Pausing the screen releases the camera.
        assertTrue(camera.isReleased());
    }

    @Test
    public void queryingAKnownCodeShowsTheSitesResultAndKeepsTheRecord() throws Exception {
        // The user id "1" is the uid checked in the record at the end of this test.
        login("1");
        InputNewCodeActivity input = openQuery(CODE);
        // an empty captcha is refused, a wrong one makes the site hand out a new captcha
        click(input, R.id.tv_input_code_search);
        // An empty captcha is refused before any request is made.
        assertEquals("\u9a8c\u8bc1\u7801\u4e3a\u7a7a\uff0c\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", ShadowToast.getTextOfLatestToast());
        // The drawable is kept so the test can tell when it is replaced, by comparing identity.
        Object firstPicture = ((ImageView) input.findViewById(R.id.reg_yanzhengma)).getDrawable();
        ((EditText) input.findViewById(R.id.et_code)).setText("0000");
        click(input, R.id.tv_input_code_search);
        runUntil(() -> "\u9a8c\u8bc1\u7801\u9519\u8bef\u6216\u8005\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165".equals(ShadowToast.getTextOfLatestToast()));
        runUntil(() -> ((ImageView) input.findViewById(R.id.reg_yanzhengma)).getDrawable() != firstPicture);
        // Two sessions: the picture loaded when the screen opened, and the new one the site handed
        // out after the wrong captcha.
        assertEquals(2, sessions());

        // submit reads the captcha of the newest session, so it matches the refreshed picture, not
        // the first one.
        ResultActivity result = submit(input);
        runUntil(() -> text(result, R.id.tv_newresult1).contains("Amoxicillin Capsules"));
        assertTrue(text(result, R.id.tv_result).contains("Manufacturer: Huaxia Pharma"));
        assertEquals("This code was first queried on 2023-03-02.", text(result, R.id.tv_info));
        assertEquals(CODE, text(result, R.id.tv_result_head02));
        // the header's third part starts where the code ends
        assertEquals(" queried 1 times", text(result, R.id.tv_result_head03));
        assertEquals(View.VISIBLE, result.findViewById(R.id.bt_shangchuhan).getVisibility());
        // A positive height means the result area was laid out for the found drug.
        assertTrue(result.findViewById(R.id.result_layout).getLayoutParams().height > 0);
        // the query is kept on the device and sent to the user's records
        assertEquals("Amoxicillin Capsules", localHistoryNames());
        // Waiting for the query endpoint's request ensures the record has reached the fake backend
        // before the last record is read.
        idleUntilRequested("Index/Homeapi/query");
        JsonObject record = lastRecord();
        assertEquals("1", record.get("uid").getAsString());
        assertEquals(CODE, record.get("code").getAsString());
        assertEquals("Valid", record.get("active").getAsString());
        assertEquals("0", record.get("synced").getAsString());
    }

    @Test
    public void aCodeTheSiteDoesNotKnowIsReportedAndNotKept() throws Exception {
        login("1");
        // This code differs from CODE in its last four digits, and the fake site does not know it.
        InputNewCodeActivity input = openQuery("81234567890123450000");
        ResultActivity result = submit(input);
        assertTrue(text(result, R.id.tv_result).contains("81234567890123450000 was not found"));
        assertEquals(View.GONE, result.findViewById(R.id.btn_upload_voucher).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.bt_shangchuhan).getVisibility());
        // An empty string means the table has no rows.
        assertEquals("", localHistoryNames());
    }

    @Test
    public void aQueryWithTheOldApisAccountIsSubmittedThereAndKept() throws Exception {
        login("1");
        // commit() writes the old API's account and password synchronously, so they are in place
        // before the query is sent.
        app().getSharedPreferences("AHETAG_APP", Context.MODE_PRIVATE).edit()
                .putString("account", "13800000001").putString("pwd", "abc123").commit();
        submit(openQuery(CODE));
        com.google.gson.JsonArray sent = backend.data("scanning").getAsJsonObject("voucher").getAsJsonArray("submissions");
        // The check polls until exactly one submission reaches the old API's voucher data.
        runUntil(() -> sent.size() == 1);
        assertEquals(CODE, sent.get(0).getAsJsonObject().get("code").getAsString());
        assertEquals("Amoxicillin Capsules", sent.get(0).getAsJsonObject().get("name").getAsString());
        runUntil(() -> "Amoxicillin Capsules".equals(localHistoryNames()));
    }

    @Test
    public void theQueryScreenKeepsItsCodeAndCaptchaWhenTheUserComesBack() {
        ActivityController<InputNewCodeActivity> controller = Robolectric.buildActivity(InputNewCodeActivity.class,
                new Intent(app(), InputNewCodeActivity.class).putExtra("code", CODE)).setup();
        ImageView captcha = (ImageView) controller.get().findViewById(R.id.reg_yanzhengma);
        runUntil(() -> captcha.getDrawable() != null);
        // The screen goes through a full stop and restart, and afterwards the typed code and the
        // captcha bitmap, which must not be recycled, are checked.
        controller.pause().stop().restart().start().resume();
        assertEquals(CODE, text(controller.get(), R.id.et_input_code_search));
        assertFalse(((BitmapDrawable) captcha.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void aCodeThatIsNotTwentyDigitsIsNotSent() {
        // Nineteen digits, one short of the required twenty.
        InputNewCodeActivity input = openQuery("8123456789012345678");
        ((EditText) input.findViewById(R.id.et_code)).setText(currentCaptcha());
        click(input, R.id.tv_input_code_search);
        assertEquals("\u7535\u5b50\u76d1\u7ba1\u7801\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", ShadowToast.getTextOfLatestToast());
        // The site's validateCode endpoint is never requested for a refused code.
        assertFalse(backend.requests().contains("network/registerAction!validateCode.action"));
    }

    @Test
    public void aRecordsDetailsShowItsCodeAndPurchases() {
        login("1");
        // Record "14" belongs to user 1; record "21" below does not.
        HistoryCodeDrugDetails details = Robolectric.buildActivity(HistoryCodeDrugDetails.class,
                new Intent(app(), HistoryCodeDrugDetails.class).putExtra("did", "14")).setup().get();
        runUntil(() -> "81234567890123456792".equals(text(details, R.id.tv_result_head02)));
        assertEquals("1", text(details, R.id.tv_result_head03));
        GridView grid = (GridView) details.findViewById(R.id.grid_list);
        runUntil(() -> grid.getAdapter().getCount() == 2);
        // The grid's adapter items are the display strings themselves.
        assertEquals("Kangmin Pharmacy 2024-03-05 2 boxes", grid.getAdapter().getItem(0));

        // another user's record is not shown
        HistoryCodeDrugDetails other = Robolectric.buildActivity(HistoryCodeDrugDetails.class,
                new Intent(app(), HistoryCodeDrugDetails.class).putExtra("did", "21")).setup().get();
        runUntil(() -> "No such record".equals(ShadowToast.getTextOfLatestToast()));
        // For a record it won't show, the header stays empty.
        assertEquals("", text(other, R.id.tv_result_head02));
    }

    @Test
    public void theOtherCodeScreensOpen() {
        FillCodeActivity fill = Robolectric.buildActivity(FillCodeActivity.class).setup().get();
        assertTrue(shows(fill.getWindow().getDecorView(), app().getString(R.string.fill_code)));
        click(fill, R.id.tv_fill_code_confirm);
        assertEquals("com.obvivan.medicine.ui.activity.WarrantyTypeActivity", shadowOf(fill).getNextStartedActivity().getComponent().getClassName());

        CodeDrugDetails details = Robolectric.buildActivity(CodeDrugDetails.class,
                new Intent(app(), CodeDrugDetails.class).putExtra("CodeDrug", new CodeDrug())).setup().get();
        assertTrue(shows(details.getWindow().getDecorView(), details.getString(R.string.code_details)));

        // the older query screen sends the typed captcha as its cookie, which the site turns down
        InputCodeActivity old = Robolectric.buildActivity(InputCodeActivity.class).setup().get();
        ((EditText) old.findViewById(R.id.et_code)).setText("4821");
        click(old, R.id.tv_input_code_search);
        runUntil(() -> shadowOf(old).peekNextStartedActivity() != null);
        Intent next = shadowOf(old).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        // The older screen also passes the site's raw HTML page on to ResultActivity.
        assertTrue(next.getStringExtra("result").startsWith("<html>"));
        assertTrue(next.getStringExtra("result").contains("The captcha is wrong"));
    }

    // --- helpers ---

    private InputNewCodeActivity openQuery(String code) {
        // The code is passed under "CodeDrug", and the screen is expected to prefill its field
        // with it. The helper returns only once a captcha picture is shown.
        InputNewCodeActivity input = Robolectric.buildActivity(InputNewCodeActivity.class,
                new Intent(app(), InputNewCodeActivity.class).putExtra("CodeDrug", code)).setup().get();
        assertEquals(code, text(input, R.id.et_input_code_search));
        runUntil(() -> ((ImageView) input.findViewById(R.id.reg_yanzhengma)).getDrawable() != null);
        return input;
    }

    /** Types the captcha the site's picture shows and sends the query; the result screen it opens. */
    private ResultActivity submit(InputNewCodeActivity input) {
        ((EditText) input.findViewById(R.id.et_code)).setText(currentCaptcha());
        click(input, R.id.tv_input_code_search);
        // peek leaves the intent queued, so getNextStartedActivity can consume it after the wait.
        runUntil(() -> shadowOf(input).peekNextStartedActivity() != null);
        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("result").startsWith("<html>")); // the site's page as it came
        // The result screen is built from the same intent, so its "result" extra reaches it
        // unchanged.
        return Robolectric.buildActivity(ResultActivity.class, next).setup().get();
    }

    private int sessions() {
        // Each key of the sessions object is one session the fake site opened.
        return backend.data("scanning").getAsJsonObject("drugadmin").getAsJsonObject("sessions").size();
    }

    /** The captcha of the picture the app shows now (the site's newest session). */
    private String currentCaptcha() {
        JsonObject site = backend.data("scanning").getAsJsonObject("drugadmin");
        // next_session is the number the next session will take, so the newest key is one less.
        // For example, next_session 3 gives "S2".
        String newest = "S" + (site.get("next_session").getAsInt() - 1);
        return site.getAsJsonObject("sessions").getAsJsonObject(newest).get("captcha").getAsString();
    }

    private JsonObject lastRecord() {
        com.google.gson.JsonArray records = backend.data("reminders").getAsJsonArray("records");
        // The record sent last is the final element. On an empty array, index -1 throws.
        return records.get(records.size() - 1).getAsJsonObject();
    }

    private String localHistoryNames() {
        // Pending main-looper work runs first, so a history write it posted is in the table before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder names = new StringBuilder();
        // try-with-resources closes the cursor. Names are joined with no separator, so one row
        // yields the bare name and no rows yield "".
        try (Cursor c = new DrugHistoryDao(app()).getReadableDatabase().rawQuery("SELECT name FROM medicine_record", null)) {
            while (c.moveToNext()) {
                names.append(c.getString(0));
            }
        }
        return names.toString();
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null if there is
     * none.
     */
    private static EditText editIn(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editIn(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

}
