package com.huawei.rcs.contact;

/**
 * Extra keys and photo-source flags of the BUDDYINFO_CHANGED broadcast.
 */
public class RES_ID {
	public static final String BUDDYICON_ETAG = "BUDDYICON_ETAG";
	public static final String BUDDYICON_FLAG = "BUDDYICON_FLAG";
	/**
	 * The photo is a local file.
	 */
	public static final int LocalFile_Path = 0;
	/**
	 * The photo is to be fetched from the server.
	 */
	public static final int W_Part = 1;
}
