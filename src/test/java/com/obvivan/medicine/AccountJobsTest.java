/*
 * Drives the account screens end to end under Robolectric against the fake backend inherited from
 * AppTestBase. Each test builds an activity, types into its fields and clicks its buttons. It then
 * checks the toast, whether the screen is finishing, the saved preferences and the backend's
 * stored data. Replies from the backend are waited for with idleUntil or idleUntilRequested, while
 * checks a screen makes before sending are asserted right after the click. Picture flows share one
 * path: grantMedia gives the permissions, imageFile writes the PNG bytes, pickFromAlbum answers
 * the album request, and a crop request is answered by writing the same bytes where the crop
 * intent asks.
 */
package com.obvivan.medicine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.ui.activity.AboutActivity;
import com.obvivan.medicine.ui.activity.ChangePasswordActivity;
import com.obvivan.medicine.ui.activity.ForgetPasswordActivity;
import com.obvivan.medicine.ui.activity.IndexActivity;
import com.obvivan.medicine.ui.activity.LoginActivity;
import com.obvivan.medicine.ui.activity.PersonInfoActivity;
import com.obvivan.medicine.ui.activity.RegisterActivity;
import com.obvivan.medicine.ui.activity.SettingActivity;
import com.obvivan.medicine.ui.activity.SuggestionActivity;
import com.obvivan.medicine.ui.activity.VerifiedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs: log in, register, reset and change the password, profile, settings, suggestion,
 * verification, My tab. Native graphics, since the picture previews decode their files.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest extends AppTestBase {

    /**
     * Linear search of the backend's core users array for the first user whose field, read as a
     * string, equals the value. Returns null when none matches, and a user that lacks the field
     * makes the lookup throw, since get then yields null.
     */
    private JsonObject userWith(String field, String value) {
        for (com.google.gson.JsonElement u : backend.data("core").getAsJsonArray("users")) {
            if (u.getAsJsonObject().get(field).getAsString().equals(value)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** Clicks the TextView with this text in the latest dialog. */
    private static void clickInDialog(String text) {
        // Only the most recently shown dialog is searched, so this must run right after the action
        // that opens the dialog and before any other dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // find searches the whole decor view of the dialog for the text, so the click reaches
        // whichever view in the dialog carries it.
        click(find(dialog.getWindow().getDecorView(), text));
    }

    /** Every request for this path so far came over https (the phone and password of both login requests). */
    private void assertAllOverHttps(String path) {
        // Compares how often the path occurs among all requests with how often it occurs among the
        // secure ones. Equal counts mean none went over plain http; a path never requested also
        // passes, with zero on both sides.
        assertEquals(Collections.frequency(backend.requests(), path), Collections.frequency(backend.secureRequests(), path));
    }

    /** A 2x2 PNG picture. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEUlEQVR4nGP4z8DAAMJAEggAIe0F+2FmFa4AAAAASUVORK5CYII=");

    private File imageFile(String name) throws IOException {
        // The file goes into the app's files directory under the given name, so the .jpg names
        // used below still hold PNG bytes. An existing file of that name is truncated and
        // rewritten.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(PNG);
        out.close();
        return file;
    }

    /** Picks a picture from the album for the screen (ActionSheet "album" → request 202 answered with the file). */
    private void pickFromAlbum(Activity a, File picture) {
        // The album entry of the action sheet is found by the app's own string resource, so the
        // label matches what the screen shows.
        clickInDialog(a.getString(R.string.album));
        // Takes the request the sheet just started; asserting 202 makes sure the album path, not
        // the camera one, was taken.
        ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(202, album.requestCode);
        // Answers as a gallery would, with a file Uri to the picture as the result data.
        shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Runs the main looper so the screen handles the result before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grantMedia() {
        // Robolectric's application shadow grants camera and storage permissions up front, so
        // permission checks pass in the picture tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void logIn() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty the screen refuses on its own: the toast is there right after the
        // click, with no backend wait.
        click(a.findViewById(R.id.tv_login_confirm));
        assertEquals("请输入手机号", toast());

        // A known phone with a wrong password reaches the backend, so the test idles until the
        // backend's error toast shows and checks the user stayed logged out.
        type(a, R.id.et_login_phone, "13800000002");
        type(a, R.id.et_login_password, "wrong1");
        click(a.findViewById(R.id.tv_login_confirm));
        idleUntil(() -> "wrong phone or password".equals(toast()));
        assertFalse(app().isLogin());

        // The same screen is reused: only the password is retyped, and the phone field keeps its
        // value.
        type(a, R.id.et_login_password, "qwe456");
        click(a.findViewById(R.id.tv_login_confirm));
        // The screen finishes only after a successful login, so its finishing is the signal to
        // check the stored state.
        idleUntil(a::isFinishing);
        assertTrue(app().isLogin());
        assertEquals("Han Meimei", app().getUserInfo().getUsername());
        // The login saves id, phone and code separately and the whole login info as JSON text; the
        // contains check looks for the pharmacy id with a quoted string value.
        PreferenceHelper prefs = PreferenceHelper.getInstance(a);
        assertEquals("2", prefs.getString("id", ""));
        assertEquals("13800000002", prefs.getString("userphone", ""));
        assertEquals(3, prefs.getInt("code", -1));
        assertTrue(prefs.getString("login_infor", "").contains("\"pharmacy_id\":\"7\""));
        assertAllOverHttps("Index/Userapi/doLogin");
    }

    @Test
    public void autoLoginBoxLogsInToo() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_login_phone, "13800000001");
        type(a, R.id.et_login_password, "abc123");
        // Ticking the auto-login box, with no click on the confirm button, is expected to start
        // the login by itself.
        click(a.findViewById(R.id.autologin));
        idleUntil(a::isFinishing);
        assertEquals("1", PreferenceHelper.getInstance(a).getString("id", ""));
        assertEquals("Li Lei", app().getUserInfo().getUsername());
        assertAllOverHttps("Index/Userapi/doLogin");
    }

    @Test
    public void thePasswordIsKeptOnlyWhenRememberIsChecked() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_login_phone, "13800000001");
        type(a, R.id.et_login_password, "abc123");
        click(a.findViewById(R.id.tv_login_confirm));
        idleUntil(a::isFinishing);
        // Without remember ticked, the login preferences must hold no pwd key at all, not even an
        // empty one.
        assertFalse(a.getSharedPreferences("login", Activity.MODE_PRIVATE).contains("pwd"));
        // A fresh LoginActivity reads those preferences during setup: the phone comes back and the
        // password field stays empty.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", text(again, R.id.et_login_phone));
        assertEquals("", text(again, R.id.et_login_password));

        type(again, R.id.et_login_password, "abc123");
        // Ticking remember before confirming makes the third screen fill in the password as well
        // as the phone.
        click(again.findViewById(R.id.remember));
        click(again.findViewById(R.id.tv_login_confirm));
        idleUntil(again::isFinishing);
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", text(third, R.id.et_login_phone));
        assertEquals("abc123", text(third, R.id.et_login_password));
    }

    @Test
    public void registerWithSmsCode() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.et_register_phone, "13800000001");
        // An already registered phone is refused when a code is asked for, before any code exists
        // for it.
        click(a.findViewById(R.id.tv_register_get_code));
        idleUntil(() -> "this phone is already registered".equals(toast()));

        type(a, R.id.et_register_phone, "13900000009");
        click(a.findViewById(R.id.tv_register_get_code));
        idleUntil(() -> "code sent".equals(toast()));
        // After a code was sent the get-code button is disabled, so a second request cannot follow
        // at once.
        assertFalse(a.findViewById(R.id.tv_register_get_code).isEnabled());
        // Reads the code the fake backend stored for this phone, so the test can type the right
        // one.
        String code = backend.data("account").getAsJsonObject("codes").getAsJsonObject("13900000009").get("code").getAsString();

        // Types a six-digit code sure to differ from the real one: 111111 when the stored code is
        // 000000, otherwise 000000.
        type(a, R.id.et_register_code, code.equals("000000") ? "111111" : "000000");
        type(a, R.id.et_register_password, "pass123");
        click(a.findViewById(R.id.tv_register_btn));
        idleUntil(() -> "wrong code".equals(toast()));

        type(a, R.id.et_register_code, code);
        click(a.findViewById(R.id.tv_register_btn));
        idleUntil(a::isFinishing);
        // The backend stores the new user's password as typed; userWith finds the user by the
        // phone.
        assertEquals("pass123", userWith("phone", "13900000009").get("pwd").getAsString());
        assertTrue(backend.secureRequests().contains("Index/Userapi/doSign"));
    }

    @Test
    public void forgetPassword() {
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(a, R.id.et_register_phone, "13800000001");
        click(a.findViewById(R.id.tv_register_get_code));
        idleUntil(() -> "code sent".equals(toast()));
        type(a, R.id.et_register_code, backend.data("account").getAsJsonObject("codes")
                .getAsJsonObject("13800000001").get("code").getAsString());
        // A five-character password fails the screen's format check before any request, so the
        // toast is checked at once; the eight-character newpw789 below passes.
        type(a, R.id.et_register_password, "short");
        click(a.findViewById(R.id.tv_register_btn));
        assertEquals("密码格式不正确", toast());

        type(a, R.id.et_register_password, "newpw789");
        click(a.findViewById(R.id.tv_register_btn));
        idleUntil(a::isFinishing);
        // user("1") is the account of phone 13800000001, as the auto-login test shows by the
        // stored id.
        assertEquals("newpw789", user("1").get("pwd").getAsString());
        assertTrue(backend.secureRequests().contains("Index/Userapi/forgetPwd"));
    }

    @Test
    public void changePassword() {
        login("1");
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(a, R.id.et_password_change_origin, "abc999");
        type(a, R.id.et_password_change_new, "xyz789");
        // The confirmation differs from the new password in its last character, which the screen
        // catches without a request.
        type(a, R.id.et_password_change_confirm, "xyz788");
        click(a.findViewById(R.id.tv_change_password_conform));
        assertEquals("新密码与确认密码不一样", toast());

        type(a, R.id.et_password_change_confirm, "xyz789");
        click(a.findViewById(R.id.tv_change_password_conform));
        // With matching new passwords the wrong old one goes to the backend and comes back
        // refused.
        idleUntil(() -> "the old password is wrong".equals(toast()));

        // abc123 is user 1's password, the one the login tests use for this phone.
        type(a, R.id.et_password_change_origin, "abc123");
        click(a.findViewById(R.id.tv_change_password_conform));
        idleUntil(a::isFinishing);
        assertEquals("xyz789", user("1").get("pwd").getAsString());
        assertTrue(backend.secureRequests().contains("Index/Userapi/savePwd"));
    }

    @Test
    public void personInfoEditsNickAndAvatar() throws IOException {
        login("1");
        grantMedia();
        PersonInfoActivity a = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // The screen fills from the logged-in user, so nick and address show before any edit.
        assertEquals("Li Lei", text(a, R.id.tv_person_user_nick));
        assertEquals("Beijing Dongcheng", text(a, R.id.tv_person_user_address));

        // The nick row opens an edit dialog; the text is set on its EditText and its right button
        // sends it.
        click(a.findViewById(R.id.ll_person_user_nick));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_select_dialog_edit)).setText("Lei Li");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_dialog_right));
        // Waits for the reply to reach the nick label, then checks the backend stored the same
        // username.
        idleUntil(() -> "Lei Li".equals(text(a, R.id.tv_person_user_nick)));
        assertEquals("Lei Li", user("1").get("username").getAsString());

        // Tapping the head row opens the action sheet that pickFromAlbum answers.
        click(a.findViewById(R.id.ll_person_user_head));
        pickFromAlbum(a, imageFile("face.jpg"));
        // After the album pick the screen asks for a crop with request 203 and names the output
        // file in EXTRA_OUTPUT.
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the crop app: it writes the PNG to that output path before answering.
        FileOutputStream out = new FileOutputStream(cropped.getPath());
        out.write(PNG);
        out.close();
        // The crop answer carries no data intent; the screen must use the file it named.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Waits until the upload set a non-empty icon; the stored path then starts with the icon
        // upload folder, user id 1 and an underscore.
        idleUntil(() -> !user("1").get("icon").getAsString().isEmpty());
        assertTrue(user("1").get("icon").getAsString().startsWith("http://api.pharmacy.example/Uploads/icon/1_"));
        assertTrue(backend.secureRequests().containsAll(Arrays.asList("Index/Userapi/setInfo", "Index/Userapi/saveIcon")));
        // the screen keeps the new avatar when it shows again
        idleUntil(() -> "提交成功".equals(toast()));
        // The app's in-memory user takes the same icon the backend holds.
        assertEquals(user("1").get("icon").getAsString(), app().getUserInfo().getIcon());

        // the My tab reloads the profile and shows the uploaded 2x2 picture, cut to a circle
        ImageView avatar = (ImageView) openMyTab().findViewById(R.id.iv_avatar);
        // Glide loads asynchronously, so the wait is for the current drawable to become a bitmap
        // drawable; a width of 2 shows the uploaded 2x2 picture is drawn, not a placeholder.
        idleUntil(() -> avatar.getDrawable().getCurrent() instanceof GlideBitmapDrawable);
        assertEquals(2, ((GlideBitmapDrawable) avatar.getDrawable().getCurrent()).getBitmap().getWidth());
    }

    @Test
    public void settingsClearCacheAndLogOut() throws IOException {
        login("1");
        // A 5000-byte file in the cache directory sets the size the settings screen measures.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[5000]);
        out.close();
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // 5000 / 1024 is about 4.883, shown with two decimals as 4.88KB.
        assertEquals("4.88KB", text(a, R.id.tv_cleansize));
        click(a.findViewById(R.id.rl_clean));
        // The right button of the confirm dialog does the clearing; afterwards the label reads 0K
        // and the file is gone.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_dialog_right));
        assertEquals("0K", text(a, R.id.tv_cleansize));
        assertFalse(cached.exists());

        // Logging out also goes through a confirm dialog; the screen then finishes with result
        // code 122 and an index extra of 0, which the home screen turns into tab zero in the last
        // test.
        click(a.findViewById(R.id.ll_setting_login_out));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_dialog_right));
        assertTrue(a.isFinishing());
        assertEquals(122, shadowOf(a).getResultCode());
        assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("index", -1));
        assertFalse(app().isLogin());
        // the screens read the user from the prefs LoginActivity wrote: none is left there
        PreferenceHelper prefs = PreferenceHelper.getInstance(app());
        // The int default of -1 makes the check strict: reading 0 means code was written as 0, not
        // removed.
        assertEquals("", prefs.getString("login_infor", ""));
        assertEquals("", prefs.getString("id", ""));
        assertEquals(0, prefs.getInt("code", -1));
    }

    @Test
    public void aboutLoadsTheAboutPage() {
        // The about screen loads its page by URL into the common web view, and the title bar shows
        // the my_about string.
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) a.findViewById(R.id.wv_common_web);
        assertEquals("http://api.pharmacy.example/index.php/Index/Userapi/aboutMy", shadowOf(web).getLastLoadedUrl());
        assertEquals(a.getString(R.string.my_about), ((TextView) a.findViewById(R.id.tv_middle)).getText().toString());
    }

    @Test
    public void suggestion() {
        login("2");
        SuggestionActivity a = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        // An empty submit is refused on the screen, before any request.
        click(a.findViewById(R.id.tv_suggestion_commit));
        assertEquals("请输入反馈内容", toast());
        // A new char array of 151 holds NUL chars, each replaced by x, giving 151 characters,
        // which the screen refuses by length.
        type(a, R.id.et_suggestion_content, new String(new char[151]).replace('\0', 'x'));
        click(a.findViewById(R.id.tv_suggestion_commit));
        assertEquals("反馈内容字数不能大于150", toast());

        type(a, R.id.et_suggestion_content, "Please add night opening hours.");
        click(a.findViewById(R.id.tv_suggestion_commit));
        idleUntil(a::isFinishing);
        // The first advice entry is taken as the one just sent; it is tied to the logged-in user
        // 2.
        JsonObject advice = backend.data("account").getAsJsonArray("advice").get(0).getAsJsonObject();
        assertEquals("2", advice.get("user_id").getAsString());
        assertEquals("Please add night opening hours.", advice.get("contents").getAsString());
    }

    @Test
    public void realNameVerification() throws IOException {
        login("1");
        grantMedia();
        VerifiedActivity a = Robolectric.buildActivity(VerifiedActivity.class).setup().get();
        type(a, R.id.et_name, "Li Lei");
        // This number differs from the accepted one below only in its last digit, the check digit
        // of an 18-digit ID number, and the screen refuses it before any picture is chosen.
        type(a, R.id.et_idnumber, "110101199003074515");
        click(a.findViewById(R.id.btn_submit));
        assertEquals("请输入正确的身份证号", toast());

        type(a, R.id.et_idnumber, "110101199003074514");
        // layout1 and layout2 each open the picture sheet, for the two sides of the card; both are
        // answered from the album.
        click(a.findViewById(R.id.layout1));
        pickFromAlbum(a, imageFile("front.jpg"));
        click(a.findViewById(R.id.layout2));
        pickFromAlbum(a, imageFile("back.jpg"));
        // The card preview becomes visible once a picture was chosen.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_idcard).getVisibility());
        click(a.findViewById(R.id.btn_submit));
        idleUntil(a::isFinishing);
        assertEquals("submitted, waiting for review", toast());
        // The backend marks user 1 authed, and the screen saves authed to the preferences as well.
        assertEquals("1", user("1").get("authed").getAsString());
        assertEquals("1", PreferenceHelper.getInstance(a).getString("authed", ""));
        assertTrue(backend.secureRequests().contains("API/User/authentic"));
    }

    @Test
    public void aPhotoNotTakenIsNotChosen() throws IOException {
        login("1");
        grantMedia();
        VerifiedActivity a = Robolectric.buildActivity(VerifiedActivity.class).setup().get();
        type(a, R.id.et_name, "Li Lei");
        type(a, R.id.et_idnumber, "110101199003074514");
        click(a.findViewById(R.id.layout1));
        // The photo entry starts the camera with request 201.
        clickInDialog(a.getString(R.string.photo));
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(201, camera.requestCode);
        // A cancelled camera result must leave the front picture unset, so submitting with only
        // the back picture is refused.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        click(a.findViewById(R.id.layout2));
        pickFromAlbum(a, imageFile("back.jpg"));
        click(a.findViewById(R.id.btn_submit));
        assertEquals("请选择身份证正面照片", toast());
    }

    @Test
    public void theAvatarPhotoSurvivesTheScreenBeingRecreated() throws IOException {
        login("1");
        grantMedia();
        // The controller is kept so the activity can be destroyed and rebuilt; screen.get() then
        // returns the new instance.
        ActivityController<PersonInfoActivity> screen = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        click(screen.get().findViewById(R.id.ll_person_user_head));
        clickInDialog(screen.get().getString(R.string.photo));
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        // Writes the photo where the camera intent asked, as a camera app would.
        FileOutputStream photo = new FileOutputStream(camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
        photo.write(PNG);
        photo.close();
        // the camera and then the crop app are in front while the screen is destroyed and made again
        screen.recreate();
        // The camera result reaches a recreated instance, so whatever the screen needs to handle
        // it, such as where the photo was written, must outlive the old one.
        shadowOf(screen.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        FileOutputStream out = new FileOutputStream(crop.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
        out.write(PNG);
        out.close();
        // A second recreation falls between the crop request and its answer.
        screen.recreate();
        shadowOf(screen.get()).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The same success toast as after an avatar change shows the picture went through both
        // recreations.
        idleUntil(() -> "提交成功".equals(toast()));
    }

    private IndexActivity openMyTab() {
        // Builds the home screen and switches its TabHost to index 3, then idles the looper so
        // that tab's views exist before callers look them up.
        IndexActivity a = Robolectric.buildActivity(IndexActivity.class).setup().get();
        TabHost tabs = (TabHost) a.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void myTabLoggedOut() {
        IndexActivity a = openMyTab();
        // Logged out, the bind row is shown and the storage row hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_bindcompanies).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.storage_layout).getVisibility());
        // Confirming the proxy row's dialog while logged out leads to VerifiedActivity.
        click(a.findViewById(R.id.rl_proxy));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals(VerifiedActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myTabShowsStatusUnbindsAndLogsOutToTabZero() {
        login("2");
        IndexActivity a = openMyTab();
        // The labels are read only after the status request was made, since they come from the
        // user's status.
        idleUntilRequested("API/User/getStatus");
        assertEquals("Han Meimei Kangmin Pharmacy", text(a, R.id.tv_userinfo));
        assertEquals("Beijing Xicheng", text(a, R.id.tv_address));
        assertEquals(View.VISIBLE, a.findViewById(R.id.storage_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_declaration).getVisibility());

        // Unbinding through the confirm dialog sets user 2's code to 0 on the backend and swaps
        // the rows on the tab.
        click(a.findViewById(R.id.rl_nnbundled));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_dialog_right));
        idleUntil(() -> "unbound".equals(toast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_bindcompanies).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_nnbundled).getVisibility());
        assertEquals(0, user("2").get("code").getAsInt());

        click(a.findViewById(R.id.rl_setting));
        // The tab starts settings for a result; the test builds SettingActivity from that intent
        // and logs out there.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
        click(setting.findViewById(R.id.ll_setting_login_out));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_dialog_right));
        // Hands the settings result code and intent to the home screen as the system would, then
        // idles so it can switch to tab zero.
        shadowOf(a).receiveResult(started.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((TabHost) a.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertFalse(app().isLogin());
    }
}
