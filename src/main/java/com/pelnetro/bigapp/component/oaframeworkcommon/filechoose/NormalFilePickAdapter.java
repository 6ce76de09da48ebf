/*
 * Binds each File to a pick row that shows its name, formatted size and an icon chosen from the
 * path's ending, and keeps track of which rows are checked. A click on the check area first
 * applies the per-file size limit and the selection cap. It then flips the cbx view's selected
 * state, updates mCurrentNumber and mCheckStates, and tells the OnSelectStateListener. On each
 * bind, the checked state is restored from mCheckStates, keyed by adapter position.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.filechoose;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 普通的文件管理/文件选择适配器
 */
public class NormalFilePickAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    /**
     * Selection cap; -1 means no cap (see isUpToMax).
     */
    private int mMaxNumber;//最大数目
    /**
     * Number of currently checked rows; it changes only in the check click handler, going up by
     * one on select and down by one on deselect.
     */
    private int mCurrentNumber = 0;
    /**
     * Per-file limit in megabytes; -1 turns the size check off.
     */
    private int maxEnclosureSize;//最大单个附件大小
    private OnSelectStateListener mListener;

    /* 复选状态标记 */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    public NormalFilePickAdapter(List<File> files, int maxNumber, int maxEnclosureSize) {
        super(R.layout.item_oa_file_pick, files);
        this.mMaxNumber = maxNumber;
        this.maxEnclosureSize = maxEnclosureSize;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final File item) {
        // Text after the last "/"; with no slash, lastIndexOf gives -1, so the whole path is
        // shown.
        helper.setText(R.id.tv_file_title, item.getPath().substring(item.getPath().lastIndexOf("/") + 1));
        helper.setText(R.id.tv_file_size, SystemUtils.formatFileSize(item.length()));

        ImageView fileIcon = helper.getView(R.id.ic_file);
        // Suffix tests are case-sensitive and compare the raw path ending, with no dot required.
        if (item.getPath().endsWith("xls") || item.getPath().endsWith("xlsx")) {
            fileIcon.setImageResource(R.drawable.rs_file_icon_excel);
        } else if (item.getPath().endsWith("doc") || item.getPath().endsWith("docx")) {
            fileIcon.setImageResource(R.drawable.rs_file_icon_word);
        } else if (item.getPath().endsWith("ppt") || item.getPath().endsWith("pptx")) {
            fileIcon.setImageResource(R.drawable.rs_file_icon_ppt);
        } else if (item.getPath().endsWith("pdf")) {
            fileIcon.setImageResource(R.drawable.rs_file_icon_pdf);
        } else if (item.getPath().endsWith("avi") || item.getPath().endsWith("mov") ||
                item.getPath().endsWith("rmvb") || item.getPath().endsWith("rm") ||
                item.getPath().endsWith("flv") || item.getPath().endsWith("mp4") ||
                item.getPath().endsWith("3gp")) {
            fileIcon.setImageResource(R.drawable.rs_file_icon_mp4);
        } else if (item.getPath().endsWith("3GA") || item.getPath().endsWith("amr") ||
                item.getPath().endsWith("mp3") || item.getPath().endsWith("aac") ||
                item.getPath().endsWith("ape") || item.getPath().endsWith("wav") ||
                item.getPath().endsWith("mid") || item.getPath().endsWith("ogg") ||
                item.getPath().endsWith("flac") || item.getPath().endsWith("wma")) {
            fileIcon.setImageResource(R.drawable.rs_file_icon_mp3);
        } else {
            //默认显示其他文件类型图标
            fileIcon.setImageResource(R.drawable.icon_file_default);

        }

        helper.getView(R.id.check_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The long multipliers keep the byte limit from overflowing int; for example, 5
                // gives 5 * 1024 * 1024 = 5,242,880 bytes.
                if (maxEnclosureSize != -1 && item.length() > maxEnclosureSize * 1024L * 1024L) {
                    ToastUtils.show(mContext, "选择的文件大小不能大于" + maxEnclosureSize + "M");
                    return;
                }
                //如果是选择，但是达到最大数目
                if (!helper.getView(R.id.cbx).isSelected() && isUpToMax()) {
                    ToastUtils.show(mContext, "已达到选择上限");
                    return;
                }
                // The row position saved on check_view at bind time; it is the key used in
                // mCheckStates.
                int tag = (int) v.getTag();
                if (helper.getView(R.id.cbx).isSelected()) {
                    helper.getView(R.id.cbx).setSelected(false);
                    --mCurrentNumber;
                    mCheckStates.delete(tag);
                } else {
                    helper.getView(R.id.cbx).setSelected(true);
                    ++mCurrentNumber;
                    mCheckStates.put(tag, true);
                }
                // Reports the new state, which is true after selecting and false after
                // deselecting.
                if (mListener != null) {
                    mListener.OnSelectStateChanged(helper.getView(R.id.cbx).isSelected(), item);
                }
            }
        });
        helper.setOnClickListener(R.id.file_pick_root_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row itself hands the file to CallOtherOpenFile.openFile and does
                // not change the selection.
                CallOtherOpenFile.openFile(mContext, item);
            }
        });
        // The tag is set after the listener but before any click can occur, so the handler reads
        // the current position.
        helper.setTag(R.id.check_view, helper.getAdapterPosition());
        // Row views are recycled, so the checkbox state must be reset from mCheckStates on each
        // bind, with missing positions defaulting to unchecked.
        helper.getView(R.id.cbx).setSelected(mCheckStates.get(helper.getAdapterPosition(), false));
    }


    public void setOnSelectStateListener(OnSelectStateListener listener) {
        this.mListener = listener;
    }

    /**
     * 是否达到最大数目
     */
    private boolean isUpToMax() {
        // -1 disables the cap.
        if (mMaxNumber == -1) {
            return false;
        }

        // True once the count reaches the cap; for example, with a cap of 2 and 2 selected, a
        // third selection is refused.
        if (mCurrentNumber >= mMaxNumber) {
            return true;
        }
        return false;
    }

}
