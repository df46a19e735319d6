// Stand-in for the native calling/messaging engine: the uPortal client.
package com.huawei.sci;

public class SciUportal {
	private static int loginStatus = 0;

	public static int initial() {
		return 0;
	}

	public static int getStatus() {
		return loginStatus;
	}

	public static int setLoginStatus(int status) {
		loginStatus = status;
		return 0;
	}

	/** Splits "https://host:port/path" into { "https", "host", "port", "/path" }; 1 when it is no HTTP URL. */
	public static int parseHttpUrl(String url, String[] info) {
		if (url == null || info == null || info.length < 4) {
			return 1;
		}
		int sep = url.indexOf("://");
		if (sep <= 0) {
			return 1;
		}
		String type = url.substring(0, sep).toLowerCase();
		if (!type.equals("http") && !type.equals("https")) {
			return 1;
		}
		String rest = url.substring(sep + 3);
		int slash = rest.indexOf('/');
		String hostPort = slash >= 0 ? rest.substring(0, slash) : rest;
		String uri = slash >= 0 ? rest.substring(slash) : "/";
		int colon = hostPort.lastIndexOf(':');
		String host = colon >= 0 ? hostPort.substring(0, colon) : hostPort;
		String port = colon >= 0 ? hostPort.substring(colon + 1) : (type.equals("https") ? "443" : "80");
		if (host.length() == 0) {
			return 1;
		}
		info[0] = type;
		info[1] = host;
		info[2] = port;
		info[3] = uri;
		return 0;
	}

	public static int destroy() {
		return 0;
	}
}
