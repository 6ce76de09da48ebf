// Stand-in for the Luban image compressor's listener (Luban is not served by any registry).
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
