/*
 * Opens the feedback or privacy page, whose addresses are string resources, in whichever app
 * handles ACTION_VIEW for that URI.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velvidex.frog_scened_plugin.R;

/**
 * Opens the web pages whose addresses the app's resources hold.
 */
public final class PageLauncher {

    public static void openFeedbackPage(Context context) {
        open(context, context.getString(R.string.feedback_url));
    }

    public static void openPrivacyPage(Context context) {
        open(context, context.getString(R.string.privacy_url));
    }

    private static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context, such as the application, start the activity;
        // without it the platform throws. An address with no handler throws
        // ActivityNotFoundException to the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
