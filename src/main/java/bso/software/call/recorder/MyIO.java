/*
 * Hands a fixed web address to whichever app handles view intents, normally a browser.
 */
package bso.software.call.recorder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MyIO {

    // Opens the maker's page in a browser, for the recorder screen's banner and its BSO menu item.
    public static void openLink(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.vendor.example")));
    }
}
