/*
 * Opens the upload.db SQLite database that holds the uploadlog table, one row per file path with
 * its sourceid.
 */
package app.gateway;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 断点续传记录库：表 uploadlog 记下待上传文件的路径和它的 sourceid，上传成功后删除。
 */
public class UploadDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "upload.db";
    public static final int DB_VERSION = 1;

    public UploadDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists uploadlog (_id integer primary key autoincrement, uploadfilepath varchar(100), sourceid varchar(10))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so rows still waiting for
        // upload do not survive an upgrade.
        db.execSQL("drop table if exists uploadlog");
        onCreate(db);
    }
}
