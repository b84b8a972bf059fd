/*
 * SQLiteOpenHelper subclass whose create and upgrade callbacks only print a message, so opening a
 * database through it creates no tables. The three-argument constructor passes a null cursor
 * factory, and the version argument decides when the superclass calls onUpgrade.
 */
package com.belvivia.exercisea.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作辅助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    //定义数据库版本号
    private static Integer databaseVersion = 1;

    public DatabaseHelper(Context context, String name, int version){
        this(context, name, null, version);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context,name,factory,version);
    }

    //创建数据库时被自动调用
    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("创建数据库和表");
    }

    //数据库版本号变更后，被自动调用
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("更新数据库版本为:" +newVersion);
    }
}
