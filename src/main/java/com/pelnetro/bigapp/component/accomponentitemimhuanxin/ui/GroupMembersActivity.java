/*
 * Lists a group's members for several purposes, chosen by the integer "selectMode" extra. The
 * modes are browsing profiles, picking one user, multi-select, transferring ownership, toggling
 * admins, and adding admins. initData reads the group from the local Hyphenate cache and gathers
 * member ids into userList. getSortUser turns them into display rows, sortUserList orders them as
 * owner, then admins, then by initial letter, and getPinYinCount counts plain members per letter
 * for the adapter. The adapter calls back into this activity through BISelectModeChecker to learn
 * the mode, the selection and the exclusions. Search filtering, the empty-view check and SDK
 * callbacks all update the same list and adapter.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.domain.MemberDTO;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.R;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.adapter.GroupMemberAdapter;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.domain.GroupMemberUser;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.interfaces.BISelectModeChecker;
import com.pelnetro.common.custom.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 群组成员列表
 *
 */
public class GroupMembersActivity extends BaseActivity implements BISelectModeChecker {
    /**
     * User ids ticked in multi-select modes. They are added or removed one tap at a time and
     * returned as a comma-joined string.
     */
    private List<String> selectedUsers;
    /**
     * Ids the adapter should treat as excluded. They are filled only in mode 2 when the current
     * user is an admin, and then hold every admin.
     */
    private List<String> excludedUsers;
    /**
     * Raw member ids in build order: owner, then admins, then members. The owner and admins are
     * left out in MODE_ADD_MANAGER, so only candidates appear.
     */
    private List<String> userList = new ArrayList<String>();
    /**
     * Display rows built from userList. They are sorted and counted, then handed to the adapter.
     */
    private List<GroupMemberUser> sortUserList = new ArrayList<GroupMemberUser>();
    private List<String> mgrList = new ArrayList<String>();

    /**
     * Maps each initial letter to the number of plain members (neither owner nor admin) with that
     * letter. The map is passed to the adapter.
     */
    private HashMap<String,Integer> hashMap = new HashMap<>();
    private int selectMode;
    private EMGroup group;
    private GroupMemberAdapter adapter;
    private Context mContext;

    /**
     * These four modes sit next to the literal values 1 (pick one user and return) and 2
     * (multi-select), which are checked inline. Any other value, including the default 0, opens
     * the tapped user's profile.
     */
    public static final int MODE_CHANGE_OWNER = 10001;
    public static final int MODE_SET_MANAGER = 10002;
    public static final int MODE_DELETE_USER = 10003;
    public static final int MODE_ADD_MANAGER = 10004;
    private String selfID;
    private View ll_empty_view;
    private Button right_menu;
    private EditText query;
    private ImageButton clearSearch;
    private String groupID;
    ListView lvMemberList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_group_members);

        lvMemberList = (ListView)findViewById(R.id.lv_member_list);
        ll_empty_view = findViewById(R.id.ll_empty_view);
        // Order matters: initData must create the adapter before initUI attaches it to the list,
        // and initUI must look up right_menu before setListeners wires its click.
        initData();
        initUI();
        setListeners();
    }

    private void initData() {
        mContext =  this;
        selectedUsers = new ArrayList<String>();
        excludedUsers = new ArrayList<String>();
        selfID = EMClient.getInstance().getCurrentUser();
        selectMode = getIntent().getIntExtra("selectMode", 0);
        groupID = getIntent().getStringExtra("contactID");

        // The group is dereferenced right away, so it must already be in the local group cache for
        // this id.
        group = EMClient.getInstance().groupManager().getGroup(groupID);
        mgrList.clear();
        mgrList.addAll(group.getAdminList());
        if(selectMode != MODE_ADD_MANAGER){
            userList.add(group.getOwner());
            userList.addAll(mgrList);
        }
        userList.addAll(group.getMembers());

        // In multi-select, an admin caller gets every admin added to excludedUsers.
        if(selectMode == 2 && mgrList.contains(selfID)){
            excludedUsers.addAll(mgrList);
        }

        // getSortUser appends to sortUserList, sortUserList then reorders it, and getPinYinCount
        // counts it. Both later steps read the finished list.
        getSortUser();
        sortUserList();
        getPinYinCount();

        adapter = new GroupMemberAdapter(mCommonContext, R.layout.em_item_contact, sortUserList,this);
        adapter.setGroup(group);
        adapter.setMgrList(mgrList);
        adapter.setUserList(sortUserList);
        adapter.setSortCount(hashMap);
    }

    /**
     * Rebuilds the per-letter counts from scratch. For example, plain members with letters A, A
     * and B give {A=2, B=1}. The owner and admins are marked non-member and are skipped.
     */
    private void getPinYinCount(){
        hashMap.clear();
        for(GroupMemberUser groupMemberUser: sortUserList){
            if(groupMemberUser.isMember()) {
                String initalLetter = groupMemberUser.getInitialLetter();
                Integer count = hashMap.get(initalLetter);
                if (null == count) {
                    count = 1;
                } else {
                    count++;
                }
                hashMap.put(initalLetter, count);
            }
        }
    }

    private void initUI() {
        right_menu = (Button)findViewById(R.id.right_menu);
        TextView cancelTv = (TextView)findViewById(R.id.cancel_tv);
        cancelTv.setVisibility(View.GONE);

        query = (EditText)findViewById(R.id.query);
        clearSearch = (ImageButton)findViewById(R.id.search_clear);
        lvMemberList.setAdapter(adapter);
        setCenterTitle("群聊成员");
        if(selectMode == MODE_CHANGE_OWNER){
            setCenterTitle("点击转让群组");
        }else if(selectMode == MODE_SET_MANAGER){
            setCenterTitle("点击设置管理员");
        }else if(selectMode == MODE_ADD_MANAGER){
            setCenterTitle("添加管理员");
        }


        // In both multi-select modes the confirm button starts hidden. It appears only while at
        // least one user is selected.
        if(selectMode == 2 || selectMode == MODE_ADD_MANAGER){
            right_menu.setText("确定");
            right_menu.setVisibility(View.INVISIBLE);
        }

        /**
         * 查询输入框输入
         */
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while there is text to clear.
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
                if(adapter != null) {
                    adapter.getFilter().filter(s);
                }
                // The adapter's Filter runs asynchronously, so the empty-view check is posted 200
                // ms later. This gives the filtered count time to settle before the handler reads
                // it.
                handler.sendEmptyMessageDelayed(2,200);
            }
        });

        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query.getText().clear();
            }
        });
    }

    private void setListeners() {
        lvMemberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupMemberUser item = adapter.getItem(position);
                final String userId = item.getUsername();

                // In multi-select modes, taps on the owner are ignored. When the caller is not the
                // owner, taps on admins are ignored as well.
                if(((selectMode == 2) || selectMode == MODE_ADD_MANAGER) && group != null) {
                    if(userId.equals(group.getOwner()) ){
                        return;
                    }
                    if (!selfID.equals(group.getOwner()) && mgrList.contains(userId)){
                        return;
                    }
                }

                if(selectMode == 2 || selectMode == MODE_ADD_MANAGER){
                    // Tapping a user toggles it: a selected id is removed and an unselected one is
                    // added. Contains checks stop the same id from being added twice.
                    if(isSelected(userId)){
                        selectedUsers.remove(userId);
                    }else{
                        selectedUsers.add(userId);
                    }
                    adapter.notifyDataSetChanged();
                    if(selectedUsers.size()>0){
                        right_menu.setVisibility(View.VISIBLE);
                    }else{
                        right_menu.setVisibility(View.INVISIBLE);
                    }
                }else if(selectMode == 1){
                    Intent intent = new Intent();
                    intent.putExtra("selectResult", userId);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else if(selectMode == MODE_CHANGE_OWNER){
                    // Picking yourself as the new owner does nothing.
                    if(selfID.equals(userId)){
                        return;
                    }

                    EaseUser user = EaseUserUtils.getUserInfo(userId);
                    new CustomDialog.Builder(mCommonContext)
                            .setTitle("提示")
                            .setMessage("是否确认选择"+user.getNickname()+"为新群主，\n"+"你将自动放弃群主身份。")
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The ownership transfer runs asynchronously. ownerCallBack
                                    // closes the screen once it succeeds.
                                    EMClient.getInstance().groupManager().asyncChangeOwner(groupID, userId, ownerCallBack);
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                }else if(selectMode == MODE_SET_MANAGER){
                    // The owner cannot be made or unmade an admin.
                    if(userId.equals(group.getOwner())){
                        return;
                    }

                    List<String> members = new ArrayList<>();
                    members.add(userId);
                    // Toggles admin status: a user not yet in mgrList is promoted, and an existing
                    // admin is demoted. For example, tapping a current admin sends the remove
                    // request.
                    boolean isAddManager = !(mgrList.contains(userId));
                    for (String member : members) {
                        if (isAddManager) {
                            EMClient.getInstance().groupManager().asyncAddGroupAdmin(groupID, member, adminCallBack);
                        } else {
                            EMClient.getInstance().groupManager().asyncRemoveGroupAdmin(groupID, member, adminCallBack);
                        }
                    }
                    // RESULT_OK is set right away, before the server replies. adminCallBack
                    // overwrites it with RESULT_CANCELED on failure.
                    setResult(RESULT_OK);
                } else {
                    if(selfID.equals(userId)){
                        return;
                    }
                    // The tapped user's id goes into the route query. Tapping yourself does not
                    // open a profile.
                    String profileUserId = "ACComponentItemEntPhoneBook://activity/startUserDetail?id=" + userId;
                    ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(profileUserId), new RouterCallback() {
                        @Override
                        public void callback(RouterCallback.Result result) {
                            Log.i("callback", result + "");
                    }
                });
            }

            }
        });
        if(selectMode == 2 || selectMode == MODE_ADD_MANAGER) {
            right_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each id is followed by a comma, so selecting u1 and u2 returns "u1,u2," with
                    // a trailing comma.
                    StringBuilder sb = new StringBuilder();
                    for (String user : selectedUsers) {
                        sb.append(user).append(",");
                    }
                    Intent intent = new Intent();
                    intent.putExtra("selectResult", sb.toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /** 联系人资料 (通讯录里的姓名) 到了: 按新名字重排成员 */
    @Override
    public void refresh() {
        // Clears the rows before rebuilding them, because getSortUser only appends. This step uses
        // the same build, sort and count order as initData.
        sortUserList.clear();
        getSortUser();
        sortUserList();
        getPinYinCount();
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getSelectMode() {
        return selectMode;
    }

    @Override
    public boolean isInExcludedList(String userId) {
        return excludedUsers.contains(userId);
    }

    @Override
    public boolean isSelected(String userId) {
        return selectedUsers.contains(userId);
    }

    private void sortUserList(){
        // Returns early when there are no ids or no group, since the comparator reads the group
        // owner.
        if(userList == null || userList.size() == 0 || group == null){
            return;
        }

        // Sorts by rank, then by letter. The owner comes first and admins second. Within the same
        // rank, rows are ordered by initial letter with "#" placed last, and equal letters are
        // ordered by nickname. For example, member "Bo"(B), member "#x"(#) and admin "Zed"(Z) sort
        // as Zed, Bo, #x.
        Collections.sort(sortUserList, new Comparator<GroupMemberUser>() {
            public int compare(GroupMemberUser a, GroupMemberUser b) {
                //按照用户所属类型排列
                boolean aOwner = a.getUsername().equals(group.getOwner());
                boolean bOwner = b.getUsername().equals(group.getOwner());
                if(aOwner != bOwner) return aOwner ? -1 : 1;
                boolean aMgr = mgrList.contains(a.getUsername());
                boolean bMgr = mgrList.contains(b.getUsername());
                if(aMgr != bMgr) return aMgr ? -1 : 1;
                if(a.getInitialLetter().equals(b.getInitialLetter())){
                    return a.getNickname().compareTo(b.getNickname());
                }else{
                    if("#".equals(a.getInitialLetter())){
                        return 1;
                    }else if("#".equals(b.getInitialLetter())){
                        return -1;
                    }
                    return a.getInitialLetter().compareTo(b.getInitialLetter());
                }


            }
        });
    }

    //获取用户信息数据-ease
    private void getSortUser() {
        // Builds one row per id from EaseUser profile data. The owner and admins are marked
        // non-member so the letter counts skip them.
        for (String user : userList) {
            EaseUser groupMember = EaseUserUtils.getUserInfo(user);

            GroupMemberUser groupMemberUser = new GroupMemberUser(groupMember.getUsername());
            groupMemberUser.setAvatar(groupMember.getAvatar());
            groupMemberUser.setGender(groupMember.getGender());
            groupMemberUser.setNickname(groupMember.getNickname());

            if(group.getOwner().equals(groupMember.getUsername())){
                groupMemberUser.setMember(false);
                // The owner's sort number is one more than the number of admins. With 3 admins,
                // the owner gets 4.
                groupMemberUser.setSortNum(mgrList.size()+1);
            }else if(mgrList.contains(groupMember.getUsername())){
                groupMemberUser.setMember(false);
            }
            sortUserList.add(groupMemberUser);
        }
    }

    //获取用户信息数据-环信
    private void getSortGroupUser() {
        // Builds the same rows as getSortUser, but takes the gender and name from the group-member
        // record for this group instead of the user profile.
        for (String user : userList) {

            MemberDTO groupMemberBean = EaseUserUtils.getGroupMember(groupID, user);
            GroupMemberUser groupMember = new GroupMemberUser(user);
            groupMember.setGender(groupMemberBean.getGender());
            groupMember.setNickname(groupMemberBean.getMemberName());

            if(group.getOwner().equals(user)){
                groupMember.setMember(false);
                groupMember.setSortNum(mgrList.size()+1);
            }else if(mgrList.contains(user)){
                groupMember.setMember(false);
            }
            sortUserList.add(groupMember);
        }
    }

    /**
     * Message 2 shows the empty view when the filtered adapter has no rows, and hides it
     * otherwise.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what == 2){
                if(adapter!=null){
                    if(adapter.getCount() == 0){
                        ll_empty_view.setVisibility(View.VISIBLE);
                    }else{
                        ll_empty_view.setVisibility(View.GONE);
                    }
                }
            }
        }

    };

    EMValueCallBack ownerCallBack = new EMValueCallBack<EMGroup>() {
        @Override
        public void onSuccess(EMGroup value) {
            // The SDK result is handled on the UI thread before the activity sets its result and
            // finishes.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        }

        @Override
        public void onError(int error, String errorMsg) {

        }
    };

    EMValueCallBack adminCallBack = new EMValueCallBack<EMGroup>() {

        @Override
        public void onSuccess(EMGroup value) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Reloads the admin ids from the group object and passes them to the adapter
                    // so that admin badges redraw. The result is set to OK on each successful
                    // change.
                    mgrList = group.getAdminList();
                    adapter.setMgrList(mgrList);
                    adapter.notifyDataSetChanged();
                    setResult(RESULT_OK);
                }
            });
        }

        @Override
        public void onError(int error, final String errorMsg) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setResult(RESULT_CANCELED);
                    // On failure, the SDK's error text is shown in a toast.
                    Toast.makeText(mContext, "操作失败: " + errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

}
