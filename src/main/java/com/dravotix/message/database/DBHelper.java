/*
 * Hands out SQLite connections to one database file through a lazily made shared instance, keeping
 * a separate SQLiteOpenHelper per thread for reading and another for writing, so no helper is
 * shared between threads. A write connection is returned only while the calling thread holds a
 * class-wide reentrant lock, and that lock stays held after the method returns. Calling close() on
 * the same thread closes that thread's helpers and gives up every hold it took, and until then
 * other writers wait.
 */
package com.dravotix.message.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 数据库连接类，该类保证读操作可以同步进行，与此同时可以保证多个线程同时操作数据库不出现问题
 */
public class DBHelper {

    private static DBHelper dbHelper = null;
    /**
     * Static, so one lock guards writes across every DBHelper instance, not only the shared one.
     */
    private static ReentrantLock mLock = new ReentrantLock();

    /**
     * Each thread sees only the helper it set itself, so a thread that never called the matching
     * getter gets null here.
     */
    private ThreadLocal<SQLiteOpenHelper> readHelper = new ThreadLocal<SQLiteOpenHelper>();
    private ThreadLocal<SQLiteOpenHelper> writeHelper = new ThreadLocal<SQLiteOpenHelper>();
    private Context appContext = null;
    private String databaseName = "Mugo.db";
    private int databaseVersion = 1;

    public DBHelper(Context context) {
        this.appContext = context;
    }

    /**
     * 创建DBHelper单例
     * @param context Context实例
     * @return DBHelper实例
     */
    public synchronized static DBHelper shareInstance(Context context) {
        // Only the first caller's context is kept; later calls return the existing instance and
        // ignore their argument.
        if (dbHelper == null)
            dbHelper = new DBHelper(context);

        return dbHelper;
    }

    /**
     * 获得数据库只读连接，此连接可以实现多线程同时存取的效果，不用担心锁问题
     * @return 数据库只读连接实例
     */
    public SQLiteDatabase getReadConnection() {
        SQLiteDatabase db = null;
        SQLiteOpenHelper sqliteHelper = readHelper.get();
        try {
            if (sqliteHelper == null) {
                // onCreate and onUpgrade do nothing, so a file that does not exist yet is opened
                // as an empty database with no tables.
                sqliteHelper = new SQLiteOpenHelper(appContext,
                        databaseName, null, databaseVersion) {
                    //这里故意留空，因为用不到，希望用到的时候不要让它崩溃
                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                    @Override
                    public void onCreate(SQLiteDatabase somedb) {
                    }
                };
                readHelper.set(sqliteHelper);
            }
            // On failure the exception is printed and null is returned, so callers must check for
            // null.
            db = sqliteHelper.getReadableDatabase();
        } catch (Exception e){
            e.printStackTrace();
        }
        return db;
    }

    /**
     * 获得数据库操作连接，此连接增、删、改操作都是线程同步操作。此连接会在多线程处于等待状态
     * @return 数据库操作连接实例
     */
    public SQLiteDatabase getWriteConnection() {
        SQLiteDatabase db = null;
        // Taken before the try and never released in this method: each call adds one hold,
        // including calls that fail and return null, and the hold lasts until close() runs on this
        // thread.
        mLock.lock();
        SQLiteOpenHelper sqliteHelper = writeHelper.get();
        try {
            if (sqliteHelper == null) {
                sqliteHelper = new SQLiteOpenHelper(appContext,
                        databaseName, null, databaseVersion) {
                    //这里故意留空，因为用不到，希望用到的时候不要让它崩溃
                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                    @Override
                    public void onCreate(SQLiteDatabase somedb) {
                    }
                };
                writeHelper.set(sqliteHelper);
            }
            db = sqliteHelper.getWritableDatabase();
        } catch (Exception e){
            e.printStackTrace();
        }
        return db;
    }

    /**
     * 关闭数据库连接
     */
    public void close(){
        // Both lookups see only this thread's helpers, so close() must run on the thread that
        // opened them.
        SQLiteOpenHelper writeConn = writeHelper.get();
        SQLiteOpenHelper readConn = readHelper.get();
        if (writeConn != null){
            writeConn.close();
            // Every hold this thread took in getWriteConnection is released, since its helper is
            // closed as a whole; a lock held by another thread is left alone.
            while (mLock.isHeldByCurrentThread()){
                try {
                    mLock.unlock();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Read helpers take no lock, so they are simply closed.
        if (readConn != null){
            readConn.close();
        }
    }
}
