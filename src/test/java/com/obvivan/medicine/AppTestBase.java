package com.obvivan.medicine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.backend.Backend;
import com.obvivan.medicine.backend.Req;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.bean.User;
import com.obvivan.medicine.bean.LoginData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import android.os.SystemClock;
import java.time.Duration;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the backend stand-in (stubs/server), which the JVM's proxy
 * settings (see the pom) send every request to.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
// the JVM's own TLS serves the stand-in's https and trusts its certificate (see the pom)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {AppTestBase.RealSleepSystemClock.class, AppTestBase.FrameworkTabHost.class, AppTestBase.FrameworkTabSpec.class,
        AppTestBase.OpenedCamera.class, AppTestBase.FrameAnimationClock.class})
public abstract class AppTestBase {

    /**
     * Background threads of the app (the home page's notice ticker) pace themselves with
     * SystemClock.sleep; the paused clock would make that return at once and the thread flood the
     * main looper, so off the main thread it really sleeps.
     */
    @Implements(SystemClock.class)
    public static class RealSleepSystemClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            // On the main thread, blocking would stall the looper being driven, so the paused
            // clock is moved on instead and posts delayed by that much come due.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                advanceBy(Duration.ofMillis(millis));
                return;
            }
            try {
                // An interrupt ends the sleep early and is swallowed; the interrupt status is
                // cleared by the exception.
                Thread.sleep(millis);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * ultra-ptr's pull-to-refresh header scrolls with a Scroller that posts itself again until the
     * animation clock has passed the scroll's duration; the paused clock does not move while one
     * idle runs, so each reading of the animation clock is one frame later.
     */
    @Implements(AnimationUtils.class)
    public static class FrameAnimationClock {
        private static long frames;

        @Implementation
        protected static long currentAnimationTimeMillis() {
            // Each reading is 16 ms later than the one before, even within one idle: with uptime
            // at 1000, three readings give 1016, 1032 and 1048. frames is static and never reset,
            // so the offset keeps growing across tests, but readings within a test still increase.
            return SystemClock.uptimeMillis() + 16 * ++frames;
        }
    }

    /**
     * The framework's own TabHost and TabSpec code runs (Robolectric's shadows would add the tab
     * indicators to the TabHost instead of its TabWidget, with no click listener), so the main
     * screen's bottom bar lays out and a tab is switched by tapping its indicator.
     */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    /** The device's camera, as Robolectric's, that also remembers the camera opened last. */
    @Implements(Camera.class)
    public static class OpenedCamera extends ShadowCamera {
        static Camera last;

        @Implementation
        protected static Camera open() {
            // Goes through open(int) so the no-argument open is recorded too.
            return open(0);
        }

        @Implementation
        protected static Camera open(int cameraId) {
            // Every open replaces last; a released camera stays here until the next open.
            last = ShadowCamera.open(cameraId);
            return last;
        }
    }

    /**
     * Holds a code (QR_CODE, CODE_128..) with this text in front of the opened camera: after a
     * result the preview may pause a while, then the camera takes it as a preview frame (NV21 of
     * the preview size, the code dark in the middle of a white picture).
     */
    protected static void showToCamera(String text, BarcodeFormat format) throws Exception {
        // The size is a minimum; zxing may return a larger matrix, which is centred the same way.
        BitMatrix code = new MultiFormatWriter().encode(text, format, 400, 400,
                // level M: zxing does not find a version-1 code of the default level L in a synthetic picture
                Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M));
        // No camera opened yet gives null here and ends in the exception below.
        ShadowCamera camera = OpenedCamera.last == null ? null : Shadow.extract(OpenedCamera.last);
        // Up to 50 steps of 100 ms, 5 s of looper time, for the preview to start or restart.
        for (int i = 0; i < 50 && camera != null && !camera.isReleased() && !camera.isPreviewing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        if (camera == null || camera.isReleased() || !camera.isPreviewing()) {
            throw new IllegalStateException("no camera is previewing");
        }
        Camera.Size size = OpenedCamera.last.getParameters().getPreviewSize();
        // NV21 is a full luma plane plus half as much interleaved chroma: a 640x480 preview takes
        // 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        // Chroma 128 is neutral, so the picture is grey-scale and only the luma plane carries the
        // code.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        // The preview must be at least as large as the code in both directions; 640x480 with a
        // 400x400 code puts it at left 120, top 40.
        int left = (size.width - code.getWidth()) / 2, top = (size.height - code.getHeight()) / 2;
        for (int x = 0; x < code.getWidth(); x++) {
            for (int y = 0; y < code.getHeight(); y++) {
                if (code.get(x, y)) {
                    // Luma is row-major: row times preview width plus column.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        camera.invokePreviewCallback(frame);
    }

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // The port comes from the test.proxy.port system property, 18089 if unset.
        backend = Backend.start(Integer.getInteger("test.proxy.port", 18089));
        backend.reset();
    }

    protected MyApplaction app() {
        return (MyApplaction) RuntimeEnvironment.getApplication();
    }

    /** Logs the user with this id in as LoginActivity does: the user in MyApplaction and what it keeps in the prefs. */
    protected User login(String id) {
        // Copied so removing pwd leaves the backend's data untouched. An unknown id gives null and
        // fails here.
        JsonObject found = user(id).deepCopy();
        found.remove("pwd");
        Gson gson = new Gson();
        User user = gson.fromJson(found, User.class);
        app().setUser(user);
        app().setLoggedIn(true);
        LoginData.DataBean info = gson.fromJson(found, LoginData.DataBean.class);
        PreferenceHelper prefs = PreferenceHelper.getInstance(app());
        prefs.putString("login_infor", gson.toJson(info));
        prefs.putString("id", info.getId());
        prefs.putInt("code", info.getCode());
        prefs.putString("producer_id", info.getProducer_id());
        prefs.putString("pharmacy_id", info.getPharmacy_id());
        prefs.putString("pharmenter_id", info.getPharmenter_id());
        prefs.putString("authed", info.getAuthed());
        prefs.putString("userphone", user.getPhone());
        prefs.putString("ph_name", info.getPh_name());
        prefs.putString("is_type", info.getIs_type());
        return user;
    }

    /** A test's answer to a path in place of the stand-in's own one (given to it). */
    protected interface Answer {
        Object handle(Req req, Backend.Handler own) throws Exception;
    }

    private final Map<String, Backend.Handler> standIns = new HashMap<>();

    /** Answers this path with the answer until the test ends. */
    protected void replaceAnswer(String path, Answer answer) {
        // standIns.get is read when a request arrives, not now, so the answer is always handed the
        // handler kept for the path, even after a later replacement.
        Backend.Handler was = backend.route(path, req -> answer.handle(req, standIns.get(path)));
        // Only the first replacement of a path is kept, so a second replaceAnswer still gets the
        // backend's own handler as own, and the after-test step restores that one rather than an
        // earlier test answer.
        standIns.putIfAbsent(path, was);
    }

    @After
    public void putBackTheStandInsAnswers() {
        // Runs after every test, so replaced paths do not leak into the next test.
        standIns.forEach(backend::route);
    }

    /** The next request for this path fails as on a network error (no JSON comes back); later ones are answered. */
    protected void failOnce(String path) {
        AtomicBoolean failed = new AtomicBoolean();
        replaceAnswer(path, (req, own) -> {
            // getAndSet makes exactly one request fail, even when two arrive at once.
            if (!failed.getAndSet(true)) {
                throw new IOException("network down");
            }
            return own.handle(req);
        });
    }

    /** Holds the replies to this path until the latch is counted down; then the stand-in answers them. */
    protected CountDownLatch holdReplies(String path) {
        CountDownLatch release = new CountDownLatch(1);
        replaceAnswer(path, (req, own) -> {
            // The wait's result is ignored: after 10 s the reply goes out anyway.
            release.await(10, TimeUnit.SECONDS);
            return own.handle(req);
        });
        return release;
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads). */
    protected void idleUntil(BooleanSupplier condition) {
        // A 15 s wall-clock limit; the condition is checked after each idle, and the 10 ms sleep
        // lets backend threads reply.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting; requests so far: " + backend.requests());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** As idleUntil, but lets the clock run too (timers, delayed posts; lists start their first load 200 ms after they open). */
    protected void runUntil(BooleanSupplier condition) {
        idleUntil(() -> {
            // Every check also moves looper time on by 100 ms, so a load posted 200 ms after
            // opening is due after two checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Waits until the backend has answered a request for this path. */
    protected void idleUntilRequested(String path) {
        idleUntil(() -> backend.requests().contains(path));
        // The request is recorded before its reply reaches the main looper, so about 200 ms more
        // of idling lets the reply be handled.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The stand-in's user with this id. */
    protected JsonObject user(String id) {
        for (JsonElement u : backend.data("core").getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equals(id)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** The next activity the screen started, which must be of this class, built and shown. */
    protected <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** A tap; the idle lets its work run (and ButterKnife's click listeners take the next tap). */
    protected static void click(View v) {
        assertNotNull(v);
        v.performClick();
        // Idling here runs the posted work before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A pull of the list down to refresh it, as it ends: the handler the screen set on the frame begins the refresh. */
    protected static void pull(PtrFrameLayout frame) throws Exception {
        // Reads the library's private field, so the header's scroll is skipped; if the field name
        // changes this throws NoSuchFieldException.
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(frame)).onRefreshBegin(frame);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The TextView below v whose text is this text. */
    protected static View find(View v, String text) {
        // Depth-first in child order, v itself first; visibility is not checked; null when nothing
        // matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the QR code the image view shows (needs native graphics). */
    protected static String shownCode(ImageView view) throws Exception {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText();
    }

    /** The texts of the visible TextViews (buttons and edits too) below a view. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static boolean shows(View root, String text) {
        for (String t : texts(root)) {
            // A substring match, so part of a longer text counts.
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
