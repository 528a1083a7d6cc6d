package org.lordenor.weishangalliance.camera.zxing.utils;

/**
 * 拍照提示音（本界面未启用）
 */
public class BeepManager {
}
