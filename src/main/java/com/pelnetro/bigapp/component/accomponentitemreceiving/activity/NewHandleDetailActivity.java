/*
 * Opens and hosts the receiving detail screen. Each static launcher builds an explicit Intent for
 * this activity and starts it from the given Activity. Every launcher puts the "id",
 * "listPosition" and "affairsListDTO" extras, and adds the ones its variant needs: "type",
 * "buttonInfoTag", "params", "KEY_DATA", "isDeleteLeave" or "receiveType". The screen itself is
 * inherited from HandleDetailActivity, and this class changes it only by supplying its own tab
 * adapter.
 */
package com.pelnetro.bigapp.component.accomponentitemreceiving.activity;

import android.app.Activity;
import android.content.Intent;

import com.pelnetro.bigapp.component.accomponentitemreceiving.adapter.NewHandleDetailAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;

import java.util.ArrayList;
import java.util.List;

public class NewHandleDetailActivity extends HandleDetailActivity {
    /**
     * 跳转到详情界面
     *
     * @param context
     * @param id
     */
    public static void startAction(Activity context, String id, int listPosition, String affairsListDTO) {
        // Defaults the type to RECEIVTYPE.
        startAction(context, id, OAInnochinaServiceConfig.RECEIVTYPE, listPosition, affairsListDTO);
    }

    /**
     * Passes no buttons. The null is cast so the buttons overload is chosen over the String params
     * overload, which a bare null would also match, making the call ambiguous.
     */
    public static void startAction(Activity context, String id, int type, int listPosition, String affairsListDTO) {
        startAction(context, id, type, (ArrayList<FunctionButton>) null, listPosition, affairsListDTO);
    }

    /**
     * Adds the isFromDelete flag under "isDeleteLeave" and puts no buttons, params or receive
     * type.
     */
    public static void startLeaveAction(Activity context, String id, int type, boolean isFromDelete, int listPosition, String affairsListDTO) {
        Intent intent = new Intent(context, NewHandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("isDeleteLeave", isFromDelete);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        context.startActivity(intent);
    }

    /**
     * 跳转到详情界面
     *
     * @param context
     * @param id
     * @param type
     * @param buttons
     * @param listPosition 所在列表的位置
     */
    public static void startAction(Activity context, String id, int type, ArrayList<FunctionButton> buttons, int listPosition, String affairsListDTO) {
        Intent intent = new Intent(context, NewHandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        // An ArrayList goes through the Serializable overload of putExtra, and a null list is
        // stored as a null extra.
        intent.putExtra("buttonInfoTag", buttons);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        context.startActivity(intent);
    }

    /**
     * 跳转到详情界面
     *
     * @param context
     * @param id
     * @param type
     * @param params
     */
    public static void startAction(Activity context, String id, int type, String params, int listPosition, String affairsListDTO) {
        Intent intent = new Intent(context, NewHandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        // params is a plain String extra, so the caller must already have serialized any
        // structured data.
        intent.putExtra("params", params);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        context.startActivity(intent);
    }

    /**
     * 跳转到详情界面
     *
     * @param context
     * @param id
     * @param keyData
     */
    public static void startAction(Activity context, String id, String keyData, int listPosition, String affairsListDTO) {
        // No "type" extra is put here, so the screen gets whatever default it applies when type is
        // absent.
        Intent intent = new Intent(context, NewHandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("KEY_DATA", keyData);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        context.startActivity(intent);
    }

    /**
     * 跳转到签收详情界面
     *
     * @param context
     * @param id
     * @param type
     * @param buttons
     * @param listPosition 所在列表的位置
     */
    public static void startReceiveAction(Activity context, String id, int type, ArrayList<FunctionButton> buttons, int listPosition, String affairsListDTO, String receiveType) {
        // Puts the same extras as the buttons overload, plus "receiveType", for detail screens
        // opened from receiving.
        Intent intent = new Intent(context, NewHandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("buttonInfoTag", buttons);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        intent.putExtra("receiveType", receiveType);
        context.startActivity(intent);
    }

    @Override
    public void initAdapter(List<Tab> fragmentList) {
        // Uses affairsDTO and documentType inherited from HandleDetailActivity, so the adapter
        // sees their values at the moment this is called.
        mAdapter = new NewHandleDetailAdapter(fragmentList, affairsDTO, documentType);
    }
}
