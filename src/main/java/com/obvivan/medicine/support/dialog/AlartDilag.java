/*
 * Shows a confirmation AlertDialog with a title from a string resource and the given message. Its
 * positive button posts the caller's params asynchronously to one of two binding endpoints, picked
 * from the user's state flag held in app. A successful reply sets that flag to true, and the
 * server's message is toasted either way. A shared instance comes from newInstance, but the
 * constructor is public too. The Activity passed in backs both the dialog builder and the response
 * callback.
 */
package com.obvivan.medicine.support.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.support.bean.ActiveBean;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.Toasts;

import java.util.HashMap;

public class AlartDilag {

    /**
     * Holds the object returned by newInstance; it is assigned only on a call that finds it null.
     */
    private static AlartDilag instance;

    public AlartDilag(){

    }

    /**
     * Creates the shared object on first use and returns it after that; the class keeps no other
     * state, so every instance behaves the same.
     */
    public static AlartDilag newInstance(){
        if(instance == null) instance = new AlartDilag();
        return instance;
    }

    /**
     * msg becomes the dialog body, and params are sent as the POST form fields. app supplies the
     * user info that picks the endpoint and is updated on success.
     */
    public void openDialog(final MyApplaction app, String msg, final Activity activity, final HashMap<String,String> params){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.code_details));
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the request starts, so nothing is on screen while
                // the call runs.
                dialog.dismiss();
                String url = null;
                // A state already true selects the bindingChange path; false selects the binding
                // path.
                if(app.getUserInfo().isState()){
                    url = "http://app.medicine.example/index.php/Index/Bindapi/bindingChange";
                }else{
                    url = "http://app.medicine.example/index.php/Index/Bindapi/binding";
                }
                OkHttpClientManager.postAsyn(url, params, new LoadResultCallback<ActiveBean>(activity) {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Leaves error handling to LoadResultCallback; nothing extra happens here.
                        super.onError(request, e);
                    }

                    @Override
                    public void onResponse(ActiveBean response) {
                        // Only a successful reply sets the state to true, so the next confirmation
                        // goes to the change endpoint. The toast shows the server message on
                        // success and failure alike.
                        if (response.isSuccess()) {
                            app.getUserInfo().setState(true);
                        }
                        Toasts.show(activity, response.getMessage(), Toast.LENGTH_SHORT);
                    }
                });
            }
        });
        // The negative button only closes the dialog; no request is sent.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
