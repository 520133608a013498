package com.quadevel.qibla.prayertimes.Data;

/**
 * One verse's English translation from en_translation_N.json, with its verse number.
 */
public class Quran_Tanslation_Data {
    private int count;
    private String trans;

    public void setCount(int count) {
        this.count = count;
    }

    public String getTrans() {
        return trans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }
}
