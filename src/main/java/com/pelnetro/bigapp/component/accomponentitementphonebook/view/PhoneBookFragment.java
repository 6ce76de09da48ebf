/*
 * Shows the contact picker's phone book page, whose search bar opens SearchUserActivity for the
 * hosting EntSelectUsersActivity. The bar passes on that activity's maximum count, current
 * selections and existing members, so setEntSelectUsersActivity must be called before the bar is
 * tapped. findViewById looks up views in this fragment's own root view and works only after
 * onCreateCustomView.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook.view;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.bigapp.component.accomponentitementphonebook.R;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.ModuleDTO;

public class PhoneBookFragment extends BaseFragment<ModuleDTO>{
    View rootView;

    /**
     * Host whose selection state is read when the search bar is tapped; it is set only through the
     * setter.
     */
    EntSelectUsersActivity entSelectUsersActivity;

    public PhoneBookFragment() {
    }

    public void setEntSelectUsersActivity(EntSelectUsersActivity entSelectUsersActivity){
        this.entSelectUsersActivity = entSelectUsersActivity;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_phone_book, container, false);

        // Sets the context field inherited from BaseFragment before the views are wired.
        mContext = getActivity();
        initView();

        return rootView;
    }

    private void initView() {
        rootView.findViewById(R.id.ll_search_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search in selection mode (true), carrying over the limit and the
                // current selection so results can be merged back into the host.
                SearchUserActivity.startActivityForResult(entSelectUsersActivity, true, entSelectUsersActivity.maxCount, entSelectUsersActivity.selectUsers, entSelectUsersActivity.selectUserDtos, entSelectUsersActivity.existMembers);
            }
        });
    }


    /**
     * Looks up views only inside this fragment's root view and returns null before it is inflated.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return rootView.findViewById(id);
    }
}
