/* Stand-in for ShareSDK (not served): the name of a platform. */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
