/*
 * Tests the charging card screens. MyCardListAc lists cards, MyCardAddAc adds one with a
 * verification code stored in cardCodes by backend.server, MyCardAddCamareAc scans a card number,
 * and MyCardDetailAc reports a card lost and activates it again. Every test signs in first and
 * stores a profile name for the add screen to show. Screens started for a result have that result
 * handed back by hand through the shadow's receiveResult, and each network step is followed by
 * backend.idle(). Camera tests grant permissions and set the ringer to vibrate before the scanner
 * opens, and one swaps in a camera shadow whose open throws.
 */
package com.elnevik.xqc.main.tabMine._myCard.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.main.tabMine.OwnScreens;
import com.elnevik.xqc.util.http.HttpDefaultUrl;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.MineOwnRoutes;

import static com.elnevik.xqc.main.tabMine.OwnScreens.click;
import static com.elnevik.xqc.main.tabMine.OwnScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCardListAcTest {
    /**
     * A 16-digit card number used throughout; issued codes are looked up under the phone and this
     * number joined by a slash.
     */
    private static final String CARD = "8860123456780001";
    @Rule
    public TestBackend backend = new TestBackend();
    private Backend.Account user;

    @Before
    public void signIn() {
        user = backend.signIn("13800000031");
        // The profile name that the add screen shows for the holder.
        JsonObject info = new JsonObject();
        info.addProperty("consName", "张三");
        backend.server.mine.info.put(user.consId, info);
    }

    private MyCardAddAc openAdd() {
        Activity host = OwnScreens.host();
        MyCardAddAc.launchAc(host, 200);
        MyCardAddAc add = OwnScreens.next(host, MyCardAddAc_.class);
        backend.idle();
        return add;
    }

    private void type(Activity ac, int id, String text) {
        ((EditText) ac.findViewById(id)).setText(text);
    }

    @Test
    public void addsACardWithACodeAndSeesItInTheList() {
        Activity host = OwnScreens.host();
        MyCardListAc.launch(host);
        MyCardListAc list = OwnScreens.next(host, MyCardListAc_.class);
        backend.idle();
        assertEquals("我的卡片", text(list, R.id.tv_center));
        // A new account lists no cards: count less footer is 0.
        assertEquals(0, list.lv_card.getAdapter().getCount() - list.lv_card.getFooterViewsCount());

        click(list, R.id.tv_addcard);
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        MyCardAddAc add = OwnScreens.next(list, MyCardAddAc_.class);
        backend.idle();
        assertEquals("张三", text(add, R.id.tv_user_name));
        assertEquals("13800000031", text(add, R.id.tv_user_phone));
        type(add, R.id.et_card_num, CARD);
        click(add, R.id.tv_get_code);
        backend.idle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Asking for a code starts a countdown, and one second later the button reads 59.
        assertEquals("获取验证码(59)", text(add, R.id.tv_get_code));
        // The code typed is the one the server stored for this phone and card.
        type(add, R.id.et_code, backend.server.mineOwn.cardCodes.get("13800000031/" + CARD));
        click(add, R.id.bt_ok);
        // The first submit only shows a dialog asking to check the number, which cannot be changed
        // later; confirming it sends the request.
        assertEquals("请检查卡号" + CARD + "是否正确,卡片添加后卡号不可修改!", OwnScreens.toast());
        OwnScreens.confirm();
        backend.idle();
        assertEquals("绑卡成功", OwnScreens.toast());
        assertTrue(add.isFinishing());
        // The added number is returned under the result extra.
        assertEquals(CARD, shadowOf(add).getResultIntent().getStringExtra("result"));

        shadowOf(list).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        backend.idle();
        View row = list.lv_card.getAdapter().getView(0, null, list.lv_card);
        // The list shows the number in groups of four, each followed by two tabs.
        assertEquals("8860\t\t1234\t\t5678\t\t0001\t\t", ((TextView) row.findViewById(R.id.tv_card_num)).getText().toString());
    }

    /**
     * The camera allowed, and the phone on vibrate: no beep (Robolectric's media player can't take
     * the beep's file descriptor on this JDK without opening java.io), only the vibration.
     */
    private void cameraOnVibrate() {
        // Camera and storage permissions are granted up front so the scanner can open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    @Test
    public void scansTheCardNumber() throws Exception {
        cameraOnVibrate();
        MyCardAddAc add = openAdd();
        click(add, R.id.iv_camare);
        Intent asked = shadowOf(add).getNextStartedActivityForResult().intent;
        MyCardAddCamareAc scan = OwnScreens.next(add, MyCardAddCamareAc_.class);
        assertEquals("卡片扫码", text(scan, R.id.tv_center));

        // the preview's surface comes up, then a frame with the card's code
        SurfaceView preview = (SurfaceView) ((android.view.ViewGroup) scan.findViewById(R.id.fl_sm)).getChildAt(0);
        // Surfaces are not created on their own under Robolectric, so each registered callback is
        // told the surface exists, which lets the scanner start its camera.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());
        }
        // mCamera is private, so reflection reads it to get the preview size and to deliver a
        // frame.
        Field f = MyCardAddCamareAc.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(scan);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR code is square, with its side equal to the preview height.
        BitMatrix code = new QRCodeWriter().encode(CARD, BarcodeFormat.QR_CODE, size.height, size.height);
        // The frame holds width × height brightness bytes followed by half as many colour bytes,
        // hence × 3 / 2; the colour bytes stay zero.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // cx shifts by (width - height) / 2, for example 80 for a 640 by 480 preview, so
                // the square code sits centred. Dark modules become 0 and everything else 255.
                int cx = x - (size.width - size.height) / 2;
                frame[y * size.width + x] = (byte) (cx >= 0 && cx < size.height && code.get(cx, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // A decoded frame closes the scanner, and on vibrate the phone vibrates for 200 ms with no
        // beep.
        assertTrue(scan.isFinishing());
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());

        shadowOf(add).receiveResult(asked, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // The scanned number is passed back and lands in the number field.
        assertEquals(CARD, text(add, R.id.et_card_num));
    }

    /**
     * Makes Camera.open throw, as a busy camera would, so opening the scanner fails.
     */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void aBusyCameraAddsNoPreview() {
        cameraOnVibrate();
        Activity host = OwnScreens.host();
        MyCardAddCamareAc.launch(host, 1);
        MyCardAddCamareAc scan = OwnScreens.next(host, MyCardAddCamareAc_.class);
        // Without a camera, no preview view is added to fl_sm.
        assertEquals(0, ((ViewGroup) scan.findViewById(R.id.fl_sm)).getChildCount());
    }

    @Test
    public void aPulledPageShowsLoadingUntilItComes() {
        List<MineOwnRoutes.Card> cards = new ArrayList<>();
        // 21 activated cards with consecutive numbers, one more than the first page holds.
        for (int i = 0; i < 21; i++) {
            MineOwnRoutes.Card card = new MineOwnRoutes.Card();
            card.cardId = String.valueOf(8860123456780001L + i);
            card.cardStateDict = new MineOwnRoutes.Dict("1", "已激活");
            cards.add(card);
        }
        backend.server.mineOwn.cards.put(user.consId, cards);
        Activity host = OwnScreens.host();
        MyCardListAc.launch(host);
        MyCardListAc list = OwnScreens.next(host, MyCardListAc_.class);
        backend.idle();
        // Scrolls to the last loaded row, then drags up 400 pixels to start loading more.
        list.lv_card.setSelection(20);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        OwnScreens.drag(list.ptr_card, 100, 400, 100, 0);
        // While the page is pending, the list is shifted up to show the loading footer.
        assertTrue(list.lv_card.getTranslationY() < 0);
        backend.idle();
        // Once the page is answered, the shift is undone and the 21st card is listed.
        assertEquals(0f, list.lv_card.getTranslationY(), 0f);
        assertEquals(21, list.lv_card.getAdapter().getCount() - list.lv_card.getFooterViewsCount());
    }

    @Test
    public void cardDetailReportsLostAndActivatesAgain() {
        MineOwnRoutes.Card card = new MineOwnRoutes.Card();
        card.cardId = CARD;
        card.actvTime = 1700000000000L;
        card.cardStateDict = new MineOwnRoutes.Dict("1", "已激活");
        backend.server.mineOwn.cards.put(user.consId, new java.util.ArrayList<>(Collections.singletonList(card)));
        Activity host = OwnScreens.host();
        MyCardListAc.launch(host);
        MyCardListAc list = OwnScreens.next(host, MyCardListAc_.class);
        backend.idle();

        // Position 0 is the only card.
        list.lv_card.performItemClick(null, 0, 0);
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        MyCardDetailAc detail = OwnScreens.next(list, MyCardDetailAc_.class);
        assertEquals("挂失", text(detail, R.id.bt_ok));
        click(detail, R.id.bt_ok);
        backend.idle();
        // Reporting it lost sets state id 2 on the server's card, and the button then offers
        // activation again.
        assertEquals("2", card.cardStateDict.id);
        assertEquals("再次激活", text(detail, R.id.bt_ok));
        click(detail, R.id.bt_ok);
        backend.idle();
        assertEquals("1", card.cardStateDict.id);
        assertEquals("挂失", text(detail, R.id.bt_ok));
        // A state change sets RESULT_OK on the detail screen.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        click(detail, R.id.bt_cancel);
        shadowOf(list).receiveResult(asked, shadowOf(detail).getResultCode(), null);
        backend.idle();
        // The OK result makes the list ask for cards again, giving two GETs counting the one made
        // at launch.
        assertEquals(2, Collections.frequency(backend.server.log, "GET /api/cards"));
    }

    @Test
    public void cardNumberAndCodeChecks() {
        MyCardAddAc add = openAdd();
        // Each case is a number, a code and the expected toast: empty number, a 15-digit number,
        // then a good number with no code.
        String[][] cases = {{"", "", "请扫描或输入充电卡号码"}, {"886012345678000", "", "请输入正确充电卡号码"},
                {CARD, "", "请输入验证码"}};
        for (String[] c : cases) {
            type(add, R.id.et_card_num, c[0]);
            type(add, R.id.et_code, c[1]);
            click(add, R.id.bt_ok);
            assertEquals(c[2], OwnScreens.toast());
            OwnScreens.confirm();
        }
        type(add, R.id.et_code, "12345");
        click(add, R.id.bt_ok);
        // A 5-digit code first gets the check-number dialog; after confirming it, the six-digit
        // rule is toasted.
        OwnScreens.confirm();
        assertEquals("验证码格式不对，请输入六位数字验证码", OwnScreens.toast());
        OwnScreens.confirm();

        // a network error leaves the code button free
        HttpDefaultUrl.BASE_URL = "http://127.0.0.1:1";
        click(add, R.id.tv_get_code);
        backend.idle();
        HttpDefaultUrl.BASE_URL = backend.server.url();
        click(add, R.id.tv_get_code);
        backend.idle();
        // The second request is answered and stores a code for this phone and card.
        String code = backend.server.mineOwn.cardCodes.get("13800000031/" + CARD);
        // Types six digits that differ from the stored code: 000001 if the code is 000000,
        // otherwise 000000.
        type(add, R.id.et_code, code.equals("000000") ? "000001" : "000000");
        click(add, R.id.bt_ok);
        OwnScreens.confirm();
        backend.idle();
        // After the check-number dialog is confirmed, the server rejects the code.
        assertEquals("验证码错误", OwnScreens.toast());
    }
}
