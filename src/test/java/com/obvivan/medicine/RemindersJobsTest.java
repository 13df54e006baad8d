/*
 * Drives the medication reminder screens under Robolectric against the test backend, whose JSON
 * "reminders" store holds a reminders array keyed by "rid" and a records array keyed by "did".
 * Tests act on a screen and let the paused main looper run until a store value, a request count or
 * a view state changes. They then check the store, the rows shown and the alarms armed in the
 * shadow AlarmManager, which alarmTimes reads back per reminder id. Helpers find rows by title
 * text among the laid-out children and press dialog buttons by label, so they see only what is
 * attached and visible.
 */
package com.obvivan.medicine;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.ui.activity.AddRemindActivity;
import com.obvivan.medicine.ui.activity.IndexActivity;
import com.obvivan.medicine.ui.activity.MedicationHistoryActivity;
import com.obvivan.medicine.ui.activity.MedicationHistoryUploadActivity;
import com.obvivan.medicine.ui.activity.MedicationRemindActivity;
import com.obvivan.medicine.ui.activity.RemindDetailsActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RemindersJobsTest extends AppTestBase {

    /** The suffix the app gives alarm messages (a literal in the reminder screens). */
    private static final String SUFFIX = " \u670d\u836f\u63d0\u9192";
    /**
     * The text the frequency dialog shows for its item 1; the stored Aspirin reminder carries it
     * as its cycle, and it also opens Aspirin's dosage line.
     */
    private static final String DAILY = "\u6bcf\u5929";

    /** PreferenceHelper keeps the preferences of the first test's application: forget the reminders armed there. */
    @Before
    public void forgetArmedReminders() {
        // The first test shows that a first list load writes "isHaveRemind" under this key once it
        // arms alarms; blanking the key keeps a value left by an earlier test from reaching the
        // next one.
        PreferenceHelper.getInstance(app()).putString("isHaveRemind", "");
    }

    private void settle(long millis) {
        // idleFor moves the paused clock forward and runs everything due by then, including
        // delayed posts, which a bare idle does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Trigger hours:minutes of the armed alarms of one reminder id, sorted. */
    private List<String> alarmTimes(int id) {
        List<String> times = new ArrayList<>();
        // getScheduledAlarms lists only alarms still armed, so a cancelled alarm drops out of the
        // result.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            // Only alarms whose saved intent carries this "id" extra count; the default of -1
            // keeps intents with no id out.
            if (i.getIntExtra("id", -1) == id) {
                // The trigger time is read from the last path segment of the intent's data Uri,
                // with hour and minute unpadded, so 08:00 reads back as "8:0".
                times.add(i.getData().getLastPathSegment());
            }
        }
        // The sort compares strings, so "20:0" comes before "8:0" and "21:5" before "7:30"; the
        // expected lists are written in that order.
        java.util.Collections.sort(times);
        return times;
    }

    private JsonObject reminder(String rid) {
        // Linear search by rid over the live store, giving null once the reminder is deleted; the
        // object returned is live, so addProperty on it edits the store.
        for (JsonElement e : backend.data("reminders").getAsJsonArray("reminders")) {
            if (e.getAsJsonObject().get("rid").getAsString().equals(rid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject record(String did) {
        // The same lookup over records by did, also returning the live object or null.
        for (JsonElement e : backend.data("reminders").getAsJsonArray("records")) {
            if (e.getAsJsonObject().get("did").getAsString().equals(did)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /** The reminders screen as the home page's reminder entry opens it, with its first page shown. */
    private MedicationRemindActivity openReminders() {
        // The home screen gets 100 ms for its own start-up before its reminder entry is clicked.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        settle(100);
        index.findViewById(R.id.ll_click1).performClick();
        // startNext takes the intent the click started and builds that activity.
        MedicationRemindActivity reminders = startNext(index, MedicationRemindActivity.class);
        return showFirstPage(reminders);
    }

    private MedicationRemindActivity showFirstPage(MedicationRemindActivity reminders) {
        // 250 ms lets the list's auto refresh fire before the wait for rows, and the extra 100 ms
        // lets them lay out so rowOf can find them.
        settle(250);
        idleUntil(() -> list(reminders, R.id.rv_remind).getAdapter().getItemCount() > 0);
        settle(100);
        return reminders;
    }

    /** The screen's pull-to-refresh, its header's scrolls ending at once (the paused clock never ends them), so a pull runs once the last one is done. */
    private static PtrFrameLayout quickPull(Activity a) {
        PtrFrameLayout ptr = (PtrFrameLayout) a.findViewById(R.id.fragment_ptr_home_ptr_frame);
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        return ptr;
    }

    private View rowOf(Activity a, String topic) {
        RecyclerView rv = list(a, R.id.rv_remind);
        // Only children now attached to the RecyclerView are searched, so an off-screen row is
        // reported missing.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_remind_item_title)).getText().toString().equals(topic)) {
                return row;
            }
        }
        // The message lists every text on the screen to show which rows were there instead.
        throw new AssertionError("no row " + topic + " in " + texts(a));
    }

    /** Picks hh:mm in the time picker dialog that is showing and confirms it. */
    private void pickTime(int hour, int minute) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The assert fails the test at once if no picker is showing, rather than setting a picker
        // left from earlier.
        assertTrue(dialog.isShowing());
        TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class);
        // setHour and setMinute set the picker directly, without the clock face.
        picker.setHour(hour);
        picker.setMinute(minute);
        // The confirm label must match the dialog button's text exactly.
        clickButton(dialog, "确定");
    }

    private static void clickButton(Dialog dialog, String text) {
        for (Button b : findAll(dialog.getWindow().getDecorView(), Button.class)) {
            if (b.getText().toString().equals(text)) {
                b.performClick();
                // Idling after the click runs the dialog's callbacks before the caller checks the
                // result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static <V extends View> V find(View root, Class<V> type) {
        List<V> all = findAll(root, type);
        // The first match in depth-first order, or null when none is visible.
        return all.isEmpty() ? null : all.get(0);
    }

    private static <V extends View> List<V> findAll(View root, Class<V> type) {
        List<V> out = new ArrayList<>();
        // Only the view itself is tested for visibility; the walk still descends into a hidden
        // group, so a visible child of a GONE parent is still returned.
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    @Test
    public void reminderListOpensFromHomeAndArmsTheAlarmsOfTheRemindersThatAreOn() {
        login("1");
        MedicationRemindActivity reminders = openReminders();
        assertTrue(texts(reminders).contains("Aspirin"));
        assertTrue(texts(reminders).contains("Vitamin C"));
        // Ibuprofen is in the store but not in user 1's list.
        assertFalse(texts(reminders).contains("Ibuprofen"));
        assertEquals(View.GONE, reminders.findViewById(R.id.tv_empty).getVisibility());
        // A row shows its times zero-padded and joined by commas.
        assertEquals("08:00,20:00", ((TextView) rowOf(reminders, "Aspirin").findViewById(R.id.tv_remind_item_content)).getText().toString());
        // The dosage line is the cycle text followed by the charge.
        assertEquals(DAILY + "1 tablet", ((TextView) rowOf(reminders, "Aspirin").findViewById(R.id.tv_remind_item_dosage)).getText().toString());
        // the first load arms Aspirin (on) at both its times, Vitamin C (off) not at all
        assertEquals(java.util.Arrays.asList("20:0", "8:0"), alarmTimes(1));
        assertTrue(alarmTimes(2).isEmpty());
        // After arming, the list stores the flag with its own key name as the value.
        assertEquals("isHaveRemind", PreferenceHelper.getInstance(app()).getString("isHaveRemind", ""));
    }

    @Test
    public void eachSwitchTurnsItsOwnReminderOffOrOn() {
        login("1");
        MedicationRemindActivity reminders = showFirstPage(Robolectric.buildActivity(MedicationRemindActivity.class).setup().get());
        // Aspirin is on: its switch turns it off, though the row bound last (Vitamin C) is off
        rowOf(reminders, "Aspirin").findViewById(R.id.tb_remind_item_switch).performClick();
        // In the store, is_state "2" means off and "1" on; the test waits on the server's value,
        // not the switch.
        idleUntil(() -> "2".equals(reminder("1").get("is_state").getAsString()));
        // Turning a reminder off cancels both of its alarms.
        assertTrue(alarmTimes(1).isEmpty());
        // Vitamin C is off: its switch turns it on and arms its time
        rowOf(reminders, "Vitamin C").findViewById(R.id.tb_remind_item_switch).performClick();
        idleUntil(() -> "1".equals(reminder("2").get("is_state").getAsString()));
        // Turning Vitamin C on arms its one time, 12:30, and leaves Aspirin's state as the
        // previous tap set it.
        assertEquals(java.util.Arrays.asList("12:30"), alarmTimes(2));
        assertEquals("2", reminder("1").get("is_state").getAsString());
        // rebound (scrolled off and back), Aspirin's switch turns it on again
        list(reminders, R.id.rv_remind).getAdapter().notifyDataSetChanged();
        settle(100);
        rowOf(reminders, "Aspirin").findViewById(R.id.tb_remind_item_switch).performClick();
        idleUntil(() -> "1".equals(reminder("1").get("is_state").getAsString()));
    }

    @Test
    public void aSwitchTheServerDoesNotTakeGoesBackWithItsAlarms() {
        login("1");
        MedicationRemindActivity reminders = showFirstPage(Robolectric.buildActivity(MedicationRemindActivity.class).setup().get());
        // the server refuses: Vitamin C is gone there, so it stays off and unarmed
        backend.data("reminders").getAsJsonArray("reminders").remove(reminder("2"));
        rowOf(reminders, "Vitamin C").findViewById(R.id.tb_remind_item_switch).performClick();
        idleUntil(() -> "\u8bbe\u7f6e\u5931\u8d25".equals(toast()));
        assertTrue(alarmTimes(2).isEmpty());
        // the request fails: Aspirin stays on with both its alarms, and the next tap turns it off
        backend.data("reminders").remove("reminders");
        rowOf(reminders, "Aspirin").findViewById(R.id.tb_remind_item_switch).performClick();
        idleUntil(() -> alarmTimes(1).size() == 2);
        // reset restores the store so the next tap can succeed; that tap must turn Aspirin off,
        // which shows the failed tap left it on.
        backend.reset();
        settle(100);
        rowOf(reminders, "Aspirin").findViewById(R.id.tb_remind_item_switch).performClick();
        idleUntil(() -> "2".equals(reminder("1").get("is_state").getAsString()));
        assertTrue(alarmTimes(1).isEmpty());
    }

    @Test
    public void remindersLoadTheFailedPageAgainAndARefreshWithNothingShowsNone() {
        login("1");
        // 10 more reminders: 12 in all, on two pages
        JsonArray all = backend.data("reminders").getAsJsonArray("reminders");
        for (int i = 0; i < 10; i++) {
            // Copies of Vitamin C get rids 10 to 19; the user's 2 reminders plus 10 make 12: 10 on
            // page 1 and 2 on page 2.
            JsonObject r = reminder("2").deepCopy();
            r.addProperty("rid", String.valueOf(10 + i));
            all.add(r);
        }
        MedicationRemindActivity reminders = Robolectric.buildActivity(MedicationRemindActivity.class).setup().get();
        PtrFrameLayout ptr = quickPull(reminders);
        showFirstPage(reminders);
        RecyclerView rv = list(reminders, R.id.rv_remind);
        // the next page fails (the server errs), then comes on the next try
        failOnce("Index/Homeapi/medicationList");
        reminders.onLoadMore();
        idleUntil(() -> java.util.Collections.frequency(backend.requests(), "Index/Homeapi/medicationList") == 2);
        reminders.onLoadMore();
        idleUntil(() -> rv.getAdapter().getItemCount() == 12);
        // every reminder gone: a refresh shows none of the old ones
        backend.data("reminders").add("reminders", new JsonArray());
        settle(500);
        ptr.autoRefresh();
        // Request 4 is the refresh after the store was emptied, and the screen must then show its
        // empty view.
        idleUntil(() -> java.util.Collections.frequency(backend.requests(), "Index/Homeapi/medicationList") == 4);
        settle(500);
        assertEquals(View.VISIBLE, reminders.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void swipingARowRightDeletesThatReminderAndItsAlarms() {
        login("1");
        MedicationRemindActivity reminders = showFirstPage(Robolectric.buildActivity(MedicationRemindActivity.class).setup().get());
        // Aspirin has both alarms armed before the swipe.
        assertEquals(2, alarmTimes(1).size());
        View row = rowOf(reminders, "Aspirin");
        RecyclerView rv = list(reminders, R.id.rv_remind);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        int[] rvAt = new int[2];
        rv.getLocationInWindow(rvAt);
        // Touch coordinates are relative to the RecyclerView: 10 px in from the row's left edge
        // and at its vertical middle.
        float x = at[0] - rvAt[0] + 10, y = at[1] - rvAt[1] + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart, each 1/12 of the list width further right, make a right swipe;
        // the up event lands at the last move's spot, 10/12 of the width past the start.
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * rv.getWidth() / 12f, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + rv.getWidth() * 10 / 12f, y, 0));
        // A full second lets the swipe animation and the delete request run.
        settle(1000);
        idleUntil(() -> reminder("1") == null);
        // the server's reply reaches the app a moment later: it cancels the alarms and removes the row
        idleUntil(() -> alarmTimes(1).isEmpty());
        settle(500);
        assertFalse(texts(reminders).contains("Aspirin"));
        assertTrue(texts(reminders).contains("Vitamin C"));
        assertTrue(alarmTimes(1).isEmpty());
    }

    @Test
    public void addingAReminderChecksTheFormThenSavesItAndArmsEachTime() {
        login("1");
        MedicationRemindActivity reminders = showFirstPage(Robolectric.buildActivity(MedicationRemindActivity.class).setup().get());
        reminders.findViewById(R.id.iv_right).performClick();
        AddRemindActivity add = startNext(reminders, AddRemindActivity.class);

        type(add, R.id.et_remind_add_name, "Metformin");
        add.findViewById(R.id.tv_right).performClick();
        // With a name but no dosage, saving is refused with remind_input_dosage.
        assertEquals(add.getString(R.string.remind_input_dosage), ShadowToast.getTextOfLatestToast());
        type(add, R.id.tv_remind_dosage_num, "1");
        type(add, R.id.tv_remind_dosage_unit, "tablet");
        add.findViewById(R.id.tv_remind_add_degree).performClick();
        // Item 1 of the frequency dialog gives the DAILY text.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(DAILY, text(add, R.id.tv_remind_add_degree));
        add.findViewById(R.id.tv_right).performClick();
        // With dosage and frequency but no time, the refusal becomes remind_input_time.
        assertEquals(add.getString(R.string.remind_input_time), ShadowToast.getTextOfLatestToast());

        // Each click on the add-time icon opens a time picker, and each confirmed time adds one
        // child row.
        add.findViewById(R.id.iv_remindadd2).performClick();
        pickTime(7, 30);
        add.findViewById(R.id.iv_remindadd2).performClick();
        pickTime(21, 5);
        LinearLayout times = (LinearLayout) add.findViewById(R.id.ll_time_content);
        assertEquals(2, times.getChildCount());
        assertEquals("07:30", ((TextView) times.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        type(add, R.id.et_remind_add_remark, "With breakfast");
        add.findViewById(R.id.tv_right).performClick();

        idleUntil(add::isFinishing);
        // The new reminder is stored with rid "4".
        JsonObject saved = reminder("4");
        assertEquals("Metformin", saved.get("topic").getAsString());
        // Times are saved zero-padded and comma-joined, and the dosage number and unit are joined
        // with a space into charge.
        assertEquals("07:30,21:05", saved.get("times").getAsString());
        assertEquals("1 tablet", saved.get("charge").getAsString());
        assertEquals(DAILY, saved.get("cycle").getAsString());
        // 818 is the result code the add screen finishes with after a save.
        assertEquals(818, shadowOf(add).getResultCode());
        // Each saved time gets its own alarm; as strings "21:5" sorts before "7:30".
        assertEquals(java.util.Arrays.asList("21:5", "7:30"), alarmTimes(4));
    }

    @Test
    public void detailsShowAReminderAndSaveTheChangedTime() {
        login("1");
        // the list arms Aspirin at 08:00 and 20:00
        showFirstPage(Robolectric.buildActivity(MedicationRemindActivity.class).setup().get());
        // The reminder to edit is passed as the "rid" extra, and its fields appear once the detail
        // load returns.
        RemindDetailsActivity details = Robolectric.buildActivity(RemindDetailsActivity.class,
                new Intent(app(), RemindDetailsActivity.class).putExtra("rid", "1")).setup().get();
        idleUntil(() -> "Aspirin".equals(text(details, R.id.et_remind_add_name)));
        assertEquals("1", text(details, R.id.tv_remind_dosage_num));
        assertEquals("tablet", text(details, R.id.tv_remind_dosage_unit));
        assertEquals(DAILY, text(details, R.id.tv_remind_add_degree));
        LinearLayout times = (LinearLayout) details.findViewById(R.id.ll_time_content);
        // Aspirin's two times show as two child rows.
        assertEquals(2, times.getChildCount());

        // 08:00 becomes 09:45
        times.getChildAt(0).findViewById(R.id.tv_time).performClick();
        // Clicking a time row opens a picker that replaces that time.
        pickTime(9, 45);
        type(details, R.id.et_remind_add_name, "Aspirin 100");
        details.findViewById(R.id.tv_right).performClick();
        idleUntil(details::isFinishing);
        // The first time is replaced in place, giving 09:45,20:00.
        assertEquals("09:45,20:00", reminder("1").get("times").getAsString());
        assertEquals("Aspirin 100", reminder("1").get("topic").getAsString());
        // 1111 is the details screen's result code after a save.
        assertEquals(1111, shadowOf(details).getResultCode());
        // it rings at its edited times only
        assertEquals(java.util.Arrays.asList("20:0", "9:45"), alarmTimes(1));
    }

    @Test
    public void detailsWithEveryTimeDeletedAreNotSaved() {
        login("1");
        RemindDetailsActivity details = Robolectric.buildActivity(RemindDetailsActivity.class,
                new Intent(app(), RemindDetailsActivity.class).putExtra("rid", "2")).setup().get();
        idleUntil(() -> "Vitamin C".equals(text(details, R.id.et_remind_add_name)));
        LinearLayout times = (LinearLayout) details.findViewById(R.id.ll_time_content);
        // Tapping a time here opens a dialog whose delete button removes that row.
        times.getChildAt(0).findViewById(R.id.tv_time).performClick();
        clickButton(ShadowDialog.getLatestDialog(), "删除");
        assertEquals(0, times.getChildCount());
        details.findViewById(R.id.tv_right).performClick();
        // The save request still goes out, yet the screen stays open and the store keeps 12:30.
        idleUntilRequested("Index/Homeapi/saveMedication");
        assertFalse(details.isFinishing());
        assertEquals("12:30", reminder("2").get("times").getAsString());
    }

    @Test
    public void aChargeWithoutUnitStillOpens() {
        login("1");
        // "2 " has a trailing space and no unit; the number still fills and the unit stays empty.
        reminder("2").addProperty("charge", "2 ");
        RemindDetailsActivity details = Robolectric.buildActivity(RemindDetailsActivity.class,
                new Intent(app(), RemindDetailsActivity.class).putExtra("rid", "2")).setup().get();
        idleUntil(() -> "Vitamin C".equals(text(details, R.id.et_remind_add_name)));
        assertEquals("2", text(details, R.id.tv_remind_dosage_num));
        assertEquals("", text(details, R.id.tv_remind_dosage_unit));
        // nor without the space
        reminder("2").addProperty("charge", "3");
        // A charge with no space at all gives the whole text as the number and no unit.
        RemindDetailsActivity again = Robolectric.buildActivity(RemindDetailsActivity.class,
                new Intent(app(), RemindDetailsActivity.class).putExtra("rid", "2")).setup().get();
        idleUntil(() -> "3".equals(text(again, R.id.tv_remind_dosage_num)));
        assertEquals("", text(again, R.id.tv_remind_dosage_unit));
    }

    @Test
    public void aPhotoPickedInTheDetailsIsUploaded() throws Exception {
        login("1");
        RemindDetailsActivity details = Robolectric.buildActivity(RemindDetailsActivity.class,
                new Intent(app(), RemindDetailsActivity.class).putExtra("rid", "1")).setup().get();
        idleUntil(() -> "Aspirin".equals(text(details, R.id.et_remind_add_name)));
        details.findViewById(R.id.iv_remind_img).performClick();
        // Clicking the image asks for a picture with ACTION_PICK, and the test answers that
        // request as a gallery would.
        Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the gallery's answer: a content Uri whose DATA column is the picture's file
        File photo = new File(app().getCacheDir(), "pill.png");
        // An 8 by 8 PNG is written so the picked path points at a real, decodable file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.parse("content://com.example.gallery/pictures/7");
        // The cursor's only column is MediaStore DATA, holding the file's path, for a lookup of
        // the picture's path through the content Uri.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(java.util.Arrays.asList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][]{{photo.getAbsolutePath()}});
        shadowOf(details.getContentResolver()).setCursor(picked, row);
        // The same Uri also opens as a stream on the file, for code that reads the content instead
        // of the path.
        shadowOf(details.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The upload counts as done when the stored image path is a URL under the backend's
        // uploads address.
        idleUntil(() -> reminder("1").get("imgpath").getAsString().startsWith("http://app.medicine.example/uploads/"));
    }

    @Test
    public void theAlarmPostsTheNotificationAndOpensTheRingDialog() throws Exception {
        login("1");
        showFirstPage(Robolectric.buildActivity(MedicationRemindActivity.class).setup().get());
        // After the list load the armed alarms are Aspirin's, the only reminder that is on.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertNotNull(alarm);
        // Sending the PendingIntent delivers the alarm as the system would.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        // The content text is the topic plus SUFFIX, and the title is the mind_title string.
        assertEquals("Aspirin" + SUFFIX, shadowOf(shown.get(0)).getContentText().toString());
        assertEquals(app().getString(R.string.mind_title), shadowOf(shown.get(0)).getContentTitle().toString());
        // a daily alarm is armed again a day later
        assertEquals(2, alarmTimes(1).size());

        // The alarm also starts the reminders screen with an "id" extra of 0; built with that
        // intent, the screen opens the ring dialog.
        Intent ring = shadowOf(app()).getNextStartedActivity();
        assertEquals(MedicationRemindActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals(0, ring.getIntExtra("id", -1));
        MedicationRemindActivity ringing = Robolectric.buildActivity(MedicationRemindActivity.class, ring).setup().get();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button clears every notification and closes the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertTrue(ringing.isFinishing());
    }

    private void checkRow(Activity a, String topic) {
        // The history lists use swipe_target as their RecyclerView, and the row's check box is
        // found by its title.
        RecyclerView rv = list(a, R.id.swipe_target);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_search_linear_title)).getText().toString().equals(topic)) {
                row.findViewById(R.id.cb_search_linear_check).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + topic);
    }

    private void answerYes() {
        // Idling first lets the dialog the delete button posts be showing before its right button
        // is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_select_dialog_right).performClick();
    }

    @Test
    public void historyListsTheRecordsNotYetSyncedAndDeletesTheChosenOne() {
        login("1");
        MedicationHistoryActivity history = Robolectric.buildActivity(MedicationHistoryActivity.class).setup().get();
        settle(250);
        // 3 records of the store are listed, and "Cough Syrup" is not among them.
        idleUntil(() -> list(history, R.id.swipe_target).getAdapter().getItemCount() == 3);
        settle(100);
        assertTrue(texts(history).contains("Amoxicillin Capsules"));
        assertFalse(texts(history).contains("Cough Syrup"));
        assertTrue(backend.secureRequests().contains("Index/Homeapi/searchPharmacys"));

        // deleting with nothing chosen: the server says what is missing
        history.findViewById(R.id.tv_right).performClick();
        // tv_right switches the list into its choosing mode, and 50 ms lets the change show.
        settle(50);
        history.findViewById(R.id.iv_medication_history_delete).performClick();
        answerYes();
        idleUntilRequested("Index/Homeapi/delRecode");
        // With nothing chosen the delete request still goes out, and the toast carries the
        // server's message.
        assertEquals("Please choose the records", ShadowToast.getTextOfLatestToast());

        history.findViewById(R.id.tv_right).performClick();
        settle(50);
        checkRow(history, "Ibuprofen Tablets");
        history.findViewById(R.id.iv_medication_history_delete).performClick();
        answerYes();
        // Record 12 is the chosen one: the store drops it first, then the list reloads to 2 rows.
        idleUntil(() -> record("12") == null);
        idleUntil(() -> list(history, R.id.swipe_target).getAdapter().getItemCount() == 2);
        settle(100);
        assertFalse(texts(history).contains("Ibuprofen Tablets"));
    }

    @Test
    public void historyLoadsTheFailedPageAgainAndARefreshWithNothingEmptiesTheList() {
        login("1");
        // 12 more records not yet synced: 15 in all, on two pages
        JsonArray records = backend.data("reminders").getAsJsonArray("records");
        for (int i = 0; i < 12; i++) {
            // Copies of record 11 get dids 100 to 111; 3 plus 12 make 15: 10 on page 1 and 5 on
            // page 2.
            JsonObject r = record("11").deepCopy();
            r.addProperty("did", String.valueOf(100 + i));
            records.add(r);
        }
        MedicationHistoryActivity history = Robolectric.buildActivity(MedicationHistoryActivity.class).setup().get();
        PtrFrameLayout ptr = quickPull(history);
        RecyclerView rv = list(history, R.id.swipe_target);
        settle(250);
        idleUntil(() -> rv.getAdapter().getItemCount() == 10);
        // the next page fails (the server errs), then comes on the next try
        failOnce("Index/Homeapi/searchPharmacys");
        history.onLoadMore();
        idleUntil(() -> java.util.Collections.frequency(backend.requests(), "Index/Homeapi/searchPharmacys") == 2);
        history.onLoadMore();
        idleUntil(() -> rv.getAdapter().getItemCount() == 15);
        settle(100);
        // every record gone: a refresh leaves no row of the old ones
        backend.data("reminders").add("records", new JsonArray());
        settle(500);
        ptr.autoRefresh();
        idleUntil(() -> java.util.Collections.frequency(backend.requests(), "Index/Homeapi/searchPharmacys") == 4);
        settle(500);
        assertEquals(0, rv.getChildCount());
    }

    @Test
    public void uploadScreenSyncsEveryChosenRecord() {
        // User 2 has two records on the upload screen.
        login("2");
        MedicationHistoryUploadActivity upload = Robolectric.buildActivity(MedicationHistoryUploadActivity.class).setup().get();
        settle(250);
        idleUntil(() -> list(upload, R.id.swipe_target).getAdapter().getItemCount() == 2);
        settle(100);
        // The right button's label flips between upload_library and cancel_upload_library.
        assertEquals(upload.getString(R.string.upload_library), text(upload, R.id.tv_right));
        upload.findViewById(R.id.tv_right).performClick();
        settle(50);
        assertEquals(upload.getString(R.string.cancel_upload_library), text(upload, R.id.tv_right));
        // One click on this box is enough for both records 21 and 22 to end up synced, so it
        // chooses every row.
        upload.findViewById(R.id.cb_medication_history_checkbox).performClick();
        upload.findViewById(R.id.tv_medication_history_upload).performClick();
        // answerYes confirms the upload dialog before the test waits for the store.
        answerYes();
        idleUntil(() -> "1".equals(record("21").get("synced").getAsString()));
        assertEquals("1", record("22").get("synced").getAsString());
    }
}
