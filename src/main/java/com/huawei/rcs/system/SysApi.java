package com.huawei.rcs.system;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.huawei.rcs.RCSApplication;
import com.huawei.rcs.client.ClientApi;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.stg.NatStgHelper;
import com.huawei.rcs.tls.DefaultTlsHelper;
import com.huawei.rcs.utils.SysInfoUtil;
import com.huawei.sci.SciCfg;
import com.huawei.sci.SciSys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * System side of the SDK: DM configuration, and the file, keep-alive, phone-number, network,
 * bitmap and time helpers nested below. The TLS, NAT, DM version and keep-alive settings the app
 * gives are only logged; the engine keeps its defaults.
 */
public class SysApi
{
	public static final String TAG = "SysApi";

	/**
	 * Root of the files the SDK stores (received files, sent locations, backups).
	 */
	public static String DEFAULT_FILE_STORED_LOCATION = FileUtils.getSaveFilePath();

	/**
	 * Value of a DM parameter, e.g. "./IM/RCS/Ext/RCS-e/imCapAlwaysON".
	 */
	public static String getDMConfig(String dmParam)
	{
		return SciCfg.getDmParam(dmParam);
	}

	public static boolean isAutoCreateAccount()
	{
		return ClientApi.isAutoCreateAccount();
	}

	/**
	 * The message database is the SDK's own and is not shared with another client.
	 */
	public static boolean isDbShare()
	{
		return false;
	}

	public static void loadStg(NatStgHelper stgHelper)
	{
		LogApi.d(TAG, "loadStg");
	}

	public static void loadTls(DefaultTlsHelper tlsHelper)
	{
		LogApi.d(TAG, "loadTls");
	}

	public static void setDMVersion(String version)
	{
		LogApi.d(TAG, "setDMVersion " + version);
	}

	public static void setKeepAliveEnable(boolean enable)
	{
		LogApi.d(TAG, "setKeepAliveEnable " + enable);
	}

/****
 * 
 * 
 * 功能: 对文件夹文件进行操作的工具类
 * 
 ****/
public static final class FileUtils
{
    private static final String TAG = FileUtils.class.getSimpleName();
    /**
     * Shared list state: each public getListFiles call replaces this field with a new list, and
     * the recursive overload appends to whatever list is current.
     */
    private static List fileList;
    
    /**
     * 功能:复制文件
     * @param path 源文件
     * @param desPath 目标文件
     * @param overWriteExisting 目标文件存在时是否先删除
     * @return 复制成功返回true
     */
    public static boolean copyfile(File path, File desPath, boolean overWriteExisting)
    {
        boolean result = false;
        FileInputStream inStream = null;
        
        // A missing, non-file or unreadable source returns false before the destination is
        // touched.
        if(!path.exists() || !path.isFile() || !path.canRead())
        {
        	return result;
        }
        
        // A mkdirs failure is only logged, and the copy is still attempted.
        if(!desPath.getParentFile().exists())
        {
            if(!desPath.getParentFile().mkdirs())
            {
                LogApi.e(TAG, "copyfile mkdirs failed");
            }
        }
        
        if(desPath.exists() && overWriteExisting)
        {
            // A failed delete is only logged, and the write below still proceeds.
            if(!desPath.delete())
            {
                LogApi.e(TAG, "copyfile delete failed");
            }
        }
        
        try
        {
	        inStream = new FileInputStream(path);
	        writeToOutFile(desPath, inStream);
	        result = desPath.isFile() && desPath.length() == path.length();
        }
        catch(IOException e)
        {
        	LogApi.e(TAG, "copyfile:" + e.getMessage());
        }
        finally
        {
        	// Only the input stream is closed here, whether or not the write succeeded.
        	// writeToOutFile closes the output stream.
        	if(inStream != null)
        	{
        		try
        		{
        			inStream.close();
        		}
        		catch(Exception e)
        		{
        			LogApi.e(TAG, "copyfile:" + e.getMessage());
        		}
        	}
        }
        return result;
    }
    
    /**
     * 功能:创建文件
     * @param filePath
     * @return
     * @throws IOException
     */
    public static File createFile(String filePath) throws IOException
    {
        // A null or empty path returns null instead of throwing.
        if (TextUtils.isEmpty(filePath))
        {
        	LogApi.d(TAG, "filePath is null.");
            return null;
        }
        
        //Remove separator repeat in the filePath.
        String newFilePath = filePath.replaceAll(File.separator + File.separator, File.separator);
        
        // For example, "/sdcard//RCS/a.txt" is now "/sdcard/RCS/a.txt".
        File file = new File(newFilePath);
        // If creating the parent directories fails, createNewFile below throws IOException.
        if(!file.getParentFile().exists())
        {
            if(!file.getParentFile().mkdirs())
            {
                LogApi.e(TAG, "createFile mkdirs failed");
            }
        }
        
        // createNewFile returns false when the file already exists. The same File is returned in
        // both cases.
        boolean result = file.createNewFile();
        
        if(result)
        {
            Log.i(TAG, "make success");
        }
        else
        {
            Log.i(TAG, "the file is exits");
        }
        
        return file;
    }
    
    /**
     * 功能:删除文件
     * @param filePath
     */
    public static void deleteFile(String filePath)
    {
    	Log.d(TAG, "deleteFile() filePath:" + filePath);
    	
    	// A null path is ignored. A failed delete, including one on a file that does not exist, is
    	// only logged.
    	if (filePath != null)
    	{
        	File file = new File(filePath);
        	if(!file.delete())
            {
            	LogApi.e(TAG, "deleteFile failed");
            }
    	}
    }
    
    /**
     * 文件保存时，当用户保存的文件名称存在时，自动延长文件名称，直接在文件名称后面加(1)
     * @param filePathName 传入的文件路径名
     * @return 返回重新命名后的文件路径名
     */
    public static String existThenRenameFile(String filePathName)
    {
    	int nCount =  0;
  
        File file = new File(filePathName);
        String filename = file.getName();
        
        String strLastDotName = "";//获取文件的最后的格式，如：12.txt,lastDotName为txt
        String strNoLastDotName = "";//获取文件的除去后缀格式名voice_message.dat,nolastDotName为voice_message
           
        //获取文件最后的后缀
        int lastDotIndex = filename.lastIndexOf(".");
        
        // Only the last dot splits the name, so "voice.message.dat" becomes "voice.message(1).dat"
        // and ".nomedia" becomes "(1).nomedia".
        if (-1 != lastDotIndex)
        {
            // 有后缀名
            strNoLastDotName = filename.substring(0, lastDotIndex);
            strLastDotName = filename.substring(lastDotIndex + 1);
            
            // The counter always restarts from the original base. With "12.txt" and "12(1).txt"
            // present, the result is "12(2).txt", not "12(1)(1).txt".
            while (file.exists())
            {
                // 如果文件存在，就重命名
                nCount += 1;
                filename = strNoLastDotName + "(" + nCount + ")." + strLastDotName;
                file = new File(file.getParent(), filename);
            }
          
        }
        else
        {
            // 没有后缀名
            String baseName = filename;
            while (file.exists())
            {
                // 如果文件存在，就重命名
                nCount += 1;
                filename = baseName + "(" + nCount + ")";
                file = new File(file.getParent(), filename);
            }
        }
        
        // When no candidate exists, nCount stays 0 and the original name is returned under its
        // parent.
        return file.getParent() + File.separator + filename;
    }
    
    /**
     * 功能:获取总共可用的空间
     * @return 返回最大可用的空间,返回值为0表示不存在
     */
    public static long getAvailableSizeOfSDCard()
    {
        // Returns the largest free byte count of the three areas, or 0 when none is present or
        // mounted.
        long externalAvailableSize = 0L;
        long secondStorageAvailableSize = 0L;
        long emmcAvailableSize = 0L;
        
        long saveSize = 0L;
        
        externalAvailableSize = getExternaltStorageAvailableSpace(); 
        secondStorageAvailableSize = getSdcard2StorageAvailableSpace();
        emmcAvailableSize = getEmmcStorageAvailableSpace();

        saveSize = compareValue(externalAvailableSize, secondStorageAvailableSize, emmcAvailableSize);
        
        return saveSize;
    }
    
    /**
     * 功能: 获取EMMC存储区的可用空间
     * @return
     */
    private static long getEmmcStorageAvailableSpace()
    {
    	long emmcStorageAvailableSize = 0;
    	String path = getEmmcStorageDirectory();
        // A fixed path that does not exist yields 0 without calling StatFs.
        if (!new File(path).exists())
        {
        	return emmcStorageAvailableSize;
        }
        
        StatFs emmcStorageState = new StatFs(path);
        // The int block size and count are widened to long before multiplying, so 4096 * 1,000,000
        // = 4,096,000,000 bytes does not wrap.
        long blockSizeEmmcStorage = emmcStorageState.getBlockSize();
        long availableBlocksEmmcStorage = emmcStorageState.getAvailableBlocks();
        
        // (availableBlocks * blockSize)/1024      KIB 单位
        // (availableBlocks * blockSize)/1024 /1024 MIB单位
        emmcStorageAvailableSize = blockSizeEmmcStorage * availableBlocksEmmcStorage;
        
        return emmcStorageAvailableSize;
    }
    
    /**
     * 功能: 获取外部sdcard的可用空间
     * @return
     */
    private static long getExternaltStorageAvailableSpace()
    {
    	long externalAvailableSize = 0;
    	// 判断是否存在sdcard
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
        	return externalAvailableSize;
        }
        
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs externalStorageState = new StatFs(sdcardDir.getPath());
        long blockSizeExternalStorage = externalStorageState.getBlockSize();
        long availableBlocksExternalStorage = externalStorageState.getAvailableBlocks();
        
        // (availableBlocks * blockSize)/1024      KIB 单位
        // (availableBlocks * blockSize)/1024 /1024 MIB单位
        externalAvailableSize = blockSizeExternalStorage * availableBlocksExternalStorage;
        
        return externalAvailableSize;
    }
    
    /**
     * 功能: 获取二级存储区sdcard2的可用空间
     * @return
     */
    private static long getSdcard2StorageAvailableSpace()
    {
    	long secondStorageAvailableSize = 0;
    	// sdcard2 is measured only while primary external storage is mounted.
    	if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            return secondStorageAvailableSize;
        }
    	
        String path =  getSdcard2StorageDirectory();
        if (!new File(path).exists())
        {
        	return secondStorageAvailableSize;
        }
        
        // StatFs throws IllegalArgumentException when the path cannot be queried, and that case
        // reports 0.
        try{
	        LogApi.e(TAG, "getSdcard2StorageAvailableSpace start tyr catch");
	        StatFs sdcard2State = new StatFs(path);
	        long blockSize2 = sdcard2State.getBlockSize();
	        long availableBlocks2 = sdcard2State.getAvailableBlocks();
	        
	        // (availableBlocks * blockSize)/1024      KIB 单位
	        // (availableBlocks * blockSize)/1024 /1024 MIB单位
	        secondStorageAvailableSize = blockSize2 * availableBlocks2;
        }catch(IllegalArgumentException e)
        {
        	LogApi.e(TAG, "getSdcard2StorageAvailableSpace IllegalArgumentException:" + e.getMessage());
        }
        return secondStorageAvailableSize;
    }
    
    /**
     * 比较三个数字的大小，返回最大的一个数字
     * @param externalAvailableSize 外部sdcard可用空间
     * @param secondStorageAvailableSize 二级sdcard可用空间
     * @param emmcAvailableSize emmc可用空间
     * @return long maxStorage  最大可用空间，返回值为"0"说明不存在可用的空间
     */
    private static long compareValue(long externalAvailableSize, long secondStorageAvailableSize, long emmcAvailableSize)
    {
    	// An equal external and sdcard2 size picks sdcard2, and an equal emmc size then picks
    	// emmc. The value is the same either way, and all zeros give 0.
    	long maxStorage = 0;
    	if (externalAvailableSize > secondStorageAvailableSize)
    	{
    		maxStorage = externalAvailableSize;
    	}
    	else
    	{
    		maxStorage = secondStorageAvailableSize;
    	}
    	
    	if (maxStorage > emmcAvailableSize)
    	{
    		// maxstorage本身最大，不做处理
    	}
    	else
    	{
    		maxStorage = emmcAvailableSize;
    	}
    	
    	return maxStorage;
    }  
    
    /**
     *  功能: 获取内置Sdcard存储区域
     * @return
     */
    private static final String getEmmcStorageDirectory()
    {
    	return "/mnt/emmc";
    }
    
    /**
     * 获取外部SDcard存储区域路径
     * @return
     */
    private static final String getSdcard2StorageDirectory()
    {
    	return "/mnt/sdcard2";
    }
    
    /**
	 * 功能: 获取SD卡的存储区域
	 * 
	 * @return 返回SD卡的路径
	 */
    public static String getSDCardRoot()
    {
    	File sdcardDir  = Environment.getExternalStorageDirectory();
        String sdcardRoot = sdcardDir.getAbsolutePath();
    	
        return sdcardRoot + File.separator;
    }
    
    /**
     * 功能:获取Android 系统最大可用空间的路径
     */
    public static String getSaveFilePath()
    {
        String saveFileDir = null;

        if (Build.VERSION.SDK_INT >= 19)
        {
            // 4.4及以上版本使用应用外部文件目录中可用空间最大的一个
            saveFileDir = getKitKatSavePath();
            if (null == saveFileDir)
            {
                saveFileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        else
        {
            long externalAvailableSize = getExternaltStorageAvailableSpace();
            long secondStorageAvailableSize = getSdcard2StorageAvailableSpace();
            long emmcAvailableSize = getEmmcStorageAvailableSpace();
            long maxSpaceSize = compareValue(externalAvailableSize, secondStorageAvailableSize, emmcAvailableSize);

            // 选择可用空间最大的存储区域
            if (maxSpaceSize == externalAvailableSize)
            {
                saveFileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            else if (maxSpaceSize == secondStorageAvailableSize)
            {
                saveFileDir = getSdcard2StorageDirectory();
            }
            else if (maxSpaceSize == emmcAvailableSize)
            {
                saveFileDir = getEmmcStorageDirectory();
            }

            // Reached only below API 19. Without an RCSApplication instance, a zero-size result
            // keeps the external storage path.
            if (null != RCSApplication.getInstance() && 0 == maxSpaceSize)
            {
              //如果没有SD可用，就保存在系统文件夹
            	saveFileDir = RCSApplication.getInstance()
            			.getFilesDir().getAbsolutePath();
            }
        }
        
        // Always ends with "RCS" after a separator, e.g. "/mnt/sdcard2/RCS".
        return saveFileDir + File.separator + "RCS";
    }
    
    /**
     * 功能:将输入流的内容写入目标文件
     * @param destFile
     * @param inStream
     */
    private static void writeToOutFile(File destFile, FileInputStream inStream)
    {
    	FileOutputStream outStream = null;
       
        try
        {
            // Open and write errors are logged here and are not passed to the caller.
            outStream = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int read = 0;
            // Copies in 1 KiB chunks. read returns -1 at end of stream, which ends the loop.
            while((read = inStream.read(buffer)) > 0)
            {
                outStream.write(buffer, 0, read);
            }
        }
        catch(IOException e)
        {
        	LogApi.e(TAG, "writeToOutFile:" + e.getMessage());
        }
        finally
        {
        	if(outStream != null)
        	{
        		try
        		{
        			outStream.close();
        		}
        		catch(Exception e)
        		{
        			LogApi.e(TAG, "writeToOutFile:" + e.getMessage());
        		}
        	}
        }
    }
    
    /**
     * 功能:获取目录下所有文件:如果后缀名为""时则获取所有文件)
     * @param path
     * @param extension
     * @param recursive
     * @return 返回所有文件的绝对路径
     */
	public static List getListFiles(String path, String extension, boolean recursive)
    {
        // Each call starts a fresh list, so a list returned by an earlier call is not changed
        // later.
        fileList = new ArrayList();
        File dir = new File(path);
        return getListFiles(dir, extension, recursive);
    }
    
    /**
     * 功能:获取目录下所有文件:如果后缀名为""时则获取所有文件)
     * @param dir
     * @param extension
     * @param recursive
     * @return 返回所有文件的绝对路径
     */
    private static List getListFiles(File dir, String extension , boolean recursive)
    {
        // When recursive is false, only the files directly in dir are listed; its
        // subdirectories are skipped.
        if(dir.isDirectory())
        {
            File[] lists = dir.listFiles();
            // listFiles returns null when the directory cannot be read, and that subtree is
            // skipped.
            if(null == lists)
            {
                return fileList;
            }
            for(int i=0; i<lists.length; i++)
            {
                if(recursive || !lists[i].isDirectory())
                {
                    getListFiles(lists[i], extension, recursive);
                }
            }
        }
        else
        {
            String fileName = dir.getAbsolutePath();
            
            // A null or empty extension accepts every file.
            if (extension == null || extension.equals(""))
            {
                fileList.add(fileName);
            }
            else
            {
                // The dot is searched in the whole absolute path. The extension is compared
                // without its dot and case-sensitively, so "txt" matches "/a/b.txt" but not
                // "/a/b.TXT".
                int i = fileName.lastIndexOf(".");
                String fileExtension = i != -1 ? fileName.substring(i + 1, fileName.length()) : "";
                if(fileExtension.equals(extension))
                {
                    fileList.add(fileName);
                }
            }
        }
        return fileList;
    }
    
    /**
     * A null or empty path counts as absent.
     */
    public static boolean isFileExist(String localpath)
    {
        if(TextUtils.isEmpty(localpath))
        {
            return false;
        }
        
        File file = new File(localpath);
        return file.exists();
    }
    
    public static boolean isExistSDCard()
    {
    	// True when any of the three storage areas reports more than 0 free bytes.
    	return FileUtils.getAvailableSizeOfSDCard() > 0;
    }
    
    public static long getSystemAvailableSpace()
    {
        String systemFileDir = null;
        if (null != RCSApplication.getInstance())
        {
        	systemFileDir = RCSApplication.getInstance().getFilesDir().getAbsolutePath();
        }

        if (null == systemFileDir || !new File(systemFileDir).exists())
        {
            return 0;
        }

        StatFs systemStorageState = new StatFs(systemFileDir);
        long blockSizeSystemStorage = systemStorageState.getBlockSize();
        long availableBlocksSystemStorage = systemStorageState.getAvailableBlocks();
        
        // (availableBlocks * blockSize)/1024      KIB 单位
        // (availableBlocks * blockSize)/1024 /1024 MIB单位
        long systemAvailableSize = blockSizeSystemStorage * availableBlocksSystemStorage;

        return systemAvailableSize;
	}
    
    public static void zipFiles(File[] filesToZip, File zippedFile)
    {
        File file = null;
        ZipOutputStream zout = null;
        try 
        {
            // A failure on one input file is handled inside zipFilesToStream, so the archive keeps
            // every other file.
            zout = new ZipOutputStream(new FileOutputStream(zippedFile));
            for (int i=0;i< filesToZip.length;i++)
            {
                file = filesToZip[i];
                zipFilesToStream(file, zout);
            }
            // Closing here and again in finally is harmless, because ZipOutputStream ignores a
            // second close.
            zout.close();  
        }
        catch (IOException e) 
        {
        	LogApi.e(TAG, "output zip file stream exception:" + e.getMessage());
        } 
        finally
        {
        	if(null != zout)
        	{
        		try 
                {
        			zout.close();
                }
                catch (IOException e)
                {
                	LogApi.e(TAG, "output stream close exception:" + e.getMessage());
                }
        	}
        }
    }
    
    private static void zipFilesToStream(File file, ZipOutputStream zout)
    {
        byte[] b = new byte[1024];

        FileInputStream in = null;
        try
        {
            in = new FileInputStream(file);
            // Entries are named by file name only, so a second file with the same name fails with
            // a ZipException. That file is logged and skipped, and the remaining files are still
            // added.
            zout.putNextEntry(new ZipEntry(file.getName()));
            int len = 0;
            while ((len = in.read(b)) > 0)
            {
                zout.write(b, 0, len);
            }
            zout.closeEntry();
            // The finally block closes the stream again, and a repeated FileInputStream close has
            // no effect.
            in.close();
        }
        catch (IOException e)
        {
        	LogApi.e(TAG, "input file stream exception:" + e.getMessage());
        }
        finally
        {
        	if(null != in)
        	{
        		try 
                {
        			in.close();
                }
                catch (IOException e) 
                {
                	LogApi.e(TAG, "input stream close exception:" + e.getMessage());
                }
        	}
        }
    }
    //4.4兼容性处理
    private static String getKitKatSavePath()
    {
      // Stays null when there is no RCSApplication instance or no existing directory containing
      // "Android".
      String saveSDPath = null;
      long maxSpace = 0L;
      
      if (null == RCSApplication.getInstance())
      {
        LogApi.e(TAG, "The Application is not init by RCSApplication!!");
      }
      else
      {
        File[] dirs = RCSApplication.getInstance().getExternalFilesDirs(null);
        if(null != dirs)
        {
          for(File dir :dirs)
          {
            if(null != dir)
            {
              if(dir.exists())
              {
                String path = dir.getAbsolutePath();
                // Cutting the path at "Android" gives the volume root, so
                // "/storage/emulated/0/Android/data/pkg/files" is measured as
                // "/storage/emulated/0/".
                int index = path.indexOf("Android");
                if(index != -1)
                {
                  path = path.substring(0, index);
                  long size = getKitKatStorageAvailableSpace(path);
                  // Because the comparison is <=, the later directory wins a tie, and a volume
                  // reporting 0 bytes is still chosen when it is the only existing one.
                  if(maxSpace <= size)
                  {
                    // The stored result is the app-specific directory, not the volume root that
                    // was measured.
                    saveSDPath = dir.getAbsolutePath();
                    maxSpace = size;
                  }
                }
              }
            }
          }
        }
      }
      return saveSDPath;
    }
    
    private static long getKitKatStorageAvailableSpace(String path)
    {
      long externalAvailableSize = 0L;
      // "mounted" is the value of Environment.MEDIA_MOUNTED. Only the primary storage state is
      // checked, so every volume measures 0 while primary storage is unmounted.
      if ((!Environment.getExternalStorageState().equals("mounted")) || (!new File(path).exists()))
      {
        return externalAvailableSize;
      }

      StatFs externalStorageState = new StatFs(path);
      long blockSizeExternalStorage = externalStorageState.getBlockSize();
      long availableBlocksExternalStorage = externalStorageState.getAvailableBlocks();
      externalAvailableSize = blockSizeExternalStorage * availableBlocksExternalStorage;
      return externalAvailableSize;
    }
}

public static final class KeepAlive
{

	private static final String BROADCAST_KEEPALIVE = ".KEEPALIVE";
	private static KeepAliveBrdReceiver mKeepAliveBroadcastReceiver = null;
	/**
	 * In milliseconds. setKeepAlive replaces it with seconds * 1000.
	 */
	static long KeepAliveInterval = 240000L;// 4 minutes

	private static PendingIntent pendingIntent = null;

	private static PendingIntent getPendingIntent(Context context)
	{
		// One PendingIntent, built from the first Context passed in, is reused for both set and
		// cancel. Its action matches the receiver filter.
		if (null == pendingIntent)
		{
			Intent rawIntent = new Intent();
			rawIntent.setAction(context.getPackageName() + BROADCAST_KEEPALIVE);
			pendingIntent = PendingIntent.getBroadcast(context, 0, rawIntent, 0);
		}
		return pendingIntent;
	}

	public static void keepAlive()
	{
		SciSys.keepAlive();
	}

	private static void resetAlarm(Context context)
	{
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(getPendingIntent(context));
	}

	@SuppressLint("NewApi")
	static void setAlarm(Context context, long now, long interval, boolean resetFirst)
	{
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = getPendingIntent(context);
		if (resetFirst)
		{
			alarmManager.cancel(pendingIntent);
		}
		// From KitKat on, set may be deferred and batched, so setExact keeps the interval. The
		// WAKEUP type fires even while the device sleeps.
		if (SysInfoUtil.isKitKatOrLater())
		{
			alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, now + interval, pendingIntent);
		}
		else
		{
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, now + interval, pendingIntent);
		}

	}

	public static void setKeepAlive(long interval)
	{
		LogApi.d(SysApi.TAG, "resetKeepAlive interval(s):" + interval);
		// For example, 300 s becomes 300000 ms. An alarm that is already scheduled keeps its old
		// time.
		KeepAliveInterval = interval * 1000;
		LogApi.d(SysApi.TAG, "resetKeepAlive KeepAliveInterval(ms):" + KeepAliveInterval);
	}

	public static void startKeepAlive(Context context)
	{
		// Calls made while already started are ignored.
		if (null == mKeepAliveBroadcastReceiver)
		{
			LogApi.d(SysApi.TAG, "startKeepAlive interval(ms):" + KeepAliveInterval);
			mKeepAliveBroadcastReceiver = new KeepAliveBrdReceiver();

			IntentFilter filter = new IntentFilter();
			filter.addAction(context.getPackageName() + BROADCAST_KEEPALIVE);

			context.registerReceiver(mKeepAliveBroadcastReceiver, filter);

			setAlarm(context, SystemClock.elapsedRealtime(), KeepAliveInterval, true);
		}
	}

	public static void stopKeepAlive(Context context)
	{

		if (null != mKeepAliveBroadcastReceiver)
		{
			LogApi.d(SysApi.TAG, "stopKeepAlive");

			// The alarm is cancelled before the receiver is unregistered.
			resetAlarm(context);

			context.unregisterReceiver(mKeepAliveBroadcastReceiver);
			mKeepAliveBroadcastReceiver = null;

		}

	}

}

/**
 * Phone numbers and SIP/TEL URIs as the SDK stores and compares them.
 */
public static final class PhoneUtils
{
	/**
	 * Numbers are compared by this many trailing characters, so "+447700900123", "07700900123"
	 * and "7700900123" are the same number.
	 */
	private static final int MAX_URI_LEN_FOR_CMP = 10;

	public static int getMaxUriLenForCmp()
	{
		return MAX_URI_LEN_FOR_CMP;
	}

	/**
	 * Drops the separators of a written number: "+44 (0)20-7946.0000" gives "+44020794600000".
	 */
	public static String phoneNumFomat(String number)
	{
		if (number == null)
		{
			return null;
		}
		return number.replaceAll("[\\s\\-()./]", "");
	}

	/**
	 * The key a number or URI is stored and compared under: the user part of a sip:/tel: URI,
	 * without separators, and for phone numbers only the last getMaxUriLenForCmp() characters.
	 * "sip:+447700900123@ims.example.com" and "07700 900123" both give "7700900123".
	 */
	public static String getOnlyUri(String uri)
	{
		String number = phoneNumFomat(SciCfg.getUriUserPart(uri));
		if (number != null && number.matches("\\+?[0-9]+") && number.length() > MAX_URI_LEN_FOR_CMP)
		{
			number = number.substring(number.length() - MAX_URI_LEN_FOR_CMP);
		}
		return number;
	}

	public static boolean compareUri(String uri1, String uri2)
	{
		String onlyUri1 = getOnlyUri(uri1);
		return onlyUri1 != null && onlyUri1.equals(getOnlyUri(uri2));
	}

	/**
	 * A plain number becomes a tel: URI; a value that already is a URI is returned as it is.
	 */
	public static String adjustNumberToUri(String number)
	{
		if (TextUtils.isEmpty(number) || number.indexOf(':') >= 0 || number.indexOf('@') >= 0)
		{
			return number;
		}
		return "tel:" + phoneNumFomat(number);
	}

	/**
	 * "mm:ss", or "h:mm:ss" from one hour on.
	 */
	public static String getCallDurationTime(int seconds)
	{
		int hours = seconds / 3600;
		int minutes = (seconds % 3600) / 60;
		int secs = seconds % 60;
		if (hours > 0)
		{
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, secs);
	}

	public static boolean isSimCardReady(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}

/**
 * State of the device's network.
 */
public static final class NetUtils
{
	public static final int NETWORK_TYPE_WIFI = 1;
	public static final int NETWORK_TYPE_3G = 2;
	public static final int NETWORK_TYPE_2G = 3;
	public static final int NETWORK_TYPE_NONE = 4;

	/**
	 * First IPv4 address of an interface that is up and not the loopback, or null.
	 */
	public static String getIP(Context context)
	{
		try
		{
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				if (!nif.isUp() || nif.isLoopback())
				{
					continue;
				}
				for (InetAddress address : Collections.list(nif.getInetAddresses()))
				{
					if (address instanceof Inet4Address)
					{
						return address.getHostAddress();
					}
				}
			}
		}
		catch (SocketException e)
		{
			LogApi.e(TAG, "getIP:" + e.getMessage());
		}
		return null;
	}

	/**
	 * NETWORK_TYPE_WIFI, NETWORK_TYPE_3G (3G and faster), NETWORK_TYPE_2G or NETWORK_TYPE_NONE.
	 */
	public static int getNetworkType(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
		{
			return NETWORK_TYPE_NONE;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE)
		{
			return NETWORK_TYPE_WIFI;
		}
		switch (info.getSubtype())
		{
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NETWORK_TYPE_2G;
		default:
			return NETWORK_TYPE_3G;
		}
	}

	public static boolean isNetworkAvailable(Context context)
	{
		return getNetworkType(context) != NETWORK_TYPE_NONE;
	}

	/**
	 * Hands the address of the current network to the engine before it registers, and again
	 * when the network changes.
	 */
	public static void netConnect(Context context, boolean isNetChanged)
	{
		if (context == null || !isNetworkAvailable(context))
		{
			LogApi.d(TAG, "netConnect no network, changed:" + isNetChanged);
			return;
		}
		String ip = getIP(context);
		LogApi.d(TAG, "netConnect ip:" + ip + ", changed:" + isNetChanged);
		SciCfg.setLocalUri(ip);
	}
}

/**
 * Decoding pictures and writing the small previews sent with pictures and videos.
 */
public static final class BitmapUtils
{
	private static final int PREVIEW_SIZE = 200;
	private static final int PREVIEW_QUALITY = 80;

	/**
	 * Largest power of two that keeps the decoded picture at least reqWidth x reqHeight.
	 */
	public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight)
	{
		int inSampleSize = 1;
		if (options.outHeight > reqHeight || options.outWidth > reqWidth)
		{
			int halfHeight = options.outHeight / 2;
			int halfWidth = options.outWidth / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth)
			{
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	private static Bitmap decode(String filePath, int reqWidth, int reqHeight)
	{
		if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile())
		{
			return null;
		}
		Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * The picture at filePath, decoded no larger than needed for the screen; null if unreadable.
	 */
	public static Bitmap createBitMap(Context context, String filePath)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return decode(filePath, dm.widthPixels, dm.heightPixels);
	}

	/**
	 * Writes a preview of the picture at filePath and returns the preview's path, or null.
	 */
	public static String createBitMapCompressFile(Context context, String filePath)
	{
		Bitmap bitmap = decode(filePath, PREVIEW_SIZE, PREVIEW_SIZE);
		if (bitmap == null)
		{
			LogApi.e(TAG, "createBitMapCompressFile cannot decode " + filePath);
			return null;
		}
		return createBitMapCompressFile(context, bitmap, filePath);
	}

	/**
	 * Writes bitmap, scaled to fit PREVIEW_SIZE, as a JPEG named after filePath under
	 * DEFAULT_FILE_STORED_LOCATION/compressedImage and returns its path, or null.
	 */
	public static String createBitMapCompressFile(Context context, Bitmap bitmap, String filePath)
	{
		if (bitmap == null || TextUtils.isEmpty(filePath))
		{
			return null;
		}
		float scale = Math.min(1f, (float) PREVIEW_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		Bitmap preview = bitmap;
		if (scale < 1f)
		{
			preview = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		}
		String name = new File(filePath).getName();
		int dot = name.lastIndexOf('.');
		if (dot > 0)
		{
			name = name.substring(0, dot);
		}
		String previewPath = FileUtils.existThenRenameFile(DEFAULT_FILE_STORED_LOCATION + File.separator
				+ "compressedImage" + File.separator + name + ".jpg");
		FileOutputStream out = null;
		try
		{
			File file = FileUtils.createFile(previewPath);
			out = new FileOutputStream(file);
			preview.compress(Bitmap.CompressFormat.JPEG, PREVIEW_QUALITY, out);
			return previewPath;
		}
		catch (IOException e)
		{
			LogApi.e(TAG, "createBitMapCompressFile:" + e.getMessage());
			return null;
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{
					LogApi.e(TAG, "createBitMapCompressFile close:" + e.getMessage());
				}
			}
		}
	}
}

public static final class TimeUtils
{
	/**
	 * The time in UTC, e.g. "2024-01-31T12:00:00.000Z".
	 */
	public static String getGreenWichTime(long timeMillis)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(timeMillis));
	}
}
}
