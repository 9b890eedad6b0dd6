/*
 * Shows a scan panel. After the camera permission is granted it opens camera 0, shows the preview
 * inside fl_sm and decodes every preview frame with a ZBar ImageScanner. The first frame that
 * yields text releases the camera and passes the text to ScanCallBackUtil.scanQrCodeCharge, so
 * scanning stops until refreshCamera is called again. While the camera is open, a focus loop
 * refocuses one second after each focus pass. callBackUtil must be set before any click or scan,
 * because it is used without a null check.
 */
package com.elnevik.xqc.main.tabScan.view_holder;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabScan.util.CameraPreview;
import com.elnevik.xqc.main.tabScan.util.ScanCallBackUtil;
import com.elnevik.xqc.util.thirdCore.andPermission.PermissionUtil;
import com.yanzhenjie.permission.Permission;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 扫码面板:相机预览,解出的二维码交给scanQrCodeCharge;可切换到输入编号和充电设置
 */
@EViewGroup(R.layout.view_sm_camera)
public class ViewSmCamera extends FrameLayout {

    public ViewSmCamera(Context context) {
        super(context);
    }

    public ViewSmCamera(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewSmCamera(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @ViewById
    protected FrameLayout fl_sm;//扫描预览容器

    protected ScanCallBackUtil callBackUtil;
    protected Camera mCamera;
    private CameraPreview mPreview;
    private ImageScanner scanner;
    /**
     * Handler on the thread that created the view, used only to delay the next refocus;
     * releaseCamera removes its pending task.
     */
    private Handler autoFocusHandler = new Handler();

    public void setCallBackUtil(ScanCallBackUtil callBackUtil) {
        this.callBackUtil = callBackUtil;
    }

    @AfterViews
    protected void init() {
        scanner = new ImageScanner();
        // A density of 3 on both axes makes ZBar scan every third row and column; symbol type 0
        // applies the setting to all symbol types.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);
    }

    @Click({R.id.scan_tv_input, R.id.scan_tv_set})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.scan_tv_input:
                // The camera is released before switching to number input, while the settings
                // button leaves it open.
                releaseCamera();
                callBackUtil.toViewForInput();
                break;
            case R.id.scan_tv_set:
                callBackUtil.toChargeSet();
                break;
        }
    }

    /**
     * 重新打开相机;面板不可见时只释放
     */
    public void refreshCamera() {
        releaseCamera();
        // When the panel is hidden the camera stays released, so nothing holds it.
        if (getVisibility() == VISIBLE) {
            initCamera();
        }
    }

    public void releaseCamera() {
        // Removes a queued refocus first, so it cannot run against this camera after release.
        autoFocusHandler.removeCallbacks(doAutoFocus);
        if (mCamera != null) {
            // Clearing the frame callback before release stops any frame from reaching previewCb
            // after this point.
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
            fl_sm.removeView(mPreview);
        }
    }

    private void initCamera() {
        PermissionUtil.requestPermission(getContext(), new PermissionUtil.SettingPermissionCallBack() {
            @Override
            public void success() {
                // Prevents a second open when success arrives while a camera is already held.
                if (mCamera == null) {
                    try {
                        mCamera = Camera.open(0);
                        // Reading the parameters makes an unusable camera fail inside this try,
                        // which leaves mCamera null and adds no preview.
                        mCamera.getParameters();
                    } catch (Exception e) {
                        mCamera = null;
                        return;
                    }
                    mPreview = new CameraPreview(getContext(), mCamera, previewCb, autoFocusCB);
                    fl_sm.addView(mPreview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }, Permission.Group.CAMERA);
    }

    // 每次对焦完成1秒后再对焦
    private Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };

    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            // The null check skips refocusing after release, and the catch drops failures such as
            // focusing while the preview is stopped.
            try {
                if (mCamera != null)
                    mCamera.autoFocus(autoFocusCB);
            } catch (Exception e) {
            }
        }
    };

    private Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            // Y800 is single-channel grey; the default NV21 preview buffer begins with the full
            // width*height luminance plane, so ZBar reads only that part.
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);
            if (scanner.scanImage(barcode) != 0) {
                String code = null;
                // When one frame holds several symbols, the last one's text wins.
                for (Symbol sym : scanner.getResults()) {
                    code = sym.getData();
                }
                // Empty or null text keeps the camera open, and scanning goes on with later
                // frames.
                if (!TextUtils.isEmpty(code)) {
                    // 扫到一次就停,refreshCamera重新开始
                    releaseCamera();
                    callBackUtil.scanQrCodeCharge(code);
                }
            }
        }
    };
}
