/*
 * Unlike Luban, which picks a sample size from the image's dimensions and compresses once, this
 * stub keeps shrinking until the JPEG fits ignoreBy: quality goes from 90 down in steps of 10 to
 * 10, then the bitmap is halved while the file is still too large.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Luban image compressor (top.zibin:Luban is not served), with the builder steps
 * the app calls: an image at most ignoreBy KB is handed on as it is; a larger one is written as a
 * JPEG in the cache, its quality and then its size lowered until it is no larger. The work runs on
 * a worker, the listener on the main thread.
 */
public class Luban {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());
        private int ignoreKb = 100;
        private String path;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            listener.onStart();
            WORKER.execute(() -> {
                try {
                    File file = compress();
                    main.post(() -> listener.onSuccess(file));
                } catch (Exception e) {
                    main.post(() -> listener.onError(e));
                }
            });
        }

        private File compress() throws Exception {
            File source = new File(path);
            long target = ignoreKb * 1024L;
            if (source.length() <= target) return source;
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) throw new IllegalArgumentException("not an image: " + path);
            int quality = 90;
            byte[] jpeg = jpeg(bitmap, quality);
            while (jpeg.length > target && (quality > 10 || bitmap.getWidth() > 1 || bitmap.getHeight() > 1)) {
                if (quality > 10) {
                    quality -= 10;
                } else {
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
                }
                jpeg = jpeg(bitmap, quality);
            }
            File out = new File(context.getCacheDir(), "luban_" + System.nanoTime() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                stream.write(jpeg);
            }
            return out;
        }

        private static byte[] jpeg(Bitmap bitmap, int quality) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return out.toByteArray();
        }
    }
}
