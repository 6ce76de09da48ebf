/*
 * Shows a grid of local photo files that can be dragged, lets the user add more through a photo
 * chooser or the camera, and uploads each new file after fetching a token from the server. Photos
 * come in through the arguments read in bindViews or through addPhotoResult, which skips duplicate
 * paths, refreshes the adapter and calls getUploadToken. The token callback stores the token on
 * the UploadFileParams and calls uploadPhoto, which sends each file on its own and counts pending
 * transfers in uploadingThreadCount. Per-file upload status and URLs live in PhotoResultAdapter,
 * which is shared by the network receiver, the item-click handler and the EventBus delete handler.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.upload.UploadFileParams;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooser;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity;
import com.pelnetro.common.R;
import com.pelnetro.common.bigimage.ImagePreviewActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.draggridview.DragGridView;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PhotoFragment extends Fragment {

    /**
     * Holds the serialized UploadFileParams. Only the six-argument newInstance writes it, and
     * bindViews reads it into param.
     */
    private static final String KEY_DATA = "KEY_DATA";
    public static final String KEY_OLD_PHOTO_LIST = "KEY_OLD_PHOTO_LIST";
    public static final String KEY_BAN_MOVE = "KEY_BAN_MOVE";
    public static final String KEY_SHOW_COVER = "KEY_SHOW_COVER";
    public static final String KEY_SHOW_GUIDE = "KEY_SHOW_GUIDE";
    public static final String KEY_UNID = "KEY_UNID";
    public static final String KEY_ADD_RES_ID = "KEY_ADD_RES_ID";
    public static final String KEY_NUM_COLUMNS = "KEY_NUM_COLUMNS";


    /**
     * The only message mHandler handles; it makes the grid redraw.
     */
    private static final int MSG_REFRESH_PHOTO = 0;
    private PhotoResultAdapter mPhotoResultAdapter;
    private DragGridView gridView;
    private Activity mActivity;
    /**
     * Mirrors the adapter's data list after every initPhotoResult call. It is the list passed to
     * onAllComplete and to the adapter constructor in bindPhotoResultAdapter.
     */
    private List<File> mFiles;
    /**
     * When nonzero, bindViews looks this id up in the activity's decor view and gives that view to
     * the grid as its drag parent, so it must be set before onCreateView runs.
     */
    private int parentId;
    private OnPhotoUploadListener onPhotoUploadListener;
    private OnItemDragListener onItemDragListener;
    /**
     * Caps the adapter's count, the chooser's multi-select limit and the grid's add cell; the
     * default is 4.
     */
    private int maxPhotoCount = 4;
    /**
     * Grows by the size of each batch in uploadPhoto and drops by one for each success, skip or
     * failure, never going below 0. The network receiver resets it to 0, and isUploading and
     * isAllUploadSuccess read it.
     */
    private int uploadingThreadCount = 0;
    /**
     * This String object serves only as the monitor for onUploadSuccess and onUploadFail.
     */
    private String lock = "LOCK_THREAD";
    /**
     * onActivityResult compares against this to recognise chooser results; the default is 22.
     */
    private int requestCodeSelectPhoto = 22;
    private boolean singleMode = false;
    /**
     * Read from KEY_DATA in bindViews. When it is null, getUploadToken still fetches a token but
     * never uploads.
     */
    private UploadFileParams param;
    private boolean uploadEnable = true;
    private String unid;
    // 是否显示相机拍摄功能
    private boolean showCamera = true;
    private View view;
    /**
     * Path returned by TakePhotoHelper.takePhoto, read back in the request-code-0 branch of
     * onActivityResult.
     */
    private String currentPhotoPath;
    /**
     * 用于更新图片
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_PHOTO:
                    // Inserting an empty File at index 0 and removing that same element leaves the
                    // list unchanged, so the only effect is the notifyDataSetChanged redraw.
                    mPhotoResultAdapter.getDataList().add(0, new File(""));
                    File file = mPhotoResultAdapter.getDataList().get(0);
                    mPhotoResultAdapter.getDataList().remove(file);
                    mPhotoResultAdapter.notifyDataSetChanged();
                    break;
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending refresh messages and any 500 ms skip callbacks from uploadPhoto so they do
        // not run after destruction.
        mHandler.removeCallbacksAndMessages(null);
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus event asking a fragment to remove one photo. The handler below reads only tag,
     * which must equal tagStr, and position, the index to remove.
     */
    public static class PhotoChooseDelRefreshEvent {
        private int position;
        private int type;
        private String tag;



        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * 单selector 创建该fragment
     *
     * @param mPhotoList
     * @return
     */
    public static final PhotoFragment newInstance(ArrayList<String> mPhotoList) {
        PhotoFragment photoFragment = new PhotoFragment();
        // The 1 is only a capacity hint; the Bundle grows as more keys are put.
        Bundle bundle = new Bundle(1);
        // A null list leaves the key absent. bindViews then passes null to addPhotoResult, which
        // returns at once.
        if (mPhotoList != null) {
            bundle.putStringArrayList(KEY_OLD_PHOTO_LIST, mPhotoList);
        }
        // Only the list is stored here, so bindViews falls back to its defaults: guide and cover
        // off, dragging banned, no upload params.
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    /**
     * 单selector 创建该fragment
     *
     * @param mPhotoList
     * @param showCover
     * @param showGuide
     * @param banMove
     * @return
     */
    public static final PhotoFragment newInstance(ArrayList<String> mPhotoList, boolean showCover, boolean showGuide, boolean banMove) {
        // With this factory, dragging works only when banMove is false; there are no upload params
        // and the column count comes from the layout.
        PhotoFragment photoFragment = new PhotoFragment();
        Bundle bundle = new Bundle(1);
        if (mPhotoList != null) {
            bundle.putStringArrayList(KEY_OLD_PHOTO_LIST, mPhotoList);
        }
        bundle.putBoolean(KEY_SHOW_GUIDE, showGuide);
        bundle.putBoolean(KEY_SHOW_COVER, showCover);
        bundle.putBoolean(KEY_BAN_MOVE, banMove);
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    /**
     * 单selector 创建该fragment
     *
     * @param mPhotoList
     * @param showCover
     * @param showGuide
     * @param banMove
     * @return
     */
    public static final PhotoFragment newInstance(UploadFileParams uploadParam, ArrayList<String> mPhotoList, String unid, boolean showCover, boolean showGuide, boolean banMove) {
        // The only factory that supplies UploadFileParams, and so the only one whose fragments
        // actually upload files.
        PhotoFragment photoFragment = new PhotoFragment();
        Bundle bundle = new Bundle(1);
        if (mPhotoList != null) {
            bundle.putStringArrayList(KEY_OLD_PHOTO_LIST, mPhotoList);
        }
        bundle.putSerializable(KEY_DATA, uploadParam);
        bundle.putBoolean(KEY_SHOW_GUIDE, showGuide);
        bundle.putBoolean(KEY_SHOW_COVER, showCover);
        bundle.putBoolean(KEY_BAN_MOVE, banMove);
        bundle.putString(KEY_UNID, unid);
        photoFragment.setArguments(bundle);
        return photoFragment;
    }


    /**
     * 单selector 创建该fragment
     *
     * @param mPhotoList
     * @param numColumns
     * @return
     */
    public static final PhotoFragment newInstance(ArrayList<String> mPhotoList, boolean showCover, boolean showGuide, boolean banMove, int numColumns) {
        // A numColumns of 0 or less leaves the grid's layout column count in place, since
        // bindViews applies only positive values.
        PhotoFragment photoFragment = new PhotoFragment();
        Bundle bundle = new Bundle(1);
        if (mPhotoList != null) {
            bundle.putStringArrayList(KEY_OLD_PHOTO_LIST, mPhotoList);
        }
        bundle.putBoolean(KEY_SHOW_GUIDE, showGuide);
        bundle.putBoolean(KEY_SHOW_COVER, showCover);
        bundle.putBoolean(KEY_BAN_MOVE, banMove);
        bundle.putInt(KEY_NUM_COLUMNS, numColumns);
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    /**
     * 单selector 创建该fragment
     *
     * @param addResId 引导图resid
     * @return
     */
    public static final PhotoFragment newInstance(ArrayList<String> mPhotoList, boolean showGuide, int addResId) {
        // addResId goes to the adapter constructor; every other factory leaves it absent, so
        // getInt yields 0.
        PhotoFragment photoFragment = new PhotoFragment();
        Bundle bundle = new Bundle(1);
        if (mPhotoList != null) {
            bundle.putStringArrayList(KEY_OLD_PHOTO_LIST, mPhotoList);
        }
        bundle.putBoolean(KEY_SHOW_GUIDE, showGuide);
        bundle.putInt(KEY_ADD_RES_ID, addResId);
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    /**
     * 单selector 创建该fragment
     *
     * @return
     */
    public static final PhotoFragment newInstance(ArrayList<String> mPhotoList, boolean showGuide) {
        // Only the list and the guide flag are stored; cover, drag and column settings take
        // bindViews' defaults.
        PhotoFragment photoFragment = new PhotoFragment();
        Bundle bundle = new Bundle(1);
        if (mPhotoList != null) {
            bundle.putStringArrayList(KEY_OLD_PHOTO_LIST, mPhotoList);
        }
        bundle.putBoolean(KEY_SHOW_GUIDE, showGuide);
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // registerNetReceiver and bindViews both use mActivity, which onCreate sets before
        // onCreateView runs.
        view = inflater.inflate(R.layout.fragment_photo_grid, container, false);
        // Registered once per view and unregistered in onDestroyView, so the two calls stay paired
        // if the view is recreated.
        registerNetReceiver();
        bindViews();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Registered for the whole fragment lifetime and released in onDestroy.
        EventBus.getDefault().register(this);
    }

    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When connectivity is lost, every photo not yet uploaded is marked STATUS_FAIL, which
            // lets uploadPhoto and a tap retry it. The counter is reset so isUploading reports
            // false. The dialog appears only if something is still pending.
            if (!NetworkUtils.isConnected(mActivity)) {
                if (mPhotoResultAdapter != null) {
                    mPhotoResultAdapter.setUploadStatus(mPhotoResultAdapter.getNotUploadedList(), PhotoResultAdapter.STATUS_FAIL);
                    uploadingThreadCount = 0;
                    // Late callbacks of the batches in flight keep the counter from going below 0.
                    if (mPhotoResultAdapter.getNotUploadedList().size() != 0) {
                        showReUploadPicDialog();
                    }
                }
            }
        }
    };

    /**
     * The positive button checks connectivity again before calling reUpload and shows a toast if
     * it is still offline; the negative button only closes the dialog.
     */
    private void showReUploadPicDialog() {
        new CustomDialog.Builder(mActivity)
                .setTitle("无法连接网络，图片上传失败\n请检查网络后，重新上传")
                .setPositiveButton("重新上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (NetworkUtils.isConnected(mActivity)) {
                            reUpload();
                        } else {
                            ToastUtils.show(mActivity, "无法连接网络，请检查网络");
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }


    private void registerNetReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Every connectivity broadcast reaches netReceiver, which acts only when the network is
        // disconnected.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mActivity.registerReceiver(netReceiver, intentFilter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Chooser results carry the selected paths as a string list under "key_data". Request code
        // 0 is handled as the camera result.
        if (requestCode == requestCodeSelectPhoto) {
            if (resultCode == Activity.RESULT_OK) {
                List<String> list = data.getStringArrayListExtra("key_data");
                addPhotoResult(list, param);
            }
        } else if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                if (!StringUtil.isEmpty(currentPhotoPath)) {
                    File file = new File(currentPhotoPath);
                    // addPhotoResult below requests a token for the camera file if the file exists.
                    // uploadPhoto starts a transfer only while the file's status is -1 or 2.
                    addPhotoResult(new ArrayList<String>() {{
                        add(file.getAbsolutePath());
                    }}, param);
                }
            }
        }
        // super is called after the local handling for both branches and for unmatched request
        // codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Searches only the inflated fragment layout, so it works only after onCreateView has assigned
     * view.
     */
    private View findViewById(int resId) {
        return view.findViewById(resId);
    }

    @SuppressLint("WrongViewCast")
    private void bindViews() {
        // Stays 0 when there are no arguments or no KEY_ADD_RES_ID.
        int addResId = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            addResId = bundle.getInt(KEY_ADD_RES_ID);
        }
        gridView = (DragGridView) findViewById(R.id.gridview);
        // Each callback forwards to onItemDragListener only when one is set, so a listener can be
        // attached before or after the view is built.
        gridView.setOnItemDragListener(new DragGridView.OnGridViewItemDragListener() {
            @Override
            public void onChange(int from, int to) {
                if (onItemDragListener != null) {
                    onItemDragListener.onChange(from, to);
                }
            }

            @Override
            public void onFinish(int to) {
                if (onItemDragListener != null) {
                    onItemDragListener.onFinish(to);
                }
            }

            @Override
            public void onNothingClick() {
                if (onItemDragListener != null) {
                    onItemDragListener.onNothingClick();
                }
            }

            @Override
            public void onLongClick(int position) {
                if (onItemDragListener != null) {
                    onItemDragListener.onLongClick(position);
                }
            }

            @Override
            public void onDragToLast(int position) {
                if (onItemDragListener != null) {
                    onItemDragListener.onDragToLast(position);
                }
            }
        });
        // The adapter must exist before setDragAdapter and before the addPhotoResult call below,
        // which reads mPhotoResultAdapter without a null check.
        bindPhotoResultAdapter(addResId);
        gridView.setDragAdapter(mPhotoResultAdapter);
        if (parentId != 0) {
            gridView.setParent((ViewGroup) mActivity.getWindow().getDecorView().findViewById(parentId));
        }
        if (bundle != null) {
            // Initial photos take the same path as new ones: any that exist on disk are sent for a
            // token and uploaded when param is non-null.
            param = (UploadFileParams) getArguments().getSerializable(KEY_DATA);
            addPhotoResult(bundle.getStringArrayList(KEY_OLD_PHOTO_LIST), param);
            // When KEY_BAN_MOVE is true, which is also the result when the key is absent, the
            // drag response delay is set to 1000000 ms (about 16.7 minutes), so a long press
            // practically never starts a drag.
            if (Boolean.valueOf(bundle.getBoolean(KEY_BAN_MOVE, true))) {
                gridView.setDragResponseMS(1000000);
            }
            // unid is read here from KEY_UNID.
            unid = bundle.getString(KEY_UNID);
        }
        // Example: numColumns 3 sets three columns, while an absent key gives 0 and keeps the
        // layout value.
        int column = bundle != null ? bundle.getInt(KEY_NUM_COLUMNS, 0) : 0;
        if (column > 0) {
            gridView.setNumColumns(column);
        }
    }

    /**
     * Read only in bindViews, so a call after onCreateView has no effect; use setParent in that
     * case.
     */
    public void setParentId(@IdRes int resId) {
        this.parentId = resId;

    }

    /**
     * Does nothing until bindViews has created gridView.
     */
    public void setParent(ViewGroup parent) {
        if (gridView != null) {
            gridView.setParent(parent);
        }
    }

    public void setOnPhotoUploadListener(OnPhotoUploadListener listener) {
        this.onPhotoUploadListener = listener;
    }

    public OnPhotoUploadListener getOnPhotoUploadListener() {
        return this.onPhotoUploadListener;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        this.onItemDragListener = listener;
    }

    public OnItemDragListener getOnItemDragListener() {
        return this.onItemDragListener;
    }

    /**
     * 添加一组本地图片路径
     *
     * @param list
     */
    public void addPhotoResult(List<String> list, UploadFileParams params) {
        // Example: the grid holds /a.jpg and the list is [/a.jpg, /b.jpg, /gone.jpg]. /a.jpg is
        // skipped, /b.jpg and /gone.jpg join the grid, and only /b.jpg, which exists, is sent for
        // upload.
        if (list == null || list.size() == 0) {
            return;
        }
        List<File> data = mPhotoResultAdapter.getDataList();
        List<File> fileList = new ArrayList<File>();
        List<File> needUploadFileList = new ArrayList<File>();
        for (String path : list) {
            File file = new File(path);
            boolean isRepeat = false;
            // Duplicates are matched by raw path string, so two different spellings of one file
            // count as distinct.
            for (File file1 : data) {
                if (file1.getPath().equals(file.getPath())) {
                    isRepeat = true;
                    break;
                }
            }
            if (isRepeat) {
                continue;
            }
            fileList.add(file);
            if (file.exists()) {
                needUploadFileList.add(file);
            }
        }

        // data is the adapter's own list, so it is changed in place before setData hands it back.
        data.addAll(fileList);
        initPhotoResult(data);
        // Runs even when nothing needs uploading; the token request still goes out and uploadPhoto
        // then returns on the empty array.
        getUploadToken(needUploadFileList.toArray(new File[]{}), params);
    }


    /**
     * urlsList is matched to filePathsList through setImageUrls after the files are added, so it
     * applies to paths that were skipped as duplicates too.
     */
    public void addPhotoResult(List<String>filePathsList,List<String> urlsList, UploadFileParams params) {
        if (filePathsList  == null || filePathsList.size() == 0) {
            return;
        }
        addPhotoResult(filePathsList,params);
        List<File> list = new ArrayList<File>();
        for (String url : filePathsList) {
            list.add(new File(url));
        }

        mPhotoResultAdapter.setImageUrls(list, urlsList);
    }


    private void bindPhotoResultAdapter(final int addResId) {
        // The anonymous subclass wires the adapter's clicks back into the fragment: close goes to
        // the listener, add goes to onAddButtonClick, and tapping an item retries or previews.
        mPhotoResultAdapter = new PhotoResultAdapter(mActivity, mFiles, addResId) {

            private static final String SHARE_KEY_PHOTO_PATH = "share_key_photo_path";

            @Override
            public void onCloseClick(File file, View view, int position) {
                if (onPhotoUploadListener != null) {
                    // The fragment itself removes nothing on close; the listener decides what
                    // happens to the photo.
                    onPhotoUploadListener.closeComplete(file, position);
                }
            }

            @Override
            public void onAddClick() {
                onAddButtonClick(mActivity);
            }

            @Override
            public void onItemClick(View view, int position) {
                List<File> dataList = mPhotoResultAdapter.getDataList();
                // Tapping a failed photo (STATUS_FAIL) retries only that file. Any other status
                // opens a preview of all photos, starting at the tapped one.
                if (mPhotoResultAdapter.getUploadStatus(dataList.get(position).getPath()) == PhotoResultAdapter.STATUS_FAIL) {
                    // The refresh message redraws the grid so the new uploading status shows.
                    getUploadToken(new File[]{dataList.get(position)}, param);
                    mHandler.sendEmptyMessage(MSG_REFRESH_PHOTO);
                } else {
                    ArrayList<String> pathList = new ArrayList<String>();
                    for (File file : dataList) {
                        if (file.exists()) {
                            pathList.add(file.getPath());
                        } else {
                            pathList.add(file.getPath().replaceAll(":/", "://"));
                        }
                    }
                    ImagePreviewActivity.startAction(mActivity, position, pathList);
                }
            }
        };
        // maxPhotoCount is copied here at bind time; later changes go through setMaxPhotoCount.
        mPhotoResultAdapter.setMaxCount(maxPhotoCount);
        // Defaults to true, but the bundle value below overrides it whenever arguments exist.
        mPhotoResultAdapter.setShowCover(true);
        mPhotoResultAdapter.setUploadEnable(uploadEnable);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean returns false for absent keys, so factories that omit these flags turn
            // guide and cover off.
            Boolean showGuide = bundle.getBoolean(KEY_SHOW_GUIDE);
            Boolean showCover = bundle.getBoolean(KEY_SHOW_COVER);
            if (showGuide) {
                mPhotoResultAdapter.setShowGuide(true);
            } else {
                mPhotoResultAdapter.setShowGuide(false);
            }
            if (showCover) {
                mPhotoResultAdapter.setShowCover(true);
            } else {
                mPhotoResultAdapter.setShowCover(false);
            }
        }
        mPhotoResultAdapter.setHint("上传图片\n（可选）");
    }

    /**
     * Example: with a max of 4, three photos keep the add cell (3 < 4) and four remove it.
     */
    private void initPhotoResult(List<File> data) {
        mPhotoResultAdapter.setData(data);
        mPhotoResultAdapter.notifyDataSetChanged();
        gridView.setHasLoadMore(mPhotoResultAdapter.getDataList().size() < mPhotoResultAdapter.getMaxCount());
        // Keeps mFiles pointing at whatever list the adapter now holds.
        mFiles = mPhotoResultAdapter.getDataList();


    }

    public void openPhotoChooser(final Activity activity) {
        // The chooser opens only after the storage permission is granted; cancelling does nothing.
        PermissionUtils.requestPermission(activity, PermissionUtils.WRITE_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionResultListener() {
            @Override
            public void onSuccess(int requestCode, @NonNull String[] permissions) {
                if (singleMode) {
                    PhotoChooser.create(activity)
                            .setMode(PhotoChooser.Mode.CUT)
                            //指定PhotoChooserActivity
                            .setTargetClass(PhotoChooserActivity.class)
                            // 最大SingleSize限制
                            .setMaxSingleSize(10 * 1024 * 1024)
                            // 是否显示相机拍摄功能
                            .showCamera(showCamera)
                            //开启
                            .show(requestCodeSelectPhoto);
                } else {
                    if (maxPhotoCount == 1) {
                        PhotoChooser.create(activity)
                                .setMode(PhotoChooser.Mode.SINGLE_PHOTO)
                                //指定PhotoChooserActivity
                                .setTargetClass(PhotoChooserActivity.class)
                                // 最大SingleSize限制
                                .setMaxSingleSize(10 * 1024 * 1024)
                                // 是否显示相机拍摄功能
                                .showCamera(showCamera)
                                //开启
                                .show(requestCodeSelectPhoto);
                    } else {
                        // Example: max 4 with one photo already shown lets the chooser select at
                        // most 3 more.
                        int selectCount = 0;
                        if (mPhotoResultAdapter != null) {
                            selectCount = mPhotoResultAdapter.getDataList().size();
                        }
                        PhotoChooser.create(activity)
                                .setMode(PhotoChooser.Mode.MULTIPLE_PHOTO)
                                //指定PhotoChooserActivity
                                .setTargetClass(PhotoChooserActivity.class)
                                // 最大选择个数限制
                                .setMaxSelectCount(maxPhotoCount - selectCount)
                                // 最大SingleSize限制
                                .setMaxSingleSize(10 * 1024 * 1024)
                                // 是否显示相机拍摄功能
                                .showCamera(showCamera)
                                //开启
                                .show(requestCodeSelectPhoto);
                    }
                }
            }

            @Override
            public void onCancel(int requestCode, @NonNull String[] permissions) {

            }
        });
    }

    /**
     * Retries every file the adapter reports as not uploaded, using a fresh token.
     */
    public void reUpload() {
        getUploadToken(mPhotoResultAdapter.getNotUploadedList().toArray(new File[]{}), param);
    }

    /**
     * 获取token
     *
     * @param files
     * @param param
     */
    private void getUploadToken(final File[] files, final UploadFileParams param) {
        // Every call makes its own token request, and the token is written onto the shared param
        // object, so a later fetch overwrites an earlier one.
        AppHttpUtils.getJson(getActivity(),
                InnochinaServiceConfig.GET_UPLOAD_TOKEN,
                new AppHttpResultHandler<JsonPrimitive>() {

                    public void onSuccess(JsonPrimitive entity, JsonObject rawJson) {
                        super.onSuccess(entity, rawJson);
                        // With null params the token is dropped and nothing is uploaded.
                        if (param != null) {
                            param.setToken(entity.getAsString());
                            uploadPhoto(files, param);
                        }
                    }

                    public boolean onFail(JsonObject responseEntity) {
                        // Both failure paths show the same toast and then defer to the base
                        // handler's return value.
                        ToastUtils.show(getActivity(), "获取上传token失败");
                        return super.onFail(responseEntity);
                    }

                    public boolean onSysFail(JsonObject rawJson) {
                        ToastUtils.show(getActivity(), "获取上传token失败");
                        return super.onSysFail(rawJson);
                    }
                });
    }

    /**
     * Each file is sent in its own request, but the listener callbacks receive the whole batch
     * plus the file's index within it.
     */
    private void uploadPhoto(final File[] files, final UploadFileParams param) {
        // Returns before touching the counter, so disabling upload leaves isUploading false.
        if (!uploadEnable) {
            return;
        }
        if (files == null || files.length == 0) {
            return;
        }

        // The whole batch is counted up front, including files that will be skipped. Example:
        // three files, one already uploaded, adds 3; two real uploads and one delayed skip each
        // take off one, ending at 0.
        uploadingThreadCount += files.length;
        if (onPhotoUploadListener != null) {
            onPhotoUploadListener.onStart(files);
        }
        index = 0;
        for (int i = 0; i < files.length; i++) {
            index = i;
            final int position = i;
            final File file = files[i];
            // Only status -1 (not yet uploaded) or STATUS_FAIL starts a transfer. The status is set
            // to STATUS_UPLOADING before sending, so a repeated call for the same file skips it and
            // reports success after 500 ms.
            if (mPhotoResultAdapter.getUploadStatusReal(file.getPath()) == -1 || mPhotoResultAdapter.getUploadStatusReal(file.getPath()) == PhotoResultAdapter.STATUS_FAIL) {
                // 尚未上传或上传失败的图片，重新上传
                mPhotoResultAdapter.setUploadStatus(file.getPath(), PhotoResultAdapter.STATUS_UPLOADING);

                // A one-element array so setImageUrls links the returned URL to this file only.
                final File[] uploadFiles = new File[]{file};
                final List<File> filePaths = new ArrayList<File>();
                filePaths.add(file);
                List<String> names = new ArrayList<String>();
                names.add(file.getName());
                FileUploadUtils.uploadPics(mActivity, param, names, filePaths, new UploadResultHandler<Object>() {
                    public boolean onSuccess(Object bean, String url) {
                        if (!StringUtils.isEmpty(url)) {
                            List<String> urls = new ArrayList<String>();
                            urls.add(url);

                            // Links the server URL to this file in the adapter before the listener
                            // hears of the success.
                            mPhotoResultAdapter.setImageUrls(Arrays.asList(uploadFiles), urls);
                            onUploadSuccess(files,position,url);
                        }
                        return true;
                    }

                    public boolean onFail(Object responseResult, String code, String desc) {
                        // The failure is reported before the URL is cleared and the grid redrawn.
                        onUploadFail(files);
                        Log.e("test", "onFail 下载线程: " + uploadingThreadCount);
                        mPhotoResultAdapter.setImageUrl(file.getPath(), "");
                        mHandler.sendEmptyMessage(MSG_REFRESH_PHOTO);
                        return false;
                    }
                });

            } else {
                // A file already uploading or uploaded is reported as done after 500 ms with an
                // empty URL, so its counted slot is still released.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onUploadSuccess(files, position, "");
                    }
                },500);
            }
        }
    }

    private int index;

    /**
     * The lock covers only posting the Runnable; the decrement and the listener calls run later on
     * the UI thread.
     */
    private void onUploadSuccess(final File[] files, final int file_position,final String file_unid) {
        synchronized (lock) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (uploadingThreadCount > 0) {
                        uploadingThreadCount--;
                    }
                    Log.e("test", "onUploadSuccess 下载线程: " + uploadingThreadCount);
                    // onAllComplete needs both the counter at zero and the adapter reporting every
                    // file uploaded. It fires before onComplete for the last file.
                    if (uploadingThreadCount <= 0 && mPhotoResultAdapter.isAllUpload()) {
                        if (onPhotoUploadListener != null) {
                            onPhotoUploadListener.onAllComplete(mFiles);
                        }
                    }
                    if (onPhotoUploadListener != null) {
                        onPhotoUploadListener.onComplete(files,file_position,file_unid);
                    }
                    // Redraws so the finished status shows in the grid.
                    mHandler.sendEmptyMessage(MSG_REFRESH_PHOTO);
                }
            });
        }
    }

    /**
     * Unlike onUploadSuccess, this runs directly on the thread that delivered the failure
     * callback, under the lock.
     */
    private void onUploadFail(File[] files) {
        synchronized (lock) {
            if (uploadingThreadCount > 0) {
                uploadingThreadCount--;
            }
            if (onPhotoUploadListener != null) {
                onPhotoUploadListener.onError(files);
            }
        }
    }

    /**
     * 是否正在上传图片
     *
     * @return
     */
    public boolean isUploading() {
        // True while any counted file has not yet reported success, skip or failure.
        if (uploadingThreadCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * Needs both the adapter reporting every file uploaded and no counted transfer still pending.
     */
    public boolean isAllUploadSuccess() {
        if (mPhotoResultAdapter.isAllUpload() && uploadingThreadCount <= 0) {
            return true;
        }
        return false;
    }

    public int getPhotoSize() {
        return mPhotoResultAdapter.getDataList().size();
    }

    public PhotoResultAdapter getPhotoResultAdapter() {
        return mPhotoResultAdapter;
    }

    /**
     * Before the view exists the value is only stored and applied in bindPhotoResultAdapter. After
     * that it goes straight to the adapter, and the add cell is recomputed at the next
     * initPhotoResult.
     */
    public void setMaxPhotoCount(int maxPhotoCount) {
        this.maxPhotoCount = maxPhotoCount;
        if (mPhotoResultAdapter != null) {
            mPhotoResultAdapter.setMaxCount(maxPhotoCount);
        }
    }

    /**
     * When false, uploadPhoto returns at once even after a token was fetched.
     */
    public void setUploadEnable(boolean uploadEnable) {
        this.uploadEnable = uploadEnable;
        if (mPhotoResultAdapter != null) {
            mPhotoResultAdapter.setUploadEnable(uploadEnable);
        }
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /**
     * Read when the chooser opens, so it affects only later openings.
     */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /**
     * onActivityResult tests this before the camera code 0, so setting it to 0 would send camera
     * results to the chooser branch.
     */
    public void setRequestCodeSelectPhoto(int requestCodeSelectPhoto) {
        this.requestCodeSelectPhoto = requestCodeSelectPhoto;
    }

    /**
     * When true the chooser opens in CUT mode and maxPhotoCount is not consulted.
     */
    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public void setOpenPhotoSelector(boolean openPhotoSelector) {
        this.openPhotoSelector = openPhotoSelector;
    }

    /**
     * true by default, so the add cell opens the chooser; false makes it take a camera photo
     * directly.
     */
    private boolean openPhotoSelector = true;

    public void onAddButtonClick(final Activity activity) {
        if (!openPhotoSelector) {
            PermissionUtils.requestPermission(activity, PermissionUtils.WRITE_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionResultListener() {
                @Override
                public void onSuccess(int requestCode, @NonNull String[] permissions) {
                    TakePhotoHelper takePhotoHelper = new TakePhotoHelper();
                    // The returned path is kept for the request-code-0 branch of onActivityResult,
                    // which adds and uploads it.
                    currentPhotoPath = takePhotoHelper.takePhoto(activity);
                }

                @Override
                public void onCancel(int requestCode, @NonNull String[] permissions) {
                }
            });
        } else {
            openPhotoChooser(activity);
        }
    }

    /**
     * No threadMode is given, so EventBus delivers this on the posting thread whatever the method
     * is called.
     */
    @Subscribe
    public void onEventMainThread(PhotoChooseDelRefreshEvent event) {
        // Only the fragment whose tagStr equals the event tag reacts, so several fragments can
        // share the bus.
        if (!event.getTag().equals(tagStr)) {
            return;
        }
        List<File> data = mPhotoResultAdapter.getDataList();
        // Removes by index. initPhotoResult then redraws and brings back the add cell once the
        // count is below max.
        data.remove(event.getPosition());
        initPhotoResult(data);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending messages and delayed skip callbacks when the view goes, not only when the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (netReceiver != null) {
            // Undoes the registration made in onCreateView.
            mActivity.unregisterReceiver(netReceiver);
        }
    }

    public String getTagStr() {
        return tagStr;
    }

    public void setTagStr(String tagStr) {
        this.tagStr = tagStr;
    }

    /**
     * Compared with the tag of each PhotoChooseDelRefreshEvent. It must be set to receive delete
     * events.
     */
    private String tagStr;

    /**
     * onStart fires once per upload batch and onComplete once per file that succeeds or is
     * skipped. onAllComplete follows when nothing is pending and everything is uploaded, onError
     * fires for each failed file, and closeComplete comes from the adapter's close button.
     */
    public interface OnPhotoUploadListener {

        void onStart(File[] files);

        void onAllComplete(List<File> files);

        void onComplete(File[] files,int file_position,String file_unid);

        void onError(File[] files);

        void closeComplete(File file, int position);
    }

    /**
     * Receives the grid's drag and click callbacks unchanged, as forwarded in bindViews.
     */
    public interface OnItemDragListener {
        void onChange(int from, int to);

        void onFinish(int to);

        void onNothingClick();

        void onLongClick(int position);

        void onDragToLast(int position);
    }
}
