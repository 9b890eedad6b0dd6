/*
 * Tests HttpDownload against the test backend's file route. A 100000-byte file is fetched into a
 * temp directory with progress reported, and a name the server does not hold ends in one error
 * callback. download builds the request on a freshly set-up TestActivity_ and logs every callback
 * event into seen. It then idles the backend so the transfer and its callbacks finish before the
 * assertions run.
 */
package com.elnevik.xqc.util.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elnevik.xqc.TestActivity_;
import com.elnevik.xqc.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpDownloadTest {
    @Rule
    public TestBackend backend = new TestBackend();
    private final List<String> seen = new ArrayList<>();

    private void download(String name, File dir) {
        Activity activity = Robolectric.buildActivity(TestActivity_.class).setup().get();
        HttpDownload.build(activity).setFileUrl(backend.server.url() + "/files/" + name)
                .setFileSavePath(dir.getPath()).setFileSaveName(name).setCallBack(new HttpDownloadCallBack() {
            @Override
            public void downLoadIng(int progress) {
                seen.add(String.valueOf(progress));
            }

            @Override
            public void downError(Exception ex) {
                seen.add("error");
            }

            @Override
            public void downSuccess(String filePath, String fileName) {
                seen.add("success " + fileName);
            }
        }).downLoad();
        // The download runs asynchronously; without idle, seen would still be empty when download
        // returns.
        backend.idle();
    }

    @Test
    public void aFileIsDownloadedWithProgressAndAMissingOneFails() throws Exception {
        byte[] apk = new byte[100000];
        // The cast wraps, so byte i holds i mod 256; a reordered or truncated file fails the array
        // comparison.
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        backend.server.files.put("xqc.apk", apk);
        File dir = Files.createTempDirectory("dl").toFile();
        download("xqc.apk", dir);
        // Success comes last with "100" just before it. size > 3 then means at least two more
        // progress values came earlier.
        assertEquals("success xqc.apk", seen.get(seen.size() - 1));
        assertEquals("100", seen.get(seen.size() - 2));
        assertTrue(seen.size() > 3);
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "xqc.apk").toPath()));

        seen.clear();
        download("none.apk", dir);
        // A missing file gives the error alone, with no progress entries before it.
        assertEquals("[error]", seen.toString());
    }
}
