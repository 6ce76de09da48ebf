/*
 * Shows a remote PDF. refresh downloads the file into the cache on a background thread, then, back
 * on the UI thread, loads it into a PDFView while the loading view covers the screen. A failed
 * download or render shows the error view, and tapping that view calls refresh again. The "n/N"
 * page label is updated from the viewer's page-change callback.
 */
package com.pelnetro.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.pelnetro.common.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a PDF document into the cache and shows it page by page ("n/N" under the pages).
 */
public class DocumentMaterialPDFActivity extends CommonActivity {

    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_URL = "KEY_URL";

    private PDFView mPdfView;
    private TextView mPageTv;

    /**
     * fileName becomes the screen title and fileUrl is the address that gets downloaded.
     */
    public static void startAction(Context context, String fileName, String fileUrl) {
        Intent intent = new Intent(context, DocumentMaterialPDFActivity.class);
        intent.putExtra(KEY_TITLE, fileName);
        intent.putExtra(KEY_URL, fileUrl);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_material_pdf);
        setCenterTitle(getIntent().getStringExtra(KEY_TITLE));
        mPdfView = (PDFView) findViewById(R.id.pdf_view);
        mPageTv = (TextView) findViewById(R.id.pdf_page_tv);
        // The first load goes through refresh, the same path that a tap on the error view takes.
        refresh();
    }

    @Override
    public void refresh() {
        showLoadingView();
        final String url = getIntent().getStringExtra(KEY_URL);
        // Network work runs off the UI thread; both outcomes return through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = download(url);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            show(file);
                        }
                    });
                } catch (Exception e) {
                    // Any exception, including a malformed URL or a non-200 status, ends on the
                    // error view.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorView();
                        }
                    });
                }
            }
        }).start();
    }

    private File download(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Waits up to 10 s to connect and up to 60 s for each read.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(60000);
        int code = conn.getResponseCode();
        // Any status other than 200 counts as a failure, and the connection is released before
        // throwing.
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + code);
        }
        // The file name comes from the URL's hash, so loading the same URL again overwrites the
        // same cache file.
        File file = new File(getCacheDir(), "document_" + Integer.toHexString(url.hashCode()) + ".pdf");
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } finally {
            // The streams and the connection are closed whether or not the copy finished.
            out.close();
            in.close();
            conn.disconnect();
        }
        return file;
    }

    private void show(File file) {
        // The download can finish after the user has left; nothing is loaded in that case.
        if (isFinishing()) {
            return;
        }
        try {
            // Opens the downloaded file at the first page; the loading view stays up until
            // loadComplete fires.
            mPdfView.fromStream(new FileInputStream(file))
                    .defaultPage(0)
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            hideLoadingView();
                        }
                    })
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {
                            // Pages are counted from 0, so page 0 of 12 shows "1/12".
                            mPageTv.setText((page + 1) + "/" + pageCount);
                        }
                    })
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            // Errors while rendering also end on the error view.
                            showErrorView();
                        }
                    })
                    .load();
        } catch (IOException e) {
            // Reached when the cached file cannot be opened.
            showErrorView();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the viewer's resources before the activity is destroyed.
        mPdfView.recycle();
        super.onDestroy();
    }
}
