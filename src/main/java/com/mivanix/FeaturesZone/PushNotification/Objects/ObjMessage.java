package com.mivanix.FeaturesZone.PushNotification.Objects;

import android.icu.text.DateFormat;
import android.icu.util.ULocale;

import java.util.Date;

// a push kept in the inbox: title is its text, content its value (link, id or slug), type its action code
public class ObjMessage {
    private int id;
    private final String title;
    private final String content;
    private final String type;
    private final long receive_time;
    private final String meta_data;
    private int seen;
    private boolean is_click;

    public ObjMessage(String title, String content, String type, long receiveTime, String metaData) {
        this.title = title;
        this.content = content;
        this.type = type;
        this.receive_time = receiveTime;
        this.meta_data = metaData;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public long getReceive_time() {
        return receive_time;
    }

    public String getMeta_data() {
        return meta_data;
    }

    public int getSeen() {
        return seen;
    }

    public void setSeen(int seen) {
        this.seen = seen;
    }

    public boolean isIs_click() {
        return is_click;
    }

    public void setIs_click(boolean is_click) {
        this.is_click = is_click;
    }

    // the receive time as a date and time in the Persian (solar) calendar
    public String getLongDate() {
        return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, new ULocale("fa_IR@calendar=persian"))
                .format(new Date(receive_time));
    }
}
