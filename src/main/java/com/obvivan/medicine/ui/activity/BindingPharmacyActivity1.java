/*
 * A scan screen built on MipcaActivityCapture that binds the user to a store from a scanned code.
 * onCodeResult reads the scanned text as JSON, builds bindParams (uid, cid, type) and asks
 * bindingMessage for the store's details. The first record's topic and address are shown in a
 * confirm dialog. Confirming posts the same bindParams to binding. On success it updates the user
 * info and the "login" preferences, flips record_setting, and fetches a URL from bindingUrl to
 * store under "uri". The binding reply's message is shown as a toast in both outcomes.
 */
package com.obvivan.medicine.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.bean.BDMesBean;
import com.obvivan.medicine.support.bean.BD_ResultBean;
import com.obvivan.medicine.support.bean.YAOQIBEAN;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.Toasts;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BindingPharmacyActivity1 extends MipcaActivityCapture {
    /**
     * topic and address come from the first record of the bindingMessage reply. They are written
     * when that reply arrives and read when binding succeeds.
     */
    private String topic = "";
    private String address = "";

    /**
     * Both are replaced on every scan. The dialog's confirm posts whatever the latest scan left
     * here, so a new scan before confirming changes what is bound.
     */
    private String bindType;
    HashMap<String,String> bindParams;

    @Override
    public void onCodeResult(String result) {
        YAOQIBEAN scanned;
        try {
            // If parsing throws, for example on text that is not JSON, the user sees sao_nomess
            // and no request is sent.
            scanned = new Gson().fromJson(result, YAOQIBEAN.class);
        }catch (Exception e){
            Toasts.showShort(BindingPharmacyActivity1.this,getResources().getString(R.string.sao_nomess));
            return;
        }
        bindType = scanned.getType();
        bindParams = new HashMap<>();
        bindParams.put("uid", app.getUserInfo().getId());
        // cid and type come from the scanned code; uid comes from the in-memory user info.
        bindParams.put("cid", scanned.getId());
        bindParams.put("type", scanned.getType());
        OkHttpClientManager.postAsyn("http://www.backend.example/index.php/Index/Bindapi/bindingMessage", bindParams,
                new LoadResultCallback<BDMesBean>(this) {
                    public void handleBindMessage(BDMesBean response) {
                        if (response.isSuccess()) {
                            // Only element 0 of the reply's data is used; any further records are
                            // ignored.
                            topic = response.getData().get(0).getTopic();
                            address = response.getData().get(0).getAddress();
                            showConfirmDialog(response.getData().get(0).getTopic()
                                    + "\n" + response.getData().get(0).getAddress());
                        } else {
                            // A failed lookup shows the same message as a scan that cannot be
                            // parsed.
                            Toasts.showShort(BindingPharmacyActivity1.this,R.string.sao_nomess);
                        }

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                    }

                    @Override
                    public void onResponse(BDMesBean o) {
                        handleBindMessage(o);
                    }
                });

    }

    @Override
    public void onNoCodeFound() {

    }

    @Override
    public void setupViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the manual number entry and album picker layouts that the parent screen provides,
        // so only the camera scan is offered.
        inputNumLayout.setVisibility(View.GONE);
        albumImgLayout.setVisibility(View.GONE);
    }

    private void showConfirmDialog(String info) {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(BindingPharmacyActivity1.this);
        normalDialog.setTitle(getResources().getString(R.string.code_details));
        normalDialog.setMessage(info);
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The request body is the bindParams built at scan time; nothing is read
                        // from the dialog.
                        OkHttpClientManager.postAsyn("http://www.backend.example/index.php/Index/Bindapi/binding", bindParams,
                                new LoadResultCallback<BD_ResultBean>(BindingPharmacyActivity1.this) {
                                    public void handleBindResult(BD_ResultBean response) {
                                        Log.i("openDialog",response.isSuccess()+"ActiveBean");
                                        if (response.isSuccess()) {
                                            // The in-memory user info gets state true and the
                                            // topic and address captured when the store was looked
                                            // up.
                                            app.getUserInfo().setState(true);
                                            app.getUserInfo().setAddress(address);
                                            app.getUserInfo().setTopic(topic);
                                            // In the "login" preferences, "mess" holds topic, a
                                            // newline, then address (for example "Store A\nMain St
                                            // 1"). commit writes the values synchronously.
                                            SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("mess",topic+"\n"+address);
                                            editor.putBoolean("state",true);
                                            editor.commit();
                                            PreferenceHelper  helper = PreferenceHelper.getInstance(BindingPharmacyActivity1.this);
                                            // Flips the setting on each successful binding. A
                                            // missing value counts as 0 and becomes 1; 1 becomes
                                            // 0; any other stored value, such as 2, also becomes
                                            // 0.
                                            int kai = helper.getInt("record_setting", 0);
                                            if (kai == 0) {
                                                helper.putInt("record_setting", 1);
                                            } else {
                                                helper.putInt("record_setting", 0);
                                            }

                                            final PreferenceHelper  helper1 = PreferenceHelper.getInstance(BindingPharmacyActivity1.this);
                                            RequestParams urlParams = new RequestParams("http://www.backend.example/index.php/Index/Bindapi/bindingUrl");
                                            // user_id is read from the "id" preference, defaulting
                                            // to "", not from the in-memory user info that
                                            // supplied uid.
                                            urlParams.addBodyParameter("user_id", helper1.getString("id", ""));
                                            urlParams.addBodyParameter("type", bindType);
                                            // This xUtils request runs on its own. Errors,
                                            // cancellation and completion are ignored, so a
                                            // failure leaves "uri" unchanged.
                                            x.http().post(urlParams, new Callback.CommonCallback<String>() {


                                                @Override
                                                public void onError(Throwable ex, boolean isOnCallback) {

                                                }

                                                @Override
                                                public void onSuccess(String result) {
                                                    JSONObject jsonObject = null;

                                                    try {
                                                        jsonObject = new JSONObject(result);
                                                        // getBoolean and getJSONObject throw if "success" or
                                                        // "data" is missing or has the wrong type; the catch
                                                        // then only logs and nothing is stored. optString
                                                        // gives "" when "url" is absent, and that "" is
                                                        // stored.
                                                        if (jsonObject.getBoolean("success")){
                                                            JSONObject data = jsonObject.getJSONObject("data");
                                                            String url = data.optString("url");
                                                            PreferenceHelper helper2 =  PreferenceHelper.getInstance(BindingPharmacyActivity1.this);
                                                            helper2.getString("uri", "");
                                                            helper2.putString("uri", url);

                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onFinished() {

                                                }

                                                @Override
                                                public void onCancelled(Callback.CancelledException cancelledException) {

                                                }
                                            });


                                        }
                                        // This toast runs after both branches and does not wait
                                        // for the bindingUrl request, so it shows the binding
                                        // reply's message whatever that request does.
                                        Toasts.show(BindingPharmacyActivity1.this,response.getMessage(),Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onError(Request request, Exception e) {
                                        super.onError(request, e);
                                    }

                                    @Override
                                    public void onResponse(BD_ResultBean o) {
                                        handleBindResult(o);
                                    }
                                });
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the dialog; bindParams stay as they are until the
                        // next scan.
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.create().show();
    }
}
