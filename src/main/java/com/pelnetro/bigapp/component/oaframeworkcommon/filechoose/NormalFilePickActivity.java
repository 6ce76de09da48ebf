/*
 * Activity that scans external storage on a worker thread for files, lists them, and returns the
 * ones the user ticks. onCreate reads the extras, builds the views, shows a loading view, and
 * starts a thread. That thread scans the storage root one level deep, then scans three download
 * folders recursively. Each scan adds matches to the synchronized fileList and posts message 1.
 * The main-thread handler then hands the adapter a copy of the list. Selection callbacks keep
 * mSelectedList and mCurrentNumber in step, and the finish button returns the list. onDestroy
 * flags destruction so that late scan results no longer touch the views.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.filechoose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.WaterMarkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 选择附件文件界面
 */
public class NormalFilePickActivity extends CommonActivity {
    /**
     * Result key: the value is the ArrayList<File> of selected files, which is Serializable.
     */
    public static final String RESULT_PICK_FILE = "ResultPickFILE";
    public static final String SUFFIX = "Suffix";
    public static final String MAX_NUMBER = "MAX_NUMBER";
    /**
     * Used when the caller passes no MAX_NUMBER extra; -1 switches the button label to a count
     * without a limit.
     */
    public static final int DEFAULT_MAX_NUMBER = 9;
    /**
     * Each path is appended to the external storage path, so it must start with "/".
     */
    private static final String WEIXIN_DOWNLOAD = "/tencent/MicroMsg/Download/";
    private static final String QQ_DOWNLOAD = "/tencent/QQfile-recv/";
    private static final String TIM_DOWNLOAD = "/tencent/TIMfile_recv/";

    private Button rightBT;
    private RecyclerView mRecyclerView;
    private NormalFilePickAdapter mAdapter;
    private String[] mSuffix;
    private int mMaxNumber;
    private int mCurrentNumber = 0;
    /**
     * Changed only by the selection listener, always together with mCurrentNumber.
     */
    private ArrayList<File> mSelectedList = new ArrayList<>();
    private View mBlankView;
    private String[] extension = {".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf"};
    private int maxEnclosureSize;
    // 是否允许所选文件为所有类型
    private boolean isAllowAllExtension = false;
    /**
     * Read and written only on the main thread (handler and onDestroy), so it needs no
     * synchronization.
     */
    private boolean mDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oa_file_choose);
        setCenterTitle("选择附件");
        // Extras come in with defaults: all types off, 9 files, and maxEnclosureSize 5, which is
        // passed to the adapter as is.
        isAllowAllExtension = getIntent().getBooleanExtra("isAllowAllExtension", false);
        mMaxNumber = getIntent().getIntExtra(MAX_NUMBER, DEFAULT_MAX_NUMBER);
        maxEnclosureSize = getIntent().getIntExtra("maxEnclosureSize", 5);
        mSuffix = getIntent().getStringArrayExtra(SUFFIX);

        // Views must exist before the scan starts, because the handler uses mBlankView and
        // mAdapter as soon as message 1 arrives.
        initView();
        showLoadingView();
        // Scanning runs off the main thread because it can visit thousands of entries. The thread
        // is not stopped when the activity is destroyed.
        new Thread() {
            @Override
            public void run() {
                super.run();
                getFileList();
            }
        }.start();
    }

    /**
     * Messages are posted in order: root first, then each download folder that exists. So the list
     * may refresh up to four times, each time with a larger copy.
     */
    private void getFileList() {
        File root = Environment.getExternalStorageDirectory();
        if (root != null && root.exists()) {
            getRootResursionFile(root);
        }
        File weixinDownload = new File(Environment.getExternalStorageDirectory().getPath().toString() + WEIXIN_DOWNLOAD);
        if (weixinDownload != null && weixinDownload.exists()) {
            recursionFile(weixinDownload, false);
        }
        File qqDownload = new File(Environment.getExternalStorageDirectory().getPath().toString() + QQ_DOWNLOAD);
        if (qqDownload != null && qqDownload.exists()) {
            recursionFile(qqDownload, false);
        }

        File timDownload = new File(Environment.getExternalStorageDirectory().getPath().toString() + TIM_DOWNLOAD);
        if (timDownload != null && timDownload.exists()) {
            recursionFile(timDownload, false);
        }

    }

    /**
     * The adapter starts empty; its data comes only from the handler.
     */
    private void initView() {
        mBlankView = findViewById(R.id.recycler_view_blank_ll);
        ((TextView) findViewById(R.id.blank_tip_tv)).setText("暂无文件");
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_file_pick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerListItemDecoration(this, LinearLayoutManager.VERTICAL,
                R.drawable.shape_horizontal_line_medium_margin));
        mAdapter = new NormalFilePickAdapter(new ArrayList<File>(), mMaxNumber, maxEnclosureSize);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnSelectStateListener(new OnSelectStateListener() {
            @Override
            public void OnSelectStateChanged(boolean state, File file) {
                if (state) {
                    mSelectedList.add(file);
                    mCurrentNumber++;
                } else {
                    // File.equals compares paths, so this removes the entry with the same path
                    // even if it is a different File object.
                    mSelectedList.remove(file);
                    mCurrentNumber--;
                }
                setSelectBT();
            }
        });


        rightBT = (Button) findViewById(R.id.right_menu);
        rightBT.setText("完成");
        rightBT.setVisibility(View.VISIBLE);
        rightBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Sent even when nothing is selected; the caller then gets an empty list with
                // RESULT_OK.
                intent.putExtra(RESULT_PICK_FILE, mSelectedList);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(mCommonActivity, (FrameLayout) findViewById(R.id.file_content_fl));
    }

    private void setSelectBT() {
        // With 2 files selected and a limit of 9, the label reads "完成(2/9)". With -1 it reads
        // "完成(2)", or "完成(0)" when none are selected.
        if (mMaxNumber != -1) {
            if (mCurrentNumber > 0) {
                rightBT.setText("完成" + "(" + mCurrentNumber
                        + "/" + mMaxNumber + ")");
            } else {
                rightBT.setText("完成");
            }
        } else {
            rightBT.setText("完成" + "(" + mCurrentNumber + ")");
        }
    }


    // 只收集根目录下的文件和空目录，不向下递归
    private void getRootResursionFile(File mroot) {
        File[] files = mroot.listFiles();
        if (files == null) return;
        for (File currentFile : files) {
            // Skips only directories that list at least one entry. Files, empty directories, and
            // unreadable directories (listFiles null) go on to the filter.
            if (!(currentFile.isDirectory() && currentFile.listFiles() != null && currentFile.listFiles().length > 0)) {
                setFileList(currentFile);
            }
        }
        // Not reached when listFiles returned null. In that case the root scan posts no refresh.
        handler.sendEmptyMessage(1);
    }

    public void recursionFile(File mroot, boolean isNext) {
        File[] files = mroot.listFiles();
        if (files == null) return;
        for (File currentFile : files) {
            // Empty or unreadable directories fall to the else branch and are filtered by name,
            // just like files.
            if (currentFile.isDirectory() && currentFile.listFiles() != null && currentFile.listFiles().length > 0) {

                recursionFile(currentFile, true);
            } else {
                setFileList(currentFile);
            }
        }
        // Nested calls pass true, so a whole tree posts a single refresh, from its top-level call.
        if (!isNext)
            handler.sendEmptyMessage(1);
    }

    public void recursionFile(File mroot) {
        File[] files = mroot.listFiles();
        // Records the size before any additions. A refresh is posted at every level of the tree
        // that added files, not once per tree.
        int size = fileList.size();
        if (files == null) return;
        for (File currentFile : files) {
            if (currentFile.isDirectory() && currentFile.listFiles() != null && currentFile.listFiles().length > 0) {
                recursionFile(currentFile);
            } else {
                setFileList(currentFile);
            }
        }
        if (fileList.size() > size)
            handler.sendEmptyMessage(1);
    }

    /**
     * Filled on the worker thread and read on the main thread; the adapter receives copies of
     * this list.
     */
    private List<File> fileList = Collections.synchronizedList(new ArrayList<File>());

    /**
     * Names are matched case-sensitively, so "REPORT.PDF" is added only when isAllowAllExtension
     * is set. A directory whose name ends in a listed suffix also passes.
     */
    private void setFileList(File currentFile) {
        File file = new File(currentFile.getAbsolutePath());
        if (currentFile.getName().endsWith(".doc") || currentFile.getName().endsWith(".docx")) {
            fileList.add(file);
        } else if (currentFile.getName().endsWith(".xls") || currentFile.getName().endsWith(".xlsx")) {
            fileList.add(file);
        } else if (currentFile.getName().endsWith(".ppt") || currentFile.getName().endsWith(".pptx")) {
            fileList.add(file);
        } else if (currentFile.getName().endsWith(".pdf")) {
            fileList.add(file);
        } else if (currentFile.getName().endsWith(".txt")) {
            fileList.add(file);
        } else if (isAllowAllExtension) {
            fileList.add(file);
        }
    }

    /**
     * Created during construction on the main thread, so it binds to the main looper and
     * handleMessage runs on the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && !mDestroyed) {
                if (fileList != null && fileList.size() != 0) {
                    mBlankView.setVisibility(View.GONE);
                    // Passes a snapshot, so later additions by the worker cannot change the
                    // adapter's list while it is drawing.
                    mAdapter.setNewData(new ArrayList<File>(fileList));
                } else {
                    // In the empty case the adapter keeps whatever data it already had.
                    mBlankView.setVisibility(View.VISIBLE);
                }
                hideLoadingView();
            }
        }
    };


    /**
     * Queries the media store for paths ending in the extension array, adds them to fileList
     * newest first, then scans the QQ folder and the app's own folder.
     */
    private void getSpecificTypeOfFile(Context context) {

        Uri files = MediaStore.Files.getContentUri("external");
        String[] projection = new String[]{MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.TITLE};
        String selection = "";
        // Builds an OR chain such as "_data LIKE '%.doc' OR _data LIKE '%.docx'" for all seven
        // extensions, with no leading OR.
        for (int i = 0; i < extension.length; i++) {
            if (i != 0) {
                selection = selection + " OR ";
            }
            selection = selection + MediaStore.Files.FileColumns.DATA + " LIKE '%" + extension[i] + "'";
        }

        // 查询的条件
        Cursor cursor = context.getContentResolver().query(files,
                projection,
                selection,

                null, MediaStore.Files.FileColumns.DATE_MODIFIED);
        String data;
        // Rows are sorted by DATE_MODIFIED ascending, so walking from the last row back gives the
        // newest files first.
        if (cursor != null && cursor.moveToLast()) {
            do {
                data = cursor.getString(0);
                File file = new File(data);
                fileList.add(file);

            } while (cursor.moveToPrevious());
        }
        if (cursor != null) {
            cursor.close();
        }
        File qqDownload = new File(Environment.getExternalStorageDirectory().getPath().toString() + QQ_DOWNLOAD);
        if (qqDownload != null && qqDownload.exists()) {
            recursionFile(qqDownload, false);
            // Only checked when the QQ folder exists; each existing folder posts its own refresh.
            File appDownload = new File(Environment.getExternalStorageDirectory() + "/" + mCommonContext.getPackageName());
            if (appDownload != null && appDownload.exists()) {
                recursionFile(appDownload, false);
            }
        } else {
            // Without the QQ folder, the media-store results still need one refresh, so one is
            // posted here.
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        // Drops refreshes still queued. Any posted later are ignored through mDestroyed.
        handler.removeMessages(1);
    }
}
