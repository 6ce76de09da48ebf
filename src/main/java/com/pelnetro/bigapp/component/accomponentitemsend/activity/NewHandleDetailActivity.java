/*
 * Shows the handling page for a document, reusing HandleDetailActivity and swapping in
 * NewHandleDetailAdapter for its tabs. The static launchers each build an Intent to this activity
 * and always set the id, listPosition and affairsListDTO extras. Each variant adds its own extra:
 * an int type, a button list, an opinion id under "params", a string under KEY_DATA, a
 * delete-leave flag, or a receiveType. The two shortest startAction overloads fill in defaults and
 * delegate to the button-list form with a null list.
 */
package com.pelnetro.bigapp.component.accomponentitemsend.activity;

import android.app.Activity;
import android.content.Intent;

import com.pelnetro.bigapp.component.accomponentitemsend.adapter.NewHandleDetailAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;

import java.util.ArrayList;
import java.util.List;

public class NewHandleDetailActivity extends HandleDetailActivity {

    public static void startAction(Activity mActivity, String id, int position, String affairsListDTO) {
        // RECEIVTYPE is the affairsType used when the caller gives none.
        startAction(mActivity, id, OAInnochinaServiceConfig.RECEIVTYPE, position, affairsListDTO);
    }

    public static void startAction(Activity mActivity, String id, int affairsType, int position, String affairsListDTO) {
        // Casting null to ArrayList picks the FunctionButton overload; a bare null would be
        // ambiguous with the String opinionId overload.
        startAction(mActivity, id, affairsType, (ArrayList<FunctionButton>) null, position, affairsListDTO);
    }

    /**
     * This launcher puts an isDeleteLeave flag where the other launchers put a button list.
     */
    public static void startLeaveAction(Activity mActivity, String id, int affairsType,boolean isDeleteLeave, int position, String affairsListDTO) {
        Intent intent = new Intent(mActivity, NewHandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", affairsType);
        intent.putExtra("isDeleteLeave", isDeleteLeave);
        intent.putExtra("listPosition", position);
        intent.putExtra("affairsListDTO", affairsListDTO);
        mActivity.startActivity(intent);
    }

    /**
     * A null buttonInfoTag is stored as a null extra.
     */
    public static void startAction(Activity mActivity, String id, int affairsType, ArrayList<FunctionButton> buttonInfoTag,
                                   int position, String affairsListDTO) {
        Intent intent = new Intent(mActivity, NewHandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", affairsType);
        intent.putExtra("buttonInfoTag", buttonInfoTag);
        intent.putExtra("listPosition", position);
        intent.putExtra("affairsListDTO", affairsListDTO);
        mActivity.startActivity(intent);
    }

    /**
     * The opinion id travels under the generic "params" key.
     */
    public static void startAction(Activity mActivity, String id, int affairsType, String opinionId, int position, String affairsListDTO) {
        Intent intent = new Intent(mActivity, NewHandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", affairsType);
        intent.putExtra("params", opinionId);
        intent.putExtra("listPosition", position);
        intent.putExtra("affairsListDTO", affairsListDTO);
        mActivity.startActivity(intent);
    }

    /**
     * Only the string KEY_DATA is set here, so no int "type" extra is present for the detail page.
     */
    public static void startAction(Activity mActivity, String id, String keyAffairsType, int position, String affairsListDTO) {
        Intent intent = new Intent(mActivity, NewHandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("KEY_DATA", keyAffairsType);
        intent.putExtra("listPosition", position);
        intent.putExtra("affairsListDTO", affairsListDTO);
        mActivity.startActivity(intent);
    }

    /**
     * This launcher is the same as the button-list form, with an extra receiveType string.
     */
    public static void startReceiveAction(Activity mActivity, String id, int affairsType, ArrayList<FunctionButton> buttonInfoTag,
                                          int position, String affairsListDTO, String receiveType) {
        Intent intent = new Intent(mActivity, NewHandleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", affairsType);
        intent.putExtra("buttonInfoTag", buttonInfoTag);
        intent.putExtra("listPosition", position);
        intent.putExtra("affairsListDTO", affairsListDTO);
        intent.putExtra("receiveType", receiveType);
        mActivity.startActivity(intent);
    }
    @Override
    public void initAdapter(List<Tab> tabList) {
        // The adapter receives the tabs plus the inherited affairsDTO and documentType, which must
        // already be set when the base class calls this hook.
        mAdapter = new NewHandleDetailAdapter(tabList,affairsDTO,documentType);
    }
}
