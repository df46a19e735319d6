// Stand-in for the native calling/messaging engine: a message to or from a USP module, values kept by tag and index.
package com.huawei.usp;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class UspMessage {
	private final int inst;
	private final int dstModule;
	private final int srcModule;
	private final int srcResId;
	private final int dstResId;
	private final int msg;
	private final LinkedHashMap<Long, Object> values = new LinkedHashMap<Long, Object>();

	public UspMessage(int inst, int dstModule, int srcResId, int dstResId, int msg) {
		this(inst, dstModule, 0, srcResId, dstResId, msg);
	}

	public UspMessage(int inst, int dstModule, int srcModule, int srcResId, int dstResId, int msg) {
		this.inst = inst;
		this.dstModule = dstModule;
		this.srcModule = srcModule;
		this.srcResId = srcResId;
		this.dstResId = dstResId;
		this.msg = msg;
	}

	private static long key(int tag, int idx) {
		return ((long) tag << 32) | (idx & 0xFFFFFFFFL);
	}

	public int addUint(int tag, int val) {
		return addUint(tag, 0, val);
	}

	public int addUint(int tag, int idx, int val) {
		values.put(key(tag, idx), Integer.valueOf(val));
		return 0;
	}

	public int addString(int tag, String val) {
		return addString(tag, 0, val);
	}

	public int addString(int tag, int idx, String val) {
		values.put(key(tag, idx), val);
		return 0;
	}

	public int addByteArray(int tag, int idx, byte[] val) {
		values.put(key(tag, idx), val);
		return 0;
	}

	public int getMsg() {
		return msg;
	}

	public int getSrcResId() {
		return srcResId;
	}

	public int getDstResId() {
		return dstResId;
	}

	public int getUint(int tag, int def) {
		Object val = values.get(key(tag, 0));
		return val instanceof Integer ? ((Integer) val).intValue() : def;
	}

	public String getString(int tag) {
		return getString(tag, 0);
	}

	public String getString(int tag, int idx) {
		Object val = values.get(key(tag, idx));
		return val instanceof String ? (String) val : null;
	}

	public void loopGetter(Object ctx, UspBundle.GetRunner runner) {
		Iterator<Map.Entry<Long, Object>> it = values.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Long, Object> entry = it.next();
			int tag = (int) (entry.getKey() >> 32);
			int idx = (int) (long) entry.getKey();
			Object val = entry.getValue();
			if (val instanceof Integer) {
				runner.doUint(ctx, tag, idx, ((Integer) val).intValue());
			} else if (val instanceof String) {
				runner.doString(ctx, tag, idx, (String) val);
			} else if (val instanceof byte[]) {
				runner.doByteArray(ctx, tag, idx, (byte[]) val);
			}
		}
	}

	/**
	 * Hands the message to the module it is addressed to. The server accepts every request; the
	 * login module answers through its callback later, never inside this call.
	 */
	public int send() {
		if (dstModule == 50) {
			return UspLogin.recvMsg(this);
		}
		return 0;
	}
}
