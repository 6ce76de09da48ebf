/*
 * Opens the handling-detail screen through static launchers that each put the item id, list
 * position and serialized affairs string into an Intent. Each launcher adds its own extra: type,
 * button list, params string, key data, leave-delete flag or receive type. The extra key names are
 * the only link between these launchers and the screen that reads them, so they must stay
 * unchanged. Beyond launching, the class only supplies NewHandleDetailAdapter when the inherited
 * activity asks it to build an adapter for its tabs.
 */
package com.pelnetro.bigapp.component.accomponentthingsmanage.activity;

import android.app.Activity;
import android.content.Intent;

import com.pelnetro.bigapp.component.accomponentthingsmanage.adapter.NewHandleDetailAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;

import java.util.ArrayList;
import java.util.List;

public class NewHandleDetailActivity extends HandleDetailActivity {

    /**
     * Passes RECEIVTYPE as the type; this overload takes no type of its own.
     */
    public static void startAction(Activity activity, String id, int listPosition, String affairsListDTO) {
        startAction(activity, id, OAInnochinaServiceConfig.RECEIVTYPE, listPosition, affairsListDTO);
    }

    public static void startAction(Activity activity, String id, int type, int listPosition, String affairsListDTO) {
        // The cast to ArrayList<FunctionButton> makes the compiler pick the button-list overload.
        // Without it, a bare null would also match the String params overload, and the call would
        // be ambiguous and fail to compile.
        startAction(activity, id,type,(ArrayList<FunctionButton>)null, listPosition, affairsListDTO);
    }
    /**
     * This leave variant carries isDeleteLeave but sets no button list or params extra, so those
     * keys are simply absent from the Intent.
     */
    public static void startLeaveAction(Activity activity, String id, int type,boolean isDeleteLeave, int listPosition, String affairsListDTO) {
        Intent intent = new Intent(activity, NewHandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("isDeleteLeave", isDeleteLeave);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        activity.startActivity(intent);
    }
    /**
     * buttonInfoTag is stored as a Serializable extra, and a null list is stored under the key as
     * null.
     */
    public static void startAction(Activity activity, String id, int type,  ArrayList<FunctionButton> buttonInfoTag, int listPosition, String affairsListDTO) {
        Intent intent = new Intent(activity, NewHandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("buttonInfoTag", buttonInfoTag);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        activity.startActivity(intent);
    }

    /**
     * This has the same shape as the button-list launcher, but it sends a raw params string under
     * "params" instead of buttons.
     */
    public static void startAction(Activity activity, String id, int type, String params, int listPosition, String affairsListDTO) {
        Intent intent = new Intent(activity, NewHandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("params", params);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        activity.startActivity(intent);
    }

    /**
     * Unlike the other launchers, this one sets no "type" extra and passes keyData as a String
     * under "KEY_DATA".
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
     * This adds receiveType as a String on top of the extras set by the button-list launcher.
     */
    public static void startReceiveAction(Activity activity, String id, int type,  ArrayList<FunctionButton> buttonInfoTag, int listPosition, String affairsListDTO,String receiveType) {
        Intent intent = new Intent(activity, NewHandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("buttonInfoTag", buttonInfoTag);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        intent.putExtra("receiveType", receiveType);
        activity.startActivity(intent);
    }

    @Override
    public void initAdapter(List<Tab> tabList) {
        // affairsDTO and documentType are the inherited fields, read when this is called. The
        // adapter is built with whatever they hold at that moment, including null.
        mAdapter = new NewHandleDetailAdapter(tabList, affairsDTO, documentType);
    }

}
