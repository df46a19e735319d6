package com.huawei.rcs.system;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.rcs.RCSApplication;
import com.huawei.rcs.log.LogApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/****
 * 
 * 
 * 功能: 对文件夹文件进行操作的工具类
 * 
 ****/
public final class FileUtils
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
	        result = true;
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
        // When recursive is false, dir itself is treated as a single entry. Its own path is
        // matched against the extension, and the directory's contents are never listed.
        if(dir.isDirectory() && recursive)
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
                getListFiles(lists[i], extension, recursive);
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

        if (!new File(systemFileDir).exists())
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
