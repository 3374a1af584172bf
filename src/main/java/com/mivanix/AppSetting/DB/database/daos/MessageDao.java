package com.mivanix.AppSetting.DB.database.daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.mivanix.FeaturesZone.PushNotification.Objects.ObjMessage;

import java.util.ArrayList;

/**
 * Stores, reads and updates push messages in the message table of the database handed in. It
 * neither opens nor closes that database, so its owner must keep it open while this object is
 * used.
 */
public class MessageDao {
    private final SQLiteDatabase db;

    public MessageDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * id is left out so that SQLite assigns it; receive_time is the column Update later matches
     * on.
     */
    public void Add(ObjMessage msg) {
        ContentValues values = new ContentValues();
        values.put("title", msg.getTitle());
        values.put("content", msg.getContent());
        values.put("type", msg.getType());
        values.put("receive_time", msg.getReceive_time());
        values.put("meta_data", msg.getMeta_data());
        values.put("seen", msg.getSeen());
        db.insert("message", null, values);
    }

    // the seen flag; the row is found by receive time, so a message rebuilt from its push finds it too
    public void Update(ObjMessage msg) {
        ContentValues values = new ContentValues();
        values.put("seen", msg.getSeen());
        db.update("message", values, "receive_time = ?", new String[]{String.valueOf(msg.getReceive_time())});
    }

    public void Delete(int id) {
        db.delete("message", "id = ?", new String[]{String.valueOf(id)});
    }

    public ArrayList<ObjMessage> all() {
        ArrayList<ObjMessage> list = new ArrayList<>();
        // Newest first. The column indices read below follow this SELECT's order, so adding a
        // column means shifting them.
        Cursor c = db.rawQuery("SELECT id, title, content, type, receive_time, meta_data, seen FROM message ORDER BY receive_time DESC", null);
        while (c.moveToNext()) {
            // id and seen are set after construction because the constructor takes neither.
            ObjMessage msg = new ObjMessage(c.getString(1), c.getString(2), c.getString(3), c.getLong(4), c.getString(5));
            msg.setId(c.getInt(0));
            msg.setSeen(c.getInt(6));
            list.add(msg);
        }
        c.close();
        return list;
    }

    public int count_no_read_msg() {
        // Counts the rows still marked 0, the unread ones; queryNumEntries returns a long, which
        // is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(db, "message", "seen = 0");
    }
}
