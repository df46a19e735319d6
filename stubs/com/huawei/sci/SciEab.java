// Stand-in for the native calling/messaging engine: the enterprise address book; the server accepts every request (no answer follows), configuration reads back.
package com.huawei.sci;

public class SciEab {
	private static int lastGroupId = 0;

	public static int eabInital() {
		return 0;
	}

	public static void eabDestroy() {
	}

	public static String getConfigValue(int major, int minor) {
		return SciCfg.getModuleValue("Eab", major, minor);
	}

	public static int setConfigValue(int major, int minor, String value) {
		return SciCfg.setModuleValue("Eab", major, minor, value);
	}

	public static int addContactGroup(long cookie, String groupId, String name) {
		return 0;
	}

	public static int delContactGroup(long cookie, long xbuf) {
		return 0;
	}

	public static int modContactGroup(long cookie, String groupId, String name) {
		return 0;
	}

	public static int addCustomGroup(int a, int b) {
		return 0;
	}

	public static int contactGroupAddNewMember(long cookie, String groupId, String uri) {
		return 0;
	}

	public static int contactGroupAddMember(long cookie, String groupId, String uri, int type) {
		return 0;
	}

	public static int contactGroupAddCustomMember(long cookie, String groupId, long xbuf) {
		return 0;
	}

	public static int contactGroupDelMember(long cookie, String groupId, String uri, int type) {
		return 0;
	}

	public static int contactGroupDelMemberAndRelation(long cookie, String groupId, String uri, int type, int relation) {
		return 0;
	}

	public static int contactGroupMoveMember(long cookie, String fromGroupId, String toGroupId, String uri, String name, String id) {
		return 0;
	}

	public static int customModifyMember(int cookie, long xbuf) {
		return 0;
	}

	public static int modifyEab(long cookie, long xbuf) {
		return 0;
	}

	public static int queryEab(long cookie, long xbuf, int type) {
		return 0;
	}

	public static int queryGroupEab(long cookie, long xbuf, int count, String groupId, int type) {
		return 0;
	}

	public static int searchEab(int cookie, int type, int start, int count, String key) {
		return 0;
	}

	public static int searchEnterpriseStructure(int cookie, int type, int start, int count, String key) {
		return 0;
	}

	public static String getRandomGroupId() {
		return String.valueOf(System.currentTimeMillis()) + (++lastGroupId);
	}
}
