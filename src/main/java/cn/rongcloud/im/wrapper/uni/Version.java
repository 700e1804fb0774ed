/*
 * Holds the SDK version string as a single public constant.
 */
package cn.rongcloud.im.wrapper.uni;

/**
 * sdk 版本标识
 *
 */
public class Version {
  public static final String SDK_VERSION = "5.4.0";
}
