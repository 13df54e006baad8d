/*
 * Third binding step: the user supplies a business-licence photo from the camera or the album and
 * submits it. It goes up together with the company code and kind received as extras and the stored
 * phone number. The chosen file is kept in licenseFile, which is saved and restored with the
 * instance state, so a recreated activity still has the file picked before. Tapping the photo area
 * checks media permissions, asks for them when they are missing, and shows a camera/album menu
 * once they are granted; onActivityResult then previews the picked file. Submission uses request
 * code -1. On success the kind is stored under "code" and the form is swapped for a confirmation
 * view.
 */
package com.obvivan.medicine.ui.activity.binding;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.githang.android.actionsheet.ActionSheetDialog;
import com.obvivan.medicine.R;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.bean.BooleanBean;
import com.obvivan.medicine.prefs.AppUtils;
import com.obvivan.medicine.prefs.ImageFileUtils;
import com.obvivan.medicine.prefs.PreferenceHelper;

import java.io.File;

import org.xutils.http.RequestParams;

public class BindingThirdStepActivity extends BaseTitleActivity implements RequestCallback {

    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.rl_layout)
    RelativeLayout rlLayout;
    @Bind(R.id.viewstub)
    ViewStub viewstub;
    @Bind(R.id.textview02)
    TextView textview02;
    @Bind(R.id.layout)
    FrameLayout layout;
    @Bind(R.id.image)
    ImageView image;

    private Bundle extras;
    private String code;
    /**
     * Taken from the "bindingtype" extra, sent as "type" and stored under "code" on success; it is
     * 0 when the extra is missing.
     */
    private int bindingType = 0;   //1 厂家     2 药企    3 药房
    private String uploadUrl="http://api.server.example/index.php/API/User/bd_business";

    private File licenseFile;
    private ActionSheetDialog photoMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.bindingcompany_businesslicense_layout);
        if (getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            bindingType = extras.getInt("bindingtype");
            // Null when the extras have no such key; submit sends it as it is.
            code = extras.getString("BindingSecond_code");
        }
        // Restores the picked file after the activity is recreated, for example after a rotation
        // while the camera or album is open.
        if (savedInstanceState != null) {
            licenseFile = (File) savedInstanceState.getSerializable("licenseFile");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so it can be stored in the Bundle and read back in onCreate.
        outState.putSerializable("licenseFile", licenseFile);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResources().getString(R.string.bing_store));
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    @Override
    public void onComplete(int requestCode) {

    }

    @Override
    public void onError(int requestCode, Throwable error, boolean isOnCallback) {
        // Unlike the second step, no button state changes here, because submit never disables the
        // button.
        showToast(error.getMessage() != null ? error.getMessage() : error.toString());
    }

    @Override
    public void onSuccess(Object object, int requestCode) {
        // Only the submit request uses -1; responses with any other code are ignored.
        if (requestCode == -1) {
            String result = object.toString();
            if (TextUtils.isEmpty(result)) {
                // An empty body shows a submit-failed toast. Otherwise the parsed success flag
                // chooses between the confirmation view and the server message.
                showToast("提交失败");
            } else {
                BooleanBean bean = AppUtils.parseBooleanBean(result);
                if (bean.isSuccess()) {
                    // Same "code" preference the second step writes, set to the kind that was just
                    // bound.
                    PreferenceHelper.getInstance(this).putInt("code", bindingType);
                    viewstub.inflate();
                    viewstub.setVisibility(View.VISIBLE);
                    rlLayout.setVisibility(View.GONE);
                    // btn_confirm exists only in the layout inflated from the stub, so it is
                    // looked up after inflate.
                    Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    showToast(bean.getMessage());
                }

            }
        }

    }

    @OnClick({R.id.layout, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout:
                // When permissions are missing, only the request is made; the menu then opens from
                // onRequestPermissionsResult if they are all granted.
                if (AppUtils.checkMediaPermissions(this)) {
                    showPhotoMenu();
                } else {
                    AppUtils.requestMediaPermissions(this);
                }
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Only the file is checked; the code and phone are sent as they are.
        if (licenseFile == null) {
            showToast("请上传营业执照");
        } else {
            String phone = PreferenceHelper.getInstance(this).getString("userphone", "");
            RequestParams request = new RequestParams(uploadUrl);
            request.setConnectTimeout(5000);
            request.addBodyParameter("code", code);
            request.addBodyParameter("phone", phone);
            request.addBodyParameter("certify", licenseFile);
            request.addBodyParameter("type", String.valueOf(bindingType));
            // Request code -1 is what onSuccess looks for.
            HttpRequester.getInstance(BindingThirdStepActivity.this)
                    .sendRequest(BindingThirdStepActivity.this, request, this, -1, false);
        }
    }

    private void showPhotoMenu() {
        if (photoMenu == null) {
            photoMenu = new ActionSheetDialog(this);
            photoMenu.addMenuItem(getResString(R.string.photo))
                    .addMenuItem(getResString(R.string.album));
            photoMenu.setMenuListener(new ActionSheetDialog.MenuListener() {
                @Override
                public void onItemSelected(int position, String item) {
                    if (position == 0) {
                        // The camera choice assigns licenseFile as soon as the camera is started,
                        // before any result comes back. The album choice sets it only in
                        // onActivityResult.
                        licenseFile = ImageFileUtils.takePhoto(BindingThirdStepActivity.this);
                    } else if (position == 1) {
                        ImageFileUtils.openAlbum(BindingThirdStepActivity.this);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        photoMenu.toggle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the preview and licenseFile as they were.
        if (resultCode == RESULT_OK) {
            // 201: camera, 202: album
            if (requestCode == 201) {
                // The camera result has no data of its own; the preview reads the file that was
                // set when the camera was started.
                image.setImageURI(Uri.fromFile(licenseFile));
                image.setVisibility(View.VISIBLE);
            } else if (requestCode == 202) {

                // The album result's URI is turned into a file path, which replaces licenseFile
                // and is then shown.
                String path = ImageFileUtils.getPathFromUri(this, data.getData());
                licenseFile = new File(path);
                image.setImageURI(Uri.fromFile(licenseFile));
                image.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 200 is handled here; other codes go to the superclass alone.
        if (requestCode == 200) {
            boolean granted = true;
            // Any single denial counts as a refusal, while an empty results array leaves granted
            // true and opens the menu.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                showPhotoMenu();
            } else {
                Toast.makeText(this, "没有权限,请手动开启SD卡存储或者相机权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
