/*
 * Provides launch helpers for the issue detail screen, plus the adapter hook that screen uses.
 * Every launcher puts id, listPosition and affairsListDTO into the intent, adds its own extras and
 * starts the activity from the caller. The extras differ by launcher: type with buttons, params or
 * a leave-delete flag; a receive type; or a KEY_DATA string in place of type. The two short
 * startAction forms pass their arguments down to the button-list launcher. initAdapter is the one
 * behaviour override, and it plugs in NewHandleDetailAdapter.
 */
package com.pelnetro.bigapp.component.accomponentItemissue.activity;

import android.app.Activity;
import android.content.Intent;

import com.pelnetro.bigapp.component.accomponentItemissue.adapter.NewHandleDetailAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;

import java.util.ArrayList;
import java.util.List;

public class NewHandleDetailActivity extends HandleDetailActivity {

    public static void startAction(Activity mt, String id, int listPosition, String affairsListDTO) {
        // Short form with type RECEIVTYPE and no buttons.
        NewHandleDetailActivity.startAction(mt, id, OAInnochinaServiceConfig.RECEIVTYPE, listPosition, affairsListDTO);
    }

    /**
     * The cast on null selects the ArrayList<FunctionButton> overload. A bare null would be
     * ambiguous against the String params overload, which has the same shape.
     */
    public static void startAction(Activity mt, String id, int type, int listPosition, String affairsListDTO) {
        NewHandleDetailActivity.startAction(mt, id, type, (ArrayList<FunctionButton>) null, listPosition, affairsListDTO);
    }

    /**
     * The leave variant sends an isDeleteLeave flag instead of a button list or params.
     */
    public static void startLeaveAction(Activity mt, String id, int type, boolean isDeleteLeave, int listPosition,
                                        String affairsListDTO) {
        Intent affairs = new Intent(mt, NewHandleDetailActivity.class);
        affairs.putExtra("id", id);
        affairs.putExtra("type", type);
        affairs.putExtra("isDeleteLeave", isDeleteLeave);
        affairs.putExtra("listPosition", listPosition);
        affairs.putExtra("affairsListDTO", affairsListDTO);
        mt.startActivity(affairs);
    }

    /**
     * The ArrayList resolves to the Serializable putExtra overload. A null list is stored as a
     * null extra under "buttonInfoTag".
     */
    public static void startAction(Activity mt, String id, int type, ArrayList<FunctionButton> buttonInfoTag,
                                   int listPosition, String affairsListDTO) {
        Intent affairs = new Intent(mt, NewHandleDetailActivity.class);
        affairs.putExtra("id", id);
        affairs.putExtra("type", type);
        affairs.putExtra("buttonInfoTag", buttonInfoTag);
        affairs.putExtra("listPosition", listPosition);
        affairs.putExtra("affairsListDTO", affairsListDTO);
        mt.startActivity(affairs);
    }

    /**
     * Same extras as the button variant, but a free-form params string is sent in place of the
     * button list.
     */
    public static void startAction(Activity mt, String id, int type, String params, int listPosition,
                                   String affairsListDTO) {
        Intent affairs = new Intent(mt, NewHandleDetailActivity.class);
        affairs.putExtra("id", id);
        affairs.putExtra("type", type);
        affairs.putExtra("params", params);
        affairs.putExtra("listPosition", listPosition);
        affairs.putExtra("affairsListDTO", affairsListDTO);
        mt.startActivity(affairs);
    }

    /**
     * Sends no "type" extra. The keyData string goes under "KEY_DATA" instead.
     */
    public static void startAction(Activity mt, String id, String keyData, int listPosition,
                                   String affairsListDTO) {
        Intent affairs = new Intent(mt, NewHandleDetailActivity.class);
        affairs.putExtra("id", id);
        affairs.putExtra("KEY_DATA", keyData);
        affairs.putExtra("listPosition", listPosition);
        affairs.putExtra("affairsListDTO", affairsListDTO);
        mt.startActivity(affairs);
    }

    /**
     * Same extras as the button-list startAction, plus a receiveType string.
     */
    public static void startReceiveAction(Activity mt, String id, int type, ArrayList<FunctionButton> buttonInfoTag,
                                          int listPosition, String affairsListDTO, String receiveType) {
        Intent affairs = new Intent(mt, NewHandleDetailActivity.class);
        affairs.putExtra("id", id);
        affairs.putExtra("type", type);
        affairs.putExtra("buttonInfoTag", buttonInfoTag);
        affairs.putExtra("listPosition", listPosition);
        affairs.putExtra("affairsListDTO", affairsListDTO);
        affairs.putExtra("receiveType", receiveType);
        mt.startActivity(affairs);
    }

    /**
     * Builds the adapter from the given tabs and the inherited affairsDTO and documentType, using
     * their values at the time of the call.
     */
    @Override
    public void initAdapter(List<Tab> tabList) {
        this.mAdapter = new NewHandleDetailAdapter(tabList, affairsDTO, documentType);
    }
}
