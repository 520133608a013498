package com.quadevel.qibla.prayertimes.Data;

/**
 * One dua of a group: its Arabic text, transliteration and meaning. The texts start as "" so that a
 * key missing from the JSON leaves an empty text, never null (the list adapter compares and shows
 * them as they are).
 */
public class Meaning_Dua_Data {
    private int dua_id;
    private String meaning = "";
    private String arabic = "";
    private String transliteration = "";

    public void setDua_id(int dua_id) {
        this.dua_id = dua_id;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getArabic() {
        return arabic;
    }

    public void setArabic(String arabic) {
        this.arabic = arabic;
    }

    public String getTransliteration() {
        return transliteration;
    }

    public void setTransliteration(String transliteration) {
        this.transliteration = transliteration;
    }
}
