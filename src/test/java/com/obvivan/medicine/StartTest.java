/*
 * Checks the app's start-up path under Robolectric: the first-run guide and its go button, the
 * main screen's four bottom tabs with the home feed, the unread count and the background requests,
 * and the crash handler becoming the process-wide uncaught exception handler. Each test builds
 * activities through Robolectric's lifecycle and idles the main looper so queued work and replies
 * land before it asserts. The request paths checked come from the inherited backend object, whose
 * secureRequests list holds the paths that went over https.
 */
package com.obvivan.medicine;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.obvivan.medicine.prefs.CrashHandler;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.ui.GuideActivity;
import com.obvivan.medicine.ui.activity.IndexActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.Robolectric;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsTheGuideWhoseGoButtonOpensTheMainScreen() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        View go = guide.findViewById(R.id.btn_go);
        ViewPager pager = ((BGABanner) guide.findViewById(R.id.banner)).getViewPager();
        // The guide has three pages, and the go button stays hidden until the last one is shown.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, go.getVisibility());

        // Index 2 is the last of the three pages, the one that makes the go button visible.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        // getNextStartedActivity pops the intent the click recorded, so this checks that the
        // button really started the main screen.
        assertEquals(IndexActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // the guide shows once per version: the next start goes straight on
        GuideActivity again = Robolectric.setupActivity(GuideActivity.class);
        // The second guide finishes itself during setup because the first run saved version_code 1
        // in the preferences.
        assertTrue(again.isFinishing());
        assertEquals(1, PreferenceHelper.getInstance(app()).getInt("version_code", 0));
    }

    @Test
    public void mainScreenShowsFourTabsTheHomeFeedAndTheUnreadCount() {
        login("1");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        TabHost tabs = (TabHost) index.findViewById(android.R.id.tabhost);
        // Waiting for this feed text means the home feed reply has arrived and been drawn before
        // the tabs are touched.
        idleUntil(() -> shows(index.getWindow().getDecorView(), "Flu season: when to see a doctor"));

        List<String> titles = new ArrayList<>();
        // the bottom bar holds the four tabs; tapping one switches to it
        assertEquals(4, tabs.getTabWidget().getTabCount());
        // Tabs are switched by clicking their tab views, not by setCurrentTab, so the widget's own
        // click handling runs; idling after each click lets the switch finish before the tag is
        // read.
        for (int i = 0; i < 4; i++) {
            tabs.getTabWidget().getChildTabViewAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            titles.add(tabs.getCurrentTabTag());
        }
        assertEquals(Arrays.asList(index.getString(R.string.index), index.getString(R.string.nearby_pharmacy),
                index.getString(R.string.score_store), index.getString(R.string.my)), titles);
        // on the My tab the title bar shows user 1's two unread messages of the stand-in's data
        TextView count = (TextView) index.findViewById(R.id.tv_message_add);
        idleUntil(() -> count.getVisibility() == View.VISIBLE && "2".contentEquals(count.getText()));
        idleUntil(() -> backend.requests().contains("Index/Indexapi/integralDetail"));
        idleUntil(() -> backend.requests().contains("Index/Userapi/getInfo"));
        // the update check comes over https
        idleUntil(() -> backend.requests().contains("Index/Versionapi/version"));
        assertTrue(backend.secureRequests().contains("Index/Versionapi/version"));
    }

    @Test
    public void aStartWithThePermissionsGrantedEarlierInstallsTheCrashHandler() throws Exception {
        // as on a device where the user allowed them at an earlier start
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // a new process, where the crash handler is not installed yet
        Field installed = CrashHandler.class.getDeclaredField("context");
        installed.setAccessible(true);
        installed.set(CrashHandler.getInstance(), null);
        // The previous default handler is kept so the finally block can put it back and later
        // tests in the same JVM are not affected.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        try {
            Robolectric.buildActivity(IndexActivity.class).setup();
            // assertSame checks identity: the default handler must be the very CrashHandler
            // singleton.
            assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
