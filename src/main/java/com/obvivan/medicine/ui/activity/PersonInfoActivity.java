/*
 * Shows the profile held in app.getUserInfo() and lets the user change it. Nickname, sex, age and
 * address each go through one picker and then updateInfo, which posts one key and, on success,
 * writes the value back, redraws and broadcasts an action. The avatar takes a longer path: a
 * permission check, the photo sheet, camera or album, a crop, then onActivityResult with code 203
 * triggers uploadAvatar. capturedPhoto and photoUri go into the saved state, since the activity
 * can be recreated while the camera or crop screen is open. initViews reruns on every onResume, so
 * auth and binding labels refresh after other screens return.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.githang.android.actionsheet.ActionSheetDialog;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.prefs.AppUtils;
import com.obvivan.medicine.prefs.ImageFileUtils;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.dialog.InputDialog;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.listener.OnSelectorListener;
import com.obvivan.medicine.support.poup.AddressSelectPoup;
import com.obvivan.medicine.support.poup.AgeSelectPoup;
import com.obvivan.medicine.support.utils.FilePath;
import com.obvivan.medicine.support.utils.GlideCircleTransform;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;

import java.io.File;
import java.util.HashMap;

/**
 * 个人信息页面
 *
 */
public class PersonInfoActivity extends BaseTitleActivity {

    @Bind(R.id.tv_person_user_phone)
    TextView tv_person_user_phone;
    @Bind(R.id.iv_person_user_head)
    ImageView iv_person_user_head;
    @Bind(R.id.tv_person_user_address)
    TextView tv_person_user_address;
    @Bind(R.id.tv_person_user_sex)
    TextView tv_person_user_sex;
    @Bind(R.id.tv_person_user_age)
    TextView tv_person_user_age;
    @Bind(R.id.tv_person_user_nick)
    TextView tv_person_user_nick;

    @Bind(R.id.tv_realname)
    TextView tvRealname;
    @Bind(R.id.ll_realname)
    RelativeLayout llRealname;
    @Bind(R.id.ll_scanbinding)
    RelativeLayout llScanbinding;
    //bindingCode -> 标识用户是否绑定企业 authStatus -> 用户是否实名认证
    private int bindingCode;
    private String authStatus;
    /**
     * The file takePhoto returns is kept so the camera result can be cropped from its path; it is
     * stored in the saved state.
     */
    private File capturedPhoto;

    /**
     * Dialogs and popups are built lazily on first use and then reused, keeping their listeners.
     */
    private InputDialog nickDialog;

    private ActionSheetDialog photoSheet;
    private ActionSheetDialog sexSheet;

    private AgeSelectPoup agePopup;
    private AddressSelectPoup addressPopup;
    /**
     * Set when a crop is started and read back when the crop result (203) arrives, so it is saved
     * across recreation too.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.person_info_layout);
        // Without this restore, a recreated activity would have a null capturedPhoto when the
        // camera result arrives.
        if (savedInstanceState != null) {
            capturedPhoto = (File) savedInstanceState.getSerializable("capturedPhoto");
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("capturedPhoto", capturedPhoto);
        outState.putParcelable("photoUri", photoUri);
    }

    @OnClick({R.id.ll_person_user_head,
            R.id.ll_person_user_nick, R.id.ll_person_user_sex, R.id.ll_person_user_age, R.id.ll_person_user_address, R.id.ll_realname, R.id.ll_scanbinding, R.id.tv_right})
    protected void Click(View v) {
        // One handler serves eight views and dispatches on the clicked id.
        switch (v.getId()) {
            case R.id.ll_person_user_head:
                // If permission is missing it is requested instead; onRequestPermissionsResult
                // opens the selector once every permission is granted.
                if (AppUtils.checkMediaPermissions(this))
                    showPhotoSelector();
                else
                    AppUtils.requestMediaPermissions(this);
                break;
            case R.id.ll_person_user_nick:
                showNickInput();
                break;
            case R.id.ll_person_user_sex:
                showSexSelector();
                break;
            case R.id.ll_person_user_age:
                showAgeSelector();
                break;
            case R.id.ll_person_user_address:
                showAddressSelector();
                break;
            case R.id.ll_realname:
                // Status "1" shows as under review and "2" as verified (see initViews), so in
                // either state the verification screen is not opened again.
                if ("1".equals(authStatus) || "2".equals(authStatus)) {
                    return;
                }
                openActivity(VerifiedActivity.class, null);
                break;
            case R.id.tv_right:
                Bundle bundle = new Bundle();
                bundle.putInt("style", 2);
                Intent intent = new Intent(this, SelectAccountActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_scanbinding:
                // bindingCode is the preference "code", read in initViews; its default 0 counts as
                // no company bound.
                if (bindingCode == 0) {
                    showToast("没有绑定企业");
                } else {
                    openActivity(CompanyQrcodeActivity.class, null);
                }
                break;
        }
    }

    private void showPhotoSelector() {
        if (photoSheet == null) {
            photoSheet = new ActionSheetDialog(this);
            photoSheet.addMenuItem(getResString(R.string.photo)).addMenuItem(getResString(R.string.album));
            photoSheet.setMenuListener(new ActionSheetDialog.MenuListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onItemSelected(int index, String name) {
                    // Index 0 is the first menu item (camera) and index 1 the album item, in the
                    // order they were added.
                    if (index == 0) {
                        capturedPhoto = ImageFileUtils.takePhoto(PersonInfoActivity.this);
                    } else if (index == 1) {
                        ImageFileUtils.openAlbum(PersonInfoActivity.this);
                    }
                }
            });
        }
        photoSheet.toggle();
    }

    private void showSexSelector() {
        if (sexSheet == null) {
            sexSheet = new ActionSheetDialog(this);
            String[] items = getResources().getStringArray(R.array.sex_select);
            // The menu text chosen is sent to the server as-is and is what the sex field later
            // shows.
            sexSheet.addMenuItem(items[0]).addMenuItem(items[1]).addMenuItem(items[2]);
            sexSheet.setMenuListener(new ActionSheetDialog.MenuListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onItemSelected(int index, String name) {
                    updateInfo(InfoField.SEX, name);
                }
            });
        }
        sexSheet.toggle();
    }

    private void showAddressSelector() {
        if (addressPopup == null) {
            addressPopup = new AddressSelectPoup(this);
            addressPopup.setAddressListener(new AddressSelectPoup.OnAddressCListener() {

                @Override
                public void onClick(String province, String city, String area) {
                    Toasts.showShort(PersonInfoActivity.this, province + " " + city + " " + area);
                    // Example: "A", "B", "C" gives "A B C"; with an empty area it gives "A B". The
                    // toast above shows all three parts either way.
                    String address = null;
                    if (!StringUtils.isEmpty(area)) {
                        address = province + " " + city + " " + area;
                    } else {
                        address = province + " " + city;
                    }
                    updateInfo(InfoField.ADDRESS, address);

                }
            });
        }
        // The current address text is split back into items so the popup opens on the saved
        // selection.
        if (!StringUtils.isEmpty(getInputText(tv_person_user_address))) {
            String[] items = StringUtils.getAddressItem(getInputText(tv_person_user_address));
            addressPopup.setAddress(items);
        }
        addressPopup.showPopWin(this);

    }

    private void showAgeSelector() {
        if (agePopup == null) {
            agePopup = new AgeSelectPoup(this);
            agePopup.setOnAgeSelectListener(new AgeSelectPoup.onAgeSelectListener() {
                @Override
                public void ageSelectListener(String age) {
                    updateInfo(InfoField.AGE, age);
                }
            });
        }
        if (!StringUtils.isEmpty(getInputText(tv_person_user_age))) {
            agePopup.setCurrentInfo(getInputText(tv_person_user_age));
        }
        agePopup.showPopWin(this);
    }

    private void showNickInput() {
        if (nickDialog == null) {
            nickDialog = new InputDialog(this, new OnSelectorListener() {

                @Override
                public void onRightSelector(String message) {
                    if (StringUtils.isEmpty(message)) {
                        Toasts.showShort(PersonInfoActivity.this, "请输入昵称");
                        return;
                    }
                    updateInfo(InfoField.NICK, message);
                }

                @Override
                public void onLeftSelector() {

                }
            });
            // This runs only when the dialog is first built, so the prefilled text is the nickname
            // shown at that time, or "" if there was none.
            nickDialog.setSelectorText("请输入用户昵称:", "取消", "确认", StringUtils.isEmpty(getInputText(tv_person_user_nick)) ? "" : getInputText(tv_person_user_nick));
        }
        nickDialog.toggle();
    }

    @Override
    protected void initViews() {
        // The profile is redrawn first, then the auth and binding state is reloaded from
        // preferences.
        refreshUserInfo();
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        authStatus = preferenceHelper.getString("authed", "");
        bindingCode = preferenceHelper.getInt("code", 0);
        preferenceHelper.getString("real_name", "");
        // Only "1" and "2" replace the label and remove its drawables; any other status keeps the
        // layout's default look.
        if ("1".equals(authStatus)) {
            tvRealname.setText("审核中");
            tvRealname.setCompoundDrawables(null, null, null, null);
        } else if ("2".equals(authStatus)) {
            tvRealname.setText("已认证");
            tvRealname.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.person_info));
        tvTitle.setVisibility(View.VISIBLE);

        // The right title button opens SelectAccountActivity through the tv_right case in Click.
        tvRight.setText("银行卡");
        tvRight.setVisibility(View.VISIBLE);
        showBackButton();
    }

    private void refreshUserInfo() {
        // Glide loads the icon URL as a bitmap, crops it to a circle, shows the default avatar if
        // loading fails, and skips the fade-in.
        Glide.with(this).load(app.getUserInfo().getIcon()).asBitmap().error(R.drawable.new_avatar_icon).transform(new BitmapTransformation[]{new GlideCircleTransform(this)}).dontAnimate().into(iv_person_user_head);
        tv_person_user_address.setText(app.getUserInfo().getAddress());
        tv_person_user_sex.setText(app.getUserInfo().getSex());
        tv_person_user_age.setText(app.getUserInfo().getAge());
        tv_person_user_nick.setText(app.getUserInfo().getUsername());
        tv_person_user_phone.setText(app.getUserInfo().getPhone());
    }

    /**
     * Album (202) and camera (201) results both lead to cropImage; 203 is taken as the crop
     * result, and photoUri then holds the image to upload.
     */
    private static final int HEAD_ACT_REQUEST_ALBUM = 202;// 相册
    private static final int HEAD_ACT_REQUEST_CAMERA = 201;// 相機
    private static final int HEAD_ACT_REQUEST_PHOTO = 203;// 照片

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, are ignored and photoUri keeps its
        // previous value.
        if (resultCode == RESULT_OK) {
            if (requestCode == HEAD_ACT_REQUEST_ALBUM) {
                String path = ImageFileUtils.getPathFromUri(this, data.getData());
                photoUri = ImageFileUtils.cropImage(this, path);
            } else if (requestCode == HEAD_ACT_REQUEST_CAMERA) {
                photoUri = ImageFileUtils.cropImage(this, capturedPhoto.getAbsolutePath());
            } else if (requestCode == HEAD_ACT_REQUEST_PHOTO) {
                uploadAvatar(photoUri);
            }
        }
    }

    private void uploadAvatar(final Uri uri) {
        // The upload only happens when the file at the resolved path exists; otherwise the method
        // does nothing and shows nothing.
        String path = FilePath.getImageAbsolutePath(this, uri);
        File file = new File(path);
        if (file.exists()) {
            String url = "https://api.pharma.example/index.php/Index/Userapi/saveIcon?";
            // The file is sent as the "usericon" part with the user id. A successful reply's
            // "icon" entry becomes the stored icon, while the image view shows the local uri
            // directly instead of reloading it.
            OkHttpClientManager.getUploadDelegate().postAsyn(url, "usericon", file,
                    new OkHttpClientManager.Param[]{new OkHttpClientManager.Param("id", app.getUserInfo().getId())},
                    new LoadResultCallback<Together<HashMap<String, String>>>(this, true) {

                public void onResult(Together<HashMap<String, String>> result) {
                    if (!result.isSuccess()) {
                        Toasts.showShort(PersonInfoActivity.this, result.getMessage());
                    } else {
                        app.getUserInfo().setIcon(result.getData().get("icon"));
                        iv_person_user_head.setImageURI(uri);
                        Toasts.showShort(PersonInfoActivity.this, "提交成功");
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    Toasts.showShort(PersonInfoActivity.this, "提交失败");
                }

                @Override
                public void onResponse(Together<HashMap<String, String>> o) {
                    onResult(o);
                }
            }, this);

        }
    }

    /**
     * Picks which single key updateInfo sends and which user-info setter it applies on success;
     * HEAD has no branch there.
     */
    private enum InfoField {
        HEAD, NICK, SEX, AGE, ADDRESS
    }

    //头像、昵称、性别、年龄、地址
    private void updateInfo(final InfoField field, final String value) {
        // Each request carries "id" plus at most one field key, so every picker saves only its own
        // value.
        String url = "https://api.pharma.example/index.php/Index/Userapi/setInfo?";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", app.getUserInfo().getId());
        if (field == InfoField.NICK) {
            params.put("username", value);
        } else if (field == InfoField.SEX) {
            params.put("sex", value);
        } else if (field == InfoField.AGE) {
            params.put("age", value);
        } else if (field == InfoField.ADDRESS) {
            params.put("address", value);
        }
        // On success the same value is written into app.getUserInfo() and the view is redrawn from
        // it, so the screen matches what the server accepted. The broadcast lets any receiver
        // registered for that action reload the profile.
        OkHttpClientManager.postAsyn(url, params, new LoadResultCallback<Together>(this, true) {
            public void onResult(Together result) {
                if (!result.isSuccess()) {
                    Toasts.showShort(PersonInfoActivity.this, result.getMessage());
                } else {
                    if (field == InfoField.NICK) {
                        app.getUserInfo().setUsername(value);
                    } else if (field == InfoField.SEX) {
                        app.getUserInfo().setSex(value);
                    } else if (field == InfoField.AGE) {
                        app.getUserInfo().setAge(value);
                    } else if (field == InfoField.ADDRESS) {
                        app.getUserInfo().setAddress(value);
                    }
                    refreshUserInfo();
                    Toasts.showShort(PersonInfoActivity.this, "修改成功");
                    sendBroadcast(new Intent("com.obvivan.medicine.action"));
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(Together o) {
                onResult(o);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rerunning initViews here refreshes the labels after returning from VerifiedActivity or
        // the other screens opened from this page.
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every entry must be granted; an empty grantResults array leaves allGranted true, so the
        // selector opens in that case too.
        if (requestCode == 200) {
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED)
                    allGranted = false;
            }
            if (allGranted) {
                showPhotoSelector();
            } else {
                Toast.makeText(this, "没有权限,请手动开启SD卡存储或者相机权限", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
