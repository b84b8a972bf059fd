/*
 * Static storage queries: whether external storage is mounted, and free bytes on the data
 * partition and on external storage, each found as available blocks times block size from StatFs.
 */
package com.belvivia.exercisea.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储相关操作接口
 */
public class StorageUtils {

    /**
     * 判断外部存储是否可用
     */
    public static boolean isExternalStorageMounted(){
        // Only the exact MEDIA_MOUNTED state counts, so a read-only mount returns false.
        return Environment. getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获得手机内部剩余存储空间
     */
    public static long getDataPartitionAvailableSize(){
        //Environment.getDataDirectory() 通常是/data
        StatFs stat = new StatFs(Environment. getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Both factors are held as long, so the product cannot overflow int, e.g. 1,000,000 blocks
        // of 4096 bytes gives 4,096,000,000.
        return availableBlocks * blockSize;
    }

    /**
     * 获得SD卡剩余存储空间,外部存储不可用时返回-1
     */
    public static long getExternalAvailableSize(){
        // isExternalStorageMounted() 做了一个为外部存储是否可用的判断
        if(isExternalStorageMounted()){
            File path = Environment. getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else{
            // -1 lets callers tell unavailable storage apart from zero free bytes.
            return -1;
        }
    }
}
