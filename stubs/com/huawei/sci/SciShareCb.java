// Stand-in for the native calling/messaging engine: file-transfer events (files, pictures, voice notes, locations), sent and received, raised by SciShare later on the main looper.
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

		/**
		 * A peer offers a file: iType 0 a picture, 2 a voice note, 6 a video, 1 any other file (a
		 * contact card is a .vcf file); dwDuration in seconds. SciShare.accept takes it.
		 */
		int sciShareCbIncoming(long dwTransId, String pcGlobalTransId, String pcGlobalMsgId, String pcMsgDateTime,
				String pcSenderUri, String pcFileName, long dwFileSize, int iType, long dwDuration);

		/** The whole file accepted with this cookie has been stored. */
		int sciShareCbReceived(long dwCookie, long dwTransId);
	}
}
