/*
 * Shows a draggable grid of photo files with an optional trailing "add" tile, and tracks each
 * photo's upload result. Two maps keyed by file path, urlMap for the returned file key and
 * statusMap for the upload status, are filled by setImageUrl and setUploadStatus. The list, DTO
 * and string getters are read from those maps. getCustomView reads the same maps to draw the
 * loading or failure overlay for each cell. Photos whose files do not exist on disk are treated as
 * remote images that were already uploaded.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.pelnetro.common.R;
import com.pelnetro.common.imageloader.UniversalImageLoader;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.view.draggridview.DragGridViewAdapter;
import com.pelnetro.innochina.core.entity.dto.FileListDTO;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoResultAdapter extends DragGridViewAdapter<File> {

	private Context mContext;

	// 上传任务状态：0正在上传，1上传成功，2上传失败
	public static final int STATUS_UPLOADING = 0;
	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_FAIL = 2;

	private String hint;

	private int addResId;
	/**
	 * Caps the grid cell count, add tile included, in getCount.
	 */
	private int mMaxCount = 5;
	private Boolean isAddIcon = true;
	/**
	 * File path to uploaded file key; a path has a key only after a non-empty setImageUrl.
	 */
	private Map<String, String> urlMap = new HashMap<String, String>();
	/**
	 * File path to one of the STATUS_ constants; getUploadStatus reads a missing path as
	 * STATUS_SUCCESS.
	 */
	private Map<String, Integer> statusMap = new HashMap<String, Integer>();
	private boolean showCover = false;

	public PhotoResultAdapter(Context context, List<File> list, int addResId) {
		super(list);
		if (list == null) {
			setData(new ArrayList<File>());
		}
		mContext = context;
		this.addResId = addResId;
	}

	public void setMaxCount(int maxCount) {
		this.mMaxCount = maxCount;
	}

	public int getMaxCount() {
		return mMaxCount;
	}

	public void setIsAddIcon(Boolean isAddIcon) {
		this.isAddIcon = isAddIcon;
	}

	@Override
	public int getCount() {
		if (!isAddIcon) {
			if (getDataList() == null) {
				return 0;
			}
			return getDataList().size() >= mMaxCount ? mMaxCount : getDataList().size();
		} else {
			if (getDataList() == null) {
				return 1;
			}
			return getDataList().size() + 1 >= mMaxCount ? mMaxCount : getDataList().size() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<File> mList) {
		if (getDataList() == null) {
			setDataList(new ArrayList<File>());
		}
		// Passing the current list itself skips the clear, which would otherwise empty both sides.
		if (mList != getDataList()) {
			getDataList().clear();
			if (mList != null && mList.size() > 0) {
				getDataList().addAll(mList);
			}
		}

		if (getDataList() != null) {
			for (int i = 0; i < getDataList().size(); i++) {
				File file = getDataList().get(i);
				String path = file.getPath();
				// A path missing on disk is taken to be a remote photo. Unless it already has a
				// key, it takes the picUnids entry at the same index. It is then marked
				// successful.
				if (file != null && !file.exists()) {
					if (TextUtils.isEmpty(urlMap.get(file.getPath())) && i < picUnids.size()) {
						setImageUrl(file.getPath(), picUnids.get(i));
					}
					setUploadStatus(file.getPath(), PhotoResultAdapter.STATUS_SUCCESS);
				}
			}
		}
	}

	public void setImageUrls(List<File> files, List<String> urls) {
		if (files == null || urls == null) {
			return;
		}
		// Pairs files and urls by index, so urls must be at least as long as files.
		for (int i = 0; i < files.size(); i++) {
			setImageUrl(files.get(i).getPath(), urls.get(i));
		}
	}

	private List<String> picUnids = new ArrayList<>();

	public List<String> getPicUnids() {
		// Rebuilds the field from successful uploads, replacing any list given to setPicUnids.
		// Call setPicUnids before setData if setData is to use it.
		picUnids = new ArrayList<>();
		for (File file : getDataList()) {
			if (getUploadStatus(file.getPath()) == STATUS_SUCCESS) {
				picUnids.add(urlMap.get(file.getPath()));
			}
		}
		return picUnids;
	}

	public void setPicUnids(List<String> picUnids) {
		this.picUnids = picUnids;
	}

	public void setImageUrl(String pathKey, String fileKey) {
		if (TextUtils.isEmpty(fileKey)) {
			// An empty key clears the path's mapping and records a failure, so that photo leaves
			// getUploadList and shows the failure overlay.
			urlMap.remove(pathKey);
			setUploadStatus(pathKey, STATUS_FAIL);
		} else {
			urlMap.put(pathKey, fileKey);
			setUploadStatus(pathKey, STATUS_SUCCESS);
		}
	}

	public void removeUrlMap(String pathKey) {
		if (urlMap == null || urlMap.size() == 0) {
			return;
		}
		urlMap.remove(pathKey);
	}

	public void removeStatusMap(String pathKey) {
		if (statusMap == null || statusMap.size() == 0) {
			return;
		}
		statusMap.remove(pathKey);
	}

	/**
	 * 检查图片是否都上传成功了
	 */
	public boolean isAllUpload() {
		if (getDataList() != null) {
			for (File file : getDataList()) {
				// Paths never given a status count as successful, so an empty list or an untracked
				// photo passes.
				if (getUploadStatus(file.getPath()) != STATUS_SUCCESS) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 拿到所有没有上传的图片
	 */
	public List<File> getNotUploadedList() {
		List<File> fileList = new ArrayList<File>();
		if (getDataList() != null) {
			for (File file : getDataList()) {
				// Only the key map is checked, not statusMap, so a photo marked uploading but
				// given no key is listed here.
				if (TextUtils.isEmpty(urlMap.get(file.getPath()))) {
					fileList.add(file);
				}
			}
		}
		return fileList;
	}

	public List<String> getUploadList() {
		List<String> fileList = new ArrayList<String>();
		if (getDataList() != null) {
			for (File file : getDataList()) {
				String path = urlMap.get(file.getPath());
				if (!TextUtils.isEmpty(path)) {
					fileList.add(path);
				}
			}
		}
		return fileList;
	}

	public List<FileListDTO> getUploadFileListDTO() {
		List<FileListDTO> fileList = new ArrayList<FileListDTO>();
		if (getDataList() != null) {
			for (File file : getDataList()) {
				String path = urlMap.get(file.getPath());
				if (!TextUtils.isEmpty(path)) {
					FileListDTO dto = new FileListDTO();
					// The stored key gets a fixed image-processing query suffix appended.
					dto.setFileId(path + "?x-oss-process=image/format,jpg");
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// Reads only the image bounds without decoding pixels. If the file can't be
					// decoded, BitmapFactory leaves the width and height at -1.
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
					int width = opts.outWidth;
					int height = opts.outHeight;
					dto.setHeight(height);
					dto.setWidth(width);
					fileList.add(dto);
				}
			}
		}
		return fileList;
	}

	public List<FileListDTO> getAllFileListDTO() {
		List<FileListDTO> fileList = new ArrayList<>();
		if (getDataList() != null) {
			for (File file : getDataList()) {
				FileListDTO dto = new FileListDTO();
				// Includes every photo; the file id is set only for photos that have a key.
				dto.setFilePath(file.getPath());
				String path = urlMap.get(file.getPath());
				if (!TextUtils.isEmpty(path)) {
					dto.setFileId(path);
				}
				fileList.add(dto);
			}
		}
		return fileList;
	}

	public String getUploadListStr() {
		StringBuilder builder = new StringBuilder();
		if (getDataList() != null) {
			for (File file : getDataList()) {
				String path = urlMap.get(file.getPath());
				if (!TextUtils.isEmpty(path)) {
					if (builder.length() > 0) {
						builder.append(",");
					}
					builder.append(path);
				}
			}
		}
		return builder.toString();
	}

	public String getAllListStr() {
		StringBuilder builder = new StringBuilder();
		if (getDataList() != null) {
			for (File file : getDataList()) {
				if (builder.length() > 0) {
					builder.append(",");
				}
				builder.append(file.getPath());
			}
		}
		return builder.toString().replaceAll(":/", "://");
	}

	public void setUploadStatus(String filePath, int status) {
		statusMap.put(filePath, status);
	}

	public void setUploadStatus(List<File> files, int status) {
		for (File file : files) {
			statusMap.put(file.getPath(), status);
		}
		// Only this list overload refreshes the grid; the single-path setter leaves the refresh to
		// the caller.
		notifyDataSetChanged();
	}

	public int getUploadStatus(String filePath) {
		Object object = statusMap.get(filePath);
		if (object == null) {
			return STATUS_SUCCESS;
		}
		return Integer.valueOf(object.toString());
	}

	/**
	 * Unlike getUploadStatus, returns -1 for an untracked path, so callers can tell "never set"
	 * from success.
	 */
	public int getUploadStatusReal(String filePath) {
		Object object = statusMap.get(filePath);
		if (object == null) {
			return -1;
		}
		return Integer.valueOf(object.toString());
	}

	@Override
	public View getCustomView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A recycled view with no tag is the inflated add tile, which has no holder, so a photo
		// cell is inflated again.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_result_grid, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.mClose = convertView.findViewById(R.id.close);
			viewHolder.layoutUploadFial = convertView.findViewById(R.id.layout_upload_fail);
			viewHolder.layoutUploading = convertView.findViewById(R.id.layout_uploading);
			viewHolder.dragGuide = (ImageView) convertView.findViewById(R.id.drag_guide);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The add tile is the last cell only when the photo count is below the cap. With 4 photos
		// and max 5, position 4 is the add tile.
		if (position == getCount() - 1 && getDataList().size() != mMaxCount && isAddIcon) {
			if(addResId == 0){
				addResId = R.layout.upload_order_evaluate;
			}
			// The add tile is inflated on every bind and returned without a holder tag, so it is
			// never reused as a photo cell.
			convertView = LayoutInflater.from(mContext).inflate(addResId, parent, false);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Re-checks at click time because the list may have changed since this view
					// was bound.
					if (position == getCount() - 1 && getDataList().size() != mMaxCount) {
						onAddClick();
					}
				}
			});
		} else {
			final File file = getDataList().get(position);
			String path = file.getPath();
			if (!TextUtils.isEmpty(path)) {
				String url;
				if (file.exists()) {
					// Local files load through a decoded file URI. Other paths get the "://"
					// restored and load as remote URLs.
					url = Uri.decode(Uri.fromFile(file).toString());
				} else {
					url = path.replaceAll(":/", "://");
				}
				if (url.startsWith("file")) {
					UniversalImageLoaderUtils.displayImage(url, viewHolder.mIcon, R.drawable.img_default_1_1);
				} else {
					ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							// A failed remote load falls back to the default placeholder bitmap.
							Bitmap bitmap = UniversalImageLoaderUtils.readBitMap(view.getContext(), R.drawable.img_default_1_1);
							viewHolder.mIcon.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}

					};
					UniversalImageLoader.displayImage(url, viewHolder.mIcon, imageLoadingListener);
				}
				viewHolder.mIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onItemClick(v, position);
					}
				});
				viewHolder.mClose.setVisibility(View.VISIBLE);
				viewHolder.mClose.setOnClickListener(new OnMultiClickListener() {
					@Override
					public void onMultiClick(View v) {
						onCloseClick(file, v, position);
					}

				});
				// With upload display off, both overlays stay hidden whatever the status.
				if (uploadEnable) {
					switch (getUploadStatus(file.getPath())) {
					case STATUS_UPLOADING:
						viewHolder.layoutUploadFial.setVisibility(View.GONE);
						viewHolder.layoutUploading.setVisibility(View.VISIBLE);
						// The spinner animation restarts on every bind of an uploading cell.
						Animation loadAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading);
						ImageView loading = (ImageView) viewHolder.layoutUploading.findViewById(R.id.image_loading);
						loading.startAnimation(loadAnim);
						break;
					case STATUS_SUCCESS:
						viewHolder.layoutUploadFial.setVisibility(View.GONE);
						viewHolder.layoutUploading.setVisibility(View.GONE);
						break;
					case STATUS_FAIL:
						viewHolder.layoutUploadFial.setVisibility(View.VISIBLE);
						viewHolder.layoutUploading.setVisibility(View.GONE);
						break;
					default:
						break;
					}
				} else {
					viewHolder.layoutUploadFial.setVisibility(View.GONE);
					viewHolder.layoutUploading.setVisibility(View.GONE);
				}
			}
			// Visibility is set both ways because cells are recycled and may still carry the state
			// of another position.
			if (position == 0 && showCover) {
				convertView.findViewById(R.id.icon_cover).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.icon_cover).setVisibility(View.GONE);
			}
			// The drag hint appears only on the first photo, and only when there are at least two
			// photos to reorder.
			if (position == 0 && isShowGuide() && getDataList().size() >= 2) { // 第一个照片显示长按提示
				convertView.findViewById(R.id.drag_guide).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.drag_guide).setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/** 是否显示上传状态 */
	private boolean uploadEnable = true;

	public void setUploadEnable(boolean uploadEnable) {
		this.uploadEnable = uploadEnable;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	/**
	 * Holds the views found in a photo cell so that recycled cells skip the findViewById lookups.
	 */
	static class ViewHolder {
		ImageView mIcon;
		View mClose;
		ImageView dragGuide;
		View layoutUploadFial;
		View layoutUploading;
	}

	/**
	 * Does nothing here; a subclass overrides it to handle taps on the add tile.
	 */
	public void onAddClick() {
	}

	/**
	 * Does nothing here; a subclass can override it to react to a tap on the photo at position.
	 */
	public void onItemClick(View v, int position) {
	}

	/**
	 * Does nothing here; removing the photo and clearing its map entries is left to the overrider.
	 */
	public void onCloseClick(File file, View v, int position) {
	}

	/**
	 * Marks position 0 with the cover icon on the next rebind.
	 */
	public void setShowCover(boolean showCover) {
		this.showCover = showCover;
	}

}
