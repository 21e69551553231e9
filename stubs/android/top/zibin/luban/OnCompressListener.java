package top.zibin.luban;

import java.io.File;

/**
 * Stand-in for Luban's compression listener (the library is not served): called on the main
 * thread.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
