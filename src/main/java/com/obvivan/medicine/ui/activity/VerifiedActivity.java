/*
 * Runs identity verification: the user enters a name and an ID number, picks a front and a back
 * ID-card photo, and submits them as one request. Tapping either photo area records the chosen
 * side in isFrontSide, checks media permissions and opens a camera/album action sheet;
 * onActivityResult then stores the file for that side and shows a preview. submitCertification
 * validates the inputs and sends compressed images, keeping the button unclickable until
 * onComplete. A successful reply stores the verified flag and the name in preferences and closes
 * the screen.
 */
package com.obvivan.medicine.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.android.actionsheet.ActionSheetDialog;
import com.google.gson.Gson;
import com.nanchen.compresshelper.CompressHelper;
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

public class VerifiedActivity extends BaseTitleActivity implements View.OnClickListener,RequestCallback{
    private TextView tvFrontHint;
    private TextView tvBackHint;
    private EditText etName;
    private EditText etIdNumber;
    private ImageView ivFront;
    private FrameLayout layoutFront;
    private ImageView ivBack;
    private FrameLayout layoutBack;
    private Button btnSubmit;
    private ActionSheetDialog actionSheet;
    /**
     * Set on each tap of a photo area and read later by onActivityResult and showPreview, so it
     * decides which of frontFile/backFile and which image view receive the returned picture.
     */
    private boolean isFrontSide;
    /**
     * Each stays null until a picture for that side comes back; submitCertification refuses to
     * send while either is null.
     */
    private File frontFile;
    private File backFile;
    /**
     * Holds the camera target file created when the photo item is chosen, so the camera result can
     * be read from it; the album branch overwrites it with the picked file.
     */
    private Uri photoUri;
    /**
     * Kept in a field because onSuccess, which runs after the request, writes it to preferences.
     */
    private String realName;
    private RelativeLayout rlLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.certification_layout);
        initViews();
    }

    protected void initViews(){
        tvFrontHint=(TextView)findViewById(R.id.text1);
        tvBackHint=(TextView)findViewById(R.id.text2);
        etName=(EditText)findViewById(R.id.et_name);
        etIdNumber=(EditText)findViewById(R.id.et_idnumber);
        ivFront=(ImageView)findViewById(R.id.iv_idcardpositive);
        layoutFront=(FrameLayout)findViewById(R.id.layout1);
        ivBack=(ImageView)findViewById(R.id.iv_idcard);
        layoutBack=(FrameLayout)findViewById(R.id.layout2);
        btnSubmit=(Button)findViewById(R.id.btn_submit);
        rlLayout=(RelativeLayout)findViewById(R.id.rl_layout);
        layoutFront.setOnClickListener(this);
        layoutBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.layout1:
                isFrontSide=true;
                chooseImage();
                break;
            case R.id.layout2:
                isFrontSide=false;
                chooseImage();
                break;
            case R.id.btn_submit:
                submitCertification();
                break;
            default:
                break;
        }
    }

    private void chooseImage(){
        // Without permissions it only asks for them; the result handler for request code 200 calls
        // this method again once every permission is granted.
        if(!AppUtils.hasMediaPermissions(this)){
            AppUtils.requestMediaPermissions(this);
        }
        else{
            if(actionSheet==null){
                actionSheet = new ActionSheetDialog(this);
                actionSheet.addMenuItem(getResources().getString(R.string.photo))
                        .addMenuItem(getResources().getString(R.string.album));
                actionSheet.setMenuListener(new ActionSheetDialog.MenuListener(){
                    @Override
                    public void onItemSelected(int position, String menuText){
                        // Positions follow the addMenuItem order: 0 is the photo item and 1 the
                        // album item. The file takePhoto returns is kept so onActivityResult can
                        // read the captured image from it.
                        if(position==0){
                            photoUri = Uri.fromFile(ImageFileUtils.takePhoto(VerifiedActivity.this));
                        }
                        else if(position==1){
                            ImageFileUtils.openAlbum(VerifiedActivity.this);
                        }
                    }

                    @Override
                    public void onCancel(){

                    }
                });
            }
            actionSheet.toggle();
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText("实名认证");
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    private void submitCertification(){
        // The user id is read from preferences under "id"; an empty string is sent if none is
        // stored.
        String uid= PreferenceHelper.getInstance(this).getString("id","");
        realName=etName.getText().toString().trim();
        String idNumber=etIdNumber.getText().toString().trim();
        // Checks run in a fixed order and only the first failure shows a toast; for example, an
        // empty name with no photos reports only the name.
        if(TextUtils.isEmpty(realName)){
            Toast.makeText(this,"姓名不能为空", Toast.LENGTH_SHORT).show();
        }
        else if(TextUtils.isEmpty(idNumber)){
            Toast.makeText(this,"身份证号不能为空", Toast.LENGTH_SHORT).show();
        }
        else if(!AppUtils.isValidIdCard(idNumber)){
            Toast.makeText(this,"请输入正确的身份证号", Toast.LENGTH_SHORT).show();
        }
        else if(frontFile==null){
            Toast.makeText(this,"请选择身份证正面照片", Toast.LENGTH_SHORT).show();
        }
        else if(backFile==null){
            Toast.makeText(this,"请选择身份证反面照片", Toast.LENGTH_SHORT).show();
        }
        else{
            RequestParams request=new RequestParams("https://app.medicine.example/index.php/API/User/authentic");
            request.setConnectTimeout(10000);
            request.addBodyParameter("uid",uid);
            request.addBodyParameter("real_name",realName);
            request.addBodyParameter("sfz_code",idNumber);
            // Both images are compressed before they are attached. The request id -1 passed below
            // is the one onSuccess checks for.
            request.addBodyParameter("sfz_1", CompressHelper.getDefault(this).compressToFile(frontFile));
            request.addBodyParameter("sfz_2", CompressHelper.getDefault(this).compressToFile(backFile));
            HttpRequester.getInstance(this).sendRequest(VerifiedActivity.this, request, VerifiedActivity.this, -1, true);
            // The button stays unclickable until onComplete makes it clickable again, which blocks
            // a second submission meanwhile.
            btnSubmit.setClickable(false);
        }
    }

    @Override
    public void onError(int requestID, Throwable ex, boolean isOnCallback){
    }

    @Override
    public void onSuccess(Object result, int requestID){
        // Only the -1 request is handled. The reply JSON is parsed into BooleanBean, and its
        // message is shown whether or not the request succeeded.
        if(requestID==-1&&result!=null){
            String text=result.toString();
            BooleanBean bean=new Gson().fromJson(text,BooleanBean.class);
            Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
            if(bean.isSuccess()){
                PreferenceHelper helper=PreferenceHelper.getInstance(this);
                // On success, "authed" is stored as "1" and the name taken at submit time is saved
                // before the screen closes.
                helper.putString("authed","1");
                helper.putString("real_name",realName);
                finish();
            }
        }
    }

    @Override
    public void onComplete(int requestID){
        btnSubmit.setClickable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled camera or album, change nothing.
        if (resultCode == Activity.RESULT_OK){
            // Code 201 is the camera result: the image is read from the photoUri set when the
            // photo item was chosen. A null photoUri skips this branch.
            if(requestCode == 201 && photoUri != null){
                if(isFrontSide){
                    frontFile = new File(photoUri.getPath());
                }
                else{
                    backFile = new File(photoUri.getPath());
                }
                showPreview(photoUri);
            }
            else if(requestCode == 202){
                String path = ImageFileUtils.getPathFromUri(this, data.getData());
                if(isFrontSide){
                    frontFile = new File(path);
                    photoUri = Uri.fromFile(frontFile);
                }
                else{
                    backFile = new File(path);
                    photoUri = Uri.fromFile(backFile);
                }
                showPreview(photoUri);
            }
        }
    }

    public void showPreview(Uri uri){
        if(uri!=null){
            if(isFrontSide){
                ivFront.setImageURI(uri);
                ivFront.setVisibility(View.VISIBLE);
                tvFrontHint.setVisibility(View.GONE);
            }
            else{
                ivBack.setImageURI(uri);
                ivBack.setVisibility(View.VISIBLE);
                tvBackHint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every entry must equal PERMISSION_GRANTED. An empty results array leaves hasAllGranted
        // true, so chooseImage runs again.
        if (requestCode == 200) {
            boolean hasAllGranted = true;
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        hasAllGranted = false;
                    }
                }
            }
            if(hasAllGranted){
                chooseImage();
            }
            else{
                Toast.makeText(this, "没有权限,请手动开启SD卡存储或者相机权限", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
