package com.huawei.rcs.log;

/**
 * Where and how the SDK writes its log files.
 */
public class LogFileInfo {
	public String fileDir;
	public String fileName;
	public long fileSize;
	public long fileCount;
	public boolean closeCache;
}
