package com.quadevel.qibla.prayertimes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void quranListsSurahsAndOpensOneWithItsVerses() throws Exception {
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        main.set_navigation(R.id.drawer_quran);
        shadowOf(Looper.getMainLooper()).idle();
        ListView surahs = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.container)
                .getView().findViewById(R.id.surah_list);
        ListAdapter rows = surahs.getAdapter();
        assertEquals(4, rows.getCount());   // the shipped chapters: 1, 112, 113, 114
        View ikhlas = rows.getView(1, null, surahs);
        assertEquals("112", text(ikhlas, R.id.txt_surah_id));
        assertEquals("Al-Ikhlas", text(ikhlas, R.id.txt_surah_tans));
        assertEquals("الإخلاص", text(ikhlas, R.id.txt_surah_title));
        assertEquals("Sincerity (4)", text(ikhlas, R.id.txt_surah_counts));

        surahs.performItemClick(ikhlas, 1, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Surah_Full_Quran_Activity surah = Robolectric.buildActivity(Surah_Full_Quran_Activity.class, open).setup().get();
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
