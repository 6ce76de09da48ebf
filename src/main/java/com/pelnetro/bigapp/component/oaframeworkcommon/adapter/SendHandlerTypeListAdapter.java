/*
 * Binds each DoInitFlowListDTO to a selectable row that shows its item name and a check icon whose
 * selected state mirrors isCheck, and forwards row taps to an optional callback. The adapter never
 * changes isCheck itself, so the callback has to update the items and refresh the adapter before
 * the icon changes.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.DoInitFlowListDTO;

import java.util.List;

public class SendHandlerTypeListAdapter extends BaseQuickAdapter<DoInitFlowListDTO, BaseViewHolder> {
    /**
     * Package-private and nullable; while it is unset, taps are ignored.
     */
    SendHandlerTypeListIntemClick click;
    public SendHandlerTypeListAdapter(int layoutResId, @Nullable  List<DoInitFlowListDTO> data) {
        super(layoutResId, data);
    }

    public void setClick(SendHandlerTypeListIntemClick click) {
        this.click = click;
    }

    @Override
    protected void convert(BaseViewHolder holder, DoInitFlowListDTO item) {
        TextView titleTv=holder.getView(R.id.title_tv);
        ImageView checkIv=holder.getView(R.id.tip_is_check_iv);
        LinearLayout itemLinear = holder.getView(R.id.item_linear);
        titleTv.setText(item.getItemName());
        checkIv.setSelected(item.isCheck());
        // A new listener is attached on every bind, so a recycled row reports the item it
        // currently shows.
        itemLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(click!=null){
                    click.callBack(item);
                }
            }
        });
    }


    public interface  SendHandlerTypeListIntemClick{
        void callBack(DoInitFlowListDTO item);
    }
}
