/*
 * Routes a page's payment request to PayManager for Alipay or WeChat. requestPayment reads the
 * JSON in params[0] and chooses the provider by its "target" field. It reports success, failure or
 * cancel to the JS callback whose ID is params[1], parsing that ID only when the outcome arrives.
 * Alipay outcomes also show a long Toast; WeChat outcomes only call back.
 */
package com.ac.plugin.acpluginpayment;

import android.content.Context;
import android.widget.Toast;

import com.appcan.engine.plugin.ACPluginBase;
import com.appcan.engine.ui.browser.webview.ACBrowserActivity;
import com.appcan.engine.ui.browser.webview.EBrowserView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名			ACPluginPayment
 * 描述		用来支付宝和微信支付的统一的封装
 */


public class ACPluginPayment extends ACPluginBase {
    public ACPluginPayment(Context context, EBrowserView eBrowserView) {
        // The context must be an ACBrowserActivity, or the cast throws at construction.
        super((ACBrowserActivity) context, eBrowserView);
    }

    public boolean request(String[] strings) {
        return false;
    }

    @Override
    protected boolean clean() {
        return false;
    }

    String showModalId = null ;

    /**
     * params[0]是json参数
     *  params[1]是回调ID
     * @param params
     */
    public void requestPayment(String [] params ){
        // With fewer than two elements nothing happens and no callback is made.
        if(params!=null&&params.length>1){
           String prar =   params[0];
           String callBackParamsId =   params[1];
            try {
                JSONObject requestPayment = new JSONObject(prar);
                String target =  requestPayment.optString("target");
                String statement =  requestPayment.optString("statement");
                // Only the exact string "alipay" selects Alipay. Any other value, including a
                // missing target (""), takes the WeChat branch.
                if("alipay".equals(target)){
                    //只是提供一个后台生成的订单号
                    PayManager.getInstace(mContext).toAliPay(statement, new PayManager.YxgPayListener() {
                        @Override
                        public void onPaySuccess(Map<String, String> result) {
                            Toast.makeText(mContext, "支付成功",Toast.LENGTH_LONG).show();
                            // Success, failure and cancel all report back to JS.
                            callbackToJs(Integer.parseInt(callBackParamsId), false, 0, "支付成功");
                        }

                        @Override
                        public void onPayError(int errCode, String error) {
                            Toast.makeText(mContext, "支付失败",Toast.LENGTH_LONG).show();
                            // The provider's errCode becomes the callback code and its message the
                            // payload.
                            callbackToJs(Integer.parseInt(callBackParamsId), false, errCode, error);
                        }

                        @Override
                        public void onPayCancel() {
                            Toast.makeText(mContext, "支付取消",Toast.LENGTH_LONG).show();
                            // Cancel uses the overload without a code.
                            callbackToJs(Integer.parseInt(callBackParamsId), false, "支付取消");
                        }
                    });

                }else { //wechat
                   // Each WeChat field defaults to "" when absent. optString also turns a numeric
                   // timestamp into its decimal text.
                   String appid =  requestPayment.optString("appid");
                   String partnerid =  requestPayment.optString("partnerid");
                   String  prepayid =  requestPayment.optString("prepayid");
                   String sign =  requestPayment.optString("sign");
                   String noncestr =  requestPayment.optString("noncestr");
                   String timestamp =  requestPayment.optString("timestamp");
                    // The arguments are passed as noncestr, timestamp, sign, which is not the
                    // order they were read in.
                    PayManager.getInstace(mContext).toWxPay(appid,partnerid,prepayid,noncestr,timestamp,sign, new PayManager.YxgPayListener() {
                        @Override
                        public void onPaySuccess(Map<String, String> result) {
                            callbackToJs(Integer.parseInt(callBackParamsId), false, 0, "支付成功");
                        }

                        // WeChat failure and cancel produce no toast but report back to JS.
                        @Override
                        public void onPayError(int errCode, String error) {
                            callbackToJs(Integer.parseInt(callBackParamsId), false, errCode, error);
                        }

                        @Override
                        public void onPayCancel() {
                            callbackToJs(Integer.parseInt(callBackParamsId), false, "支付取消");
                        }
                    });

                }

            } catch (JSONException e) {
                // Malformed JSON only prints the stack trace, so the JS callback never fires.
                e.printStackTrace();
            }
        }
    }







}
