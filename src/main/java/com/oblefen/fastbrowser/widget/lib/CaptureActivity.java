/*
 * Runs a barcode scanner screen: onResume opens the camera and starts the preview, and each
 * requested preview frame is decoded with ZXing on a background task. Only one frame is in flight
 * at a time. restartPreview clears mDecoding and asks for a single next frame, and onPreviewFrame
 * sets mDecoding and starts the decode. A failed decode loops back to restartPreview, while
 * decoded text goes to ResultHandlerManager. onResume and surfaceCreated can run in either order,
 * so mHasSurface lets whichever runs second attach the camera to the surface, and onPause releases
 * the camera so no further frames arrive.
 */
package com.oblefen.fastbrowser.widget.lib;

import android.app.Activity;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.oblefen.fastbrowser.widget.R;
import com.oblefen.fastbrowser.widget.lib.result.ResultHandlerManager;

/**
 * 扫一扫：相机预览，逐帧用 ZXing 识别，识别出的文字交给 ResultHandlerManager 处理
 * （网址带着 "result" 返回调用页）。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera mCamera;
    private SurfaceHolder mHolder;
    /**
     * Set between surfaceCreated and surfaceDestroyed; tells onResume whether the holder can be
     * attached to the camera yet.
     */
    private boolean mHasSurface;
    /**
     * True while a frame is being decoded, so a frame arriving in that time is dropped instead of
     * starting a second decode.
     */
    private boolean mDecoding;
    /**
     * One reader reused by every background decode; decode resets it after each attempt.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_widget);
        SurfaceView surfaceView = findViewById(R.id.preview_view_widget);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
        findViewById(R.id.iv_capture_back_widget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open returns null when there is no back-facing camera, so the next call then
            // throws and lands in the same catch, which closes the screen.
            mCamera = Camera.open();
            mCamera.setDisplayOrientation(90);
            if (mHasSurface) {
                mCamera.setPreviewDisplay(mHolder);
            }
            mCamera.startPreview();
        } catch (Exception e) {
            Toast.makeText(this, R.string.capture_camera_error_widget, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Reached only when the camera opened; makes the first one-shot frame request.
        restartPreview();
    }

    @Override
    protected void onPause() {
        if (mCamera != null) {
            // Clears the frame callback before the preview stops and the camera is released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    /** 继续识别下一帧（结果框取消后重新扫） */
    public void restartPreview() {
        mDecoding = false;
        if (mCamera != null) {
            // One-shot: the camera delivers just the next frame, so every decode cycle has to call
            // this again to keep scanning.
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Skips empty frames and any frame that arrives while a decode is still running.
        if (mDecoding || data == null) {
            return;
        }
        mDecoding = true;
        // The preview size is read here on the main thread while the camera is still open, and the
        // background task uses that copy.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return decode(data, size.width, size.height);
            }

            @Override
            protected void onPostExecute(String text) {
                // The screen may have been closed while the decode ran; the result is then
                // dropped.
                if (isFinishing()) {
                    return;
                }
                if (text == null) {
                    restartPreview();
                } else {
                    ResultHandlerManager.makeResultHandler(CaptureActivity.this, text).handleResult();
                }
            }
        }.execute();
    }

    private String decode(byte[] data, int width, int height) {
        try {
            // Uses the whole frame as the crop (left 0, top 0, full width and height) with no
            // horizontal flip, taking luminance from the leading Y plane of the preview bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // Runs after success and failure alike, so state from this frame does not carry into
            // the next decode.
            mReader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        if (mCamera != null) {
            try {
                // The camera opened before the surface existed, so the display is attached here
                // instead of in onResume.
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }
}
