// Stand-in for the native calling/messaging engine: public groups; the server accepts every request (no answer follows), configuration reads back.
package com.huawei.sci;

public class SciGroup {
	public static int initial() {
		return 0;
	}

	public static void destroy() {
	}

	public static String getCfgValue(int major, int minor) {
		return SciCfg.getModuleValue("Group", major, minor);
	}

	public static int setCfgValue(int major, int minor, String value) {
		return SciCfg.setModuleValue("Group", major, minor, value);
	}

	public static int getGroupList(int type, long cookie) {
		return 0;
	}

	public static int searchGrp(int type, int start, int count, String key, int flag, long cookie) {
		return 0;
	}

	public static int createGroup(String name, String description, String bulletin, int permit, long cookie, long members) {
		return 0;
	}

	public static int dismissGrp(String groupId, long cookie, int flag) {
		return 0;
	}

	public static int acceptAdminInvite(String groupId, String uri, int flag) {
		return 0;
	}

	public static int rejectAdminInvite(String groupId, String uri, int flag) {
		return 0;
	}

	public static int acceptJoinRequest(String groupId, String uri, String name, int flag) {
		return 0;
	}

	public static int rejectJoinRequest(String groupId, String uri, String name, int flag) {
		return 0;
	}

	public static int modifyMyDisplayName(String groupId, String uri, String name, long cookie) {
		return 0;
	}

	public static int join(String groupId, String uri, String name, long cookie) {
		return 0;
	}

	public static int deleteMember(String groupId, String uri, String member, long cookie) {
		return 0;
	}

	public static int transferOwner(String groupId, String uri, String member, long cookie) {
		return 0;
	}

	public static int modifyGrpName(String groupId, String uri, String name, long cookie) {
		return 0;
	}

	public static int modifyGrpBulletin(String groupId, String uri, String bulletin, long cookie) {
		return 0;
	}

	public static int modifyGrpDescription(String groupId, String uri, String description, long cookie) {
		return 0;
	}

	public static int addMember(String groupId, String uri, String name, String members, String names, long cookie) {
		return 0;
	}

	public static int exit(String groupId, String uri, long cookie) {
		return 0;
	}

	public static int modifyGrpInfo(String groupId, String uri, String name, String value, int type, long cookie) {
		return 0;
	}

	public static int modifyGrpPermit(String groupId, String uri, int permit, long cookie) {
		return 0;
	}
}
