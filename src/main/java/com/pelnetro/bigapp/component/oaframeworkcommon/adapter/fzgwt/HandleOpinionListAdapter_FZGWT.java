/*
 * Binds opinion rows for a document's handling screen and lets a permitted user edit, save, send
 * or delete a draft opinion inline. Each bind fills the row from its Opinion, decides which
 * buttons and date controls show from adapter-wide flags, and wires listeners that read and write
 * shared draft state (text, date and id) held on this adapter. Saving and the date dialog are
 * delegated to the HandleDetailAdapter_FZGWT given through setAdapter_fzgwt, which must be set
 * before any row is tapped; sending goes through the host HandleDetailActivity's bottom controls.
 * Deleting asks for confirmation, calls the server, then removes the row by id and notifies the
 * delete listener.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter.fzgwt;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Opinion;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.util.List;

public class HandleOpinionListAdapter_FZGWT extends BaseQuickAdapter<Opinion, BaseViewHolder> {

    private boolean draftOpinionShow;//显示草稿箱
    private boolean isLegitimateMan;//是否本人操作
    private boolean hasModifyTime;//是否显示意见箱时间
    /**
     * One draft string is shared by every row: each bind writes it into that row's editor, and
     * each editor's watcher copies its text back here.
     */
    private String draftOpinionStr;//意见箱草稿内容
    /**
     * Overwritten on every bind, so it holds the date chosen for the most recently bound row.
     */
    private String draftOpinionDateStr;//意见箱草稿时间
    /**
     * A non-empty id means a saved draft exists; the save and send handlers use it to tell an
     * emptied draft (delete it) from one never saved (do nothing).
     */
    private String draftOpinionId;//草稿的意见id
    /**
     * Source of the date dialog, the draft save and the pending-send slot; it is used without a
     * null check, so it must be set before rows are tapped.
     */
    private HandleDetailAdapter_FZGWT adapter_fzgwt;

    public HandleOpinionListAdapter_FZGWT(int layoutResId, @Nullable List<Opinion> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Opinion item) {
        TextView signerNameTv = (TextView) viewHolder.getView(R.id.item_opinion_list_2_name);
        signerNameTv.setText(item.getUserName());
        TextView contentTv = (TextView) viewHolder.getView(R.id.item_opinion_list_2_content);
        contentTv.setText(item.getContent());

        TextView signedTimeTv = (TextView) viewHolder.getView(R.id.item_opinion_list_2_time);
        signedTimeTv.setText(item.getCreateTime());

        View operateBtnLl = viewHolder.getView(R.id.item_opinion_list_2_operate_btn_ll);
        Button rewriteBtn = (Button) viewHolder.getView(R.id.item_opinion_list_2_edit);
        View contentView = viewHolder.getView(R.id.item_opinion_list_2_content_view);
        View draftOpinionView = viewHolder.getView(R.id.item_opinion_list_2_draft_view);

        // The operate row shows only for opinions flagged deletable, and within it the rewrite
        // button also needs isLegitimateMan; when the row is hidden the rewrite button's own
        // visibility is left as it was.
        if(item.isDeleteOpinionButton()){
            operateBtnLl.setVisibility(View.VISIBLE);
            rewriteBtn.setVisibility(isLegitimateMan?View.VISIBLE:View.GONE);
        }else{
            operateBtnLl.setVisibility(View.GONE);
        }
        viewHolder.setOnClickListener(R.id.item_opinion_list_2_edit, new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Rewrite swaps the read-only content for the draft editor only when drafts are
                // shown and the user may edit; otherwise the tap does nothing.
                if(draftOpinionShow&&isLegitimateMan){//可编辑的情况
                    draftOpinionView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                }
            }
        });
        viewHolder.setOnClickListener(R.id.item_opinion_list_2_delete, new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Position is read at click time, since rows may have moved since this bind.
                int position = viewHolder.getAdapterPosition();
                deleteOpinion(position,item.getId());
            }
        });

        EditText editText = (EditText) viewHolder.getView(R.id.fragment_handle_opinion_list_draft_opinion_et);
        // Every row's editor starts from the same shared draft text, whichever opinion the row
        // shows.
        editText. setText(draftOpinionStr);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last edit in any row becomes the shared draft that later binds and
                // getDraftOpinionStr return.
                draftOpinionStr = s.toString();
            }
        });

        TextView dateTv = (TextView) viewHolder.getView(R.id.fragment_handle_opinion_list_draft_opinion_date_tv);
        String dateStr = DateUtil.getDateTimeByLong(System.currentTimeMillis(), "yyyy-MM-dd");
        // Only when the signed-in user wrote the opinion does the date show today; otherwise it
        // keeps the opinion's creation time. Either way the shared draft date is overwritten by
        // this row.
        if(AppSessionUtils.getInstance().getLoginInfo(mContext).getUserId().equals(item.getUserId())){//本人
            dateTv.setText(dateStr);
            draftOpinionDateStr = dateStr;
        }else{
            draftOpinionDateStr = item.getCreateTime();
            dateTv.setText(draftOpinionDateStr);
        }
        // Without hasModifyTime both the date and its arrow are hidden, so the date cannot be
        // tapped to change it.
        dateTv.setVisibility(hasModifyTime?View.VISIBLE:View.GONE);
        viewHolder.getView(R.id.fragment_handle_opinion_list_draft_opinion_date_arrow_tv).setVisibility(hasModifyTime?View.VISIBLE:View.GONE);
        dateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives this TextView, and the save handler reads the date back from
                // its text, so whatever the dialog writes there is what gets saved.
                adapter_fzgwt.showDraftOpinionDateDilog(dateTv);
            }
        });

        RelativeLayout saveOpinion = (RelativeLayout) viewHolder.getView(R.id.fragment_handle_opinion_list_draft_save_opinion_view);
        saveOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: empty text with no saved draft does nothing; empty text with a
                // saved draft asks to delete this row's opinion; non-empty text closes the editor
                // and hands the text, shown date, editor, draft view and this adapter to
                // saveDraftOpinion.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    if(TextUtils.isEmpty(draftOpinionId)){
                        return;
                    }
                   deleteOpinion(viewHolder.getAdapterPosition(),item.getId());
                } else {
                    draftOpinionView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    adapter_fzgwt.saveDraftOpinion(editText.getText().toString(),dateTv.getText().toString(), editText,draftOpinionView, HandleOpinionListAdapter_FZGWT.this);
                }

            }
        });


        RelativeLayout sendOpinion = (RelativeLayout) viewHolder.getView(R.id.fragment_handle_opinion_list_draft_send_opinion_view);
        sendOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable send = new Runnable() {
                    @Override
                    public void run() {
                        // Assumes the host is HandleDetailActivity. If it has bottom dialog
                        // buttons, tapping operateIv opens them; otherwise the bottom bar view
                        // tagged "send" is clicked, and nothing happens if no such view exists.
                        if (((HandleDetailActivity)mContext).bottomDialogBtns.size() != 0) {
                            ((HandleDetailActivity)mContext).operateIv.performClick();
                        } else {
                            View view1 = ((HandleDetailActivity)mContext).bottomLL.findViewWithTag("send");
                            if (view1 != null) {
                                view1.performClick();
                            }
                        }
                    }
                };
                // Runs the save handler first. A non-empty draft is saved, or an emptied draft
                // raises the delete confirmation, before anything is sent. A save that this click
                // starts takes the send along and runs it only once it succeeds.
                adapter_fzgwt.sendAfterSave = send;
                saveOpinion.performClick();
                // Null here means the save path cleared the slot during performClick and took over
                // the send, so this click must not send again.
                if (adapter_fzgwt.sendAfterSave == null) {
                    return;
                }
                // Otherwise nothing took the send; the slot is cleared so it is not left for a
                // later save.
                adapter_fzgwt.sendAfterSave = null;
                 // Trace: empty text with a saved draft id returns, because the delete
                 // confirmation is now showing; empty text with no id, or non-empty text whose
                 // save left the slot alone, falls through and sends at once.
                 if (TextUtils.isEmpty(editText.getText().toString())) {
                    if(!TextUtils.isEmpty(draftOpinionId)){
                        return;
                   }
                }
                send.run();

            }
        });


    }

    /**
     * A null or empty id ends here without a dialog. Only the positive button sends the DELETE
     * request; cancel just closes. On success a true body removes the row and calls the delete
     * listener, while a null or false body and both failure callbacks only show a failure toast.
     */
    private void deleteOpinion(int position, String id){
        if(TextUtils.isEmpty(id)){
            return;
        }
        new CustomDialog.Builder(mContext)
                .setTitle("您确认要删除该意见吗？")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is put in place of the "{id}" placeholder in the service URL.
                        AppHttpUtils.deleteJson(mContext, OAInnochinaServiceConfig.DELETE_DEL_OPINION_FZGWT.replace("{id}",id), new AppHttpResultHandler<JsonPrimitive>(){
                            @Override
                            public void onSuccess(JsonPrimitive data, JsonObject jsonObject) {
                                if(data==null){
                                    ToastUtils.show(mContext,"删除失败");
                                    return;
                                }
                               if(data.getAsBoolean()){
                                   ToastUtils.show(mContext,"删除成功");
                                   // The row is looked up again by id rather than by the clicked
                                   // position, because the list may have changed while the request
                                   // was out; if it is gone, nothing is removed.
                                   int index = indexOfOpinion(id);
                                   if(index >= 0){
                                       remove(index);
                                   }
                                   // Runs after the row is removed, so the listener sees the
                                   // shortened data.
                                   if(onDeleteBtnClickListener!=null){
                                       onDeleteBtnClickListener.deleteBtnClick();
                                   }
                               }else{
                                   ToastUtils.show(mContext,"删除失败");
                               }

                            }

                            @Override
                            public boolean onFail(JsonObject jsonObject) {
                                ToastUtils.show(mContext,"删除失败");
                                return super.onFail(jsonObject);
                            }

                            @Override
                            public boolean onSysFail(JsonObject jsonObject) {
                                ToastUtils.show(mContext,"删除失败");
                                return super.onSysFail(jsonObject);
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create().show();
    }

    /**
     * Linear scan returning the index of the first opinion whose id equals the given one, or -1
     * when none does or the list is empty; callers pass a non-empty id, so equals always has a
     * receiver.
     */
    private int indexOfOpinion(String id){
        List<Opinion> list = getData();
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fired only after a confirmed, successful server delete and the row's removal.
     */
    public  interface OnDeleteBtnClickListener {

        void deleteBtnClick();

    }

   public OnDeleteBtnClickListener onDeleteBtnClickListener;

    public OnDeleteBtnClickListener getOnDeleteBtnClickListener() {
        return onDeleteBtnClickListener;
    }

    public void setOnDeleteBtnClickListener(OnDeleteBtnClickListener onDeleteBtnClickListener) {
        this.onDeleteBtnClickListener = onDeleteBtnClickListener;
    }

    public boolean isDraftOpinionShow() {
        return draftOpinionShow;
    }

    /**
     * Together with isLegitimateMan this gates the rewrite tap; it is read at tap time, so a
     * change takes effect without rebinding.
     */
    public void setDraftOpinionShow(boolean draftOpinionShow) {
        this.draftOpinionShow = draftOpinionShow;
    }

    public boolean isLegitimateMan() {
        return isLegitimateMan;
    }

    /**
     * Read at bind time for the rewrite button's visibility and at tap time for opening the
     * editor.
     */
    public void setLegitimateMan(boolean legitimateMan) {
        isLegitimateMan = legitimateMan;
    }

    public String getDraftOpinionStr() {
        return draftOpinionStr;
    }

    /**
     * Copied into every row's editor on the next bind; rows already on screen keep their current
     * text until then.
     */
    public void setDraftOpinionStr(String draftOpinionStr) {
        this.draftOpinionStr = draftOpinionStr;
    }

    public String getDraftOpinionDateStr() {
        return draftOpinionDateStr;
    }

    /**
     * Any value set here is replaced by the next bind, which always writes this field.
     */
    public void setDraftOpinionDateStr(String draftOpinionDateStr) {
        this.draftOpinionDateStr = draftOpinionDateStr;
    }

    public boolean isHasModifyTime() {
        return hasModifyTime;
    }

    /**
     * Read only at bind time, so rows must be rebound to show or hide the date.
     */
    public void setHasModifyTime(boolean hasModifyTime) {
        this.hasModifyTime = hasModifyTime;
    }

    public String getDraftOpinionId() {
        return draftOpinionId;
    }

    /**
     * Read when save or send is tapped, so the current value decides between deleting and ignoring
     * an emptied draft.
     */
    public void setDraftOpinionId(String draftOpinionId) {
        this.draftOpinionId = draftOpinionId;
    }

    public HandleDetailAdapter_FZGWT getAdapter_fzgwt() {
        return adapter_fzgwt;
    }

    public void setAdapter_fzgwt(HandleDetailAdapter_FZGWT adapter_fzgwt) {
        this.adapter_fzgwt = adapter_fzgwt;
    }
}
