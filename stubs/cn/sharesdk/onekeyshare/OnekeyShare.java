/*
 * Stand-in for ShareSDK's OnekeyShare (not served; sharing is a service that can't be had here):
 * show() lists the platforms that are not hidden, and a choice reports back through the callback.
 * Nothing is sent anywhere.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class OnekeyShare {
    static final List<String> PLATFORMS = Arrays.asList("SinaWeibo", "QQ", "QZone", "Wechat",
            "WechatMoments", "WechatFavorite", "Facebook", "Twitter", "Email");
    private final List<String> hidden = new ArrayList<String>();
    private final HashMap<String, String> content = new HashMap<String, String>();
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) { content.put("title", title); }

    public void setTitleUrl(String titleUrl) { content.put("titleUrl", titleUrl); }

    public void setText(String text) { content.put("text", text); }

    public void setUrl(String url) { content.put("url", url); }

    public void setComment(String comment) { content.put("comment", comment); }

    public void setSite(String site) { content.put("site", site); }

    public void setSiteUrl(String siteUrl) { content.put("siteUrl", siteUrl); }


    public void addHiddenPlatform(String name) {
        hidden.add(name);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final List<String> shown = new ArrayList<String>(PLATFORMS);
        shown.removeAll(hidden);
        new AlertDialog.Builder(context)
                .setTitle(content.get("title"))
                .setItems(shown.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            // A tap reports success at once in this stub, passing a copy of the
                            // set content as the result, while ShareSDK calls onComplete only
                            // after the chosen platform finishes the share and reports failures
                            // through onError.
                            callback.onComplete(new Platform(shown.get(which)), Platform.ACTION_SHARE,
                                    new HashMap<String, Object>(content));
                        }
                    }
                })
                .show();
    }
}
