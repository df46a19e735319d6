// Stand-in for the native calling/messaging engine: file-transfer events (files, pictures, voice notes, locations), raised by SciShare later on the main looper.
package com.huawei.sci;

public class SciShareCb {
	static Callback callback;

	public static void setCallback(Callback cb) {
		callback = cb;
	}

	public interface Callback {
		/** dwTransSize of dwFileSize bytes have been sent. */
		int sciShareCbProgress(long dwCookie, long dwTransId, long dwTransSize, long dwFileSize);

		/** The whole file left for the peer (the server took it). */
		int sciShareCbSent(long dwCookie, long dwTransId);

		/** The peer received the file. */
		int sciShareCbDelivered(long dwCookie, long dwTransId);
	}
}
