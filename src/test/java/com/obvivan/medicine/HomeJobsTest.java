/*
 * Robolectric cases that drive the home screen and the screens it leads to, checking what each one
 * shows against the fake backend's data and the requests that backend records. Most cases open
 * home through openHome, act on a view, then follow the started intent with startNext, which
 * builds the next activity from that very intent so a chain of screens can be walked in order.
 * Lists fill asynchronously, so every check waits on a condition through the base class's idle and
 * run helpers. Two helpers reach private fields by reflection: the health screen's page counter,
 * and the record fragments' static instances, which outlive a case in the same JVM and are cleared
 * around the case that needs fresh ones.
 */
package com.obvivan.medicine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.bean.Article;
import com.obvivan.medicine.ui.NewMessageTwoActivity;
import com.obvivan.medicine.ui.NewRecordTwoActivity;
import com.obvivan.medicine.ui.activity.AnnouncementActivity;
import com.obvivan.medicine.ui.activity.ArticleDetialsActivity;
import com.obvivan.medicine.ui.activity.HealthDetialsActivity;
import com.obvivan.medicine.ui.activity.IndexActivity;
import com.obvivan.medicine.ui.activity.LoginActivity;
import com.obvivan.medicine.ui.activity.MedicationDetialsActivity;
import com.obvivan.medicine.ui.activity.MedicationSearchActivity;
import com.obvivan.medicine.ui.activity.MessageDetailsActivity;
import com.obvivan.medicine.ui.activity.NewHealthyInfoActivity;
import com.obvivan.medicine.ui.activity.SSYPActivity;
import com.obvivan.medicine.ui.activity.SelectAccountActivity;
import com.obvivan.medicine.ui.activity.SubsidyActivity1;
import com.obvivan.medicine.ui.activity.WebActivity;
import com.obvivan.medicine.ui.adapter.MyAdapter;
import com.obvivan.medicine.ui.fragment.RecordOneFragment;
import com.obvivan.medicine.ui.fragment.RecordTwoFragment;
import com.obvivan.medicine.ui.widget.AutoVerticalScrollTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * backend, login, click, shows, failOnce, holdReplies and the wait helpers come through
 * AppTestBase; nothing in this class holds state between cases.
 */
public class HomeJobsTest extends AppTestBase {


    /**
     * Runs the full create, start and resume sequence, then waits until the feed holds more than
     * two items. The feed has a header and a footer row, so more than two means at least one
     * article row has arrived and its view holder can be clicked.
     */
    private IndexActivity openHome() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idleUntil(() -> feed(index).getAdapter().getItemCount() > 2);
        return index;
    }

    private static RecyclerView feed(Activity index) {
        return (RecyclerView) index.findViewById(R.id.recyclerview);
    }

    /** The next activity started (permission requests skipped). */
    private static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Intents with no component are implicit ones, such as permission requests, and are
        // drained one by one until an explicit start appears; a null result means the queue ran
        // out with no explicit start.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** The page the health screen asked for last. */
    private static int page(NewHealthyInfoActivity health) {
        try {
            // Reads the private int field named page, so renaming or retyping that field turns
            // every caller into an AssertionError at run time rather than a compile error.
            Field page = NewHealthyInfoActivity.class.getDeclaredField("page");
            page.setAccessible(true);
            return page.getInt(health);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Forgets the records screen's shared fragments as a new process would: another case's screen holds them. */
    private static void forgetRecordFragments() throws Exception {
        for (Class<?> fragment : new Class<?>[]{RecordOneFragment.class, RecordTwoFragment.class}) {
            Field shared = fragment.getDeclaredField("instance");
            shared.setAccessible(true);
            // Both fields are static, which is why null works as the target object in set(null,
            // null).
            shared.set(null, null);
        }
    }

    private int requested(String path) {
        // Counts exact matches of the path in the recorded request log, so each repeat of a
        // request adds one; the retry cases compare this to 2 and 3.
        return Collections.frequency(backend.requests(), path);
    }

    /**
     * Overrides the base version so that permission intents queued ahead of the real start are
     * skipped. It fails with a message if nothing explicit was started, checks the class name,
     * then builds the activity from that same intent so its extras reach the new screen.
     */
    @Override
    protected <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = nextStarted(from);
        assertNotNull("nothing started from " + from, next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void homeTabShowsTheFeedAndTheNextPageAtTheEnd() {
        IndexActivity index = openHome();
        RecyclerView feed = feed(index);
        // header + 5 articles + footer
        assertEquals(7, feed.getAdapter().getItemCount());
        assertTrue(shows(feed, "Flu season: when to see a doctor"));
        AutoVerticalScrollTextView notices = (AutoVerticalScrollTextView) index.findViewById(R.id.autoVerticalScrollTextView);
        // The vertical ticker may be on any notice at the moment of the check, so any of the three
        // titles is accepted.
        assertTrue(Arrays.asList("Spring Festival opening hours", "New scan records page", "Points for scanning")
                .contains(((TextView) notices.getCurrentView()).getText().toString()));
        // three banners and the two wrap-around pages
        assertEquals(5, ((ViewPager) index.findViewById(R.id.viewpager_credit)).getAdapter().getCount());

        // Scrolling to the footer makes the feed ask for the next page; a count going from 7 to 9
        // means two more rows arrived.
        feed.smoothScrollToPosition(feed.getAdapter().getItemCount() - 1);
        runUntil(() -> feed.getAdapter().getItemCount() == 9);
        assertEquals("Vitamin D in winter", ((MyAdapter) feed.getAdapter()).datas.get(6).getTopic());
    }

    @Test
    public void articlesOpenFromTheListAndTheBannerAndCanBeShared() {
        IndexActivity index = openHome();
        RecyclerView feed = feed(index);
        // Position 1 is the first article, right after the header at position 0.
        feed.findViewHolderForAdapterPosition(1).itemView.performClick();
        ArticleDetialsActivity article = startNext(index, ArticleDetialsActivity.class);
        idleUntilRequested("Index/Articleapi/details");
        assertEquals("Flu season: when to see a doctor", ((TextView) article.findViewById(R.id.tv_common_web_title)).getText().toString());
        // On the article screen iv_right is the share action; OnekeyShare.lastShown is read to see
        // the title and URL it was given, and the URL must end in the article's id, 201.
        click(article, R.id.iv_right);
        assertEquals("Flu season: when to see a doctor", OnekeyShare.lastShown.title);
        assertTrue(OnekeyShare.lastShown.url.endsWith("?id=201"));

        ViewPager banner = (ViewPager) index.findViewById(R.id.viewpager_credit);
        // Jumping to page 2 without animation and then idling lets the pager lay out its pages.
        // The first child that has a click listener is clicked, whichever banner it is, so any of
        // the three banner article ids is accepted.
        banner.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < banner.getChildCount(); i++) {
            View page = banner.getChildAt(i);
            if (page.hasOnClickListeners()) {
                page.performClick();
                break;
            }
        }
        Intent next = nextStarted(index);
        assertEquals(ArticleDetialsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Arrays.asList("201", "203", "205").contains(next.getStringExtra("id")));
    }

    @Test
    public void announcementsListPageByPage() {
        IndexActivity index = openHome();
        click(index, R.id.tv_tuiguang);
        AnnouncementActivity announcements = startNext(index, AnnouncementActivity.class);
        RecyclerView list = (RecyclerView) announcements.findViewById(R.id.swipe_target);
        runUntil(() -> list.getAdapter().getItemCount() == 5);
        assertTrue(shows(list, "Spring Festival opening hours"));
        SwipeToLoadLayout more = (SwipeToLoadLayout) announcements.findViewById(R.id.swipeToLoadLayout);
        // a load-more that fails is asked for again at the next one
        failOnce("Index/Articleapi/info");
        // The first load-more is waited out until isLoadingMore clears before the second starts,
        // so the two requests never overlap. Five rows growing to exactly 6 shows the next page
        // arrived once and was not doubled.
        more.setLoadingMore(true);
        idleUntil(() -> !more.isLoadingMore());
        more.setLoadingMore(true);
        idleUntil(() -> list.getAdapter().getItemCount() == 6);
    }

    @Test
    public void messagesButtonListsTheUsersMessagesAndOpensOne() {
        login("1");
        IndexActivity index = openHome();
        TabHost tabs = (TabHost) index.findViewById(android.R.id.tabhost);
        // Tab 3 is selected before the iv_right click so that the click reaches the messages
        // button shown in that tab's title bar.
        tabs.setCurrentTab(3);
        click(index, R.id.iv_right);
        NewMessageTwoActivity messages = startNext(index, NewMessageTwoActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.swipe_target);
        runUntil(() -> list.getAdapter().getItemCount() == 3);
        // newest first
        assertEquals("Reminder", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_notice_title)).getText().toString());
        // Position 1 is the second message; its details screen is expected to carry the title
        // Points added.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        MessageDetailsActivity details = startNext(messages, MessageDetailsActivity.class);
        idleUntilRequested("Index/Articleapi/noticeDetails");
        assertEquals("Points added", ((TextView) details.findViewById(R.id.tv_common_web_title)).getText().toString());
    }

    @Test
    public void healthInfoListsArticlesAndOpensOne() {
        IndexActivity index = openHome();
        click(index, R.id.ll_click4);
        NewHealthyInfoActivity health = startNext(index, NewHealthyInfoActivity.class);
        RecyclerView list = (RecyclerView) health.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        assertTrue(shows(list, "Eating well with diabetes"));
        // The click listener sits on the row's inner layout view, so that view is clicked rather
        // than itemView.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();
        HealthDetialsActivity details = startNext(health, HealthDetialsActivity.class);
        // The list hands over the whole Article as a serializable extra named bean; 301 is the
        // first health article's id.
        assertEquals("301", ((Article) details.getIntent().getSerializableExtra("bean")).getId());
        idleUntilRequested("Index/Articleapi/details");
        assertEquals("Eating well with diabetes", ((TextView) details.findViewById(R.id.tv_common_web_title)).getText().toString());
    }

    @Test
    public void healthInfoAsksForAFailedPageAgainAndKeepsItsRowsOnReturn() {
        // Built directly through a controller instead of from home, so that pause and resume can
        // be driven on this one screen later.
        ActivityController<NewHealthyInfoActivity> health = Robolectric.buildActivity(NewHealthyInfoActivity.class).setup();
        RecyclerView list = (RecyclerView) health.get().findViewById(R.id.recyclerview);
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        failOnce("Index/Articleapi/health");
        // Scrolling to the last of the five rows asks for page two; two health requests in total
        // means the first page plus this failed one.
        list.smoothScrollToPosition(4);
        runUntil(() -> requested("Index/Articleapi/health") == 2);
        runUntil(() -> page(health.get()) == 1); // the screen has taken the failure
        // the user pulls up at the end again
        list.smoothScrollBy(0, 100);
        // Six rows shows that the failed page was requested again and its single row added.
        runUntil(() -> list.getAdapter().getItemCount() == 6);

        // back from an article
        health.pause().resume();
        idleUntilRequested("Index/Articleapi/health");
        assertEquals(3, requested("Index/Articleapi/health"));
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void remindersShortcutSendsALoggedOutUserToLogIn() {
        IndexActivity index = openHome();
        // Logged out, the reminders shortcut shows a toast and starts the login screen;
        // nextStarted skips any permission intents queued before it.
        click(index, R.id.ll_click1);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(index).getComponent().getClassName());
    }

    @Test
    public void drugSearchFindsTheDrugInEveryPharmacyAndShowsItsDetails() {
        IndexActivity index = openHome();
        click(index, R.id.ll_click2);
        MedicationSearchActivity search = startNext(index, MedicationSearchActivity.class);
        EditText box = (EditText) search.findViewById(R.id.et_search_list);
        // Enter with an empty box gives the empty-search toast and starts nothing; only a key-down
        // event is sent.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(search.getString(R.string.home_search_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(search));

        box.setText("amoxi");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        SSYPActivity results = startNext(search, SSYPActivity.class);
        ListView list = (ListView) results.findViewById(R.id.listView);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        // Position 1 picks the second of the two results.
        list.performItemClick(null, 1, 1);
        MedicationDetialsActivity details = startNext(results, MedicationDetialsActivity.class);
        // The pharmacy name arrives with a request reply, so it is waited for before the drug name
        // and maker are compared.
        idleUntil(() -> "Renhe Pharmacy".equals(((TextView) details.findViewById(R.id.tv_medication_detials_name)).getText().toString()));
        assertEquals("Amoxicillin Capsules", ((TextView) details.findViewById(R.id.textnew1)).getText().toString());
        assertEquals("Zhuhai United Labs", ((TextView) details.findViewById(R.id.textnew3)).getText().toString());
    }

    @Test
    public void traceQueryOpensTheQueryPage() {
        IndexActivity index = openHome();
        click(index, R.id.ll_click5);
        // The query page is opened only after getMedicineInfo2 answers, so that request must
        // finish before the started WebActivity is read.
        idleUntilRequested("Index/Homeapi/getMedicineInfo2");
        WebActivity web = startNext(index, WebActivity.class);
        assertEquals("http://trace.drugadmin.example/query/index.html",
                shadowOf((WebView) web.findViewById(R.id.wv_common_web)).getLastLoadedUrl());
        assertEquals(web.getString(R.string.home_trace_title), ((TextView) web.findViewById(R.id.tv_middle)).getText().toString());
    }

    @Test
    public void scanRecordsListBothKindsAndDeleteTheSelectedOnes() {
        login("1");
        IndexActivity index = openHome();
        click(index, R.id.ll_click3);
        NewRecordTwoActivity records = startNext(index, NewRecordTwoActivity.class);
        // The fragment is reached through its static getInstance, which is why a stale one left by
        // another case would break this; drugs may still be null before the first reply, hence the
        // null check.
        RecordTwoFragment unsynced = RecordTwoFragment.getInstance();
        runUntil(() -> unsynced.drugs != null && unsynced.drugs.size() == 3);
        ListView synced = (ListView) records.findViewById(R.id.mListView);
        runUntil(() -> synced.getAdapter().getCount() == 1);
        assertTrue(shows(synced, "Cough Syrup"));
        // The pharmacy search behind the synced list is looked for in secureRequests, not in
        // requests.
        assertTrue(backend.secureRequests().contains("Index/Homeapi/searchPharmacys"));

        click(records, R.id.rb_record_unsynced);
        // deleting with nothing selected is refused
        click(records, R.id.tv_right);
        unsynced.bt_delete.performClick();
        // Confirming with nothing selected must give a toast and send no delete request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(backend.requests().contains("Index/Homeapi/delRecode"));

        // Select-all then delete: the delete request must be followed by a newer list request,
        // compared by positions in the request log, before the emptied list is checked.
        unsynced.bt_quanxuan.performClick();
        unsynced.bt_delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntilRequested("Index/Homeapi/delRecode");
        idleUntil(() -> backend.requests().lastIndexOf("Index/Homeapi/searchPharmacys") > backend.requests().indexOf("Index/Homeapi/delRecode"));
        assertEquals(0, unsynced.drugs.size());
        // Besides the emptied list, the backend's own data must hold no unsynced record left for
        // user 1.
        for (JsonElement r : backend.data("reminders").getAsJsonArray("records")) {
            assertFalse(r.getAsJsonObject().get("uid").getAsString().equals("1")
                    && r.getAsJsonObject().get("synced").getAsString().equals("0"));
        }
    }

    @Test
    public void syncedRecordsListStaysWholeWhenARefreshFails() throws Exception {
        // Cleared first so the screen built here creates the fragment that
        // RecordOneFragment.getInstance returns; the finally block clears it again for later
        // cases.
        forgetRecordFragments();
        login("1");
        // ten more copies of user 1's synced record: more rows than the screen holds
        JsonArray records = backend.data("reminders").getAsJsonArray("records");
        JsonObject cough = null;
        // The last record marked synced becomes the template; if the data held none, cough stays
        // null and deepCopy fails.
        for (JsonElement r : records) {
            if (r.getAsJsonObject().get("synced").getAsString().equals("1")) {
                cough = r.getAsJsonObject();
            }
        }
        for (int i = 0; i < 10; i++) {
            JsonObject copy = cough.deepCopy();
            // Each copy gets its own did, 900 to 909.
            copy.addProperty("did", "90" + i);
            records.add(copy);
        }
        try {
            Robolectric.buildActivity(NewRecordTwoActivity.class).setup();
            View synced = RecordOneFragment.getInstance().getView();
            ListView list = (ListView) synced.findViewById(R.id.mListView);
            runUntil(() -> list.getAdapter().getCount() == 10);
            // the first refresh's header closes
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Two requests to recoded means the first load plus the refresh that was made to fail.
            failOnce("Index/Homeapi/recoded");
            ((PtrFrameLayout) synced.findViewById(R.id.fragment_ptr_home_ptr_frame)).autoRefresh();
            runUntil(() -> requested("Index/Homeapi/recoded") == 2);
            // the user scrolls down the list
            list.scrollListBy(400);
            assertEquals(0, list.getCount());
        } finally {
            forgetRecordFragments();
        }
    }

    @Test
    public void anUnsyncedRecordOpensItsPharmacyDetails() {
        login("1");
        // id 11 with style 3 opens the details screen the way an unsynced record does, showing the
        // pharmacy's name and address.
        MedicationDetialsActivity details = Robolectric.buildActivity(MedicationDetialsActivity.class,
                new Intent().putExtra("id", "11").putExtra("style", 3)).setup().get();
        idleUntil(() -> "Kangmin Pharmacy".equals(((TextView) details.findViewById(R.id.tv_medication_detials_name)).getText().toString()));
        assertEquals("12 Xidan North Street, Beijing", ((TextView) details.findViewById(R.id.tv_medication_detials_address)).getText().toString());
        assertTrue(backend.requests().contains("Index/Homeapi/searchPharmacyDetails"));
    }

    @Test
    public void subsidyEntryOpensTheSubsidyWithABankCardElseAsksToAddOne() {
        login("2");
        IndexActivity index = openHome();
        click(index, R.id.rl_click2);
        idleUntilRequested("Index/Userapi/selectAccount");
        // User 2 has a bank card on file, so the account reply leads straight to SubsidyActivity1.
        assertEquals(SubsidyActivity1.class.getName(), nextStarted(index).getComponent().getClassName());

        // reset is called between the two users so the second half starts from the backend's
        // initial data.
        backend.reset();
        login("1");
        IndexActivity other = openHome();
        click(other, R.id.rl_click2);
        idleUntilRequested("Index/Userapi/selectAccount");
        // User 1 has no card: confirming the dialog opens SelectAccountActivity with style 0; the
        // default of -1 tells a missing extra apart from 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent add = nextStarted(other);
        assertEquals(SelectAccountActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(0, add.getIntExtra("style", -1));
    }

    @Test
    public void subsidyEntryOpensNothingWhenTheUserLeftBeforeTheReply() throws Exception {
        login("2");
        // The latch keeps the selectAccount reply back until it is counted down, which happens
        // only after the home screen is destroyed.
        CountDownLatch left = holdReplies("Index/Userapi/selectAccount");
        ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class).setup();
        idleUntil(() -> feed(home.get()).getAdapter().getItemCount() > 2);
        click(home.get(), R.id.rl_click2);
        idleUntil(() -> backend.requests().contains("Index/Userapi/selectAccount"));
        home.pause().stop().destroy();
        left.countDown();
        idleUntilRequested("Index/Userapi/selectAccount");
        // The late reply must start nothing from a destroyed screen.
        assertEquals(null, nextStarted(home.get()));
    }

    @Test
    public void homeStoresWhetherTheUserIsBound() {
        login("2");
        openHome();
        idleUntilRequested("Index/Bindapi/bindingInfo");
        // User 2 is bound and stores 1; user 1 below stores 0. The default of -1 means not yet
        // written, so neither wait can pass on a missing key.
        idleUntil(() -> PreferenceHelper.getInstance(app()).getInt("record_setting", -1) == 1);

        backend.reset();
        login("1");
        openHome();
        idleUntil(() -> PreferenceHelper.getInstance(app()).getInt("record_setting", -1) == 0);
    }

    @Test
    public void homeStoresWhetherTheUserIsBoundWhenTheUserLeavesBeforeTheReply() throws Exception {
        login("2");
        CountDownLatch left = holdReplies("Index/Bindapi/bindingInfo");
        ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class).setup();
        idleUntil(() -> backend.requests().contains("Index/Bindapi/bindingInfo"));
        home.pause().stop().destroy();
        left.countDown();
        // The binding flag must still be stored although the screen was destroyed before the reply
        // came.
        idleUntil(() -> PreferenceHelper.getInstance(app()).getInt("record_setting", -1) == 1);
    }
}
