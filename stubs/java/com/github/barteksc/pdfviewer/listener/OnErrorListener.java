// Stand-in for the PDF viewer library's listener (the library is not served by any registry).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
