// Stand-in for the app's host (a phone): starts the backend stand-in and the app's launcher activity in
// Robolectric, plays the user's touches given in -Dlaunch.steps, and after each step prints what the
// screen shows (its texts, toasts, dialogs, permission requests) and writes a PNG screenshot to
// target/screens/. Run by stubs/start.sh.
// Steps, separated by ';':  page N (a pager's page) | click ID (a view's id name) | type ID TEXT |
// tab N (taps the main screen's Nth tab) | login USER_ID (as LoginActivity does) | back |
// scan TEXT (holds a QR code of TEXT in front of the opened camera) |
// allow (answers the app's latest permission request as a user tapping Allow)
package com.obvivan.medicine.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.obvivan.medicine.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {

    private Activity current;
    private int shot;
    private Toast toast;
    private Dialog dialog;
    /** The permission request shown last, the activity that made it, and whether it still waits. */
    private ShadowActivity.PermissionsRequest request;
    private Activity asking;
    private boolean waiting;

    @Test
    public void launch() throws Exception {
        Intent main = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (main == null) {
            main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
            main.setClassName(app(), app().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
        }
        start(main);
        show("start");
        for (String step : System.getProperty("launch.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            String[] words = step.split("\\s+", 3);
            View root = current.getWindow().getDecorView();
            switch (words[0]) {
                case "page":
                    find(root, ViewPager.class).setCurrentItem(Integer.parseInt(words[1]));
                    break;
                case "click":
                    root.findViewById(id(words[1])).performClick();
                    break;
                case "type":
                    ((TextView) root.findViewById(id(words[1]))).setText(words.length > 2 ? words[2] : "");
                    break;
                case "tab":
                    find(root, TabWidget.class).getChildTabViewAt(Integer.parseInt(words[1])).performClick();
                    break;
                case "login":
                    login(words[1]);
                    break;
                case "back":
                    current.onBackPressed();
                    break;
                case "scan":
                    showToCamera(step.substring(words[0].length()).trim(), BarcodeFormat.QR_CODE);
                    break;
                case "allow":
                    allow();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            settle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                start(next);
            }
            show(step);
        }
    }

    private void start(Intent intent) throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        current = controller.setup().get();
        settle();
        Intent next = shadowOf(current).getNextStartedActivity();
        if (current.isFinishing() && next != null) {
            start(next);
        }
    }

    /** Grants what the waiting request asked for and hands the result to the activity that asked. */
    private void allow() {
        if (!waiting) {
            throw new IllegalStateException("no permission request to allow");
        }
        waiting = false;
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Lets the app's requests to the stand-in come back and their replies show. */
    private void settle() throws InterruptedException {
        // On a phone the main looper runs all the time; here it is idled 150 times, 10 ms apart,
        // so a reply that comes later than about 1.5 s shows only after a later step.
        for (int i = 0; i < 150; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void show(String step) throws Exception {
        View root = current.getWindow().getDecorView();
        System.out.println("== after '" + step + "': " + current.getClass().getSimpleName());
        for (String t : texts(root)) {
            System.out.println("   " + t.replace('\n', ' '));
        }
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast());
        }
        // On a phone a permission request opens a system dialog; here it is only printed, and a
        // result reaches the activity only on an allow step, always as granted and never denied.
        ShadowActivity.PermissionsRequest asked = shadowOf(current).getLastRequestedPermission();
        if (asked != null && asked != request) {
            request = asked;
            asking = current;
            waiting = true;
            System.out.println("   [permission request] " + String.join(", ", asked.requestedPermissions));
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest != null && (latest.isShowing() || latest != dialog)) {
            dialog = latest;
            View dialogRoot = latest.getWindow().getDecorView();
            System.out.println("   [dialog]");
            for (String t : texts(dialogRoot)) {
                System.out.println("      " + t.replace('\n', ' '));
            }
            screenshot(dialogRoot, current.getClass().getSimpleName() + "-dialog");
        }
        screenshot(root, current.getClass().getSimpleName());
    }

    private void screenshot(View root, String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, String.format("%02d-%s.png", shot++, name));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   [screenshot " + png.getPath() + "]");
    }

    private int id(String name) {
        int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
        return id != 0 ? id : current.getResources().getIdentifier(name, "id", "android");
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
