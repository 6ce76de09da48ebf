/*
 * Asks the server for the newest app version, compares it with the running one and reports the
 * result to an AppVersionResultHandler; every failure path reports onNoPrompt(null). The fetch
 * also stores the download address on this instance. showManualUpdateDialog reads that address, so
 * its download button does nothing unless getNewestVersion succeeded first on the same instance.
 */
package com.pelnetro.common.versionupdater;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.pelnetro.common.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.ApkUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;
import com.pelnetro.innochina.entity.dto.generalconfig.appversion.AppUpgradeDTO;

/**
 * Checks the platform for the newest app version and offers its download.
 */
public class UpdateVersion {
    private static final String URL_NEWEST_VERSION = "/tongplatform/base/general-config/v1/app-version/newest";
    private final Activity activity;
    /** download address of the newest version fetched */
    private String downloadUrl;

    public UpdateVersion(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fetches the newest version: onUpdate when it is newer than currentVersion, else onNoPrompt.
     *
     * @param tip loading text, or null for a quiet check
     */
    public void getNewestVersion(final String currentVersion, final AppVersionResultHandler<AppUpgradeDTO> handler, String tip) {
        AppHttpUtils.getJson(activity, CommonConfig.getUrl(URL_NEWEST_VERSION), new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data, JsonObject response) {
                // A null payload, or one that GsonUtil maps to null, is treated as no version and
                // reported as onNoPrompt(null).
                AppUpgradeDTO newest = data == null ? null : GsonUtil.jsonToBean(data, AppUpgradeDTO.class);
                if (newest == null) {
                    handler.onNoPrompt(null);
                    return;
                }
                // Read straight from the JSON, defaulting to "", and stored even when no update is
                // offered.
                downloadUrl = JsonObjectGetValueUtils.getString(data, "downloadUrl", "");
                if (ApkUtils.compareVersion(newest.getVersion(), currentVersion)) {
                    handler.onUpdate(newest);
                } else {
                    handler.onNoPrompt(newest);
                }
            }

            @Override
            public boolean onFail(JsonObject response) {
                handler.onNoPrompt(null);
                // Business and system failures are both reported as a missing version, so the
                // caller cannot tell them apart from having no newer version.
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject response) {
                handler.onNoPrompt(null);
                return true;
            }
        }, tip);
    }

    /**
     * Asks whether to download the given version; yes opens its download address.
     */
    public void showManualUpdateDialog(AppUpgradeDTO dto) {
        // The title puts dto's version into the update_version_found string; the "later" button
        // passes no listener.
        new CustomDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_version_found, dto.getVersion()))
                .setPositiveButton(R.string.update_version_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // downloadUrl comes from the last getNewestVersion rather than from dto,
                        // so it is empty when no fetch has stored one or when the JSON held none.
                        if (TextUtils.isEmpty(downloadUrl)) {
                            return;
                        }
                        try {
                            // ACTION_VIEW hands the address to whichever app handles the link; if
                            // there is none, the exception is only logged.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.update_version_later, null)
                .create().show();
    }
}
