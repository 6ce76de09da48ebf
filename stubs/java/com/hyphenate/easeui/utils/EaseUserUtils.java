/* Stand-in for EaseUI (the Hyphenate chat SDK's UI kit, not served): a user's profile from the app's provider, shown in views.
   Without a photo the avatar is the name's first character, on the man or woman badge by gender ("2" = woman). */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.domain.MemberDTO;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

public class EaseUserUtils {

    /** Never null: a user the provider doesn't know is shown by the user name. */
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider == null ? null : provider.getUser(username);
        return user == null ? new EaseUser(username) : user;
    }

    public static MemberDTO getGroupMember(String groupId, String username) {
        EaseUser user = getUserInfo(username);
        return new MemberDTO(user.getNickname(), user.getGender());
    }

    public static void setUserAvatar(Context context, String username, ImageView avatar, TextView manLetter, TextView womanLetter) {
        EaseUser user = getUserInfo(username);
        boolean photo = user.getAvatar() != null && !user.getAvatar().isEmpty();
        boolean woman = "2".equals(user.getGender());
        avatar.setVisibility(photo ? View.VISIBLE : View.GONE);
        manLetter.setVisibility(!photo && !woman ? View.VISIBLE : View.GONE);
        womanLetter.setVisibility(!photo && woman ? View.VISIBLE : View.GONE);
        if (photo) {
            UniversalImageLoaderUtils.displayImage(user.getAvatar(), avatar, 0);
        } else {
            String nick = user.getNickname();
            (woman ? womanLetter : manLetter).setText(nick.isEmpty() ? "" : nick.substring(0, 1));
        }
    }

    public static void setUserNick(String username, TextView textView) {
        textView.setText(getUserInfo(username).getNickname());
    }
}
