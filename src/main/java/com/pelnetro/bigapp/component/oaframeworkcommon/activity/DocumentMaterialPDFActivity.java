/*
 * Shows a PDF downloaded from the URL passed in the intent, with a watermark overlay and a page
 * counter. onCreate shows a custom loading view and starts a background thread that runs loadPDF.
 * loadPDF opens an HTTP GET, reads a fileLength header to refresh the size tip, and streams the
 * body into the PDFView. The load callbacks release the stream and connection and update the page
 * label. Failures post message 1 to the handler, which shows a toast.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.FileUtil;
import com.pelnetro.common.utils.WaterMarkUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class DocumentMaterialPDFActivity extends CommonActivity {

	/**
	 * Total page count saved when loading completes. The page-change label divides by this value.
	 */
	private int mAllCount;
	//3分钟超时时间
	private int timeOut = 3 *60 * 1000;
	PDFView pdfView;
	private static final int GET_PDF = 1000;
	TextView mPageTV;
	private TextView tipTv;

	/**
	 * Created on the main thread during construction, so messages sent from the download thread
	 * are handled on the UI thread. Message 1 hides loading and toasts a failure. Message 2
	 * refreshes the size tip, but only for a nonzero size.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					hideLoadingView();
					Toast.makeText(DocumentMaterialPDFActivity.this, "文件加载失败", Toast.LENGTH_SHORT)
							.show();
					break;
				case 2:
					if(fileSize != 0) {
						tipTv.setText("文件大小约" + FileUtil.getReadableFileSize(fileSize) + "，请耐心等待...");
					}
					break;
			}
		}
	};
	/**
	 * Starts as the intent extra (0 by default) and is overwritten by the header value on the
	 * download thread.
	 */
	private long fileSize;

	public static void startAction(Activity activity, String title, String url){
		Intent intent = new Intent(activity, DocumentMaterialPDFActivity.class);
		intent.putExtra("KEY_DATA", url);
		intent.putExtra("key_activity_title", title);
		activity.startActivity(intent);
	}

	/**
	 * This overload passes a known size, so the tip built in initLoadingView can show a size
	 * before any header arrives.
	 */
	public static void startAction(Activity activity, String title, String url, long fileSize) {
		Intent intent = new Intent(activity, DocumentMaterialPDFActivity.class);
		intent.putExtra("KEY_DATA", url);
		intent.putExtra("key_activity_title", title);
		intent.putExtra("fileSize", fileSize);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oa_document_material_pdf);
		WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(mCommonActivity, (FrameLayout) findViewById(R.id.oa_document_material_pdf_content_view));

		fileSize = getIntent().getLongExtra("fileSize", 0);
		setCenterTitle(getIntent().getStringExtra("key_activity_title"));
		// Uses the same three-minute value that loadPDF applies as the read timeout.
		showLoadingView(timeOut);
		pdfView = (PDFView) findViewById(R.id.oa_pdfView);
		mPageTV = (TextView) findViewById(R.id.oa_pdf_page_tv);

		// The network work runs off the main thread. UI updates from it go through mHandler or the
		// PDFView callbacks.
		new Thread(getPdfRunale).start();
	}

	Runnable getPdfRunale = new Runnable() {
		@Override
		public void run() {
			loadPDF();
		}
	};

	@Override
	public View initLoadingView() {
		// Inflates the loading layout with an animated GIF. If the GIF fails to load, the error is
		// printed and the image is left empty. tipTv is kept so that message 2 can rewrite it.
		View view = LayoutInflater.from(this).inflate(R.layout.oa_loading,null,false);
		GifImageView loadingIm = (GifImageView) view.findViewById(R.id.oa_image_loading);
		try {
			GifDrawable gifFromResource = new GifDrawable(getResources(),
					R.drawable.img_loading);
			loadingIm.setImageDrawable(gifFromResource);
		}catch (Exception e){
			e.printStackTrace();
		}
		tipTv = (TextView) view.findViewById(R.id.oa_tip_tv);
		tipTv.setText("文件大小约" + FileUtil.getReadableFileSize(fileSize) +"，请耐心等待...");
		return view ;
	}

	/**
	 * 加载PDF
	 */
	private void loadPDF() {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(getIntent().getStringExtra("KEY_DATA"));
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(timeOut);
			conn.connect();
			// An absent fileLength header gives 0, so the tip stays as it was. A non-numeric value
			// throws and takes the catch path.
			String length = conn.getHeaderField("fileLength");
			fileSize = TextUtils.isEmpty(length) ? 0 : Long.parseLong(length);
			mHandler.sendEmptyMessage(2);

			// Any response other than 200 disconnects and reports a failure without touching the
			// PDFView.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				final HttpURLConnection openConn = conn;
				final InputStream is = conn.getInputStream();
				// Frees any previously loaded document before a new stream is attached.
				if(!pdfView.isRecycled()){
					pdfView.recycle();
				}
				pdfView.fromStream(is)
						.enableSwipe(true) // allows to block changing pages using swipe
						.swipeHorizontal(false)
						.enableDoubletap(true)
						.defaultPage(0)
						.onLoad(new OnLoadCompleteListener() {   //OnLoadCompleteListener接口，下载成功后显示Pdf并获取总页数
							@Override
							public void loadComplete(int nbPages) {
								// The stream and connection stay open while PDFView reads them,
								// and they are released only here or in onError.
								releaseConnection(is, openConn);
								hideLoadingView();
								hideErrorView();
								mAllCount = nbPages;
								mPageTV.setText("1" + "/" + nbPages);
							}
						}).onPageChange(new OnPageChangeListener() {   //OnPageChangeListener接口，跟随手势滑动改变页数
					@Override
					public void onPageChanged(int page, int pageCount) {
						mPageTV.setText((page + 1) + "/" + mAllCount);
					}
				}).onError(new OnErrorListener() {   //OnErrorListener接口，文件获取或显示错误信息
					@Override
					public void onError(Throwable t) {
						releaseConnection(is, openConn);
						mHandler.sendEmptyMessage(1);
						hideLoadingView();
					}
				}).enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
						.password(null)
						.scrollHandle(null)
						.load();
			}else {
				conn.disconnect();
				hideLoadingView();
				mHandler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			// Catches every exception, including a malformed or missing URL, and reports it as a
			// load failure.
			if (conn != null) {
				conn.disconnect();
			}
			hideLoadingView();
			mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * A failure while closing is only printed, and disconnect still runs afterwards.
	 */
	private void releaseConnection(InputStream is, HttpURLConnection conn) {
		try {
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		conn.disconnect();
	}

	@Override
	protected void onDestroy() {
		// Drops any pending failure toasts so none appear after the screen closes, then frees the
		// document.
		mHandler.removeMessages(1);
		if(pdfView !=null && !pdfView.isRecycled()){
			pdfView.recycle();
		}
		super.onDestroy();
	}
}
