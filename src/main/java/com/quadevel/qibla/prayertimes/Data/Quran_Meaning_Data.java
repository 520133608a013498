package com.quadevel.qibla.prayertimes.Data;

/**
 * One verse of a surah from quran_uthmani: its aya number as text and its Uthmani text.
 */
public class Quran_Meaning_Data {
    private String id;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
