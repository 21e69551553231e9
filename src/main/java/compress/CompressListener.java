package compress;

import top.zibin.luban.OnCompressListener;

/**
 * Hears one image compression (Luban's listener, under the app's name).
 */
public interface CompressListener extends OnCompressListener {
}
