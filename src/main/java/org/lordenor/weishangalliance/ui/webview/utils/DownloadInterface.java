/*
 * Defines the callback through which an implementer receives each ResponseBean passed to sendMsg.
 */
package org.lordenor.weishangalliance.ui.webview.utils;

public interface DownloadInterface {
	public void sendMsg(ResponseBean msg);

}
