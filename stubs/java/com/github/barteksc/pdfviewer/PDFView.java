// Stand-in for the PDF viewer library's view (the library, a PDF renderer, is not served by any
// registry). It may be set up from any thread: it reads the document off the main thread, counts
// its pages, and reports load complete, page changes and errors on the main thread through the
// listeners the code sets; it pages on a vertical (or, with swipeHorizontal, horizontal) swipe. It
// draws no page content: it shows "page n / N" as text.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestures;
    private boolean recycled = true;
    private int pageCount;
    private int currentPage;
    private Configurator config;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setGravity(Gravity.CENTER);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (config == null || !config.swipe || recycled) {
                    return false;
                }
                float v = config.horizontal ? vx : vy;
                jumpTo(currentPage + (v < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public boolean isRecycled() {
        return recycled;
    }

    public void recycle() {
        recycled = true;
        pageCount = 0;
        currentPage = 0;
        config = null;
        setLabel("");
    }

    /** The label may be reset from the thread that opens the document; views change on the main thread. */
    private void setLabel(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setText(text);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setText(text);
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycle();
    }

    private void jumpTo(int page) {
        if (page < 0 || page >= pageCount) {
            return;
        }
        currentPage = page;
        setLabel((page + 1) + " / " + pageCount);
        if (config.pageChange != null) {
            config.pageChange.onPageChanged(page, pageCount);
        }
    }

    /** Counts the page objects of a PDF; falls back to the largest page-tree count. */
    static int countPages(byte[] data) throws IOException {
        String text = new String(data, "ISO-8859-1");
        if (!text.startsWith("%PDF")) {
            throw new IOException("not a PDF document");
        }
        int pages = 0;
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            pages++;
        }
        if (pages == 0) {
            Matcher c = COUNT.matcher(text);
            while (c.find()) {
                pages = Math.max(pages, Integer.parseInt(c.group(1)));
            }
        }
        if (pages == 0) {
            throw new IOException("PDF document without pages");
        }
        return pages;
    }

    public class Configurator {
        private final InputStream stream;
        private boolean swipe = true;
        private boolean horizontal;
        private int defaultPage;
        private OnLoadCompleteListener load;
        private OnPageChangeListener pageChange;
        private OnErrorListener error;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            this.horizontal = horizontal;
            return this;
        }

        /**
         * The flag is ignored, so a double tap never zooms. The library zooms on a double tap when
         * this is enabled.
         */
        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            load = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageChange = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            error = listener;
            return this;
        }

        /**
         * The flag is ignored here. The library draws annotations when this is enabled.
         */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        /**
         * The password is dropped. The library hands it to its renderer to open an encrypted
         * document.
         */
        public Configurator password(String password) {
            return this;
        }

        /**
         * The handle is ignored. The library attaches it to the view to show and drag the current
         * page position.
         */
        public Configurator scrollHandle(Object handle) {
            return this;
        }

        public void load() {
            recycle();
            recycled = false;
            config = this;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        for (int n; (n = stream.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                        }
                        stream.close();
                        final int pages = countPages(out.toByteArray());
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (config != Configurator.this) {
                                    return;
                                }
                                pageCount = pages;
                                if (load != null) {
                                    load.loadComplete(pages);
                                }
                                jumpTo(Math.min(Math.max(defaultPage, 0), pages - 1));
                            }
                        });
                    } catch (final Exception e) {
                        // When no onError listener is set, the failure is silently dropped here.
                        // The library logs the error instead.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (config == Configurator.this && error != null) {
                                    error.onError(e);
                                }
                            }
                        });
                    }
                }
            }).start();
        }

        private void post(Runnable r) {
            mainHandler.post(r);
        }
    }
}
