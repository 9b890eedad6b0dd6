// Stand-in for Luban (top.zibin.luban), the image compressor: on a worker thread it scales a picture
// down (BitmapFactory, longer side at most 1280 px) and writes it as a JPEG (Bitmap.compress) into
// the target folder. A file of at most ignoreBy KB, or one the filter refuses, comes back as it is.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private CompressionPredicate filter;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            filter = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener l) {
            listener = l;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            if (listener != null) {
                // onStart runs once, straight away on the calling thread, while Luban posts a
                // start message for each file from its worker.
                listener.onStart();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (File file : files) {
                        File out = null;
                        Throwable error = null;
                        try {
                            out = compress(file);
                        } catch (Exception e) {
                            error = e;
                        }
                        final File result = out;
                        final Throwable failure = error;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener == null) {
                                    return;
                                }
                                if (failure == null) {
                                    listener.onSuccess(result);
                                } else {
                                    listener.onError(failure);
                                }
                            }
                        });
                    }
                }
            }).start();
        }

        private File compress(File file) throws IOException {
            String path = file.getPath();
            if ((filter != null && !filter.apply(path)) || file.length() <= ignoreKb * 1024L) {
                return file;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(file, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not a picture: " + path);
            }
            int sample = 1;
            // The sample doubles until the longer side is at most 1280 px, e.g. 4000×3000 gives
            // 4000, then 2000, then 1000, so the sample is 4, while Luban computes its sample size
            // with its own ratio rule.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = decode(file, options);
            if (bitmap == null) {
                throw new IOException("cannot decode: " + path);
            }
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            dir.mkdirs();
            File out = new File(dir, System.nanoTime() + ".jpg");
            FileOutputStream stream = new FileOutputStream(out);
            try {
                // The decoded pixels are written without turning them by the JPEG's EXIF
                // orientation, which Luban's engine does.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            } finally {
                stream.close();
                bitmap.recycle();
            }
            return out;
        }

        private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
            InputStream in = new BufferedInputStream(new FileInputStream(file));
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        }
    }
}
