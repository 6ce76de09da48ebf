/*
 * Shows the phone book entry tile, with an icon and a label, and opens the department directory
 * (EntDeptActivity) when tapped. The tile starts as "通讯录" with a built-in icon; if the module
 * config has options, a non-empty icon name is resolved to a drawable through EUExUtil and a
 * non-empty name replaces the label.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitementphonebook.R;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
import com.pelnetro.common.utils.EUExUtil;
import com.pelnetro.common.utils.StringUtil;

public class ItemPhoneBookFrament extends BaseFragment<CommonModuleDTO<OptionsDTO>> {

    private static final String KEY_ID = "KEY_ID";

    private Context context = null;
    private View wrapperView;


    public ItemPhoneBookFrament() {
    }



    @Nullable
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_pic_wrapper, container, false);

        ImageView moduleIcon = (ImageView) view.findViewById(R.id.text_wrapper_icon);
        TextView moduleName = (TextView) view.findViewById(R.id.text_wrapper_name);
        // Defaults used when there is no config, or when it leaves either value empty.
        moduleName.setText("通讯录");
        moduleIcon.setImageResource(R.drawable.icon_my_address_book);

        if (getConfigDto() != null && getConfigDto().getOptions() != null) {
            //以传进来的配置来生成界面内容
            OptionsDTO optionsDTO = getConfigDto().getOptions();
            String icon = optionsDTO.getIcon();
            if (!StringUtil.isEmpty(icon)) {
                // EUExUtil is initialised with the activity before it turns the configured icon
                // name into a drawable id.
                EUExUtil.init(getActivity());
                moduleIcon.setImageResource(EUExUtil.getResDrawableID(icon));
            }

            String text = optionsDTO.getName();
            if (!StringUtil.isEmpty(text)) {
                moduleName.setText(text);
            }
        }

        context=getActivity();

        wrapperView = view.findViewById(R.id.layout_wrapper);
        wrapperView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Each tap starts a new EntDeptActivity; no data is passed to it.
                Intent intent = new Intent();
                intent.setClass(getActivity(), EntDeptActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }


}
