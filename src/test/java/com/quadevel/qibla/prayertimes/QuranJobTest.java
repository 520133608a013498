package com.quadevel.qibla.prayertimes;

import static com.quadevel.qibla.prayertimes.AppTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Quran from the drawer: the surahs of the shipped database's chapters table, then one surah's
 * verses with the Uthmani text, transliteration and English of its data files.
 */
@RunWith(RobolectricTestRunner.class)
public class QuranJobTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStaticState();
    }

    @Test
    public void quranListsSurahsAndOpensOneWithItsVerses() throws Exception {
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        ListView surahs = (ListView) AppTestSupport.openDrawerItem(main, R.id.drawer_quran).getView()
                .findViewById(R.id.surah_list);
        ListAdapter rows = surahs.getAdapter();
        assertEquals(4, rows.getCount());   // the shipped chapters: 1, 112, 113, 114
        View ikhlas = rows.getView(1, null, surahs);
        assertEquals("112", text(ikhlas, R.id.txt_surah_id));
        assertEquals("Al-Ikhlas", text(ikhlas, R.id.txt_surah_tans));
        assertEquals("الإخلاص", text(ikhlas, R.id.txt_surah_title));
        assertEquals("Sincerity (4)", text(ikhlas, R.id.txt_surah_counts));

        surahs.performItemClick(ikhlas, 1, 0);
        Surah_Full_Quran_Activity surah = AppTestSupport.startNext(Surah_Full_Quran_Activity.class).get();
        assertEquals("Al-Ikhlas", surah.getSupportActionBar().getTitle().toString());
        ListView verses = (ListView) surah.findViewById(R.id.full_surah_list);
        assertEquals(4, verses.getAdapter().getCount());
        String[][] expected = {
                {"1", "قُلْ هُوَ اللَّهُ أَحَدٌ", "Qul huwa Allahu ahad", "Say: He is Allah, the One."},
                {"4", "وَلَمْ يَكُن لَّهُ كُفُوًا أَحَدٌ", "Wa lam yakun lahu kufuwan ahad", "And there is none equal to Him."}};
        int[] positions = {0, 3};
        for (int i = 0; i < 2; i++) {
            View verse = verses.getAdapter().getView(positions[i], null, verses);
            assertEquals(expected[i][0], text(verse, R.id.txt_id));
            assertEquals(expected[i][1], text(verse, R.id.txt_arbi));
            assertEquals(expected[i][2], text(verse, R.id.txt_meanings));
            assertEquals(expected[i][3], text(verse, R.id.txt_trans));
        }
    }
}
