package com.elnevik.xqc.util.thirdCore.ali;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest {
    private final Activity ac = Robolectric.setupActivity(Activity.class);
    private File compressed;
    private String url;

    /** as FeedBackAc and CarAuthAc compress: 100 KB and less, and GIFs, are left as they are */
    private void compress(File file, final boolean upload) {
        Luban.with(ac).load(file).ignoreBy(100).setTargetDir(ac.getCacheDir() + "/Luban/image/").filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                compressed = file;
                if (upload) {
                    OssMananger.build().setOnUploadListener(new OnUploadListener() {
                        @Override
                        public void onUploadSucced(String u) {
                            url = u;
                        }

                        @Override
                        public void onFail() {
                            url = "failed";
                        }
                    }).uploadFilePath(file.getPath());
                }
            }

            @Override
            public void onError(Throwable e) {
                url = "error " + e;
            }
        }).launch();
        long end = System.currentTimeMillis() + 10000;
        while ((upload ? url : compressed) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private File photo(String name, int width, int height) throws Exception {
        int[] pixels = new int[width * height];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        File file = new File(ac.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void aPictureIsCompressedAndUploadedAndItsUrlComesBack() throws Exception {
        File photo = photo("photo.jpg", 1600, 1200);
        compress(photo, true);

        assertTrue(compressed.length() < photo.length());
        byte[] bytes = Files.readAllBytes(compressed.toPath());
        Bitmap scaled = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(800, scaled.getWidth());
        assertEquals(600, scaled.getHeight());
        // the stored object is the compressed picture
        assertTrue(url, url.startsWith("file:"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()));
    }

    @Test
    public void smallPicturesAndGifsAreLeftAsTheyAre() throws Exception {
        File small = photo("small.jpg", 100, 100);
        assertTrue(small.length() <= 100 * 1024);
        compress(small, false);
        assertSame(small, compressed);

        compressed = null;
        File gif = new File(ac.getCacheDir(), "big.gif");
        Files.write(gif.toPath(), new byte[200 * 1024]);
        compress(gif, false);
        assertSame(gif, compressed);
    }
}
