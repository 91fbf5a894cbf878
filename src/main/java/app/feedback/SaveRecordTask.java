/*
 * Confirm callback that inserts one row into user_record, holding the screen's title, a random id
 * and the current time, then closes the screen whether or not the write succeeded. The id is
 * nextInt(9000) plus 1000, so always four digits from 1000 to 9999; being random, two records can
 * share one.
 */
package app.feedback;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.core.common.util.TextUtil;
import app.database.DaziDbHelper;
import app.ui.popup.Callback;
import app.ui.popup.DateFormats;

import com.android.autohome.ui.EnterActivity;

import java.util.Date;
import java.util.Random;

/**
 *  保存记录实现类
 */
public class SaveRecordTask extends Callback{

    public final EnterActivity activity;

    public SaveRecordTask(EnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // 写入一条用户记录
        String eid = TextUtil.newBuilder("").append(new Random().nextInt(9000) + 1000).toString();
        String dateTime = DateFormats.dateTimeFormat.format(new Date());
        SQLiteDatabase database = null;
        try {
            database = DaziDbHelper.getInstance(activity.hostActivity).getWritableDatabase();
            // The row is inserted only if the database is open; exceptions are printed and never
            // reach the user.
            if (database.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("title", activity.title);
                values.put("eid", eid);
                values.put("datetime", dateTime);
                database.insert("user_record", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the handle is released even after an exception.
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        // Runs after the write attempt, so the screen closes even when saving failed.
        activity.finish();
    }
}
