/* Stand-in for ShareSDK (not served; sharing is a service that can't be had here): a platform by its name. */
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_SHARE = 9;
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
