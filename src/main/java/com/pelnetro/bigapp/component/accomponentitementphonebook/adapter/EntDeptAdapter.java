/*
 * Binds each department DTO to the sub-department row layout, showing its name and its people
 * count in parentheses. The adapter starts with no data, so rows appear once the caller supplies a
 * list.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitementphonebook.R;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.GovEnterpriseDeptListDTO;

public class EntDeptAdapter extends BaseQuickAdapter<GovEnterpriseDeptListDTO, BaseViewHolder> {
	public EntDeptAdapter() {
		super(R.layout.ent_item_sub_dept,null);
	}

	@Override
	protected void convert(BaseViewHolder helper, GovEnterpriseDeptListDTO item) {
		if(item == null){
			return;
		}
		TextView subDept = helper.getView(R.id.sub_dept);
		TextView subPeopleCount = helper.getView(R.id.sub_people_count);
		subDept.setText(item.getName());
		// The count is wrapped in parentheses, so a count of 12 is shown as "(12)".
		subPeopleCount.setText("(" + item.getPeopleCount() + ")");
	}


}
