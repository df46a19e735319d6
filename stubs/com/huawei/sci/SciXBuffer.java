// Stand-in for the native calling/messaging engine: XBuffers, tagged value lists passed by handle.
package com.huawei.sci;

import java.util.ArrayList;
import java.util.HashMap;

public class SciXBuffer {
	private static final HashMap<Long, Buffer> buffers = new HashMap<Long, Buffer>();
	private static long lastHandle = 0;

	private static class Buffer {
		final ArrayList<Integer> tags = new ArrayList<Integer>();
		final ArrayList<Object> values = new ArrayList<Object>();
		int next = 0;
	}

	public static synchronized long XBufCreate(String name) {
		buffers.put(Long.valueOf(++lastHandle), new Buffer());
		return lastHandle;
	}

	public static synchronized int XBufDelete(long handle) {
		return buffers.remove(Long.valueOf(handle)) == null ? 1 : 0;
	}

	private static synchronized int add(long handle, int tag, Object value) {
		Buffer buf = buffers.get(Long.valueOf(handle));
		if (buf == null) {
			return 1;
		}
		buf.tags.add(Integer.valueOf(tag));
		buf.values.add(value);
		return 0;
	}

	/** The idx-th value stored under the tag, or null. */
	private static synchronized Object get(long handle, int tag, int idx) {
		Buffer buf = buffers.get(Long.valueOf(handle));
		if (buf == null) {
			return null;
		}
		int seen = 0;
		for (int i = 0; i < buf.tags.size(); i++) {
			if (buf.tags.get(i).intValue() == tag && seen++ == idx) {
				return buf.values.get(i);
			}
		}
		return null;
	}

	public static int XBufAddStr(long handle, int tag, String value) {
		return add(handle, tag, value);
	}

	public static int XBufAddInt(long handle, int tag, int value) {
		return add(handle, tag, Long.valueOf(value));
	}

	public static int XBufAddUInt(long handle, int tag, int value) {
		return add(handle, tag, Long.valueOf(value & 0xFFFFFFFFL));
	}

	public static int XBufAddLong(long handle, int tag, long value) {
		return add(handle, tag, Long.valueOf(value));
	}

	public static int XBufAddBool(long handle, int tag, boolean value) {
		return add(handle, tag, Boolean.valueOf(value));
	}

	public static String XBufGetFiledStrX(long handle, int tag, int idx, String def) {
		Object value = get(handle, tag, idx);
		return value instanceof String ? (String) value : def;
	}

	public static int XBufGetFiledIntX(long handle, int tag, int idx, int def) {
		Object value = get(handle, tag, idx);
		return value instanceof Long ? ((Long) value).intValue() : def;
	}

	public static long XBufGetFiledLongX(long handle, int tag, int idx, long def) {
		Object value = get(handle, tag, idx);
		return value instanceof Long ? ((Long) value).longValue() : def;
	}

	public static boolean XBufGetFiledBoolX(long handle, int tag, int idx, boolean def) {
		Object value = get(handle, tag, idx);
		return value instanceof Boolean ? ((Boolean) value).booleanValue() : def;
	}

	/** Walks the number values of the buffer in the order they were added; 0 after the last. */
	public static synchronized long XBufGetNextUlong(long handle) {
		Buffer buf = buffers.get(Long.valueOf(handle));
		while (buf != null && buf.next < buf.values.size()) {
			Object value = buf.values.get(buf.next++);
			if (value instanceof Long) {
				return ((Long) value).longValue();
			}
		}
		return 0;
	}
}
