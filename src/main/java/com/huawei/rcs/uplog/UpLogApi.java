package com.huawei.rcs.uplog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.log.LogFileInfo;
import com.huawei.rcs.system.SysApi;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciSys;
import com.huawei.sci.SciUplog;
import com.huawei.sci.SciUplogCb;
import com.huawei.sci.SciUplogCb.Callback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpLogApi {
	private static final String		TAG					= "UpLogApi";
	/**
	 * Working directory that dealCMD gives to every command it starts.
	 */
	private static final String		binPath				= "/system/bin/";
	/**
	 * Preference key in "setting_config" for the cached upload URL; saveUrl writes it, getLogUrl
	 * reads it and handlerResult clears it on success.
	 */
	private static final String		UPLOAD_LOG_URL_TAG	= "upload_log_url_tag";
	/**
	 * Boolean preference in "setting_config"; within this class it is only ever reset, to false,
	 * after a successful upload.
	 */
	public static final String		CRASH_TAG			= "crash_tag";
	/**
	 * These names are appended to the app data path or the current log path in readyUploadInfo,
	 * and checkFileSize keeps any path ending with one of them.
	 */
	private static final String		paramPlistFileName	= "/conf/param.plist";
	private static final String		provisionsFileName	= "/provisions.xml";
	private static final String		provisionFileName	= "/provision.xml";
	private static final String		crashLogFileName	= "crashreport.txt";
	private static final String		sdkCrashLogFileNmae	= "SDKCrashreport.txt";
	/**
	 * Set by initialApi; the callbacks, the preference access and every LocalBroadcastManager call
	 * read it, so initialApi has to run before any upload or callback.
	 */
	static Context					mContext;
	// log dir
	private static String			mFilePath			= "";
	// log file name prefix
	private static String			mFileName			= "hrcs.log";
	// num of log file
	private static long				mFileCount			= 40;
	// size of one log file in bytes
	private static long				mFileSize			= 500 * 1024;
	// if close cache
	private static boolean			mCloseCache			= false;

	/* broadcast for log upload error code */
	private static final String		EVENT_UPLOAD_LOG_ERROR_CODE	= "com.huawei.rcs.log.LOG_ERRORCODE";
	/* upload result success */
	public static final int			UPLOAD_SUCCESS				= 900;
	public static final int			UPLOAD_FAILED_FILE_DISEXIST	= -1;
	public static final int			UPLOAD_FAILED_TIME_OUT		= -2;
	public static final int			UPLOAD_FAILED_HTTP_FAILED	= -3;
	/* extras of the error code broadcast */
	private static final String		PARAM_LOG_ERRORCODE_CODE	= "log_errorcode_code";
	private static final String		PARAM_LOG_ERRORCODE_TIME	= "log_errorcode_time";
	private static final String		PARAM_LOG_ERRORCODE_DESC	= "log_errorcode_desc";

	/**
	 * Labels that createDeviceInfo and getNetworkInfo put in front of each value in the device
	 * info report.
	 */
	private static final String		MAC_ADDRESS			= "MAC Address:";
	private static final String		RCS_VERSION			= "RCS Version:";
	private static final String		IP_ADDRESS			= "IP Address:";
	private static final String		GATEWAY				= "Gateway:";
	private static final String		DNS					= "DNS:";
	private static final String		DNS_ALTERNATE		= "Alternate DNS:";
	private static final String		MEMORY_SIZE			= "Memory Size:";
	private static final String		CPU_INFO			= "The Following Is CPU Information:";
    /**
     * Same value as UPLOAD_SUCCESS; handlerResult compares against UPLOAD_SUCCESS.
     */
    public static final int         RESULT_SUCCESS              = 900;	
    public static final int         RESULT_USERCANCELED         = 902;
    /**
     * handlerResult reports this code back to SciUplog for any upload result other than 900.
     */
    public static final int			RESULT_FAILED				= 952;


    /**
     * Both spellings are matched with contains, so they can appear anywhere in the path, including
     * a directory name.
     */
    private static final String		HMELOG_PREFIX		= "HME_";
    private static final String		HMELOG_PREFIX_V		= "hme_";
    private static final String		TXT_SUFFIX			= ".txt";
    /**
     * Matched with endsWith and no dot, so both "hrcs.log" and a name such as "xlog" count as an
     * uncompressed log.
     */
    private static final String		COMPRESS_SUFFIX		= "log";
    /**
     * Prefix that copyLog2ZipPath puts on each processed copy; a path holding "En_" and ending in
     * "log" is treated as already processed and skipped.
     */
    private static final String		COMPRESS_PREFIX		= "En_";
	 /**
	  * copyLog2ZipPath skips these files, copyLastLog does not move them, and checkFileSize keeps
	  * them, which is how the QoE zip gets its content.
	  */
	 private static final String		QOE_SUFFIX			= ".csv";
         /**
          * Matched with contains in checkFileSize, so any path with "zip" anywhere in it passes
          * the filter, including addtion.zip and the HME zips.
          */
         private static final String		COMPRESS_SUFFIX_NAME_ZIP	= "zip";
    private static final String		ZIP_SUFFIX			= ".zip";
    /**
     * checkFileSize drops any path containing this, so traces with this suffix are never uploaded.
     */
    private static final String		HME_TRACE_SUFFIX	= ".pcm";

	/**
	 * Section banners that createDeviceInfo puts between the groups of the report, each followed
	 * by CRLF line breaks.
	 */
	private static final String		SCREEN_RESOLUTION		= "*********************** Screen Resolution ***********************";
	private static final String		SCREEN_RESOLUTION_SIZE	= "Screen Resolution Size:";
	private static final String		HARDWARE_MODEL			= "************************* Hardware Model *************************";
	private static final String		HARDWARE_MODEL_NAME		= "Hardware Model Name:";

	private static final String		OPERATION_SYSTEM_INFORMATION	= "****************** Operation System Information ******************";
	private static final String		NETWORK_INFORMATION				= "********************** Network Information **********************";
	private static final String		RCS_INFORMATION					= "************************ RCS Information ************************";
	private static final String		OPERATION_SYSTEM_NAME			= "Operation System Name:";
	private static final String		ROUTE_TABLE						= "Route Table:";
	private static final String		PORT_TABLE						= "Port Table:";
	private static final String		NETWORK_TYPE					= "Network type:";
	/**
	 * Report path shared by createDeviceInfo, which sets it, and printInfo, which writes to it;
	 * printInfo relies on it being set first.
	 */
	private static String			fileDir	= "";

	/**
	 * handle sci callback
	 */

	private static SciUplogCb.Callback	sciUplogCb		= new SciUplogCb.Callback() {

															// Callbacks that SciUplog fires once initialApi has
															// registered this object; a notify caches the URL
															// and asks the app to upload, a result is cleaned up
															// and rebroadcast, a closed log file is copied on a
															// background thread, and an error code is
															// rebroadcast with its three fields as extras.
															@Override
															public void sciUplogCbUplogNotify(String sURL) {
																startUpLoadLogBroadcast(sURL);
															}

															@Override
															public void sciUplogCbUplogResult(int nResult) {
																// Runs before the broadcast, so when receivers get
																// the UPLOAD_RESULT action the log zips are already
																// deleted and, after a success, the cached URL is
																// already cleared.
																handlerResult(nResult);
																SciLog.logNty(TAG, "EVENT_LOG_UPLOAD_RESULT: result:"
																		+ nResult);

																Intent intent = new Intent("com.huawei.rcs.log.UPLOAD_RESULT");
																intent.putExtra("upload_result", nResult);
																LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);															
															}

															@Override
															public void sciUplogCbUplogFileClosed(String sFilepath) {
																SciLog.d(TAG, "access sciUplogCbUplogFileClosed");
																// Returns at once; the copy runs on its own thread
																// and waits for the class lock held by any running
																// file step.
																startCopyLogFile(sFilepath);			
															}

															@Override
															public void sciUplogCbLogErrorCode(String errorcode, String time, String desc) {
																SciLog.d(TAG," "+errorcode +" " + time + " "+desc);
																// Sent only through LocalBroadcastManager, so only
																// receivers inside this app process get the code,
																// time and description.
																Intent intent = new Intent(EVENT_UPLOAD_LOG_ERROR_CODE);
															    intent.putExtra(PARAM_LOG_ERRORCODE_CODE, errorcode);
															    intent.putExtra(PARAM_LOG_ERRORCODE_TIME, time);
															    intent.putExtra(PARAM_LOG_ERRORCODE_DESC, desc);
															    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
															}						
														};

	/**
	 * get zip file path.
	 * 
	 * @return
	 */
	private static String getZipPath() {
		// The name is appended with no separator, so the current log path must end with one; for
		// "/x/log/" this gives "/x/log/log.zip".
		return getCurrentLogPath() + "log.zip";
	}

	/**
	 * get qoe zip file path.
	 */
	private static String getQoeZipPath() {
		// Built the same way as getZipPath, from the current QoE path; handlerResult never deletes
		// this zip, only uploadLogQoe replaces it.
		return getCurQoePath() + "qoe.zip";
	}

 /**
     * get path of the zip holding the extra log files.
     */
    private static String getTMPZipPath() {
        // Zip of the files from the extra directory passed to uploadLog(int, String);
        // handlerResult and that readyUploadInfo variant delete it.
        return getCurrentLogPath() + "addtion.zip";
    }
	/**
	 * select the newest files until their total size exceeds the max size.
	 * 
	 * @param list
	 *            the file with path to be checked
	 * @param fileMaxSize
	 *            the max size of all files
	 * @return the files that result of the check.
	 */
	private List checkFileSize(List list, int fileMaxSize) {
		// Returns null for a null list and otherwise a list of paths that passes the name filter,
		// ordered newest first; if anything throws, the files chosen so far are returned.
		SciLog.d(TAG, " checkFileSize() start!, fileMaxSize = " + fileMaxSize);
		if (null == list) {
			return null;
		}
		SciLog.d(TAG, "checkFileSize(), cur files are : " + list);
		// new files that will be uploaded
		List resultFiles = new ArrayList();

		// once the sum size is greater than fileMaxSize, the older files are
		// not added to result files
		int sumSize = 0;

		// Keyed by path, so a path listed twice is counted only once.
		Map<String, Long> map = new TreeMap<String, Long>();
		try {
			for (String strfile : (List<String>) list) {
				// a file is kept only if its path contains "En_", "zip" or ".csv", or it is a
				// provision, param or crash report file. The log.zip and
				// qoe.zip being built are always dropped, and so is any ".pcm" trace.
				if ((!strfile.contains(COMPRESS_PREFIX)
								&& !strfile.contains(COMPRESS_SUFFIX_NAME_ZIP)&& !strfile.contains(QOE_SUFFIX)
								&& !strfile.endsWith(provisionsFileName) && !strfile.endsWith(provisionFileName)
								&& !strfile.endsWith(paramPlistFileName) && !strfile.endsWith(crashLogFileName)
								&& !strfile.endsWith(sdkCrashLogFileNmae))
								|| strfile.equals(getZipPath())
								 || strfile.equals(getQoeZipPath()) || strfile.contains(HME_TRACE_SUFFIX)) {
					continue;
				}
				File file = new File(strfile);
				// The negative time makes an ascending sort put the newest file first; a file that
				// does not exist has lastModified 0, so it sorts last with length 0.
				map.put(strfile, -file.lastModified());

			}
			List<Map.Entry<String, Long>> mapArrayList = new ArrayList<Map.Entry<String, Long>>(
					map.entrySet());
			// newest files first
			Collections.sort(mapArrayList,
					new Comparator<Map.Entry<String, Long>>() {

						@Override
						public int compare(Map.Entry<String, Long> entry1,
								Map.Entry<String, Long> entry2) {
							// Long.compareTo on the negated times, so -2000 sorts before -1000 and
							// the file changed at 2000 comes first.
							return (entry1.getValue().compareTo(entry2.getValue()));
						}
					});

			Iterator<Map.Entry<String, Long>> iter = mapArrayList.iterator();
			Map.Entry<String, Long> tmp;
			while (iter.hasNext()) {
				tmp = iter.next();
				String strFile = tmp.getKey();
				File file = new File(strFile);
				// The check is made before adding, so the file that crosses the limit is still
				// taken; with a limit of 1000 and newest sizes 600, 500 and 300, the files of 600
				// and 500 are taken (1100 bytes) and the loop stops at the third.
				if (sumSize <= fileMaxSize) {
					sumSize += file.length();
					resultFiles.add(strFile);
				} else {
				SciLog.d(TAG, " checkFileSize() end! result files are : "+ resultFiles);
					return resultFiles;
				}				
			}
			SciLog.d(TAG, " checkFileSize() end! result files are : " + resultFiles);
		} catch (Exception e) {
			SciLog.e(TAG, "checkFileSize() failed! error message : " + e.getMessage());
		}
		return resultFiles;
	}

	/**
	 * move or copy the other logs in the work path to the current log path.
	 * @param modifyTime
	 */
	private static void checkOtherFile(long modifyTime) {
		// Runs after a filled log has been copied and moves the other logs still in the work path
		// into the current log path.
		SciLog.d(TAG, "checkOtherFile() start! modifyTime = " + modifyTime);
		List otherLogs = SysApi.FileUtils.getListFiles(getLogPathInWorkPath(), "", true);
		// A work path holding a single file, the one just handled, is left alone.
		if (otherLogs != null && otherLogs.size() > 1) {
			String logPath = getCurrentLogPath();
			// When the current path is the work path itself, compressed, .txt and zip files are
			// already in place and are not moved.
			boolean isOldPath = logPath.equals(getLogPathInWorkPath());
			for (String otherLogPath : (List<String>) otherLogs) {
				if (!isOldPath && (otherLogPath.contains(COMPRESS_PREFIX) || otherLogPath.endsWith(TXT_SUFFIX) || otherLogPath.endsWith(COMPRESS_SUFFIX_NAME_ZIP))) {
					moveFile2ZipPath(otherLogPath, logPath, true);
				} else if (!otherLogPath.contains(COMPRESS_PREFIX)&& otherLogPath.endsWith(COMPRESS_SUFFIX) && new File(otherLogPath).lastModified() < modifyTime) {
					copyLog2ZipPath(otherLogPath, true);
				}
			}
		}
	}

	public static void closeApi() {
	}

	/**
	 * compress HME trace log
	 */
	private static synchronized void compressHMELog() {
		// Zips each HME log in the current log path into a sibling zip; the originals stay, and
		// deleteHMEEnLog removes the zips after the upload call.
		SciLog.d(TAG, "---------------Start compressHMELog---------------------");
		List logFileList = SysApi.FileUtils.getListFiles(getCurrentLogPath(), null, true);
		if (null != logFileList && logFileList.size() > 0) {
			for (String hmeCstLogFile : (List<String>) logFileList) {
				if ((hmeCstLogFile.contains(HMELOG_PREFIX) || hmeCstLogFile.contains(HMELOG_PREFIX_V))
						&& (hmeCstLogFile.endsWith(COMPRESS_SUFFIX) || hmeCstLogFile
								.endsWith(TXT_SUFFIX))) {
					compressLog(hmeCstLogFile);
				}
			}
		}
	}

	/**
	 * compress HME trace log
	 * 
	 * @param hmeCstLogFilePath
	 */
	private static void compressLog(String hmeCstLogFilePath) {
		// An empty path does nothing; any failure, including a name with no dot after the last
		// slash (which makes substring throw), is only logged.
		if (!TextUtils.isEmpty(hmeCstLogFilePath)) {
			try {
				// For "/p/HME_1.log" this takes the text between the last "/" and the last ".",
				// giving "HME_1.zip".
				String logFileName = hmeCstLogFilePath.substring(
						hmeCstLogFilePath.lastIndexOf("/") + 1,
						hmeCstLogFilePath.lastIndexOf(".")) + ZIP_SUFFIX;
				// The zip is always written to the current log path, wherever the source file was.
				String hmeCstLogFileZipPath = getCurrentLogPath() + File.separator + logFileName;
				File hmeCstLogFileZip = new File(hmeCstLogFileZipPath);

				File hmeCstLogFile = new File(hmeCstLogFilePath);
				SysApi.FileUtils.zipFiles(new File[] { hmeCstLogFile }, hmeCstLogFileZip);
			} catch (Exception e) {
				SciLog.e(TAG, "compressLog() failed! error message : " + e.getMessage());
			}
		}
	}

	/**
	 * copy filled log file.
	 * @param logPath
	 */
	static synchronized void copyFilledLog(String logPath) {
		// The time is read before copyLog2ZipPath may delete the file, since a deleted file
		// reports 0 and checkOtherFile would then process no older logs.
		long modifyTime = new File(logPath).lastModified();
		copyLog2ZipPath(logPath,true);
		checkOtherFile(modifyTime);
	}

	/**
	 * collect the last log before upload
	 */
	public static synchronized void copyLastLog() {
		SciLog.d(TAG, "----------------------------------------");
		// Asks SciUplog to flush its log buffers first so the last lines are on disk before they
		// are copied; a nonzero result is logged and collection still goes on.
		if (0 != SciUplog.getFlushLog()) {
			SciLog.d(TAG, "getFlushLog() failed.");
		}

		List otherLogs = SysApi.FileUtils.getListFiles(getLogPathInWorkPath(), null, true);
		if (otherLogs != null && otherLogs.size() > 0) {
			String logPath = getCurrentLogPath();
			for (String otherLogPath : (List<String>) otherLogs) {
				// Raw logs are processed without deleting the source, so the file in the work path
				// stays where it is.
				if (!otherLogPath.contains(COMPRESS_PREFIX) 
				        && otherLogPath.endsWith(COMPRESS_SUFFIX)) {
					copyLog2ZipPath(otherLogPath,false);
				} else if (SysApi.FileUtils.isExistSDCard() && !otherLogPath.contains(QOE_SUFFIX)) {
					moveFile2ZipPath(otherLogPath, logPath, true);
				}
			}
		}
	}

	/**
	 * copy last qoe log before upload.
	 */
	public static synchronized void copyLastQoeFile() {
		// collect the last qoe before upload
		List otherLogs = SysApi.FileUtils.getListFiles(getQoePathInWorkPath(), null, true);

		// A null or empty listing copies nothing.
		if (null != otherLogs && otherLogs.size() > 0) {
			String qoePath = getCurQoePath();
			for (String otherLogPath : (List<String>) otherLogs) {
				// The source is kept when copied, but moveFile2ZipPath still deletes a source that
				// is older than an existing copy.
				moveFile2ZipPath(otherLogPath, qoePath, false);
			}
		}
	}

	/**
	 * copy log to current path
	 * 
	 * @param filePath
	 */
	private static synchronized void copyLog2ZipPath(String filePath, boolean isDelete) {
		// Writes a processed "En_" copy of one raw log into the current log path through
		// SciUplog.fixupXLogFile, deleting the source only if isDelete is set and the fixup
		// returned 0.
		SciLog.d(TAG, "copyLogToCurPath() start! filePath = " + filePath + " ,isDelete = " + isDelete);
		// Empty paths, already processed "En_" logs, zips, .txt and .csv files are returned from
		// untouched.
		if (TextUtils.isEmpty(filePath) || (filePath.contains(COMPRESS_PREFIX) 
		        && filePath.endsWith(COMPRESS_SUFFIX)) || filePath.endsWith(COMPRESS_SUFFIX_NAME_ZIP) 
		        || filePath.endsWith(TXT_SUFFIX) || filePath.endsWith(QOE_SUFFIX)) {
			return;
		}
		try {
			String logFileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
			File strFile = new File(filePath);
			File copyDest;
			String dest;
				// "hrcs_3.log" becomes "En_hrcs_3.log": the name up to and including the last dot
				// is kept and "log" is appended; a name with no dot becomes "En_log".
				String newName = COMPRESS_PREFIX + logFileName.substring(0, logFileName.lastIndexOf(".") + 1) + COMPRESS_SUFFIX;
				dest = getCurrentLogPath() + File.separator + newName;
			// If SysApi.FileUtils.createFile returns null, nothing is written and the source is
			// kept.
			copyDest = SysApi.FileUtils.createFile(dest);
			if (copyDest != null) {
				// a nonzero result is logged and the source is kept. Otherwise the source is
				// deleted when isDelete is set.
				int result = SciUplog.fixupXLogFile(filePath, copyDest.getPath());
				if (result != 0) {
					SciLog.d(TAG, "fixupXLogFile() failed. result = " + result);
				}
				if (isDelete && result == 0 && strFile.exists() && !strFile.delete()) {
					SciLog.e(TAG, "copyLog2ZipPath delete failed");
				}
			}
		} catch (Exception e) {
			SciLog.e(TAG, "copyLogToCurPath() failed! error message : " + e.getMessage());
		}
	}

	/**
	 * create device info file
	 * 
	 * @param context
	 */
	private static void createDeviceInfo(Context context) {
		// Builds a text report of model, screen, OS, CPU, memory, network and app version code,
		// and writes it to device.info.
		fileDir = getDeviceInfoSaveFileDir(context);
		// Recreates the file empty before writing, so the appending writer in printInfo leaves one
		// report in the file.
		createFile(fileDir);

		StringBuffer sb = new StringBuffer();
		sb.append(HARDWARE_MODEL);
		sb.append("\r\n");
		sb.append(HARDWARE_MODEL_NAME + getDeviceModel());
		sb.append("\r\n"); 
		sb.append("\r\n");
		sb.append("\r\n");
		sb.append(SCREEN_RESOLUTION);
		sb.append("\r\n");
		sb.append(SCREEN_RESOLUTION_SIZE + getScreenResolution(context));
		sb.append("\r\n");
		sb.append("\r\n");
		sb.append("\r\n");
		sb.append(OPERATION_SYSTEM_INFORMATION);
		sb.append("\r\n");
		sb.append(OPERATION_SYSTEM_NAME + getOSName());
		sb.append("\r\n");
		sb.append(CPU_INFO + getCpuName());
		sb.append("\r\n");
		sb.append(MEMORY_SIZE + getTotalMemory(context));
		sb.append("\r\n");
		sb.append("\r\n");
		sb.append("\r\n");
		sb.append(NETWORK_INFORMATION);
		sb.append("\r\n");
		sb.append(getNetworkInfo(context));
		sb.append("\r\n");
		sb.append("\r\n");
		sb.append("\r\n");
		sb.append(RCS_INFORMATION);
		sb.append("\r\n");
		sb.append(RCS_VERSION + getCurVersion(context));
		sb.append("\r\n");

		// printInfo reads the static fileDir set above, so the order of these calls matters.
		printInfo(sb.toString());
	}

	/**
	 * create file
	 * 
	 * @param fileDir
	 */
	private static void createFile(String fileDir) {
		// An existing file is deleted and created again, empty; a missing file gets its parent
		// directories made first; if the delete fails, the old content stays and later writes
		// append to it.
		try {
			File file = new File(fileDir);
			if (file.exists()) {
				if (file.delete()) {
					File parentDir = new File(file.getParent());
					if (!parentDir.exists() && !parentDir.mkdir()) {
						LogApi.e(TAG, " createFile mkdir1 failed");
					}
					if (!file.createNewFile()) {
						LogApi.e(TAG, " createFile createNewFile failed");
					}
				}
			} else {
				if (!file.exists()) {
					File parentDir = new File(file.getParent());
					if (!parentDir.exists() && !parentDir.mkdirs()) {
						LogApi.e(TAG, " createFile mkdir2 failed");
					}
					try {
						if (!file.createNewFile()) {
							LogApi.e(TAG, " createFile createNewFile2 failed");
						}
					} catch (IOException e) {
						LogApi.e(TAG, " createFile createNewFile2 failed, IOException: "+ e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			LogApi.e(TAG, " newFile  failed, Exception: " + e.getMessage());
		}
	}

	/**
	 * get result from cmd by exec.
	 * 
	 * @param cmd
	 * @return
	 */
	private static String dealCMD(String[] cmd) {
		// Runs the command in /system/bin with stderr merged into stdout and returns everything
		// read; on an exception the text read so far, possibly empty, is returned.
		ProcessBuilder builder;
		StringBuffer result = new StringBuffer();

		try {
			builder = new ProcessBuilder(cmd);
			builder.directory(new File(getBinPath()));
			builder.redirectErrorStream(true);

			Process process = builder.start();
			InputStream is = process.getInputStream();

			// This is the only path that returns null; callers concatenate the result, so a null
			// shows up as "null" in the report.
			if (null == is) {
				return null;
			}
			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) != -1) {
				result = result.append(new String(buffer, 0, length));
			}
			is.close();
		} catch (Exception e) {
			SciLog.e(TAG, "CMDExecute run failed! error message : " + e.getMessage(), e);
		}
		return result.toString();
	}

	/**
	 * delete compressed HME log files
	 */
	private static synchronized void deleteHMEEnLog() {
		// Deletes each zip in the current log path whose path holds "HME_" or "hme_", the zips
		// compressHMELog created; a failed delete is only logged.
		SciLog.d(TAG, "---------------Start deleteHMEEnLog---------------------");
		List logFileList = SysApi.FileUtils.getListFiles(getCurrentLogPath(), null, true);
		if (null != logFileList && logFileList.size() > 0) {
			for (String hmeLogFile : (List<String>) logFileList) {
				if ((hmeLogFile.contains(HMELOG_PREFIX) || hmeLogFile
						.contains(HMELOG_PREFIX_V))
						&& (hmeLogFile.endsWith(ZIP_SUFFIX))) {
					File fileCurPathLog = new File(hmeLogFile);
					if (!fileCurPathLog.delete()) {
						SciLog.e(TAG, "copyLog2ZipPath delete failed");
					}
				}
			}
		}
	}

	/**
	 * get the upload url from sci, stored in urls[0].
	 * @param urls
	 * @return 0 on success
	 */
	private static int getAutoLogUploadUrl(String[] urls) {
		// Fills urls[0] and returns 0 on success; getLogUrl uses the URL only when 0 comes back.
		return SciUplog.getUrl(urls);
	}

	private static String getBinPath() {
		return binPath;
	}

	/**
	 * get cpu name.
	 * 
	 * @return
	 */
	private static String getCpuName() {
		// Reads only the first line of /proc/cpuinfo and drops its first two whitespace-separated
		// tokens; on any error an empty string is returned.
		String[] cpuNames = { "" };
		BufferedReader bufferReader = null;
		try {
			bufferReader = new BufferedReader(new FileReader("/proc/cpuinfo"), 8192);
			String cpuName = bufferReader.readLine();
			if (cpuName != null) {
				String[] strTmp = cpuName.split("\\s+");
				// "Processor : X Y" splits into "Processor", ":", "X", "Y", so the result is "X Y
				// " with a trailing space.
				for (int i = 2; i < strTmp.length; i++) {
					cpuNames[0] += strTmp[i] + " ";
				}
			}
		} catch (Exception e) {
			LogApi.e(TAG, "getCpuName(): BufferedReader read failed, error message: "+ e.getMessage());
		} finally {
			if (bufferReader != null) {
				try {
					bufferReader.close();
				} catch (IOException e) {
					LogApi.e(TAG, "getCpuName(): BufferedReader close failed, error message: " + e.getMessage());
				}
			}
		}

		return cpuNames[0];
	}

	private static String getCurQoePath() {
		return SciSys.getCurLogQoePath();
	}

	/**
	 * get current version code.
	 * 
	 * @return
	 */
	private static int getCurVersion(Context context) {
		// Returns the package versionCode, or 0 when the package lookup fails.
		int version = 0;
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			
		} catch (PackageManager.NameNotFoundException e) {
			LogApi.e(TAG, "getPackageName failed, error message: " + e.getMessage());
		}

		if (null != pi) {
			version = pi.versionCode;
		}

		return version;
	}

	/**
	 * @return the current log file path. Please ensure the current log path is not null.
	 */
	public static String getCurrentLogPath() {
		// mFilePath wins when it is non-empty; a null or empty value falls back to
		// SciSys.getCurLogPath().
		String logPath = "";
		if (!TextUtils.isEmpty(mFilePath)) {
			logPath = mFilePath;
		}
		else {
			logPath = 	SciSys.getCurLogPath();
		}

		return logPath;
	}

	/**
	 * get device info save file path
	 * 
	 * @param context
	 * @return
	 */
	private static String getDeviceInfoSaveFileDir(Context context) {
		// With an SD card this is external storage + "/RCS/log/device.info", otherwise the same
		// tail under /data/data/<package>.
		String fileDir = SysApi.FileUtils.isExistSDCard() ? (Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "RCS" + File.separator + "log" + File.separator + "device.info")
				: ("/data/data/" + context.getPackageName() + File.separator + "RCS"+ File.separator + "log" + File.separator + "device.info");
		return fileDir;
	}

	private static String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * get local mac address
	 * 
	 * @param context
	 * @return
	 */
	private static String getLocalMacAddress(Context context) {
		// Returns "no network" when there is no WifiManager or connection info, and "mac address
		// is null" when the MAC comes back null.
		String strMac = "";
		WifiManager wifiManger = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManger == null) {
			strMac = "no network";
			return strMac;
		}
		WifiInfo wifiInfo = wifiManger.getConnectionInfo();
		if (wifiInfo == null) {
			strMac = "no network";
			return strMac;
		}
		strMac = wifiInfo.getMacAddress();
		if (strMac == null) {
			strMac = "mac address is null";
		}
		return strMac;
	}

	/**
	 * get log config.
	 * 
	 * @return
	 */
	public static LogFileInfo getLogFileInfo() {
		// A new object is filled on each call, so changing it does not change the stored settings
		// until setLogFileInfo is called.
		LogFileInfo logFileInfo = new LogFileInfo();
		logFileInfo.fileCount = mFileCount;
		logFileInfo.fileSize = mFileSize;
		logFileInfo.fileDir = mFilePath;
		logFileInfo.fileName = mFileName;
		logFileInfo.closeCache = mCloseCache;
		return logFileInfo;
	}

	/**
	 * get the log path in sd card.
	 * 
	 * @return
	 */
	public static String getLogPathInSDCard() {
		return SciSys.getLogPathInSDCard();
	}

	/**
	 * get the log path in work path.
	 * 
	 * @return
	 */
	public static String getLogPathInWorkPath() {
		return SciSys.getLogPathInWorkPath();
	}

	/**
	 * get log upload server url
	 */
	private String getLogUrl() {
		// Returns null only when mContext is unset; an empty cached URL falls back to SciUplog,
		// and if that fails too the empty string from the preference is returned.
		String logUrl = null;
		if (mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences("setting_config", 0);
			logUrl = sp.getString(UPLOAD_LOG_URL_TAG, "");
			if (TextUtils.isEmpty(logUrl)) {
				String[] urls = new String[1];
				if (getAutoLogUploadUrl(urls) == 0) {
					logUrl = urls[0];
				}
			}
		}
		return logUrl;
	}
	
	/**
	 * get network info.
	 * 
	 * @param context
	 * @return
	 */
	private static String getNetworkInfo(Context context) {
		// Returns an empty string unless both the WifiManager and its DHCP info are present; DNS
		// and gateway come from DHCP and the route and port tables from shell commands.
		String netInfo = "";
		WifiManager wifiManger = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManger != null) {
			DhcpInfo dhcpInfo = wifiManger.getDhcpInfo();
			if (dhcpInfo != null) {
				StringBuffer sb = new StringBuffer();
				sb.append(NETWORK_TYPE + getNetworkType(context));
				sb.append("\r\n");
				sb.append(IP_ADDRESS + SysApi.NetUtils.getIP(context));
				sb.append("\r\n");
				sb.append(MAC_ADDRESS + getLocalMacAddress(context));
				sb.append("\r\n");
				sb.append(DNS + intToIp(dhcpInfo.dns1));
				sb.append("\r\n");
				sb.append(DNS_ALTERNATE + intToIp(dhcpInfo.dns2));
				sb.append("\r\n");
				sb.append(GATEWAY + intToIp(dhcpInfo.gateway));
				sb.append("\r\n");
				sb.append(ROUTE_TABLE + "\r\n" + getRouteTable());
				sb.append("\r\n");
				sb.append(PORT_TABLE + "\r\n" + getPortTable());
				sb.append("\r\n");
				netInfo = sb.toString();
			}
		}
		return netInfo;
	}

	/**
	 * get the type name of the active network.
	 * @param context
	 */
	private static String getNetworkType(Context context) {
		// Returns the type name of the active network only when it exists and is available,
		// otherwise "no network".
		String netWorkType = "no network";
		ConnectivityManager connectivefity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivefity.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			netWorkType = networkInfo.getTypeName();
		}
		return netWorkType;
	}

	/**
	 * get operation system name.
	 * 
	 * @return
	 */
	private static String getOSName() {
		StringBuffer sb = new StringBuffer();
		sb.append("Android ").append(android.os.Build.VERSION.RELEASE);
		return sb.toString();
	}

	/**
	 * get port table.
	 * 
	 * @return
	 */
	private static String getPortTable() {
		// The absolute path is given, so the /system/bin working directory set in dealCMD does not
		// change which binary runs.
		String[] cmd = new String[] { "/system/bin/netstat"};
		return dealCMD(cmd);
	}

	/**
	 * qoe log path
	 * @return
	 */
	private static String getQoePathInSDCard() {
		return SciSys.getLogQoePathInSDCard();
	}

	private static String getQoePathInWorkPath() {
		return SciSys.getLogQoePathInWorkPath();
	}

	/**
	 * get route table
	 * 
	 * @return
	 */
	private static String getRouteTable() {
		String[] cmd = new String[] { "/system/bin/cat", "/proc/net/route" };
		return dealCMD(cmd);
	}

	/**
	 * get screen resolution.
	 * 
	 * @param context
	 * @return
	 */
	private static String getScreenResolution(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// Width first, for example "1080*1920".
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * get total memory
	 * 
	 * @param context
	 * @return
	 */
	private static String getTotalMemory(Context context) {
		// Takes the second token of the first line of /proc/meminfo as kilobytes, for example
		// "MemTotal: 2048000 kB" gives 2048000 * 1024 bytes, and formats it for display.
		String strTotalMemSize = null;
		BufferedReader bufferReader = null;
		long totalMemorySize = 0;
		try {
			bufferReader = new BufferedReader(new FileReader(
					"/proc/meminfo"), 8192);
			String totalMemory = bufferReader.readLine();
			if (totalMemory != null) {
				String[] strTotalMem = totalMemory.split("\\s+");
				String totalMemSize = strTotalMem[1];
				// The multiply is done in long because of 1024L; a read or parse failure leaves
				// the size at 0, which is still formatted and returned.
				totalMemorySize = Integer.valueOf(totalMemSize).intValue() * 1024L;
			}
		} catch (Exception e) {
			LogApi.e(TAG, "getTotalMemory(): BufferedReader catch failed, error message: " + e.getMessage());
		} finally {
			if (bufferReader != null) {
				try {
					bufferReader.close();
				} catch (IOException e) {
					LogApi.e(TAG, "getTotalMemory(): BufferedReader close failed, error message: "+ e.getMessage());
				}
			}
		}
		strTotalMemSize = Formatter.formatFileSize(context, totalMemorySize);
		return strTotalMemSize;
	}

	static void handlerResult(int nResult) {
		// Both the log zip and the extra zip are deleted on every result, success or not, so a
		// retry rebuilds them.
		SysApi.FileUtils.deleteFile(getZipPath());
		SysApi.FileUtils.deleteFile(getTMPZipPath());
		switch (nResult) {
			case UPLOAD_SUCCESS: 
				if (mContext != null) {
					SharedPreferences sp = mContext.getSharedPreferences("setting_config", 0);
					// A null value removes the key, so the next getLogUrl asks SciUplog for the
					// URL again.
					sp.edit().putString(UPLOAD_LOG_URL_TAG, null).commit();
					sp.edit().putBoolean(CRASH_TAG, false)
					.commit();
				}
				break;

			default:
				// Any code other than 900, including the negative failure codes, is reported back
				// to SciUplog as 952.
				notifyUploadLogResult(RESULT_FAILED);
				break;
		}



	}

	/**
	 *  initialize log module.
	 * @param context
	 */
	public static void initialApi(Context context) {
		// Must run before any upload or SciUplog callback, since those read mContext.
		mContext = context;
		// Registers the callback object so SciUplog can report URLs, results, closed files and
		// error codes.
		SciUplogCb.setCallback(sciUplogCb);

	}

	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
				+ (i >> 24 & 0xFF);
	}

	/**
	 * zip the listed files into zipPath.
	 * @param list
	 * @param zipPath
	 */
	private void logZipFiles(List list, String zipPath) {
		// Zips the listed paths into zipPath through SysApi.FileUtils.zipFiles.
		File zipFile = new File(zipPath);

		// for a null or empty list no zip file is created.
		if (list == null || list.size() == 0) {
			return;
		}

		// Each path is wrapped in a File and then copied into a File array, since zipFiles takes
		// an array.
		List listInputLog = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			File file = new File(((String) list.get(i)));
			listInputLog.add(file);
		}
		Object sss[] = listInputLog.toArray();
		File[] input = new File[sss.length];

		for (int i = 0; i < sss.length; i++) {
			input[i] = (File) sss[i];
			Log.e("km", "sss[i]" + input[i]);
		}
		SysApi.FileUtils.zipFiles(input, zipFile);
	}

	/**
	 * move src file to dest path
	 * @param logPath
	 * @param isDelete
	 */
	private static void moveFile2ZipPath(String logPath, String filePath, boolean isDelete) {
		// Copies logPath into the directory filePath under the same file name, then deletes the
		// source when isDelete is set; a missing source is only logged.
		SciLog.d(TAG," moveFile2ZipPath() start! file is "+ logPath);
		String fileName = logPath.substring(logPath.lastIndexOf("/") + 1, logPath.length());
		File src = new File(logPath);
		if (!src.exists()) {
			SciLog.d(TAG," copyZip2CurPath() failed! file : " + logPath + " not exist!");
		}
		else {
			// Joined with no separator, so "/w/a.txt" into "/c/" gives "/c/a.txt"; filePath must
			// end with a separator.
			File dest = new File(filePath + fileName);
			// The copy is made only when the destination is missing or not newer than the source.
			if (!dest.exists() || dest.lastModified() <= src.lastModified()) {
			SysApi.FileUtils.copyfile(src, dest, true);
				if (isDelete && !src.delete()) {
					LogApi.e(TAG, "moveFile2ZipPath delete2 failed");
				}
				SciLog.d(TAG, " moveFile2ZipPath() end!");
			}
			else if (!src.delete()) {
				LogApi.e(TAG, "moveFile2ZipPath delete failed");
			}						
		}				
	}	

	/**
	 * report the upload result to sci.
	 * @param nResult
	 */
	private static int notifyUploadLogResult(int nResult) {
		// Passes the code to SciUplog and returns what it returns.
		return SciUplog.result(nResult);
	}

	/**
	 * print log.
	 * @param info
	 */
	private static void printInfo(String info) {
		// Appends the text and a CRLF to the file at fileDir, creating it if needed; errors are
		// logged and the writer is closed in the finally block.
		PrintWriter out = null;
		try {
			try {
				File file = new File(fileDir);
				if (!file.exists() && !file.createNewFile()) {
					LogApi.e(TAG, "printInfo createNewFile failed");
				}
				// The writer opens in append mode, so without the truncation in createFile,
				// reports would pile up in the file.
				out = new PrintWriter(new FileWriter(file,true));
				out.print(info);
				out.print("\r\n");
			} catch (FileNotFoundException e) {
				LogApi.e(TAG, "printInfo(): new File failed, error message: " + e.getMessage());
			} catch (Exception e) {
				LogApi.e(TAG, "printInfo(): (new FileWriter failed, error message: " + e.getMessage());
			}
		} finally {
			if (out != null) {
				out.close();
			}
		}

	}

	/**
	 * copy log and compress log file
	 * @param maxFileSize
	 */
	private void readyUploadInfo(int maxFileSize) {
		// Builds log.zip in the current log path; if the listing or mContext is null it returns
		// before zipping, and no new zip is written.
		SciLog.d(TAG, "readyUploadInfo() start!, maxSize = " + maxFileSize);
		// Flushes and copies first so the listing below sees the latest logs and the HME zips.
		copyLastLog();
		compressHMELog();
		List allFiles = SysApi.FileUtils.getListFiles(getCurrentLogPath(), null, true);
		if (null == allFiles) {
			SciLog.d(TAG, "readyUploadInfo(), allFile is null, upload failed!");
			return;
		}
		
		if (null == mContext) {
			SciLog.d(TAG, "readyUploadInfo(), mContext is null, upload failed!");
			return;
		}
		// Provision and param files come from the app data directory, crash reports from the
		// current log path; each is added only if it exists.
		String appPath = "/data/data/" + mContext.getApplicationContext().getPackageName();
		if (SysApi.FileUtils.isFileExist(appPath + provisionsFileName)) {
			allFiles.add(appPath + provisionsFileName);
		}
		if (SysApi.FileUtils.isFileExist(appPath + provisionFileName)) {
			allFiles.add(appPath + provisionFileName);
		}
		if (SysApi.FileUtils.isFileExist(appPath + paramPlistFileName)) {
			allFiles.add(appPath + paramPlistFileName);
		}
		if (SysApi.FileUtils.isFileExist(getCurrentLogPath() + crashLogFileName)) {
			allFiles.add(getCurrentLogPath()+ crashLogFileName);
		}
		if (SysApi.FileUtils.isFileExist(getCurrentLogPath()+ sdkCrashLogFileNmae)){
			allFiles.add(getCurrentLogPath()+ sdkCrashLogFileNmae);
		}
		// The old zip is deleted so zipFiles writes a new one; its path may still be in allFiles,
		// but checkFileSize drops it by name.
		if (SysApi.FileUtils.isFileExist(getZipPath())) {
			SysApi.FileUtils.deleteFile(getZipPath());
		}
		// Provision, param and crash files go through the same newest-first selection, so they can
		// be left out when newer logs fill the limit.
		List tmp = checkFileSize(allFiles, maxFileSize);
		logZipFiles(tmp, getZipPath());
		SciLog.d(TAG, "readyUploadInfo() end!");
	}

    /**
     * copy log and compress log file, with the extra logs in path
     * @param maxFileSize
     */
    private void readyUploadInfo(int maxFileSize, String path) {
        // Same as readyUploadInfo(int), and also packs the files under path into addtion.zip and
        // adds that zip to the upload.
        SciLog.d(TAG, "readyUploadInfo with extra start!, maxSize = " + maxFileSize);
            
        // Both zips are deleted before the listing, so neither stale zip is picked up as content.
        if (SysApi.FileUtils.isFileExist(getZipPath())) {
            SysApi.FileUtils.deleteFile(getZipPath());
        }
        if (SysApi.FileUtils.isFileExist(getTMPZipPath())) {
            SysApi.FileUtils.deleteFile(getTMPZipPath());
        }
        copyLastLog();
        compressHMELog();
        List allFiles = SysApi.FileUtils.getListFiles(getCurrentLogPath(), null, true);
        if (null == allFiles) {
            SciLog.d(TAG, "readyUploadInfo(), allFile is null, upload failed!");
            return;
        }
        
        if (null == mContext) {
            SciLog.d(TAG, "readyUploadInfo(), mContext is null, upload failed!");
            return;
        }
        String appPath = "/data/data/" + mContext.getApplicationContext().getPackageName();
        if (SysApi.FileUtils.isFileExist(appPath + provisionsFileName)) {
            allFiles.add(appPath + provisionsFileName);
        }
        if (SysApi.FileUtils.isFileExist(appPath + provisionFileName)) {
            allFiles.add(appPath + provisionFileName);
        }
        if (SysApi.FileUtils.isFileExist(appPath + paramPlistFileName)) {
            allFiles.add(appPath + paramPlistFileName);
        }
        if (SysApi.FileUtils.isFileExist(getCurrentLogPath() + crashLogFileName)) {
            allFiles.add(getCurrentLogPath()+ crashLogFileName);
        }
        if (SysApi.FileUtils.isFileExist(getCurrentLogPath()+ sdkCrashLogFileNmae)){
            allFiles.add(getCurrentLogPath()+ sdkCrashLogFileNmae);
        }
   
        // The extra files go through the same name filter and the same byte limit, so only names
        // checkFileSize accepts end up in addtion.zip.
        List dRCTDLogfiles = SysApi.FileUtils.getListFiles(path, null, true);
        List dRCTDLogtmp = checkFileSize(dRCTDLogfiles, maxFileSize);
        logZipFiles(dRCTDLogtmp, getTMPZipPath());
        // addtion.zip exists only when the extra selection was non-empty; once added, its size
        // counts against the same limit as the other files.
        if (SysApi.FileUtils.isFileExist(getTMPZipPath())) {
            allFiles.add(getTMPZipPath());
        }
        // The final selection includes addtion.zip, whose path holds "zip" and so passes the
        // filter.
        List tmp = checkFileSize(allFiles, maxFileSize);
        logZipFiles(tmp, getZipPath());
        SciLog.d(TAG, "readyUploadInfo() end!");
    }
    
	/**
	 * save upload url to sharedPerferences.
	 * @param sURL
	 */
	private static void saveUrl(String sURL) {
		// Without mContext the URL is dropped and only an error is logged.
		if (mContext == null) {
			SciLog.e(TAG, "mContext == null");
			return;
		}
		SharedPreferences sp = mContext.getSharedPreferences("setting_config", 0);
		sp.edit().putString(UPLOAD_LOG_URL_TAG, sURL).commit();
	}

	/**
	 * set the current log path.
	 * @param path
	 */
	public static void setCurrentLogPath(String path) {
		// An empty path makes getCurrentLogPath fall back to SciSys again.
		mFilePath = path;
	}

	/**
	 * set count of log file.
	 * @param n
	 * @return
	 */
	public static int setLogFileCount(int n) {
		// Counts below 2 return 1 without reaching SciUplog; otherwise SciUplog's result is
		// returned.
		if(n < 2) {		
			return 1;
	          }
		else {
		return SciUplog.setLogFileCount(n);
	          }
	}

	/**
	 * set log config
	 * 
	 * @param logFileInfo
	 */
	public static void setLogFileInfo(LogFileInfo logFileInfo) {
		// A null object changes nothing; a count or size of zero or less and an empty directory or
		// name keep their current values.
		if (logFileInfo != null) {
			if (logFileInfo.fileCount > 0) {
				mFileCount = logFileInfo.fileCount;
			}
			if (logFileInfo.fileSize > 0) {
				mFileSize = logFileInfo.fileSize;
			}
			if (!TextUtils.isEmpty(logFileInfo.fileDir)) {
				mFilePath = logFileInfo.fileDir;
			}
			if (!TextUtils.isEmpty(logFileInfo.fileName)) {
				mFileName = logFileInfo.fileName;
			}
			// closeCache is always copied, since a boolean has no unset value.
			mCloseCache = logFileInfo.closeCache;
		}
	}
	
	/**
	 * set log nty err code.
	 * @param enable
	 * @return
	 */
	public static int setLogNtyErrCode(boolean enable) {
		// Passes the flag to SciUplog and returns its result.
		return SciUplog.setLogNtyErrCode(enable);
	}

	/**
	 * start copy filled log file in a new thread.
	 * @param sFilePath
	 */
	static void startCopyLogFile(final String sFilePath) {					
		// A new single-thread executor per closed file; shutdown after submit lets the queued copy
		// finish and then ends the thread.
		ExecutorService exec = Executors.newSingleThreadExecutor();
			exec.submit(new Runnable() {
							@Override
							public void run() {
								copyFilledLog(sFilePath);
							}
		});
		exec.shutdown();
	}

	/**
	 * send upload log server broadcast
	 * @param logUrl
	 */
	static void startUpLoadLogBroadcast(String logUrl) {
		// This request broadcast tells the app an upload is wanted; the URL is not put in the
		// intent.
		Intent intent = new Intent("com.huawei.rcs.log.UPLOAD_REQUEST");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		SciLog.logNty(TAG, "EVENT_LOG_UPLOAD_REQUEST: logUrl:" + logUrl);
		// The URL is saved before the broadcast, so a receiver that calls uploadLog at once finds
		// it through getLogUrl.
		saveUrl(logUrl);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

	}

	/**
	 * upload log to server.
	 * @param maxFileSize
	 * @return
	 */
	public int uploadLog(int maxFileSize) {
		// Returns SciUplog.upload's code right away; the final outcome comes later through
		// sciUplogCbUplogResult.
		SciLog.d(TAG, "====================Start upload log========================");
		readyUploadInfo(maxFileSize);
		// The zip path is passed even if readyUploadInfo returned early and wrote no zip.
		int result = SciUplog.upload(getLogUrl(), getZipPath());
		// A nonzero start code is broadcast as upload_result 1, a value apart from the codes the
		// result callback forwards.
		if (result != 0) {
			SciLog.d(TAG,"SciUplog.upload return failed");
			Intent intent = new Intent("com.huawei.rcs.log.UPLOAD_RESULT");
			intent.putExtra("upload_result", 1);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
		// The HME zips are removed whatever the upload returned, so each upload builds them again.
		deleteHMEEnLog();
		SciLog.d(TAG, "====================End upload log========================");
		return result;
	}

    /**
     * upload log to server.
     * @param maxFileSize
     * @return
     */
    public int uploadLog(int maxFileSize, String path) {
        // Same flow as uploadLog(int), with the extra directory packed into the upload by
        // readyUploadInfo(int, String).
        SciLog.d(TAG, "====================Start upload log========================");
        readyUploadInfo(maxFileSize, path);
        int result = SciUplog.upload(getLogUrl(), getZipPath());
        if (result != 0) {
            SciLog.d(TAG,"SciUplog.upload return failed");
            Intent intent = new Intent("com.huawei.rcs.log.UPLOAD_RESULT");
            intent.putExtra("upload_result", 1);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
        deleteHMEEnLog();
        SciLog.d(TAG, "====================End upload log========================");
        return result;
    }

	/**
	 * upload qoe file to server.
	 * @param maxFileSize
	 * @return
	 */
	public int uploadLogQoe(int maxFileSize) {
		// Stays 1 when the QoE listing is null, so the caller sees a failure though no broadcast
		// is sent.
		int result = 1;
		SciLog.d(TAG, "====================Start upload QoE========================");
		
		// Moves QoE files from the work path into the current QoE path before listing it.
		copyLastQoeFile();
		
		List allFiles = SysApi.FileUtils.getListFiles(getCurQoePath(), null, true);
		if (null == allFiles) {
			SciLog.d(TAG, "uploadLogQoE(), allFile is null, upload failed!");
		} 
		else {
			// The ".csv" rule keeps the QoE files, while the existing qoe.zip is dropped by path.
			List tmp = checkFileSize(allFiles, maxFileSize);
			// Deleted after selection and before zipping, so zipFiles writes a new file.
			if (SysApi.FileUtils.isFileExist(getQoeZipPath())) {
				SysApi.FileUtils.deleteFile(getQoeZipPath());
			}
			logZipFiles(tmp, getQoeZipPath());
			// handlerResult does not delete qoe.zip; it stays until the next QoE upload replaces
			// it.
			result = SciUplog.upload(getLogUrl(), getQoeZipPath());
			if (result != 0) {
				SciLog.d(TAG,"SciUplog.upload QoE return failed");
				Intent intent = new Intent("com.huawei.rcs.log.UPLOAD_RESULT");
				intent.putExtra("upload_result", 1);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
			SciLog.d(TAG, "====================End upload QoE========================");
		}
		
		return result;
	}
}
