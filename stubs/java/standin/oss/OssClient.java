// Stand-in for the Aliyun OSS storage service and its SDK: an uploaded object is kept in a local
// folder (the app's files/oss) and its URL is that copy's file URL.
package standin.oss;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OssClient {
    private final File bucket;

    public OssClient(Context context) {
        bucket = new File(context.getFilesDir(), "oss");
    }

    /** Uploads the file under the key (blocks) and answers the object's URL. */
    public String putObject(String key, File file) throws IOException {
        File target = new File(bucket, key);
        target.getParentFile().mkdirs();
        InputStream in = new FileInputStream(file);
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        // This gives a file URL of the local copy, while a real OSS object is reached at the
        // bucket's HTTP(S) endpoint.
        return Uri.fromFile(target).toString();
    }
}
