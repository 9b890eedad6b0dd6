/*
 * Drives the car authentication screen under Robolectric against TestBackend. Each test signs an
 * account in, launches CarAuthAc from a host activity and works its widgets through the OwnScreens
 * helpers. It then checks both the screen and the records backend.server keeps. backend.idle()
 * follows every step that sends a request, because the screen only updates once queued responses
 * are delivered. Child screens such as the plate editor are driven in place, and their results are
 * handed back to CarAuthAc by hand through the shadow's receiveResult.
 */
package com.elnevik.xqc.main.tabMine._carAuth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.tabMine.OwnScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import backend.Backend;
import backend.MineOwnRoutes;

import static com.elnevik.xqc.main.tabMine.OwnScreens.click;
import static com.elnevik.xqc.main.tabMine.OwnScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarAuthAcTest {
    /**
     * A new TestBackend is built for each test instance, so every test signs in and seeds its own
     * data.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Idles once after launch so that whatever the screen asks the server for on start is answered
     * before any assertion reads the form.
     */
    private CarAuthAc open() {
        Activity host = OwnScreens.host();
        CarAuthAc.launchAc(host);
        // The activity really started is the CarAuthAc_ subclass, so next is asked for that class
        // and the result is used through its CarAuthAc fields.
        CarAuthAc ac = OwnScreens.next(host, CarAuthAc_.class);
        backend.idle();
        return ac;
    }

    /** clicks the row of a drawer list that shows the text (the header is row 0) */
    private void pick(ListView lv, String text) {
        // A row matches either by its string form or, for ResUtilDescBean rows, by its desc field.
        // Since && binds tighter than ||, the instanceof check guards the cast.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(lv.getAdapter().getItem(i)))
                    || lv.getAdapter().getItem(i) instanceof com.elnevik.xqc.base.ResUtilDescBean
                    && text.equals(((com.elnevik.xqc.base.ResUtilDescBean) lv.getAdapter().getItem(i)).desc)) {
                lv.performItemClick(null, i, i);
                return;
            }
        }
        // Failing here keeps a renamed or missing entry from silently skipping a selection the
        // rest of the test relies on.
        throw new AssertionError(text + " not in the list");
    }

    /** the plate as CarAuthCardEditAc gives it back */
    private void typePlate(CarAuthAc ac, String number) {
        // The editor only opens once a region has been picked (plateRule shows the refusal), so
        // callers choose the region first.
        click(ac, R.id.ll_car_card_num);
        CarAuthCardEditAc edit = OwnScreens.next(ac, CarAuthCardEditAc_.class);
        ((EditText) edit.findViewById(R.id.car_et_num)).setText(number);
        click(edit, R.id.car_bt_ok);
        // The OK button must close the editor; only then are its result code and intent final.
        assertTrue(edit.isFinishing());
        // Results are not delivered by themselves here, so the request CarAuthAc sent is paired
        // with the editor's result and fed to onActivityResult.
        Intent asked = shadowOf(ac).getNextStartedActivityForResult().intent;
        shadowOf(ac).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void plateBrandAndModelAreSavedThenChanged() {
        Backend.Account a = backend.signIn("13800000001");
        CarAuthAc ac = open();
        // With no car saved yet, the description carries the coupon offer text.
        assertTrue(text(ac, R.id.tv_auth_desc).contains("赠送10元优惠券"));

        // Tapping the region opens the drawer list with the province title, and the picked
        // abbreviation fills tv_car_card_address.
        click(ac, R.id.tv_car_card_address);
        assertEquals("各省车牌简称", text(ac, R.id.tv_car_auth_lv_top));
        pick(ac.lv_first, "粤");
        assertEquals("粤", text(ac, R.id.tv_car_card_address));
        typePlate(ac, "b12345");
        // The editor upper-cases the input: b12345 comes back as B12345.
        assertEquals("B12345", text(ac, R.id.tv_car_card_num));

        click(ac, R.id.ll_car_mode);
        // Brands and then models are fetched from the server, so the drawer needs an idle after
        // opening and again after the brand pick before lv_sec has rows.
        backend.idle();
        pick(ac.lv_first, "特斯拉");
        backend.idle();
        pick(ac.lv_sec, "Model 3");
        // The label joins brand and model with no space between them.
        assertEquals("特斯拉Model 3", text(ac, R.id.tv_car_mode));

        click(ac, R.id.bt_save);
        backend.idle();
        assertEquals("提交成功", OwnScreens.toast());
        // The server's record holds region and number as one plate, 粤 + B12345, and refers to the
        // model by its dictionary id.
        MineOwnRoutes.Car car = backend.server.mineOwn.cars.get(a.consId);
        assertEquals("粤B12345", car.licensePlate);
        assertEquals("21", car.modelDict.id);
        // authStatus stays 0 because only plate and model were saved, with no authentication sent.
        assertEquals(0, car.authStatus);

        // a plate on record: the next save changes it
        typePlate(ac, "B2345D");
        click(ac, R.id.bt_save);
        backend.idle();
        // With a record on file, the save goes out as PUT rather than POST. The server changes the
        // same Car object, so the reference read earlier shows the new plate.
        assertTrue(backend.server.log.contains("PUT /api/me/vehicle/auth"));
        assertEquals("粤B2345D", car.licensePlate);
    }

    @Test
    public void plateRule() {
        backend.signIn("13800000002");
        CarAuthAc ac = open();
        // Before a region is picked, the number field does not open its editor and only toasts.
        click(ac, R.id.ll_car_card_num);
        assertEquals("请选择车牌地区", OwnScreens.toast());

        click(ac, R.id.tv_car_card_address);
        pick(ac.lv_first, "京");
        // Each case is a number and the expected toast, where null means the save succeeds. Empty
        // or a lone letter is unset; 5 or 8 characters, or a leading digit, is malformed; 6 or 7
        // characters after a leading letter pass, including one ending in a Chinese character.
        String[][] cases = {{"", "请设置车牌号"}, {"A", "请设置车牌号"}, {"A1234", "车牌格式错误"},
                {"A1234567", "车牌格式错误"}, {"1A2345", "车牌格式错误"}, {"A1234学", null}, {"AD12345", null}};
        for (String[] c : cases) {
            // Setting the text view directly skips the editor, so each case meets only the check
            // done on save.
            ac.tv_car_card_num.setText(c[0]);
            // Forgets dialogs left by the previous case before this one's toast is read.
            ShadowDialog.reset();
            click(ac, R.id.bt_save);
            backend.idle();
            // The plate is the assertion message so a failure names its case.
            assertEquals(c[0], c[1] == null ? "提交成功" : c[1], OwnScreens.toast());
        }
        // only the two good plates were sent
        assertEquals(1, Collections.frequency(backend.server.log, "POST /api/me/vehicle/auth"));
        assertEquals(1, Collections.frequency(backend.server.log, "PUT /api/me/vehicle/auth"));
    }

    @Test
    public void noRecordAnsweredAsNullShowsTheEmptyForm() {
        Backend.Account a = backend.signIn("13800000004");
        // The null entry makes the server answer the car lookup with a null record instead of a
        // car.
        backend.server.mineOwn.cars.put(a.consId, null);
        CarAuthAc ac = open();
        // The form then shows the default first line of the description instead of the coupon
        // text.
        assertEquals("1、通过认证车型可以快速搜索到适配的车型", text(ac, R.id.tv_auth_desc));
    }

    @Test
    public void authenticatesWithATakenPhoto() throws Exception {
        Backend.Account a = backend.signIn("13800000003");
        // Keeps the folder the capture saves into, so the newly created photo file can be found
        // after the camera intent.
        File pictures = OwnScreens.camera();
        CarAuthAc ac = open();
        click(ac, R.id.tv_car_card_address);
        pick(ac.lv_first, "粤");
        ac.tv_car_card_num.setText("B12345");
        // Ticking the box reveals the licence section with the photo and the number fields.
        ac.cb_auth.setChecked(true);
        assertEquals(View.VISIBLE, ac.view_auth_data.getVisibility());

        // no photo yet
        click(ac, R.id.bt_auth);
        assertEquals("请拍摄您的行驶证", OwnScreens.toast());

        // The photo icon opens a choice dialog, and its camera entry starts the capture intent.
        click(ac, R.id.iv_camare);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camare).performClick();
        Intent take = shadowOf(ac).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        // The output is a content URI from the app's file provider rather than a plain file path.
        assertTrue(take.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().startsWith("content://com.clou.glt.fileprovider/"));
        // the camera writes the photo into the newest file of the pictures folder
        File newest = null;
        for (File f : pictures.listFiles()) {
            // The >= comparison lets a later file with the same timestamp replace the current
            // pick, so among equally new files the last one listed wins.
            newest = newest == null || f.lastModified() >= newest.lastModified() ? f : newest;
        }
        FileOutputStream out = new FileOutputStream(newest);
        // Writes a 400 by 300 JPEG at quality 90 into that file, which the screen then loads as
        // the taken photo.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The result carries no data: the screen finds the photo through the output URI it gave
        // when asking.
        shadowOf(ac).receiveResult(take, Activity.RESULT_OK, null);

        ((EditText) ac.findViewById(R.id.et_car_num)).setText("LSVAB12345C678901");
        ((EditText) ac.findViewById(R.id.et_engine_num)).setText("E123456");
        click(ac, R.id.bt_auth);
        // The second idle lets a request sent from the first response's handler be answered as
        // well.
        backend.idle();
        backend.idle();
        MineOwnRoutes.Car car = backend.server.mineOwn.cars.get(a.consId);
        assertEquals(1, car.authStatus);
        // The stored URL is the message so a failure shows its actual value.
        assertTrue(car.drivingUrl, car.drivingUrl.startsWith("file:"));
        assertEquals("LSVAB12345C678901", car.vin);
        // the page shows the request under review, and the box can't be unticked any more
        assertEquals(View.VISIBLE, ac.v_authing.getVisibility());
        assertEquals(View.GONE, ac.findViewById(R.id.bt_auth).getVisibility());
        assertFalse(ac.cb_auth.isClickable());
    }
}
