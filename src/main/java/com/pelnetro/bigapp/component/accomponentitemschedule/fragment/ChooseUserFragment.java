/*
 * Lets the user pick people, or departments, for a flow step and shows each pick as a removable
 * row. Tapping either add control opens FlowSendNodeUserListActivity when candidates were passed
 * in. With no candidates it routes to a phonebook selection screen instead. When onActivityResult
 * is called with the outcome, it converts the result and hands it to one of three render methods.
 * Each render method rebuilds the rows and the comma-joined userId and userName strings that
 * getNodeUserDTO returns. The delete icons, removeChosen and hasChoosedUser keep those strings and
 * the stored selection in step with the rows.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemschedule.R;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.FlowSendNodeUserListActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.dto.GovEnterpriseDeptListDTO;
import com.pelnetro.bigapp.component.accomponentitemschedule.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.accomponentitemschedule.dto.NodeUserDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.ModuleDTO;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description      选择人员组件
 */

public class ChooseUserFragment extends BaseFragment<ModuleDTO> {
    /**
     * Stays null until onCreateCustomView runs; setHasChoosedUser checks it to decide whether it
     * can render right away.
     */
    private View view;
    private TextView addRightTv;
    private LinearLayout rootView;
    private View addUserIV;
    /**
     * Holds the chosen ids joined by commas, in row order, for example "u1,u2". userName holds the
     * matching names at the same positions, such as "Ann,Bob".
     */
    private String userId;
    private String userName;
    private Activity mActivity;
    /**
     * A non-empty list sends the add action to FlowSendNodeUserListActivity; a null or empty one
     * sends it to the phonebook route instead.
     */
    private List<NodeUserDTO> nodeUserList;
    /**
     * Sentinel meaning no custom request code was set. Each path then falls back to its own
     * default: FLOW_SEND_REQUEST_CODE for the picker and ACTIVITY_SELECT_USER_REQUEST_CODE for the
     * phonebook.
     */
    private final static int noneCode = -1;

    private int requestCode = noneCode;

    /**
     * Sent to the picker as the preselected members. It is also rendered when the view is created,
     * if it was filled before that.
     */
    private List<NodeUserDTO> hasChoosedUser = new ArrayList<>();
    /**
     * True limits the phonebook route to one pick. False lets the picker take up to 100 and the
     * phonebook up to Integer.MAX_VALUE.
     */
    private boolean singleAuditType;
    private String title;
    private boolean chooseDept;

    /**
     * Both launch paths use this code, and onActivityResult compares against it to decide how to
     * read the returned data.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }


    /**
     * Default code for the phonebook route when no custom code is set.
     */
    public static final int ACTIVITY_SELECT_USER_REQUEST_CODE = 10031;

    /**
     * The list is cast to Serializable, so it must be a serializable implementation such as
     * ArrayList, or the cast throws. This overload leaves singleAuditType unset, so it reads back
     * as true.
     */
    public static ChooseUserFragment newInstance(String title, List<NodeUserDTO> nodeUserDTOList) {
        ChooseUserFragment fragment = new ChooseUserFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("nodeUserList", (Serializable) nodeUserDTOList);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds the single or multiple selection mode; chooseDept is left unset and reads back as
     * false.
     */
    public static ChooseUserFragment newInstance(String title, boolean singleAuditType, List<NodeUserDTO> nodeUserDTOList) {
        ChooseUserFragment fragment = new ChooseUserFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("nodeUserList", (Serializable) nodeUserDTOList);
        bundle.putString("title", title);
        bundle.putBoolean("singleAuditType", singleAuditType);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The only overload that can turn on department selection on the phonebook route.
     */
    public static ChooseUserFragment newInstance(String title, boolean singleAuditType, boolean chooseDept, List<NodeUserDTO> nodeUserDTOList) {
        ChooseUserFragment fragment = new ChooseUserFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("nodeUserList", (Serializable) nodeUserDTOList);
        bundle.putString("title", title);
        bundle.putBoolean("chooseDept", chooseDept);
        bundle.putBoolean("singleAuditType", singleAuditType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Expects arguments from a newInstance call. Every field read here overwrites any value
        // set earlier through setSingleAuditType or setNodeUserList.
        view = inflater.inflate(R.layout.fragment_choose_user, container, false);
        mActivity = getActivity();
        singleAuditType = getArguments().getBoolean("singleAuditType", true);
        chooseDept = getArguments().getBoolean("chooseDept", false);
        nodeUserList = (List<NodeUserDTO>) getArguments().getSerializable("nodeUserList");
        title = getArguments().getString("title");
        // An empty title keeps whatever text the layout gives that view.
        if (!TextUtils.isEmpty(title)) {
            TextView titleTv = (TextView) view.findViewById(R.id.fragment_choose_user_title_tv);
            titleTv.setText(title);
        }
        addRightTv = (TextView) view.findViewById(R.id.fragment_choose_user_right_tv);
        rootView = (LinearLayout) view.findViewById(R.id.fragment_choose_user_ll);
        addUserIV = view.findViewById(R.id.fragment_choose_user_add_iv);
        // Draws a selection handed to setHasChoosedUser before the view existed.
        if (hasChoosedUser != null && hasChoosedUser.size() != 0) {
            renderHasChoosedUser(hasChoosedUser);
        }
        bindView();
        return view;
    }

    /**
     * 绑定事件
     */
    private void bindView() {
        //添加
        addUserIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSelectUser();
            }
        });
        //添加
        addRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSelectUser();
            }
        });

    }

    /**
     * 启动选择人员界面
     */
    private void startSelectUser() {
        // The candidate list decides the route: a list with at least one entry opens the picker,
        // anything else goes to the phonebook.
        if (nodeUserList != null && nodeUserList.size() > 0) {
            Intent intent = new Intent(mActivity, FlowSendNodeUserListActivity.class);
            intent.putExtra("KEY_DATA", (Serializable) nodeUserList);
            intent.putExtra("hasSelectMember", (Serializable) hasChoosedUser);
            // In single mode no maxCount extra is sent, so the picker uses its own default.
            if (!singleAuditType) {
                intent.putExtra("maxCount", 100);
            }
            // Started from the host activity, so the result arrives through the activity with the
            // custom code or FLOW_SEND_REQUEST_CODE.
            getActivity().startActivityForResult(intent, requestCode != noneCode ? requestCode : FlowSendNodeUserListActivity.FLOW_SEND_REQUEST_CODE);
        } else {
            chooseUser();
        }
    }

    /**
     * Builds a router URI for the phonebook screen. With single mode, people selection and no
     * custom code the URI is "...startEntSelectUsers?minCount=0&maxCount=1&requestCode=10031". The
     * department URI sends empty existDepts and existDeptDtos, so nothing is preselected there.
     */
    private void chooseUser() {
        int maxCount;
        if (singleAuditType) {
            maxCount = 1;
        } else {
            maxCount = Integer.MAX_VALUE;
        }
        String url = "";
        if (chooseDept) {
            url = "ACComponentItemEntPhoneBook://activity/startEntSelectDepts?existDepts=&existDeptDtos=&maxCount=" + maxCount + "&selectUser=false&" + "requestCode" + "=" + (requestCode != noneCode ? requestCode : ACTIVITY_SELECT_USER_REQUEST_CODE);
        } else {
            url = "ACComponentItemEntPhoneBook://activity/startEntSelectUsers?minCount=0&maxCount=" + maxCount + "&" + "requestCode" + "=" + (requestCode != noneCode ? requestCode : ACTIVITY_SELECT_USER_REQUEST_CODE);
        }
        ACUri acUri = new ACUri(url);
        // The callback does nothing; the picks are read in onActivityResult under the request code
        // placed in the URI.
        ACRouter.getACRouter().getmClient().invoke(mActivity, acUri, new RouterCallback() {
            @Override
            public void callback(Result result) {

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10031 is read as a phonebook result, and so is a code given to setRequestCode when there
        // is no candidate list (chooseUser puts it in its URL). Every other code is read as a
        // node-user list from "KEY_DATA".
        boolean phonebookResult = requestCode == ACTIVITY_SELECT_USER_REQUEST_CODE
                || (requestCode == this.requestCode && (nodeUserList == null || nodeUserList.size() == 0));
        // Picker branch. Only RESULT_OK is handled, so a cancelled pick leaves the current rows
        // and strings untouched.
        if (!phonebookResult) {
            if (resultCode == Activity.RESULT_OK) {
                //获取选中的数据
                List<NodeUserDTO> checkedUsers = (List<NodeUserDTO>) data.getSerializableExtra("KEY_DATA");
                // Each NodeUserDTO is copied into a GovEnterpriseUserListDTO, so the same renderer
                // draws results from both routes.
                if (checkedUsers != null && checkedUsers.size() > 0) {
                    List<GovEnterpriseUserListDTO> users = new ArrayList<>();
                    for (NodeUserDTO nodeUserDTO : checkedUsers) {
                        GovEnterpriseUserListDTO userListDTO = new GovEnterpriseUserListDTO();
                        userListDTO.setId(nodeUserDTO.getUserId());
                        userListDTO.setGender(nodeUserDTO.getGender());
                        userListDTO.setName(nodeUserDTO.getUserName());
                        userListDTO.setPhone(nodeUserDTO.getPhone());
                        userListDTO.setPosition(nodeUserDTO.getPosition());
                        users.add(userListDTO);
                    }
                    renderChooseUserView(users);
                    // Stored after rendering so that the next picker launch preselects these
                    // users.
                    hasChoosedUser = checkedUsers;
                } else {
                    // An empty or missing list clears the rows, the strings and the stored
                    // selection, and shows the add icon again.
                    rootView.removeAllViews();
                    addRightTv.setVisibility(View.GONE);
                    addUserIV.setVisibility(View.VISIBLE);
                    hasChoosedUser.clear();
                    userId = "";
                    userName = "";
                }
            }
        } else {
            // Phonebook branch. The picks arrive as JSON strings under "newmemberDtos" or
            // "newdeptDtos", depending on chooseDept; hasChoosedUser is left as it was.
            if (resultCode == Activity.RESULT_OK) {
                if (!chooseDept) {
                    List<GovEnterpriseUserListDTO> govEnterpriseUserListDTOS = GsonUtil.jsonToBean(data.getStringExtra("newmemberDtos"), new TypeToken<List<GovEnterpriseUserListDTO>>() {
                    }.getType());
                    renderChooseUserView(govEnterpriseUserListDTOS);
                } else {
                    List<GovEnterpriseDeptListDTO> govEnterpriseDeptListDTOS = GsonUtil.jsonToBean(data.getStringExtra("newdeptDtos"), new TypeToken<List<GovEnterpriseDeptListDTO>>() {
                    }.getType());
                    renderChooseDeptView(govEnterpriseDeptListDTOS);

                }
            }
        }
    }


    /**
     * 已经选择的人
     *
     * @param checkedUsers
     */
    private void renderHasChoosedUser(List<NodeUserDTO> checkedUsers) {
        userId = "";
        userName = "";
        // Both strings were just reset to empty, so after this early return getNodeUserDTO reports
        // nothing chosen.
        if (checkedUsers.size() == 0) {
            addUserIV.setVisibility(View.VISIBLE);
            addRightTv.setVisibility(View.GONE);
            return;
        } else {
            addUserIV.setVisibility(View.GONE);
            addRightTv.setVisibility(View.VISIBLE);
        }
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        rootView.removeAllViews();
        for (NodeUserDTO nodeUserDTO : checkedUsers) {
            View itemView = inflater.inflate(R.layout.item_choose_user, rootView, false);
            ImageView deleteIcon = (ImageView) itemView.findViewById(R.id.flow_handle_send_delete);
            deleteIcon.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Each row's handler captures its own view and DTO, so a delete affects only
                    // that row and its entries in the strings and the list.
                    rootView.removeView(itemView);
                    // Removes the matching id and the name at the same position. For example,
                    // deleting "b" from "a,b,c" gives "a,c".
                    removeChosen(nodeUserDTO.getUserId());
                    // Removes the same object that was rendered, provided the list still holds
                    // that instance.
                    hasChoosedUser.remove(nodeUserDTO);
                    if (rootView.getChildCount() == 0) {
                        addRightTv.setVisibility(View.GONE);
                        addUserIV.setVisibility(View.VISIBLE);
                    } else {
                        addRightTv.setVisibility(View.VISIBLE);
                        addUserIV.setVisibility(View.GONE);
                    }
                }
            });
            TextView photoTv = (TextView) itemView.findViewById(R.id.flow_handle_send_next_user_name_photo_tv);
            if (!TextUtils.isEmpty(nodeUserDTO.getUserName())) {
                // The first character of the name stands in for a photo; an empty or null name
                // leaves the layout's text.
                photoTv.setText(nodeUserDTO.getUserName().substring(0, 1));
            }
            TextView nameTv = (TextView) itemView.findViewById(R.id.flow_handle_send_next_user_name_tv);
            nameTv.setText(nodeUserDTO.getUserName());
            rootView.addView(itemView);
            // Each entry adds a trailing comma that is cut off after the loop. For two users this
            // gives "u1,u2," and then "u1,u2". The early return for an empty list means there is
            // always at least one comma to cut.
            userId += nodeUserDTO.getUserId() + ",";
            userName += nodeUserDTO.getUserName() + ",";
        }
        userId = userId.substring(0, userId.length() - 1);
        userName = userName.substring(0, userName.length() - 1);
    }

    /**
     * 已经选择的人
     *
     * @param checkedUsers
     */
    private void renderChooseUserView(List<GovEnterpriseUserListDTO> checkedUsers) {
        userId = "";
        userName = "";
        if (checkedUsers.size() == 0) {
            addUserIV.setVisibility(View.VISIBLE);
            addRightTv.setVisibility(View.GONE);
            return;
        } else {
            addUserIV.setVisibility(View.GONE);
            addRightTv.setVisibility(View.VISIBLE);
        }
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        rootView.removeAllViews();
        for (GovEnterpriseUserListDTO govEnterpriseUserListDTO : checkedUsers) {
            View itemView = inflater.inflate(R.layout.item_choose_user, rootView, false);
            ImageView deleteIcon = (ImageView) itemView.findViewById(R.id.flow_handle_send_delete);
            deleteIcon.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    rootView.removeView(itemView);
                    removeChosen(govEnterpriseUserListDTO.getId());
                    if (rootView.getChildCount() == 0) {
                        addRightTv.setVisibility(View.GONE);
                        addUserIV.setVisibility(View.VISIBLE);
                    } else {
                        addRightTv.setVisibility(View.VISIBLE);
                        addUserIV.setVisibility(View.GONE);
                    }
                    // Builds a fresh NodeUserDTO carrying only the id and name, so removing it
                    // from hasChoosedUser succeeds only if NodeUserDTO.equals matches on those
                    // fields.
                    NodeUserDTO nodeUserDTO1 = new NodeUserDTO();
                    nodeUserDTO1.setUserId(govEnterpriseUserListDTO.getId());
                    nodeUserDTO1.setUserName(govEnterpriseUserListDTO.getName());
                    hasChoosedUser.remove(nodeUserDTO1);
                }
            });
            ImageView userPhoto = (ImageView) itemView.findViewById(R.id.flow_handle_send_next_user_photo_iv);
            TextView namePhotoTv = (TextView) itemView.findViewById(R.id.flow_handle_send_next_user_name_photo_tv);
            String photo = govEnterpriseUserListDTO.getPhoto();
            if (TextUtils.isEmpty(photo)) {
                userPhoto.setVisibility(View.GONE);
                namePhotoTv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(govEnterpriseUserListDTO.getName())) {
                    namePhotoTv.setText(govEnterpriseUserListDTO.getName().substring(0, 1));
                }
            } else {
                userPhoto.setVisibility(View.VISIBLE);
                namePhotoTv.setVisibility(View.GONE);
                // img_default_photo is passed along with the photo address when the image is
                // loaded.
                UniversalImageLoaderUtils.displayImage(photo, userPhoto, R.drawable.img_default_photo);
            }

            TextView nameTv = (TextView) itemView.findViewById(R.id.flow_handle_send_next_user_name_tv);
            nameTv.setText(govEnterpriseUserListDTO.getName());
            rootView.addView(itemView);
            userId += govEnterpriseUserListDTO.getId() + ",";
            userName += govEnterpriseUserListDTO.getName() + ",";
        }
        userId = userId.substring(0, userId.length() - 1);
        userName = userName.substring(0, userName.length() - 1);
    }

    /**
     * 已经选择的部门
     *
     * @param checkedUsers
     */
    private void renderChooseDeptView(List<GovEnterpriseDeptListDTO> checkedUsers) {
        userId = "";
        userName = "";
        if (checkedUsers.size() == 0) {
            addUserIV.setVisibility(View.VISIBLE);
            addRightTv.setVisibility(View.GONE);
            return;
        } else {
            addUserIV.setVisibility(View.GONE);
            addRightTv.setVisibility(View.VISIBLE);
        }
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        rootView.removeAllViews();
        for (GovEnterpriseDeptListDTO govEnterpriseDeptListDTO : checkedUsers) {
            View itemView = inflater.inflate(R.layout.item_choose_user, rootView, false);
            ImageView deleteIcon = (ImageView) itemView.findViewById(R.id.flow_handle_send_delete);
            deleteIcon.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    rootView.removeView(itemView);
                    removeChosen(govEnterpriseDeptListDTO.getId());
                    if (rootView.getChildCount() == 0) {
                        addRightTv.setVisibility(View.GONE);
                        addUserIV.setVisibility(View.VISIBLE);
                    } else {
                        addRightTv.setVisibility(View.VISIBLE);
                        addUserIV.setVisibility(View.GONE);
                    }
                }
            });
            ImageView userPhoto = (ImageView) itemView.findViewById(R.id.flow_handle_send_next_user_photo_iv);
            TextView namePhotoTv = (TextView) itemView.findViewById(R.id.flow_handle_send_next_user_name_photo_tv);
            // The photo is always empty here, so the initial-letter branch is the one that runs.
            String photo = "";
            if (TextUtils.isEmpty(photo)) {
                userPhoto.setVisibility(View.GONE);
                namePhotoTv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(govEnterpriseDeptListDTO.getName())) {
                    namePhotoTv.setText(govEnterpriseDeptListDTO.getName().substring(0, 1));
                }
            } else {
                userPhoto.setVisibility(View.VISIBLE);
                namePhotoTv.setVisibility(View.GONE);
                UniversalImageLoaderUtils.displayImage(photo, userPhoto, R.drawable.img_default_photo);
            }

            TextView nameTv = (TextView) itemView.findViewById(R.id.flow_handle_send_next_user_name_tv);
            nameTv.setText(govEnterpriseDeptListDTO.getName());
            rootView.addView(itemView);
            userId += govEnterpriseDeptListDTO.getId() + ",";
            userName += govEnterpriseDeptListDTO.getName() + ",";
        }
        userId = userId.substring(0, userId.length() - 1);
        userName = userName.substring(0, userName.length() - 1);
    }

    /**
     * Returns null and shows a "please choose" toast naming the title when nothing is selected.
     * Otherwise it returns a new DTO whose id and name fields hold the comma-joined lists, such as
     * "u1,u2".
     */
    public NodeUserDTO getNodeUserDTO() {
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.show(mActivity, "请选择" + title);
            return null;
        }
        NodeUserDTO nodeUserDateVM = new NodeUserDTO();

        nodeUserDateVM.setUserId(userId);
        nodeUserDateVM.setUserName(userName);
        return nodeUserDateVM;
    }

    /**
     * Splits both strings, drops the entry at the index where the id appears, and joins them
     * again. The -1 limit keeps empty fields, so positions in the two lists stay aligned. Removing
     * the only id "u1" leaves "" in both strings, and getNodeUserDTO then reports nothing chosen.
     */
    private void removeChosen(String id) {
        List<String> ids = new ArrayList<>(Arrays.asList(userId.split(",", -1)));
        List<String> names = new ArrayList<>(Arrays.asList(userName.split(",", -1)));
        int index = ids.indexOf(id);
        // An id not found in the string leaves both strings unchanged.
        if (index < 0) {
            return;
        }
        ids.remove(index);
        // The size check keeps a name list shorter than the id list from going out of range; in
        // that case only the id is removed.
        if (index < names.size()) {
            names.remove(index);
        }
        userId = TextUtils.join(",", ids);
        userName = TextUtils.join(",", names);
    }

    /**
     * Holds only until onCreateCustomView runs, which reads the value from the arguments again.
     */
    public void setSingleAuditType(boolean singleAuditType) {
        this.singleAuditType = singleAuditType;
    }

    /**
     * Like setSingleAuditType, this is overwritten from the arguments when the view is created.
     */
    public void setNodeUserList(List<NodeUserDTO> nodeUserList) {
        this.nodeUserList = nodeUserList;
    }

    /**
     * Returns the list the fragment itself holds, which delete handlers and picker results keep
     * changing.
     */
    public List<NodeUserDTO> getHasChoosedUser() {
        return hasChoosedUser;
    }

    /**
     * Renders right away once the view exists; before that, onCreateCustomView renders the list
     * when it is created.
     */
    public void setHasChoosedUser(List<NodeUserDTO> hasChoosedUser) {
        this.hasChoosedUser = hasChoosedUser;
        if (view != null) {
            renderHasChoosedUser(hasChoosedUser);
        }
    }


}
