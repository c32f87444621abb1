/*
 * A signed-in user's id, nickname and avatar, filled by AppUtils.thirdPartyLogin.
 */
package com.yao.guang.base.beans;

public class UserInfo {
    public String userId;
    public String nickName;
    public String avatar;
}
