/* Stand-in for ShareSDK (not served): the name of a platform. */
package cn.sharesdk.system.email;

public class Email {
    public static final String NAME = "Email";
}
