/*
 * Receives a login's result and, separately, the user's info.
 */
package unnamed;

import com.yao.guang.base.beans.UserInfo;

public interface LoginCallback {
    void onLoginResult(LoginResult result);

    void onUserInfo(UserInfo info);
}
