/*
 * Shared helpers for the mine tab's screen tests. They start a host activity, follow the intent a
 * screen started by building its target activity with that intent, and find, read and confirm the
 * latest message dialog. camera() sets up a fake camera app and external storage so that photo
 * flows can resolve. drag() replays a touch gesture without running the looper, so callers advance
 * the looper themselves.
 */
package com.elnevik.xqc.main.tabMine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.util.view.DialogUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the tests of the mine tab's own screens. */
public class OwnScreens {

    /** a plain screen whose launchers are called, as the screen that opens them would */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A camera app for photo requests, with its permissions granted; as on a device, the public
     * pictures folder (returned) lies in the external storage (FileProvider's root).
     */
    public static File camera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers an activity for the capture action so the screen's camera intent finds a
        // handler; the package and class names given here are only labels.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The pictures path is read before the storage root is moved to its parent, so the
        // returned folder is the one now inside external storage.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        return pictures;
    }

    /** the screen started last, as it was asked for */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        // Consumes the next started intent, so each call follows one start; if nothing was
        // started, the null intent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class is loaded from the component name, so the caller need not know the target
            // type.
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** starts the screen that the given one asked for, with its intent */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test if the screen started anything other than cls.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** the latest ToastUtil dialog still showing (a loading dialog may have come after it) */
    public static DialogUtil dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from newest to oldest and skips dismissed dialogs and other dialog types, such
        // as loading dialogs.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof DialogUtil && shown.get(i).isShowing()) {
                return (DialogUtil) shown.get(i);
            }
        }
        return null;
    }

    /** its text */
    public static String toast() {
        DialogUtil d = dialog();
        // Null when no message dialog is showing.
        return d == null ? null : ((TextView) d.findViewById(R.id.tv_msg)).getText().toString();
    }

    /** clicks its right button */
    public static void confirm() {
        // Throws if no message dialog is showing.
        dialog().findViewById(R.id.tv_right).performClick();
    }

    public static String text(Activity ac, int id) {
        return ((TextView) ac.findViewById(id)).getText().toString();
    }

    /** a finger's drag over the view, from one point to another (the main looper is not run) */
    public static void drag(View v, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // One move to the midpoint and one to the end, 50 ms apart, then the release at the end
        // point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    public static void click(Activity ac, int id) {
        View v = ac.findViewById(id);
        v.performClick();
    }
}
