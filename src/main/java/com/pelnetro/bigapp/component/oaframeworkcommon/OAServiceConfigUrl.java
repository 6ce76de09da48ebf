/*
 * Relative action paths, each beginning with "/"; the download and flow-image paths end ready for
 * query text. The fields are non-final, so any code may reassign them.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon;

public class OAServiceConfigUrl {


    public static String URL_INTERFACE = "/appinterface.action";
    public static String URL_OPERATION = "/appOperation.action";
    public static String URL_DOWNLOAD_FILE = "/appFiles_downloadFile.action?fileUnid=";//下载文件
    public static String URL_UPLOAD_FILE = "/AppFile_upload.action";//上传文件
    public static String URL_FLOW_IMG = "/core/ucap/flow/flow_image_app.jsp?";//流程进度


}
