/* Stand-in for ShareSDK (not served): nothing to set up, as the stand-in sends nothing. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
