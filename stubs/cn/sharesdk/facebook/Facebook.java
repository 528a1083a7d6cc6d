/* Stand-in for ShareSDK (not served): the name of a platform. */
package cn.sharesdk.facebook;

public class Facebook {
    public static final String NAME = "Facebook";
}
