package com.elnevik.xqc.util.thirdCore.smk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.elnevik.xqc.TestActivity_;
import com.elnevik.xqc.TestBackend;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.google.gson.reflect.TypeToken;

import net.bralario.msk.api.Msk;
import net.bralario.msk.api.MskManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The device-key exchange as StartAc makes it (public key, main and work keys through the msk
 * library's stand-in, upload), short of StartAc itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SmkUtilTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private final Activity activity = Robolectric.buildActivity(TestActivity_.class).setup().get();
    private final Object[] answer = new Object[1];

    private <T> void get(String path, Map<String, Object> params, TypeToken<ResBaseBean<T>> type) {
        HttpReq.build(activity).setHttpMode(2).setParamMap(params).setUrl(path).setHttpReqCallBack(new HttpReqCallBack<T>(type) {
            @Override
            public void succeed(T obj) {
                answer[0] = obj;
            }
        }).startRequest();
        backend.idle();
    }

    /** the check value of the key at index: the first 8 bytes of the zero block encrypted under it */
    private static String checkValue(Msk msk, int index) {
        return msk.symmEncrypt(index, "00000000000000000000000000000000").getStringValue("result").substring(0, 16);
    }

    @Test
    public void keysMadeOnTheDeviceAreUploadedAndKeptPerDevice() {
        get("/key/manage/export/pkValue", new HashMap<String, Object>(), new TypeToken<ResBaseBean<String>>() {
        });
        String[] main = SmkUtil.creatMainKey(activity, (String) answer[0]);
        String[] work = SmkUtil.creatWorkKey(activity);

        Msk msk = MskManager.newMskManager(activity).getMsk();
        assertEquals(checkValue(msk, SmkUtil.MK_INDEX), main[1]);
        assertEquals(checkValue(msk, SmkUtil.WK_INDEX), work[1]);
        // only encrypted keys leave the device
        assertNotEquals(msk.symmOutputKey(SmkUtil.MK_INDEX).getStringValue("kv"), main[0]);
        assertNotEquals(msk.symmOutputKey(SmkUtil.WK_INDEX).getStringValue("kv"), work[0]);

        Map<String, Object> map = new HashMap<>();
        map.put("keyByMk", main[0]);
        map.put("checkValue", main[1]);
        map.put("keyByWk", work[0]);
        map.put("checkValueByWk", work[1]);
        map.put("deviceId", main[2]);
        get("/key/manage/storage", map, new TypeToken<ResBaseBean<Boolean>>() {
        });
        assertEquals(Boolean.TRUE, answer[0]);
        assertEquals(Arrays.asList(main[0], main[1], work[0], work[1]),
                Arrays.asList(backend.server.start.deviceKeys.get(main[2]).values().toArray()));
    }

    @Test
    public void aNewExchangeReplacesTheKeysAtTheirIndexes() {
        // a key index must be cleared before it takes a new key (StartAc starts over after a refusal)
        String[] main = SmkUtil.creatMainKey(activity, backend.server.start.publicKey);
        String[] work = SmkUtil.creatWorkKey(activity);
        String[] main2 = SmkUtil.creatMainKey(activity, backend.server.start.publicKey);
        String[] work2 = SmkUtil.creatWorkKey(activity);

        assertEquals(main[2], main2[2]);
        assertNotEquals(main[1], main2[1]);
        assertNotEquals(work[1], work2[1]);
        Msk msk = MskManager.newMskManager(activity).getMsk();
        assertEquals(checkValue(msk, SmkUtil.MK_INDEX), main2[1]);
        assertEquals(checkValue(msk, SmkUtil.WK_INDEX), work2[1]);
    }
}
