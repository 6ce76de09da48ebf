/* Stand-in for the Hyphenate chat SDK (a chat cloud service's client, not served): the callback of an SDK call. */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
