/* Stand-in for ShareSDK (not served): WeChat is not installed. */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
