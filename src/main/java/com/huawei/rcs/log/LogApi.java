package com.huawei.rcs.log;

import android.content.Context;

import com.huawei.rcs.uplog.UpLogApi;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciUplog;

/**
 * 日志相关接口.
 */
public class LogApi {
    /**
     * 上传成功.
     */
    public static final int RESULT_SUCCESS = 900;
    /**
     * 上传失败.
     */
    public static final int RESULT_FAILED = 1;
    /**
     * 上传超时.
     */
    public static final int RESULT_TIMEOUT = 2;
    /**
     * 无网络.
     */
    public static final int RESULT_NET_UNAVAILABLE = 3;
    /**
     * 日志上传请求广播Action.
     */
    public static final String EVENT_LOG_UPLOAD_REQUEST = "com.huawei.rcs.log.UPLOAD_REQUEST";
    /**
     * 日志上传返回结果广播Action.
     */
    public static final String EVENT_LOG_UPLOAD_RESULT = "com.huawei.rcs.log.UPLOAD_RESULT";
    /**
     * 上传结果参数.
     */
    public static final String PARAM_LOG_UPLOAD_RESULT = "upload_result";

    /**
     * 调试日志.
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    public static void d(String tag, String msg) {
        SciLog.d(tag, msg);
    }

    /**
     * 调试日志.
     * <p>字符串格式化参数
     *
     * @param tag 日志标签
     * @param msg 日志内容
     * @param arg 格式化参数
     */
    public static void d(String tag, String msg, Object... arg) {
        SciLog.d(tag, msg, arg);
    }

    /**
     * 错误日志.
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    public static void e(String tag, String msg) {
        SciLog.e(tag, msg);
    }

    /**
     * 错误日志.
     * <p>字符串格式化参数
     *
     * @param tag 日志标签
     * @param msg 日志内容
     * @param arg 格式化参数
     */
    public static void e(String tag, String msg, Object... arg) {
        SciLog.e(tag, msg, arg);
    }

    /**
     * 信息日志.
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    public static void i(String tag, String msg) {
        SciLog.i(tag, msg);
    }

    /**
     * 信息日志.
     * <p>字符串格式化参数
     *
     * @param tag 日志标签
     * @param msg 日志内容
     * @param arg 格式化参数
     */
    public static void i(String tag, String msg, Object... arg) {
        SciLog.i(tag, msg, arg);
    }

    //=========================== 以下是 LogApi 使用的常量 ============================
    /**
     * configMinorType 默认值.
     */
    public static final int CONFIG_MINOR_TYPE_DEFAULT = Integer.MAX_VALUE;
    /**
     * 日志 TAG.
     */
    private static final String TAG = "LogApi";

    /**
     * 设置QoE日志上传开关.
     */
    public static int setLogQoeEnable(boolean isEnable) {
        SciLog.logApi(TAG, "setLogQoeEnable isEnable = " + isEnable);
        return SciUplog.setLogQoeEnable(isEnable);
    }

    /**
     * 手动上传日志文件.
     *
     * @param direction 上传最新日志的最大字节数，不大于0时使用默认值
     */
    public static void uploadLog(int direction) {
        SciLog.logApi(TAG, "uploadLog maxSize = " + direction);
        if (0 >= direction) {
            direction = 500 * 1024;
        }
        UpLogApi obj = new UpLogApi();
        obj.uploadLog(direction);
    }

    /**
     * 服务器远程上传日志文件.
     *
     * @param direction 上传最新日志的最大字节数，不大于0时使用默认值
     * @param desc 保留字段
     */
    public static void uploadLog(int direction, String desc) {
        SciLog.logApi(TAG, "uploadLog maxSize = " + direction);
        if (0 >= direction) {
            direction = 500 * 1024;
        }
        UpLogApi obj = new UpLogApi();
        obj.uploadLog(direction, desc);
    }

    /**
     * 上传QoE日志文件.
     *
     * @param direction 上传最新日志的最大字节数，不大于0时使用默认值
     */
    public static void uploadLogQoe(int direction) {
        SciLog.logApi(TAG, "uploadLogQoe maxSize = " + direction);
        if (0 >= direction) {
            direction = 500 * 1024;
        }
        UpLogApi obj = new UpLogApi();
        obj.uploadLogQoe(direction);
    }

    /**
     * 拷贝最后一份日志.
     */
    public static synchronized void copyLastLog() {
        UpLogApi.copyLastLog();
    }

    /**
     * 设置当前日志路径.
     *
     * @param strPath 日志路径
     */
    public static void setLogFilePath(String strPath) {
        UpLogApi.setCurrentLogPath(strPath);
    }

    /**
     * 获取日志配置信息.
     *
     * @return 日志配置信息，目前无意义
     * @param majorType 配置的大类型
     * @param minorType 配置的小类型
     */
    public static String getConfig(int majorType, int minorType) {
        return null;
    }

    /**
     * 设置日志配置信息.
     *
     * @return 0;
     * @param majorType 配置的大类型
     * @param minorType 配置的小类型
     * @param strBuf 配置的信息
     */
    public static int setConfig(int majorType, int minorType, String strBuf) {
        return 0;
    }

    /**
     * 设置日志文件数目.
     *
     * @param nFileCnt 日志文件数目
     */
    public static void setLogFileCount(int nFileCnt) {
        UpLogApi.setLogFileCount(nFileCnt);
    }

    /**
     * 获取日志文件信息.
     *
     * @return 日志框架提供的日志文件信息
     */
    public static LogFileInfo getLogFileInfo() {
        return UpLogApi.getLogFileInfo();
    }

    /**
     * set the log file information of logframe.
     *
     * @param objLogFileInfo 设置日志文件信息
     * @return result 设置日志文件信息是否成功
     */
    public static boolean setLogFileInfo(LogFileInfo objLogFileInfo) {
        boolean bResult = false;
        if (null == objLogFileInfo) {
            bResult = false;
        } else {
            bResult = true;
            UpLogApi.setLogFileInfo(objLogFileInfo);
        }
        return bResult;
    }

    //=========================== 以下是 LogApi 使用的接口 ============================

    /**
     * LogApi初始化.
     *
     * @param pcontext 初始化时设置上下文参数
     */
    public static void init(Context pcontext) {
        if (pcontext != null) {
            UpLogApi.initialApi(pcontext);
        } else {
            SciLog.e(TAG, "init(), ctx = null");
        }
    }
}
