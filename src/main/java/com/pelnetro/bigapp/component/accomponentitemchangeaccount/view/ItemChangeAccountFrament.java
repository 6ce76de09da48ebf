/*
 * Builds a clickable tile that opens ChangeAccountActivity, with a default label and icon that the
 * component's config options can replace. onCreateCustomView sets the defaults first. A non-empty
 * option name then overrides the label, and a non-empty icon name is turned into a drawable id
 * through EUExUtil, which is initialized with the activity just before the lookup. The activity
 * captured at creation is the context the click uses to start the screen.
 */
package com.pelnetro.bigapp.component.accomponentitemchangeaccount.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemchangeaccount.R;
import com.pelnetro.bigapp.component.accomponentitemchangeaccount.activity.ChangeAccountActivity;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
import com.pelnetro.common.utils.EUExUtil;
import com.pelnetro.common.utils.StringUtil;

/**
 * 描述:切换账号
 */
public class ItemChangeAccountFrament extends BaseFragment<CommonModuleDTO<OptionsDTO>> {

  private Context context = null;

  private View changeAccountView;

  private static final String KEY_ID = "KEY_ID";


  @Nullable
  @Override
  public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.item_pic_wrapper, container, false);
    ImageView imageIcon = (ImageView) view.findViewById(R.id.text_wrapper_icon);
    TextView textView = (TextView) view.findViewById(R.id.text_wrapper_name);
    textView.setText("切换账号");
    imageIcon.setImageResource(R.drawable.accomponentitemchangeaccount_icon_1);

    // The config or its options may be missing, and then the default label and icon stay.
    if (getConfigDto() != null && getConfigDto().getOptions() != null) {
      OptionsDTO optionsDTO = getConfigDto().getOptions();
      String iconId = optionsDTO.getIcon();
      if (!StringUtil.isEmpty(iconId)) {
        EUExUtil.init(getActivity());
        int res_id = EUExUtil.getResDrawableID(iconId);
        imageIcon.setImageResource(res_id);
      }
      String name = optionsDTO.getName();
      if (!StringUtil.isEmpty(name)) {
        textView.setText(name);
      }
    }
    // Kept in a field so the click listener starts the activity from the same context that built
    // the view.
    context = getActivity();
    changeAccountView = view.findViewById(R.id.layout_wrapper);
    changeAccountView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        Intent intent = new Intent(context, ChangeAccountActivity.class);
        context.startActivity(intent);

      }
    });
    return view;
  }
}
