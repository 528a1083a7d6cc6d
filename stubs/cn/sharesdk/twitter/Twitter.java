/* Stand-in for ShareSDK (not served): the name of a platform. */
package cn.sharesdk.twitter;

public class Twitter {
    public static final String NAME = "Twitter";
}
