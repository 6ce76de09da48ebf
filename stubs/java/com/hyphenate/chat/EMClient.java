/* Stand-in for the Hyphenate chat SDK (a chat cloud service's client, not served): the chat accounts, the signed-in user,
   messages and groups, all in memory in this process. An unknown user is registered at first login with that password. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private final Map<String, String> accounts = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /** Users are known in lower case, as the service keeps them. */
    public void login(String user, String pwd, EMCallBack callBack) {
        if (user == null || user.isEmpty() || pwd == null || pwd.isEmpty()) {
            callBack.onError(101, "invalid user name or password");
            return;
        }
        String name = user.toLowerCase();
        String known = accounts.get(name);
        if (known != null && !known.equals(pwd)) {
            callBack.onError(202, "invalid password");
            return;
        }
        accounts.put(name, pwd);
        currentUser = name;
        callBack.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        currentUser = null;
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
