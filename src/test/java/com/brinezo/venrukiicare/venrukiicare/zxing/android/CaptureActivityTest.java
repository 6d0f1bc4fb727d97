/*
 * Runs a QR scan end to end under Robolectric. A click on the bind button starts CaptureActivity
 * for a result, and the test then fires that activity's surface callbacks and pushes two preview
 * frames through the camera shadow. It checks that only the frame holding a code finishes the
 * activity, releases the camera and returns a bitmap. It then checks that handing the result back
 * to BoundDevice_Activity puts the decoded text into its code field.
 */
package com.brinezo.venrukiicare.venrukiicare.zxing.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.brinezo.venrukiicare.venrukiicare.AppTestBase;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.activity.BoundDevice_Activity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaptureActivityTest extends AppTestBase {

    @Test
    public void scanFillsTheCode() throws Exception {
        // the surface is created and the camera hands over an empty frame, then one holding a QR code
        BoundDevice_Activity b = Robolectric.buildActivity(BoundDevice_Activity.class).setup().get();
        b.findViewById(R.id.bt_bound).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(b).getNextStartedActivityForResult();
        // The intent started by the click is reused, so the capture activity gets the same extras
        // and the result can later be delivered against this request.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        SurfaceHolder holder = ((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder();
        // Every registered surface callback is called by hand before the private camera field is
        // read below.
        for (SurfaceHolder.Callback cb : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) cb.surfaceCreated(holder);
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is encoded at the preview's own size, so each matrix cell lines up with one
        // luma pixel of the frame.
        BitMatrix code = new QRCodeWriter().encode("860000000000003", BarcodeFormat.QR_CODE, size.width, size.height);
        // The buffer holds width*height luma bytes plus half that again for chroma, the size of a
        // 4:2:0 preview frame; a 640x480 preview gives 307200 + 153600 = 460800 bytes. The chroma
        // bytes stay zero.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
        shadowOf(camera).invokePreviewCallback(new byte[frame.length]);
        assertFalse(capture.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
        Intent result = shadowOf(capture).getResultIntent();
        assertTrue(result.getParcelableExtra("codedBitmap") instanceof Bitmap);
        // Delivers the capture result to the bound activity with the original request intent and
        // result code.
        shadowOf(b).receiveResult(scan.intent, shadowOf(capture).getResultCode(), result);
        assertEquals("860000000000003", ((EditText) b.findViewById(R.id.bound_code)).getText().toString());
    }
}
