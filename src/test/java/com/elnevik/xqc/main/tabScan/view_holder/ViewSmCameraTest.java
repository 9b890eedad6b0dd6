/*
 * Drives the scan panel ViewSmCamera with camera permission granted. It checks three things: a
 * preview frame holding a QR code reaches the ScanCallBackUtil, one hit releases the camera, and
 * the set and input buttons and the panel's visibility decide whether a camera is open. start
 * opens the camera and fires the fake surface's callbacks so the preview runs. frame builds the
 * NV21 buffer that the shadow camera then passes to the panel's preview callback. Every callback
 * call is appended to calls, so the order can be checked with one string comparison.
 */
package com.elnevik.xqc.main.tabScan.view_holder;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabScan.util.CameraPreview;
import com.elnevik.xqc.main.tabScan.util.ScanCallBackUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewSmCameraTest {
    /**
     * Each callback adds one tagged entry, so a single toString gives the full order, e.g. "[scan
     * 101011, set, input]".
     */
    private final List<String> calls = new ArrayList<>();
    private ViewSmCamera panel;

    /** the camera starts and its preview surface comes up */
    private ShadowCamera start() {
        // refreshCamera puts a CameraPreview into fl_sm; the cast below expects it to be the child
        // at index 0.
        panel.refreshCamera();
        CameraPreview preview = (CameraPreview) panel.fl_sm.getChildAt(0);
        // The fake surface holder never reports creation on its own, so each registered callback
        // is called by hand; without this the preview never starts and the assertion below fails.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        ShadowCamera camera = shadowOf(panel.mCamera);
        // Preview and a requested auto-focus must both be running before frames are fed in,
        // because frames reach the panel only through the preview callback it set.
        assertTrue(camera.isPreviewing() && camera.hasRequestedAutoFocus());
        return camera;
    }

    /** a grey preview frame (NV21) holding the QR code of text */
    private static byte[] frame(String text, Camera.Size size) throws Exception {
        // The code is square and sized to the frame's height, so it fits in the left part of a
        // frame that is wider than it is tall.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21 stores a full-size luma plane (width*height bytes) followed by a half-size chroma
        // plane, hence width*height*3/2; a 640x480 frame gives 460800 bytes.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Columns right of the code stay light. Only the luma plane is written, so the
                // chroma bytes keep the array's initial zeros.
                boolean dark = x < size.height && qr.get(x, y);
                data[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return data;
    }

    @Test
    public void aScannedCodeIsHandedOnAndTheInputPanelCanBeChosen() throws Exception {
        Activity ac = Robolectric.setupActivity(Activity.class);
        shadowOf(ac.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        panel = ViewSmCamera_.build(ac);
        ac.setContentView(panel);
        panel.setCallBackUtil(new ScanCallBackUtil() {
            @Override
            public void scanQrCodeCharge(String qrStr) {
                calls.add("scan " + qrStr);
            }

            @Override
            public void toViewForInput() {
                calls.add("input");
            }

            @Override
            public void toChargeSet() {
                calls.add("set");
            }
        });

        ShadowCamera camera = start();
        Camera.Size size = panel.mCamera.getParameters().getPreviewSize();
        // An all-zero buffer is a black frame with no code, so no callback may fire.
        camera.invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertTrue(calls.isEmpty());
        camera.invokePreviewCallback(frame("101011", size));
        assertEquals("[scan 101011]", calls.toString());
        // one hit stops the camera until it is refreshed
        assertTrue(camera.isReleased());
        assertNull(panel.mCamera);
        // The CameraPreview child is removed along with the camera.
        assertEquals(0, panel.fl_sm.getChildCount());

        // The camera must be running again so the clicks below show that the buttons close it.
        start();
        panel.findViewById(R.id.scan_tv_set).performClick();
        panel.findViewById(R.id.scan_tv_input).performClick();
        assertEquals("[scan 101011, set, input]", calls.toString());
        // After both buttons are clicked, no camera is left open.
        assertNull(panel.mCamera);

        // a hidden panel keeps the camera closed
        panel.setVisibility(View.GONE);
        // refreshCamera looks at the panel's visibility first; while the panel is GONE it opens
        // nothing.
        panel.refreshCamera();
        assertNull(panel.mCamera);
        panel.setVisibility(View.VISIBLE);
        panel.refreshCamera();
        assertNotNull(panel.mCamera);
        // releaseCamera drops mCamera, so a later refreshCamera starts from a closed state.
        panel.releaseCamera();
        assertNull(panel.mCamera);
    }
}
