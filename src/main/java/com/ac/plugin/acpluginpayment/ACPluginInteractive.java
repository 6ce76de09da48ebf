/*
 * Exposes modal, toast, loading and action-sheet UI to the web page. Each public method takes a
 * String array whose first element is a JSON string. showModal and showActionSheet also need a
 * callback ID in the second element, which is parsed to an int only when the user answers and is
 * used to post the result through callbackToJs. Every toast, spinner and progress variant stores
 * its KProgressHUD in the shared hud field, so each new HUD replaces the reference and hideToast
 * or hideLoading reach only the newest one. Timed HUDs close through scheduleDismiss.
 */
package com.ac.plugin.acpluginpayment;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.ac.plugin.acpluginpayment.customtoast.KProgressHUD;
import com.ac.plugin.acpluginpayment.dialog.DialogUtils;
import com.appcan.engine.plugin.ACPluginBase;
import com.appcan.engine.ui.browser.webview.ACBrowserActivity;
import com.appcan.engine.ui.browser.webview.EBrowserView;
import com.coracle.plugin.acplugininteractive.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名			ACPluginInteractive
 * 描述		弹窗、toast、loading 和底部菜单等交互的封装
 */


public class ACPluginInteractive  extends ACPluginBase {
    public ACPluginInteractive(Context context, EBrowserView eBrowserView) {
        // The cast means the context must be an ACBrowserActivity, or construction throws
        // ClassCastException.
        super((ACBrowserActivity) context, eBrowserView);
    }

    @Override
    protected boolean clean() {
        return false;
    }
    /**
     * Holds the ID of the latest showModal call; each dialog reports to the ID it was opened with.
     */
    String showModalId = null ;

    /**
     * params[0]是json参数
     *  params[1]是回调ID
     * @param params
     */
    public void showModal(String [] params ){
        // Without both the JSON and the callback ID the call returns silently: no dialog and no
        // callback.
        if(params!=null&&params.length>1){
            final String callBackJsonToGetShowModalId = params[1] ;
            showModalId = callBackJsonToGetShowModalId ;//这是获取到的回调自封的ID
            String prar =   params[0];
            try {
                JSONObject showModal = new JSONObject(prar);
                String title =  showModal.optString("title");
                String content =   showModal.optString("content" );
                // showCancel defaults to true when the key is absent; the string options default
                // to "" through optString.
                boolean showCancel =   showModal.optBoolean("showCancel", true );
                String cancelText =   showModal.optString("cancelText" );
                String cancelColor =   showModal.optString("cancelColor" );
                String confirmText =   showModal.optString("confirmText" );
                String confirmColor =   showModal.optString("confirmColor" );
                DialogUtils.getInstance().showCodeScleDialog(mContext, title, content, showCancel, cancelText, cancelColor, confirmText, confirmColor,
                        new DialogUtils.CommentDialogInterface() {
                            @Override
                            public void success() {
                                JSONObject jsonObject = new JSONObject() ;
                                try {
                                    jsonObject.put("confirm", true) ;
                                    // The ID is parsed here, at click time, so a non-numeric ID
                                    // throws NumberFormatException inside the click handler rather
                                    // than in showModal; the payload is {"confirm":true} with code
                                    // 0.
                                    callbackToJs(Integer.parseInt(callBackJsonToGetShowModalId), false, 0, jsonObject);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void cancel() {
                                JSONObject jsonObject = new JSONObject() ;
                                try {
                                    jsonObject.put("cancel", true) ;
                                    // Cancel answers the same ID with {"cancel":true}, so JS tells
                                    // the buttons apart by which key is present.
                                    callbackToJs(Integer.parseInt(callBackJsonToGetShowModalId), false, 0, jsonObject);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } catch (JSONException e) {
                // Malformed JSON only prints the stack trace; no dialog opens and the callback
                // never fires.
                e.printStackTrace();
            }
        }
    }
    /**
     *
     * @param params params[0]是json参数
     */
    public void showToast(String [] params ) {
     if(params!=null&&params.length>0){
         String prar =   params[0];
         try {
             JSONObject showToast = new JSONObject(prar);
             String title =  showToast.optString("title");
             String icon  =  showToast.optString("icon");
             // optLong gives 0 when duration is absent, and 0 selects the default-length branches
             // below.
             long duration = showToast.optLong("duration");
             // An empty or missing title shows nothing at all.
             if(!TextUtils.isEmpty(title)){
                 // Cases: no icon and duration 0 gives a native short Toast; an icon with duration
                 // 0 gives a 1500 ms HUD; an icon with duration > 0 uses that duration. Other
                 // combinations show nothing, e.g. {"title":"Hi","duration":2000} has no icon and
                 // a non-zero duration. Icons other than "success" or "loading" also show nothing.
                 if(TextUtils.isEmpty(icon)&&duration==0){
                     //正常显示toast
                     shouNativeToast(title);
                 }else  if (!TextUtils.isEmpty(icon)&&duration==0){
                     //传入一个icon 规则是loading 和success  注意duration 设置的间隔
                     if(icon.equals("success")){
                         showSuccessToast(title,1500 );
                     }
                     if(icon.equals("loading")){
                          // Unlike showLoading, this spinner closes itself through
                          // scheduleDismiss.
                          showLoginToast(title, 1500);
                     }

                 }else if (!TextUtils.isEmpty(icon)&&duration>0){
                     if(icon.equals("success")){
                         showSuccessToast(title,duration);
                     }
                     if(icon.equals("loading")){
                         showLoginToast(title, duration);
                     }
                 }

             }
         } catch (JSONException e) {
             e.printStackTrace();
         }
     }

    }
    /**
     * 相当于调用js hideToast 方法自动隐藏而已 可有可无
     * @param params 未使用
     */
    public void hideToast(String [] params ) {
        // Only the HUD in the field is dismissed. A native Toast is not affected, and a HUD whose
        // reference was already replaced is not reached.
        if(hud!=null){
          hud.dismiss();
        }

    }
    /**
     * Shows an annular progress HUD, then simulateProgressUpdate fills it step by step to 100.
     */
    private void shouAliToast(String s) {
        hud = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel(s)
                .setCancellable(true)
                .setMaxProgress(100)
                .show();
        simulateProgressUpdate();

    }

    private void shouAliToast(String s, String [] rgba) {
        hud = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel(s)
                .setCancellable(true)
                .setMaxProgress(100)
                .show();
        simulateProgressUpdate();

    }

    /**
     *   loading 核心方法 (直接可以调用)
     * @param params 是对象
     *
     */

    public void showLoading(String [] params ) {
        if(params!=null&&params.length>0){
            String prar =   params[0];
            try {
                JSONObject showLoading = new JSONObject(prar);
                // A missing title gives "", which is still passed on as the label.
                String title =  showLoading.optString("title");
                // No dismiss is scheduled here. The spinner stays until hideLoading, hideToast or
                // a later showLoading closes it, or the user cancels it.
                showLoginToast(title);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * @param params 隐藏hideLoading 是对象
     *
     */
    public void hideLoading(String [] params ) {
        if(hud!=null){
            hud.dismiss();
        }

    }

    private String bootomSheetParamsId ;
    /**
     * showCancel and isBlackTextColor are fields, so they keep their values between calls. On
     * malformed JSON the sheet is still shown, with null itemList and itemColor and the previous
     * showCancel.
     */
    private boolean showCancel ;
    private boolean isBlackTextColor ;

    /**
     *   第一个参数 是json对象
     *   第二个参数是 callBackParamsId
     * @param params
     */

    public void showActionSheet(String [] params ) {
        JSONArray itemList = null ;
        String  itemColor = null ;
        if(params!=null&&params.length>1){
            String paramsStr =   params[0];
           String callBackParamsId =   params[1];
           bootomSheetParamsId = callBackParamsId ;
            try {
                JSONObject showActionSheet = new JSONObject(paramsStr);
                // Presence is tested by substring search on the raw JSON text, so the key name
                // appearing inside any value also counts. optJSONArray then returns null when
                // "itemList" is not an array.
                if(paramsStr.contains("itemList")){
                    itemList =  showActionSheet.optJSONArray("itemList");
                }
                 // Without itemColor, itemColor stays null when passed to the sheet.
                 if(!paramsStr.contains("itemColor")){
                     isBlackTextColor = true ;
                 }else{
                     itemColor = showActionSheet.optString("itemColor");
                 }
                // An absent showCancel means true. A present one goes through optBoolean, which
                // yields false for values it cannot read as a boolean.
                if(!paramsStr.contains("showCancel")){
                    showCancel = true ;
                }else{
                    showCancel = showActionSheet.optBoolean("showCancel");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Without both the JSON and the callback ID nothing is shown.
        if(params==null||params.length<2){
            return;
        }
        DialogUtils.getInstance().showBottomSheet(mContext, itemList, itemColor, showCancel, new DialogUtils.BootSheetInterface() {
            @Override
            public void setPosition(int position    ) {
                JSONObject jsonObjectParams = new JSONObject() ;
                try {
                    // The index is sent as a string, e.g. position 2 becomes {"index":"2"}.
                    jsonObjectParams.put("index", "" + position);
                    // This uses the overload without a code argument, unlike showModal.
                    callbackToJs(Integer.parseInt(params[1]), false,  jsonObjectParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     *  用里原生的toast展示
     */



    private void shouNativeToast(String s) {
        Toast toast = null;
        toast = Toast.makeText(mContext, s, Toast.LENGTH_SHORT);
        toast.show();
    }

    private KProgressHUD hud ;
    /**
     * The check drawable is the HUD's custom view. A 0 delay is replaced by 1500 ms, so this
     * method never dismisses immediately.
     */
    private void showSuccessToast(String s, long delayedMills) {
        ImageView imageView = new ImageView(mContext);
        imageView.setBackgroundResource(R.drawable.check);
        hud = KProgressHUD.create(mContext).setCustomView(imageView).setLabel(s).show();
        if(delayedMills == 0){
            delayedMills = 1500 ;
        }
        scheduleDismiss(delayedMills);
    }

    /**
     * Unlike the one-argument overload, this one does not dismiss the previous HUD before
     * replacing the reference.
     */
    private void showLoginToast(String s, long delayedMills) {
        hud = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(s)
                .setCancellable(true)
                .show();
        scheduleDismiss(delayedMills);
    }
    private void showLoginToast(String s) {
        // The earlier HUD is dismissed first, so repeated showLoading calls never leave stacked
        // spinners behind.
        if(hud!=null){
            hud.dismiss();
        }
        hud = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(s)
                .setCancellable(true)
                .show();
    }

    private void showLoginToast(String s,String [] rgbas) {
       // rgbas must hold four decimal strings in alpha, red, green, blue order, e.g.
       // "255","0","0","0" gives opaque black. Non-numeric text throws NumberFormatException, and
       // fewer than four entries throw ArrayIndexOutOfBoundsException.
       int inAlpha =  Integer.parseInt(rgbas[0]);
       int inRed =  Integer.parseInt(rgbas[1]);
       int inGreen =  Integer.parseInt(rgbas[2]);
       int inBlue = Integer.parseInt(rgbas[3]);
        int color = Color.argb(inAlpha, inRed, inGreen, inBlue);
        hud = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(s)
                .setCancellable(true).setWindowColor(color)
                .show();
    }

    private void scheduleDismiss(long delayedMills) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The task dismisses the HUD that was current when it was scheduled.
        final KProgressHUD target = hud;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(target!=null){
                    target.dismiss();
                }
            }
        }, delayedMills);
    }





    /**
     * The first tick runs after 100 ms, then one every 50 ms, for 100 steps. Progress reaches 100
     * after about 100 + 99 × 50 = 5050 ms, and then no tick is reposted.
     */
    private void simulateProgressUpdate() {
        hud.setMaxProgress(100);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            // The counter lives in the Runnable instance, which reposts itself, so the count
            // carries from tick to tick.
            int currentProgress = 0;

            @Override
            public void run() {
                currentProgress++;
                hud.setProgress(currentProgress);
                if (currentProgress < 100) {
                    handler.postDelayed(this, 50);
                }
            }
        }, 100);
    }
}
