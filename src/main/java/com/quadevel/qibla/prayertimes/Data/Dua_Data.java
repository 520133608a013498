package com.quadevel.qibla.prayertimes.Data;

/**
 * One group of duas from the asset dua.json: its id, its title and its "duas" array kept as JSON
 * text, which the meaning screen parses.
 */
public class Dua_Data {
    private int id;
    private String title;
    private String dua_array;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDua_array() {
        return dua_array;
    }

    public void setDua_array(String dua_array) {
        this.dua_array = dua_array;
    }
}
