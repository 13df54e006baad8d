/*
 * Decodes QR codes and barcodes with ZXing from three sources and passes each outcome to subclass
 * hooks. The camera is opened in onResume and released in onPause. While it previews, each frame's
 * luminance is decoded, and the first frame that holds a code goes to handleDecode. The typed
 * number and the album picture also end in handleDecode, which stops the preview before calling
 * onCodeResult, or onNoCodeFound for null. Both decode methods return null instead of throwing,
 * and that null drives the no-code path.
 */
package com.obvivan.medicine.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.obvivan.medicine.R;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.ui.widget.ViewfinderView;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Capture screen for QR codes and barcodes. Subclasses set up their views in setupViews() and get
 * each decoded code in onCodeResult(), or onNoCodeFound() when a picture holds none. Codes come
 * from the camera, open while the screen is in front, whose preview frames are decoded until one
 * holds a code; from a typed number (inputNumLayout) or from a picture of the album
 * (albumImgLayout). After a result the preview pauses until restartPreviewDelayed().
 */
public abstract class MipcaActivityCapture extends Activity {

    /**
     * Request code of the album pick, matched in onActivityResult.
     */
    private static final int REQUEST_ALBUM = 300;
    /**
     * Milliseconds before restartPreviewDelayed resumes taking frames.
     */
    private static final long RESTART_DELAY = 1000;

    public MyApplaction app;
    protected ViewfinderView viewfinderView;
    protected View inputNumLayout;
    protected View albumImgLayout;
    protected TextView countView;

    /**
     * Created with the activity on the main thread, so the delayed restart runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Null while the activity is paused; every use checks for null first.
     */
    private Camera camera;

    /** A frame without a code is followed by the next one. */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The whole frame is used: cropped from 0,0 at the preview's own size and not
            // mirrored. Only the leading luminance bytes are read; for example, a 640 by 480
            // preview uses its first 307 200 bytes.
            Camera.Size size = camera.getParameters().getPreviewSize();
            String code = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                    size.width, size.height, false));
            // Only frames that hold a code reach handleDecode, so the camera path never reports a
            // miss.
            if (code != null) {
                handleDecode(code);
            }
        }
    };

    public abstract void setupViews();

    public abstract void onCodeResult(String result);

    public abstract void onNoCodeFound();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplaction) getApplication();
        setContentView(R.layout.activity_capture);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        inputNumLayout = findViewById(R.id.ll_capture_input_num);
        albumImgLayout = findViewById(R.id.ll_capture_album_img);
        countView = (TextView) findViewById(R.id.tv_capture_count);
        inputNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputNum();
            }
        });
        albumImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
            }
        });
        // Runs last, after all shared views are found, so subclasses can change them.
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opened again on each resume because onPause releases it.
        camera = Camera.open();
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /** Starts taking frames again after a short pause. */
    public void restartPreviewDelayed() {
        // If the activity is paused in the meantime, the camera is null and startPreview does
        // nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPreview();
            }
        }, RESTART_DELAY);
    }

    private void startPreview() {
        if (camera != null) {
            // The callback is set again on each start because stopPreview clears it.
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
        }
    }

    private void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    private void handleDecode(String code) {
        // Stopping first keeps further frames from producing a second result while the subclass
        // handles this one.
        stopPreview();
        if (code == null) {
            onNoCodeFound();
        } else {
            onCodeResult(code);
        }
    }

    /** The text of the code in the picture, or null when it holds none. */
    private String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Holds one ARGB int per pixel; for example, 640 by 480 gives 307 200 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private String decode(LuminanceSource source) {
        // TRY_HARDER spends more time searching the image, and CHARACTER_SET has byte content read
        // as UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (Exception e) {
            return null;
        }
    }

    private void showInputNum() {
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.capture_input_num)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Typed text takes the same path as a scanned code. Because it is trimmed
                        // it is never null, so this always ends in onCodeResult, an empty entry
                        // included.
                        handleDecode(input.getText().toString().trim());
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Stays null if opening or decoding the stream fails. decode then returns null, which
            // reports that no code was found.
            Bitmap bitmap = null;
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handleDecode(decode(bitmap));
        }
    }
}
