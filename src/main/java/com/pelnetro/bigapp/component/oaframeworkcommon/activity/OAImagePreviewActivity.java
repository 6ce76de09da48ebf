/*
 * Opens the shared image browser for a list of image URLs, adding image-processing query suffixes
 * to build thumbnail and original-quality variants. getOAActionIntent builds the intent with
 * position and URL lists, startAction launches it, and onCreate turns off long-press and adds a
 * watermark.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelnetro.common.bigimage.ImageBrowserActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.WaterMarkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OAImagePreviewActivity extends ImageBrowserActivity {
  /**
   * Suffixes appended after the "x-oss-process=image" query parameter to request a resized
   * thumbnail, source-quality, or 446-size variant.
   */
  public static final String S_PIC = "/resize,m_lfit,limit_1,w_656,h_4096/crop,g_center,w_656,h_2562/format,jpg/quality,Q_50";
  public static final String S_SOURCE_PIC="/resize,m_lfit,limit_1,w_4096,h_4096/format,jpg/quality,Q_100";
  public static final String S_446="/resize,m_lfit,limit_1,w_446,h_446";

  public static void startAction(Activity activity, int position, List<String> imageUrls) {
    Intent intent = getOAActionIntent(activity, OAImagePreviewActivity.class, position, imageUrls,
        false);
    activity.startActivity(intent);
  }

  /**
   * With isSmall set, every list gets the URLs unchanged. Otherwise the suffix is joined according
   * to the URL's existing query: "a.jpg" becomes "a.jpg?x-oss-process=image"+S_PIC, and
   * "a.jpg?v=1" becomes "a.jpg?v=1&x-oss-process=image"+S_PIC.
   */
  public static Intent getOAActionIntent(Context context, Class activityClass, int position,
      List<String> imageUrls, boolean isSmall) {
    List<String> imageOriUrls = new ArrayList<>();
    List<String> imageBigUrls = new ArrayList<>();
    List<String> imageSmallUrls = new ArrayList<>();
    Intent intent = new Intent(context, activityClass);

    for (String s : imageUrls) {
      if (isSmall) {
        imageSmallUrls.add(s);
        imageBigUrls.add(s);
        imageOriUrls.add(s);

      } else if (s.contains("?x-oss-process=image")) {
        imageBigUrls.add(s + S_446);
        // On Wi-Fi the thumbnails use the source-quality suffix; on other connections they use the
        // compressed S_PIC variant.
        if (SystemUtils.getNetConnectType(context).equalsIgnoreCase("wifi")){
          imageBigUrls.add(s + S_SOURCE_PIC);
          imageSmallUrls.add(s + S_SOURCE_PIC);
        }else{
          imageBigUrls.add(s + S_446);
          imageSmallUrls.add(s + S_PIC);
        }

        imageOriUrls.add(s + S_SOURCE_PIC);

      } else if (s.contains("?")) {
        imageBigUrls.add(s + "?x-oss-process=image".replace("?", "&") + S_446);
        imageSmallUrls.add(s + "?x-oss-process=image".replace("?", "&") + S_PIC);
        imageOriUrls.add(s + "?x-oss-process=image".replace("?", "&") + S_SOURCE_PIC);

      } else {
        imageBigUrls.add(s + "?x-oss-process=image" + S_446);
        imageSmallUrls.add(s + "?x-oss-process=image" + S_PIC);
        imageOriUrls.add(s + "?x-oss-process=image" + S_SOURCE_PIC);

      }
    }

    // A negative start index is clamped to 0, e.g. -1 opens the first image.
    position = position < 0 ? 0 : position;
    intent.putExtra("imagePosition", position);
    // The unmodified input URLs are passed as "imageUrls" next to the derived thumbnail and
    // original lists.
    intent.putExtra("imageUrls", (Serializable) imageUrls);
    intent.putExtra("imageThumbUrls", (Serializable) imageSmallUrls);
    intent.putExtra("imageOriUrls", (Serializable) imageOriUrls);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Turns off the browser's long-press action for these images.
    canImageLongClick=false;
    MobileLoginResultDTO loginInfo = (MobileLoginResultDTO)AppSessionUtils.getInstance().
        getLoginInfo(OAImagePreviewActivity.this);
    if (loginInfo != null) {
      WaterMarkUtil.showWatermarkView(OAImagePreviewActivity.this,
          loginInfo.getDeptName()+loginInfo.getNickname());
    }
  }
}
