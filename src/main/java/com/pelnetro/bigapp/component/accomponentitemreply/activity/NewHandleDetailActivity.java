/*
 * Launches the reply-module detail screen by packing an affair id, list position and a list-entry
 * string into Intent extras. Each overload adds a different extra: type, function buttons, params,
 * KEY_DATA, a leave-delete flag or a receive type. Display and loading come from
 * HandleDetailActivity; this class only swaps in its own adapter through initAdapter.
 */
package com.pelnetro.bigapp.component.accomponentitemreply.activity;

import android.app.Activity;
import android.content.Intent;

import com.pelnetro.bigapp.component.accomponentitemreply.adapter.NewHandleDetailAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情Activity(回复)
 */

public class NewHandleDetailActivity extends HandleDetailActivity {
    /**
     * Defaults the type to RECEIVTYPE and passes no function buttons.
     */
    public static void startAction(Activity activity, String id, int listPosition, String affairsListDTO) {
        startAction(activity, id, OAInnochinaServiceConfig.RECEIVTYPE, listPosition, affairsListDTO);
    }

    /**
     * The null is cast to ArrayList<FunctionButton> so that the call resolves to the button-list
     * overload. A bare null would match both that overload and the String params overload, so the
     * call would be ambiguous.
     */
    public static void startAction(Activity activity, String id, int type, int listPosition, String affairsListDTO) {
        startAction(activity, id, type, (ArrayList<FunctionButton>) null, listPosition, affairsListDTO);
    }

    /**
     * The leave variant writes an isDeleteLeave flag and no button list or params.
     */
    public static void startLeaveAction(Activity activity, String id, int type, boolean isDeleteLeave, int listPosition, String affairsListDTO) {
        Intent intent = new Intent(activity, NewHandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("isDeleteLeave", isDeleteLeave);
        // The list position travels under the key "listPosition"; the key must stay in step with
        // what the detail screen reads.
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        activity.startActivity(intent);
    }

    /**
     * The button list is put into the Intent as given. It may be null when reached from the
     * overload above.
     */
    public static void startAction(Activity activity, String id, int type, ArrayList<FunctionButton> buttonInfoTag, int listPosition, String affairsListDTO) {
        Intent intent = new Intent(activity, NewHandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("buttonInfoTag", buttonInfoTag);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        activity.startActivity(intent);
    }

    public static void startAction(Activity activity, String id, int type, String params, int listPosition, String affairsListDTO) {
        Intent intent = new Intent(activity, NewHandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("params", params);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        // 启动Activity
        activity.startActivity(intent);
    }

    /**
     * This overload writes KEY_DATA instead of a "type" extra, so no type is carried at all.
     */
    public static void startAction(Activity activity, String id, String keyData, int listPosition, String affairsListDTO) {
        Intent intent = new Intent(activity, NewHandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("KEY_DATA", keyData);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        activity.startActivity(intent);
    }

    /**
     * Carries the same extras as the button-list overload, plus a receiveType string.
     */
    public static void startReceiveAction(Activity activity, String id, int type, ArrayList<FunctionButton> buttonInfoTag, int listPosition, String affairsListDTO, String receiveType) {
        Intent intent = new Intent(activity, NewHandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("buttonInfoTag", buttonInfoTag);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        intent.putExtra("receiveType", receiveType);
        activity.startActivity(intent);
    }

    /**
     * The base screen calls this with its visible tabs. affairsDTO and documentType are passed as
     * they stand at that moment.
     */
    @Override
    public void initAdapter(List<Tab> showTabList) {
        mAdapter = new NewHandleDetailAdapter(showTabList, affairsDTO, documentType);
    }
}
