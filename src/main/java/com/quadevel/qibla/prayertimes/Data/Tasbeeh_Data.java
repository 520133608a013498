package com.quadevel.qibla.prayertimes.Data;

/**
 * One row of tasbeeh_table. Every column is kept as the text the database gives; the screens parse
 * target, counter and type_id as int and the timestamps as long (milliseconds).
 */
public class Tasbeeh_Data {
    private String create_timestamp;
    private String last_update_timestamp;
    private String title;
    private String target;
    private String counter;
    private String type_id;

    public String getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(String create_timestamp) {
        this.create_timestamp = create_timestamp;
    }

    public String getLast_update_timestamp() {
        return last_update_timestamp;
    }

    public void setLast_update_timestamp(String last_update_timestamp) {
        this.last_update_timestamp = last_update_timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getCounter() {
        return counter;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
}
