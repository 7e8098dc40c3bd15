/*
 * Writes a download to destFileDir/destFileName from parseNetworkResponse, which RequestCall runs
 * on OkHttp's thread, creating the folder if needed and overwriting any file of that name. After
 * each read of up to 2048 bytes it posts the running fraction to inProgress on the main thread,
 * and onResponse then receives the File.
 */
package okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp.OkHttpUtils;
import okhttp3.Response;

/**
 * Saves the body as destFileDir/destFileName, reporting progress on the main thread, and answers
 * with the file.
 */
public abstract class FileCallBack extends Callback<File> {
    private String destFileDir;
    private String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long sum = 0;
        byte[] buf = new byte[2048];
        int len;
        InputStream is = response.body().byteStream();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                final float progress = sum * 1.0f / total;
                // contentLength is -1 when the length is unknown, so progress is posted only for a
                // positive total; a 4096-byte body read in two 2048-byte chunks posts 0.5, then
                // 1.0.
                if (total > 0) {
                    OkHttpUtils.getInstance().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            inProgress(progress, total, id);
                        }
                    });
                }
            }
            fos.flush();
        } finally {
            fos.close();
            is.close();
        }
        return file;
    }
}
