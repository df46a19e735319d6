// Stand-in for the native calling/messaging engine: a bundle of tagged values, walked by a GetRunner.
package com.huawei.usp;

public class UspBundle {

	public interface GetRunner {
		int doHandle(Object obj, int tag, int idx, long handle);

		int doBundle(Object obj, int tag, int idx, UspBundle value);

		int doUint(Object obj, int tag, int idx, int val);

		int doString(Object obj, int tag, int idx, String val);

		int doByteArray(Object obj, int tag, int idx, byte[] val);
	}
}
