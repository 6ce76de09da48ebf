/*
 * Shows the schedule module as a tile on a host screen. The tile starts with the name "日程" and a
 * calendar icon, and either is replaced by the configured options when they are present and
 * non-empty. Tapping the tile asks the login component through the router, and only a true result
 * opens ScheduleMainActivity.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemschedule.R;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleMainActivity;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
import com.pelnetro.common.utils.EUExUtil;
import com.pelnetro.common.utils.StringUtil;

public class ItemSchedultFrament extends BaseFragment<CommonModuleDTO<OptionsDTO>> {


    /**
     * Set to the host activity in onCreateCustomView and later read by the click listener and the
     * router callback.
     */
    private Context context = null;

    private static final String KEY_ID = "KEY_ID";


    private View wrapperView  ;

    @Nullable
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_pic_wrapper, container, false);

        //设置模块图标
        ImageView icon = (ImageView) rootView.findViewById(R.id.text_wrapper_icon);

        //设置模块名称
        TextView tvName = (TextView) rootView.findViewById(R.id.text_wrapper_name);

        //默认名称为【日程】
        tvName.setText("日程");

        //默认icon
        int resId = R.drawable.calendar;
        icon.setImageResource(resId);

        // The config and its options may be absent. Each option is applied only when non-empty, so
        // the defaults set above remain otherwise.
        if (getConfigDto()!=null && getConfigDto().getOptions()!=null) {
            OptionsDTO optionsDto = getConfigDto().getOptions();

            String iconStr = optionsDto.getIcon();
            if (!StringUtil.isEmpty(iconStr)) {
                // EUExUtil is initialised with the activity before getResDrawableID turns the icon
                // string into a drawable id.
                EUExUtil.init(getActivity());
                int iconId = EUExUtil.getResDrawableID(iconStr);
                icon.setImageResource(iconId);
            }

            String name = optionsDto.getName();
            if (!StringUtil.isEmpty(name)) {
                tvName.setText(name);
            }
        }

        // Captured here so the click and router callbacks can launch the activity after this
        // method returns.
        context = getActivity();

        wrapperView =  rootView.findViewById(R.id.layout_wrapper);
        wrapperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap invokes the login component's login method, and the router delivers a
                // Boolean result to the callback.
                ACRouter.getACRouter().getmClient().invoke(context, new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(RouterCallback.Result<Boolean> result) {
                        Boolean status = result.getData();
                        // Only a true result starts ScheduleMainActivity, and a false result
                        // leaves the tile in place.
                        if(status){
                            Intent intent=new Intent();
                            intent.setClass(context,ScheduleMainActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        });

        return rootView;
    }

}
