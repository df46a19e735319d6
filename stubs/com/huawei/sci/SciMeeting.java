// Stand-in for the native calling/messaging engine: meeting management; the server accepts every request (no answer follows).
package com.huawei.sci;

public class SciMeeting {
	public static int createTemplate(long xbuf) {
		return 0;
	}

	public static int modifyTemplate(long xbuf) {
		return 0;
	}

	public static int modifyConference(long xbuf) {
		return 0;
	}

	public static int scheduleConference(long xbuf) {
		return 0;
	}

	public static int queryConferenceList(long xbuf) {
		return 0;
	}

	public static int queryAuthTerminalList(long xbuf) {
		return 0;
	}

	public static int queryConferenceDetail(String confId, int flag) {
		return 0;
	}

	public static int queryTemplateDetail(int templateId) {
		return 0;
	}

	public static int removeConference(String confId) {
		return 0;
	}

	public static int removeTemplate(int templateId) {
		return 0;
	}

	public static int queryTemplateList() {
		return 0;
	}

	public static int weblogin(String userName, String password, String serverIp, String cookie) {
		return 0;
	}

	public static int weblogout() {
		return 0;
	}
}
