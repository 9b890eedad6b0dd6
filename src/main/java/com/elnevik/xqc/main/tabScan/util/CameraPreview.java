/*
 * Binds an already opened camera to this view's surface. Once the surface exists, it shows the
 * preview in portrait, sends each frame to the given preview callback and starts one autofocus. A
 * resize restarts the preview on the same surface. This view never opens or releases the camera;
 * its owner does both.
 */
package com.elnevik.xqc.main.tabScan.util;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elnevik.xqc.util.toolsMethod.LogUtil;

/**
 * 扫码相机预览:预览开始后每帧交给previewCallback,并开始自动对焦
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;
    private Camera.PreviewCallback previewCallback;
    private Camera.AutoFocusCallback autoFocusCallback;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb, Camera.AutoFocusCallback autoFocusCb) {
        super(context);
        mCamera = camera;
        previewCallback = previewCb;
        autoFocusCallback = autoFocusCb;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // With no surface there is nothing to attach the preview to.
        if (holder.getSurface() == null) {
            return;
        }
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            // 预览还没开始
        }
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 相机由使用者释放
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            // Rotates only what is displayed by 90 degrees for portrait; the frames passed to the
            // callback keep the camera's own orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(previewCallback);
            mCamera.startPreview();
            // Runs a single focus pass; any repeat is left to the given focus callback.
            mCamera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            LogUtil.e("相机预览失败:" + e.getMessage());
        }
    }
}
