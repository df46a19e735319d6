// Stand-in for the native calling/messaging engine: module configuration; a value set reads back, an unset one is empty.
package com.huawei.usp;

import java.util.HashMap;

public class UspCfg {
	private static final HashMap<String, Object> values = new HashMap<String, Object>();
	private final int inst;
	private final int module;

	public UspCfg(int inst, int module) {
		this.inst = inst;
		this.module = module;
	}

	public String getString(int id) {
		return getString(inst, module, id);
	}

	public int getUint(int id) {
		return getUint(inst, module, id);
	}

	public int setString(int id, String value) {
		return setString(inst, module, id, value);
	}

	public int setUint(int id, int value) {
		return setUint(inst, module, id, value);
	}

	public static String getString(int inst, int module, int id) {
		String key = inst + "/" + module + "/" + id;
		return values.containsKey(key) ? (String) values.get(key) : "";
	}

	public static int getUint(int inst, int module, int id) {
		Object value = values.get(inst + "/" + module + "/" + id);
		return value instanceof Integer ? ((Integer) value).intValue() : 0;
	}

	public static int setString(int inst, int module, int id, String value) {
		values.put(inst + "/" + module + "/" + id, value);
		return 0;
	}

	public static int setUint(int inst, int module, int id, int value) {
		values.put(inst + "/" + module + "/" + id, Integer.valueOf(value));
		return 0;
	}
}
