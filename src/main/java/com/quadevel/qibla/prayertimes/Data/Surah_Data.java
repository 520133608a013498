/*
 * Plain mutable holder for one surah record: five String fields, each read and written only
 * through its own getter and setter, with no checks, parsing or defaults, so every field stays
 * null until it is set.
 */
package com.quadevel.qibla.prayertimes.Data;

public class Surah_Data {
    /**
     * Counts and the id are held as text, so callers must parse them before using them as numbers.
     */
    private String get_ayat_counts;
    private String get_name_arbic;
    private String get_name_tran;
    private String sura_meaning;
    private String surah_id;

    public String getSura_meaning() {
        return sura_meaning;
    }

    public void setSura_meaning(String sura_meaning) {
        this.sura_meaning = sura_meaning;
    }

    public String getGet_name_arbic() {
        return get_name_arbic;
    }

    public void setGet_name_arbic(String get_name_arbic) {
        this.get_name_arbic = get_name_arbic;
    }

    public String getGet_ayat_counts() {
        return get_ayat_counts;
    }

    public void setGet_ayat_counts(String get_ayat_counts) {
        this.get_ayat_counts = get_ayat_counts;
    }

    public String getGet_name_tran() {
        return get_name_tran;
    }

    public void setGet_name_tran(String get_name_tran) {
        this.get_name_tran = get_name_tran;
    }

    public String getSurah_id() {
        return surah_id;
    }

    public void setSurah_id(String surah_id) {
        this.surah_id = surah_id;
    }

}
