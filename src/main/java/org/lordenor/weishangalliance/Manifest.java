package org.lordenor.weishangalliance;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Generated from the app manifest. Regenerate it rather than edit it, so the string keeps
     * matching the declared permission.
     */
    public static final String JPUSH_MESSAGE="org.lordenor.weishangalliance.permission.JPUSH_MESSAGE";
  }
}
