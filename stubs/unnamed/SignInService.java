// Stand-in for the third-party sign-in service: a failed login unless the setting
// "signin.profile" (userId,nickName,avatar) or a test's own call gives it a profile.
package unnamed;

import android.app.Activity;

public final class SignInService {

    private static LoginResult.Profile profile;

    /** For tests: the profile the next logins sign in with; null makes them fail. */
    public static void setProfile(LoginResult.Profile signedIn) {
        profile = signedIn;
    }

    public static LoginResult login(Activity activity) {
        LoginResult result = new LoginResult();
        LoginResult.Profile signedIn = profile;
        String setting = System.getProperty("signin.profile");
        if (signedIn == null && setting != null) {
            String[] parts = setting.split(",", 3);
            signedIn = new LoginResult.Profile();
            signedIn.userId = parts[0];
            signedIn.nickName = parts.length > 1 ? parts[1] : "";
            signedIn.avatar = parts.length > 2 ? parts[2] : "";
        }
        result.code = signedIn != null ? 0 : -1;
        result.profile = signedIn;
        return result;
    }
}
