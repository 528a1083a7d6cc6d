/* Stand-in for ShareSDK (not served): the name of a platform. */
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
    public static final String NAME = "WechatFavorite";
}
