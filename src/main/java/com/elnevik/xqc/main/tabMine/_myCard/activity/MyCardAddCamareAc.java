/*
 * Scans a card's barcode with camera 0 and hands the decoded text back. init() sets up the ZBar
 * scanner and the beep, then asks for camera permission. Once permission is granted, the camera is
 * opened, its preview size is checked, and a CameraPreview with an animated scan line is placed in
 * fl_sm. Each preview frame passes through previewCb; the first frame with a symbol stops the
 * preview, beeps and vibrates, and passes the text to MyCardAddAc.setResult. The camera is
 * released on every pause and reopened on every resume, and the shared previewing flag keeps the
 * auto-focus loop alive only while frames are wanted.
 */
package com.elnevik.xqc.main.tabMine._myCard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.main.tabScan.util.CameraPreview;
import com.elnevik.xqc.util.thirdCore.andPermission.PermissionUtil;
import com.elnevik.xqc.util.toolsMethod.LogUtil;
import com.yanzhenjie.permission.Permission;

import java.io.IOException;
import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_card_add_camare_ac)
public class MyCardAddCamareAc extends BaseAc {
    @ViewById
    protected TextView tv_center;

    @ViewById
    protected ImageView iv_left;
    @ViewById
    protected CheckBox cb_light;
    @ViewById
    protected ImageView iv_scan_light;
    @ViewById
    protected FrameLayout fl_sm;//扫描预览容器

    private CameraPreview mPreview;

    private Camera mCamera;
    private ImageScanner scanner;
    /**
     * Created in initSm, before initCamera can hand autoFocusCB to a preview, so the focus
     * callback always has a handler to post to.
     */
    private Handler autoFocusHandler;

    /**
     * Holds the text of the last symbol decoded; it is never cleared, so each later scan
     * overwrites it.
     */
    private String smResult;

    private MediaPlayer mediaPlayer;
    /**
     * Rewinds the player after each beep so the next start() plays the sound from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
    /**
     * Turned off in initSm when the ringer is silent or on vibrate; then no player is built and a
     * scan only vibrates.
     */
    private boolean playBeep = true;
    /**
     * Player volume for both channels, as a fraction of the music stream's own volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;

    /**
     * A preview narrower than this makes verifyPreViewSize look for a wider supported size.
     */
    private static final int minPreViewSizeWidth = 1280;

    @AfterViews
    protected void init() {
        tv_center.setText("卡片扫码");
        iv_left.setVisibility(View.VISIBLE);
        // initSm must run before initCamera, because the preview callbacks use scanner and
        // autoFocusHandler as soon as frames arrive.
        initSm();
        initCamera();
    }

    @Click({R.id.iv_left, R.id.cb_light})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left://返回按钮
                finish();
                break;
            case R.id.cb_light://闪光灯
                // The box has already toggled when this runs, so isChecked() gives the state the
                // user asked for.
                handFlash(cb_light.isChecked());
                break;
            default:
                break;
        }
    }

    private void initSm() {
        autoFocusHandler = new Handler();
        scanner = new ImageScanner();
        // Symbol type 0 applies the setting to every symbol type; a density of 3 scans every third
        // column and row, trading some accuracy for speed.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate modes both turn the beep off for the life of this screen.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
    }

    private void initCamera() {
        PermissionUtil.requestPermission(this, new PermissionUtil.SettingPermissionCallBack() {
            @Override
            public void success() {
                // Keeps a second camera from being opened while one is still held.
                if (mCamera == null) {
                    mCamera = getCameraInstance();
                    // A busy or broken camera gives no preview; the next resume tries again.
                    if (mCamera == null) {
                        return;
                    }
                    // The size is settled before the preview view is created and frames begin.
                    verifyPreViewSize();
                    // This must be true before focusing starts, or doAutoFocus skips every focus
                    // request.
                    previewing = true;
                    // Create our Preview view and add it to the preview container.
                    mPreview = new CameraPreview(MyCardAddCamareAc.this, mCamera, previewCb, autoFocusCB);
                    ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mPreview.setLayoutParams(param);
                    fl_sm.addView(mPreview);

                    // Moves the scan line from the top of its parent to 90% of the parent's
                    // height. It restarts every 1.5 s without end.
                    TranslateAnimation animation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.RELATIVE_TO_PARENT, 0.0f,
                            Animation.RELATIVE_TO_PARENT, 0.9f);
                    animation.setRepeatCount(Animation.INFINITE);
                    animation.setRepeatMode(Animation.RESTART);
                    animation.setInterpolator(new LinearInterpolator());

                    animation.setDuration(1500);
                    iv_scan_light.startAnimation(animation);
                }
            }
        }, Permission.Group.CAMERA);
    }

    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // The hardware volume keys then adjust the music stream the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file
                        .getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A failed load leaves no player, so playBeepSoundAndVibrate only vibrates.
                mediaPlayer = null;
            }
        }
    }

    private void handFlash(boolean flag) {
        if (mCamera != null) {
            Camera.Parameters parameter = mCamera.getParameters();
            // A camera without a torch takes no flash mode, so the box goes back off.
            List<String> modes = parameter.getSupportedFlashModes();
            if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                cb_light.setChecked(false);
                return;
            }
            if (flag) {// 开闪光灯
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {// 关闪光灯
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            // The new flash mode takes effect only once the parameters are written back to the
            // camera.
            mCamera.setParameters(parameter);
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        // Vibration follows every scan, even when the beep is off.
        Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
    }

    /**
     * A safe way to get an instance of the Camera object.
     */
    private Camera getCameraInstance() {
        Camera c = null;
        try {
            // Opens camera id 0 and reads its parameters at once, so a camera that opens but
            // cannot answer fails here too; any exception yields null.
            c = Camera.open(0);
            c.getParameters();
        } catch (Exception e) {
            c = null;
        }
        return c;
    }

    /**
     * 预览宽度小于最小值时，选用不小于最小值的支持尺寸（若无则用最大的）
     */
    private void verifyPreViewSize() {
        Camera.Parameters params;
        try {
            params = mCamera.getParameters();
        } catch (Exception e) {
            return;
        }
        if (params == null) {
            return;
        }

        Camera.Size calculatePreview = params.getPreviewSize();
        // A preview that is already 1280 wide or wider is kept as it is.
        if (calculatePreview.width >= minPreViewSizeWidth) {
            return;
        }

        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();

        if (previewSizes == null || previewSizes.size() <= 0) {
            return;
        }
        // The loop walks the list in order, keeps the widest size seen, and stops at the first
        // width of at least 1280. Every earlier width is below 1280, so that first wide size is
        // the one picked. Widths 640, 1920, 1280 give 1920. Widths 320, 800, 640 have none wide
        // enough and give 800. Because of the >=, a later size of equal width wins a tie.
        int maxIndex = 0;
        int maxWidth = 0;
        for (int i = 0; i < previewSizes.size(); i++) {
            if (previewSizes.get(i).width >= maxWidth) {
                maxIndex = i;
                maxWidth = previewSizes.get(i).width;
            }
            if (previewSizes.get(i).width >= minPreViewSizeWidth) {
                break;
            }
        }
        Camera.Size size = previewSizes.get(maxIndex);
        params.setPreviewSize(size.width, size.height);
        mCamera.setParameters(params);
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The box is reset so it starts unchecked when the next camera opens.
            cb_light.setChecked(false);
            // Stops the auto-focus loop at its next turn.
            previewing = false;
            // Removing the frame callback before release keeps onPreviewFrame from reaching a
            // released camera.
            mCamera.setPreviewCallback(null);
            mCamera.release();        // release the camera for other applications
            mCamera = null;
            // The next initCamera adds a new CameraPreview, so the old one must leave the
            // container.
            fl_sm.removeView(mPreview);
        }
    }


    public void refreshCamera() {
        // Releasing first lets go of any camera still held, so initCamera's null check lets it
        // open a fresh one.
        releaseCamera();
        initCamera();
    }

    /**
     * Shared by initCamera, releaseCamera, doAutoFocus and previewCb; it is true while the camera
     * should keep focusing and scanning.
     */
    private boolean previewing = true;

    // Mimic continuous auto-focusing
    private Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            // Whether or not focus succeeded, focusing is asked for again a second later, which
            // repeats for as long as previewing stays true.
            autoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };

    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            try {
                // A camera released between posting and running would throw here; the exception is
                // logged and the loop ends, since no new callback was scheduled.
                if (previewing)
                    mCamera.autoFocus(autoFocusCB);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(e.getMessage());
            }
        }
    };

    private Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The size is read from the camera for each frame so the image matches the frames
            // being delivered.
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            // Y800 tells ZBar the data is 8-bit grayscale, one byte per pixel, width times height
            // bytes in all.
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            int result = scanner.scanImage(barcode);

            // scanImage returns the number of symbols found; any non-zero count ends scanning for
            // this camera session.
            if (result != 0) {
                previewing = false;
                // With the callback removed and the preview stopped, no later frame can report the
                // code again; scanning only resumes after the next resume reopens the camera.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                SymbolSet syms = scanner.getResults();
                playBeepSoundAndVibrate();
                // If a frame holds several symbols, only the last one's data is kept.
                for (Symbol sym : syms) {
                    smResult = sym.getData();
                }
                if (!TextUtils.isEmpty(smResult))
                    MyCardAddAc.setResult(MyCardAddCamareAc.this, smResult);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, the first one included, releases any held camera and opens it again.
        refreshCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();              // release the camera immediately on pause event
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // The beep player lives across pauses and is released only when the activity is
            // destroyed.
            mediaPlayer.release();
        }
    }

    public static void launch(Activity ac, int requestCode) {

        // Starts the subclass, which binds the views and calls init(); starting the base class
        // directly would leave every view null.
        ac.startActivityForResult(new Intent(ac, MyCardAddCamareAc_.class), requestCode);
    }
}
