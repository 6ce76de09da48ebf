/*
 * Stand-in for the third-party sign-in services (WeChat "WEIXIN", QQ "QQ", Sina Weibo "SINA"), which
 * are not rebuilt. It gives back the profile of the account signed in on this device for that
 * service, taken from the system properties signin.<PLATFORM>.uid / .name / .gender / .iconurl;
 * with no uid set the service's app counts as not installed. See README "Stand-ins and replacements".
 */
package thirdparty.signin;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class SignInService {

    public interface Listener {
        /** profile keys: uid, name, gender ("男", "女" or other), iconurl */
        void onComplete(Map<String, String> profile);

        void onError(int errorCode, String message);
    }

    public static void signIn(Activity activity, String platform, Listener listener) {
        String uid = System.getProperty("signin." + platform + ".uid");
        if (uid == null) {
            listener.onError(1, "没有安装应用");
            return;
        }
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", uid);
        for (String key : new String[]{"name", "gender", "iconurl"}) {
            profile.put(key, System.getProperty("signin." + platform + "." + key, ""));
        }
        listener.onComplete(profile);
    }
}
