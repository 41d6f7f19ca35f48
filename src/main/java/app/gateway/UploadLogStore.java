/*
 * Keeps SQLite uploadlog rows that pair a file's absolute path with a sourceid, so UploadThread
 * can look the id up by path on a later run.
 */
package app.gateway;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class UploadLogStore {

    public UploadDbHelper dbHelper;

    public UploadLogStore(Context context) {
        this.dbHelper = new UploadDbHelper(context);
    }

    /**
     * 将文件路径和sourceid存入数据库
     */
    public void insertRecord(String sourceid, File uploadfilepath)
    {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        db.execSQL("insert into uploadlog(uploadfilepath, sourceid) values(?,?)",
                new Object[]{uploadfilepath.getAbsolutePath(), sourceid});
    }

    /**
     * 当上传文件成功，删除数据库中的记录
     */
    public void deleteRecord(File uploadfilepath)
    {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // Removes every row matching the absolute path; a path with no row changes nothing.
        db.execSQL("delete from uploadlog where uploadfilepath=?",
                new Object[] { uploadfilepath.getAbsolutePath() });
    }
}
