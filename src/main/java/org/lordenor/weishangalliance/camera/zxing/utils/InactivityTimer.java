package org.lordenor.weishangalliance.camera.zxing.utils;

/**
 * 拍照界面的空闲计时（本界面未启用）
 */
public class InactivityTimer {
}
