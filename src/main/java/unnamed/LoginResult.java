/*
 * Plain data of a login answer: an int code and a Profile with user id, nickname and avatar
 * strings. The public fields and the getters expose the same values.
 */
package unnamed;

public class LoginResult {
    public int code;
    public Profile profile;

    public int getCode() {
        return code;
    }

    public Profile getProfile() {
        return profile;
    }

    public static class Profile {
        public String userId;
        public String nickName;
        public String avatar;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
