// Stand-in for the native calling/messaging engine: log settings handed to SciSys.init.
package com.huawei.sci;

public class SciLogCfg {
	public long fileCount;
	public long fileSize;
	public String fileName;
	public String filePath;
	public boolean closeCache;
}
