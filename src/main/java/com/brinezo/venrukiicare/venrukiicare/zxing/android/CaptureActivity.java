/*
 * Scans a barcode or QR code from the live camera preview and returns it to the calling screen.
 * The camera opens only once the preview surface exists: onResume opens it directly when
 * hasSurface is set, otherwise surfaceCreated does, and onPause always releases it. Each preview
 * frame is rotated to portrait and handed to a MultiFormatReader. Frames without a code are
 * dropped, and the first one that decodes puts the text and a thumbnail into the result intent and
 * finishes.
 */
package com.brinezo.venrukiicare.venrukiicare.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫描条形码/二维码：相机预览帧交给zxing解码，成功后返回内容和图片
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String KEY_CODED_CONTENT = "codedContent";
    private static final String KEY_CODED_BITMAP = "codedBitmap";
    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; it decides whether onResume can open
     * the camera at once or must wait for the callback.
     */
    private boolean hasSurface;
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.capture);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        // When the surface was never created, the callback is removed here; otherwise it stays
        // registered so surfaceDestroyed can still clear hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            //连续自动对焦
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            //竖屏显示
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            // Frames reach onPreviewFrame on the looper of the thread that opened the camera, here
            // the main thread, so decoding runs there.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure, including Camera.open throwing when the camera is busy, releases what
            // was opened and leaves the screen.
            e.printStackTrace();
            ToastUtil.showToast("打开相机失败");
            closeCamera();
            finish();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // Clearing the callback first keeps further frames from reaching onPreviewFrame once
            // the camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    //解码每一帧预览数据
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        //预览帧是横向的，旋转90度与竖屏一致
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Copies only the first width*height bytes, the luminance plane, turning it 90
                // degrees clockwise: pixel (x, y) lands at row x, column height-1-y. In a 4 by 3
                // frame, (0, 0) goes to index 2, the top-right of the new 3-wide image.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Width and height are swapped to describe the rotated buffer, and the crop covers all of
        // it.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return;//这一帧没有识别到
        } finally {
            // Reset runs after every attempt, whether it succeeds or not, so one frame's state
            // does not carry into the next.
            reader.reset();
        }
        int[] pixels = source.renderThumbnail();
        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, source.getThumbnailWidth(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        // Extras go on the intent that started this activity, under the private keys above, so the
        // caller has to read the same names.
        Intent intent = getIntent();
        intent.putExtra(KEY_CODED_CONTENT, result.getText());
        intent.putExtra(KEY_CODED_BITMAP, bitmap);
        setResult(RESULT_OK, intent);
        closeCamera();
        finish();
    }
}
