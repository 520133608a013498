package com.quadevel.qibla.prayertimes;

import static com.quadevel.qibla.prayertimes.AppTestSupport.idle;
import static com.quadevel.qibla.prayertimes.AppTestSupport.openDrawerItem;
import static com.quadevel.qibla.prayertimes.AppTestSupport.startNext;
import static com.quadevel.qibla.prayertimes.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The feature screens' jobs, each reached from the started app. */
@RunWith(RobolectricTestRunner.class)
public class FeatureJobsTest {

    private Application app;
    private ActivityController<MainActivity_new> main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStaticState();
        app = RuntimeEnvironment.getApplication();
        main = AppTestSupport.startFromLauncher();
    }

    @Test
    public void tasbeehAddCountEditDelete() throws Exception {
        Fragment list = openDrawerItem(main.get(), R.id.drawer_Tasbih);
        list.getView().findViewById(R.id.img_add_tasbeeh).performClick();
        ActivityController<RTQ_Tasbeeh_Add> add = startNext(RTQ_Tasbeeh_Add.class);

        // An empty title is refused with the code's dialog, and nothing is stored.
        shadowOf(add.get()).clickMenuItem(R.id.menu_save);
        assertEquals(app.getString(R.string.Please_enter_title), latestDialogMessage());
        assertFalse(add.get().isFinishing());
        assertEquals(0, count("SELECT * FROM tasbeeh_table"));

        type(add.get(), R.id.edt_title, "Subhan Allah");
        type(add.get(), R.id.edt_target, "33");
        add.get().findViewById(R.id.txt_slect_tasbih_type).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        shadowOf(add.get()).clickMenuItem(R.id.menu_save);
        assertTrue(add.get().isFinishing());

        main.pause().resume();
        ListView rows = (ListView) list.getView().findViewById(R.id.lst_tasbeeh);
        assertEquals("[Subhan Allah, Verse / Surah, Last recited: never]", rowTexts(rows, 0).toString());

        String created = storedTasbeeh()[0];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ActivityController<RTQ_Tasbeeh_Counter> counter = startNext(RTQ_Tasbeeh_Counter.class);
        View plus = counter.get().findViewById(R.id.ll_add_counter);
        plus.performClick();
        plus.performClick();
        plus.performClick();
        counter.get().findViewById(R.id.img_minus).performClick();
        assertEquals("0002", digits(counter.get()));
        String[] stored = storedTasbeeh();
        assertEquals("2", stored[1]);
        assertTrue(Long.parseLong(stored[2]) > Long.parseLong(created));
        counter.get().findViewById(R.id.img_reset).performClick();
        assertEquals("0000", digits(counter.get()));
        assertEquals("0", storedTasbeeh()[1]);

        // Edit: the type-3 tasbeeh is named as the other screens name it.
        shadowOf(counter.get()).clickMenuItem(R.id.menu_edit);
        ActivityController<RTQ_Tasbeeh_Edit> edit = startNext(RTQ_Tasbeeh_Edit.class);
        assertEquals("Verse / Surah", text(edit.get(), R.id.txt_slect_tasbih_type));
        assertEquals("Subhan Allah", text(edit.get(), R.id.edt_title));
        type(edit.get(), R.id.edt_title, "Alhamdulillah");
        type(edit.get(), R.id.edt_target, "100");
        shadowOf(edit.get()).clickMenuItem(R.id.menu_save);
        ActivityController<RTQ_Tasbeeh_Counter> reopened = startNext(RTQ_Tasbeeh_Counter.class);
        assertEquals("Alhamdulillah", text(reopened.get(), R.id.txt_title));
        assertEquals("100", text(reopened.get(), R.id.txt_target));

        main.pause().resume();
        String lastUpdate = storedTasbeeh()[2];
        String recited = new SimpleDateFormat("dd-MMM-yyyy").format(new Date(Long.parseLong(lastUpdate)));
        assertEquals("[Alhamdulillah, Verse / Surah, Last recited: " + recited + "]",
                rowTexts(rows, 0).toString());

        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, count("SELECT * FROM tasbeeh_table"));
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.txtNoData).getVisibility());
    }

    @Test
    public void zakatCalculateSaveEditDelete() throws Exception {
        Fragment list = openDrawerItem(main.get(), R.id.drawer_zakat);
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.txtNoData).getVisibility());
        list.getView().findViewById(R.id.ll_zakat).performClick();
        ActivityController<Zakat_Add_Edit_Activity> form = startNext(Zakat_Add_Edit_Activity.class);

        // Net assets and 2.5 % of them (fraction dropped) follow each typed amount.
        type(form.get(), R.id.edt_Cash_in_hands, "10000");
        assertEquals("10000", text(form.get(), R.id.txt_TOTAL_ASSETS));
        assertEquals("250", text(form.get(), R.id.txt_ZAKAT_DUE));
        type(form.get(), R.id.edt_Gold_Value, "5345");
        type(form.get(), R.id.edt_Car_Payment, "3000");
        assertEquals("12345", text(form.get(), R.id.txt_TOTAL_ASSETS));
        assertEquals("308", text(form.get(), R.id.txt_ZAKAT_DUE));
        shadowOf(form.get()).clickMenuItem(R.id.menu_save);
        assertTrue(form.get().isFinishing());

        main.pause().resume();
        ListView rows = (ListView) list.getView().findViewById(R.id.lst_zakat);
        Cursor c = QCP_Constant_Data.dbAdapter.execQuery("SELECT time_stamp FROM zakat", null);
        c.moveToFirst();
        long seconds = Long.parseLong(c.getString(0));
        c.close();
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - seconds) < 600);
        String date = new SimpleDateFormat("MM/dd/yyyy").format(new Date(seconds * 1000));
        assertEquals("[" + date + ", Total assets: 12345, Zakat due: 308]", rowTexts(rows, 0).toString());

        // Opened again and changed: Back asks to save first.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ActivityController<Zakat_Add_Edit_Activity> again = startNext(Zakat_Add_Edit_Activity.class);
        assertEquals("5345", text(again.get(), R.id.edt_Gold_Value));
        assertEquals("12345", text(again.get(), R.id.txt_TOTAL_ASSETS));
        type(again.get(), R.id.edt_Gold_Value, "7345");
        assertEquals("358", text(again.get(), R.id.txt_ZAKAT_DUE));
        // Left for a moment and come back to: the change still asks to be saved.
        again.pause().stop().restart().start().resume();
        again.get().onBackPressed();
        assertFalse(again.get().isFinishing());
        android.support.v7.app.AlertDialog ask =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.Save_QCP), ask.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(again.get().isFinishing());

        main.pause().resume();
        assertEquals("[" + date + ", Total assets: 14345, Zakat due: 358]", rowTexts(rows, 0).toString());
        assertEquals(1, count("SELECT * FROM zakat WHERE gold_value = '7345' AND total_assets = '14345'"));

        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, count("SELECT * FROM zakat"));
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.txtNoData).getVisibility());
    }

    @Test
    public void duasListOpensMeaning() throws Exception {
        Fragment duas = openDrawerItem(main.get(), R.id.drawer_Duas);
        ListView rows = (ListView) duas.getView().findViewById(R.id.dua_lst);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("[02, Sleeping and waking up]", rowTexts(rows, 1).toString());

        rows.performItemClick(rows.getChildAt(1), 1, 0);
        ActivityController<RTQ_Dua_Meaning_Activity> meaning = startNext(RTQ_Dua_Meaning_Activity.class);
        assertEquals("Sleeping and waking up", text(meaning.get(), R.id.txt_title));
        ListView verses = (ListView) meaning.get().findViewById(R.id.meaning_dua_list);
        assertEquals(2, verses.getAdapter().getCount());
        assertEquals("[01., بِاسْمِكَ اللَّهُمَّ أَمُوتُ وَأَحْيَا, Bismika Allahumma amutu wa ahya, "
                + "In Your name, O Allah, I die and I live.]", rowTexts(verses, 0).toString());

        // Back to Duas after another screen was put over it: each dua is listed once.
        FragmentManager fm = main.get().getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.container, new Fragment()).addToBackStack(null).commit();
        idle();
        fm.popBackStack();
        idle();
        rows = (ListView) duas.getView().findViewById(R.id.dua_lst);
        assertEquals(3, rows.getAdapter().getCount());
    }

    @Test
    public void namesOfAllahShowImageAndPlayStopSound() throws Exception {
        List<ShadowMediaPlayer> players = AppTestSupport.recordPlayers();
        DataSource a2 = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/raw/a_2");

        Fragment names = openDrawerItem(main.get(), R.id.drawer_Names_of_ALLAH);
        ListView rows = (ListView) names.getView().findViewById(R.id.name_list);
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals("[Ar-Raheem, الرَّحِيمُ, The Most Merciful]", rowTexts(rows, 1).toString());
        ImageView image = (ImageView) rows.getChildAt(1).findViewById(R.id.gif_image_name);
        assertEquals(R.drawable.a2, shadowOf(image.getDrawable()).getCreatedFromResId());

        ImageView play = (ImageView) rows.getChildAt(1).findViewById(R.id.play_img);
        play.performClick();
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(a2, player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(R.drawable.stop, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        assertNotEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sixKalimasOpenDetailAndPlayAudio() throws Exception {
        List<ShadowMediaPlayer> players = AppTestSupport.recordPlayers();
        DataSource k3 = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/raw/kalma_3");

        Fragment kalimas = openDrawerItem(main.get(), R.id.drawer_kalima);
        ListView rows = (ListView) kalimas.getView().findViewById(R.id.kalma_list);
        assertEquals(6, rows.getAdapter().getCount());
        assertEquals("[03, Third Kalima: Tamjeed (Glorification)]", rowTexts(rows, 2).toString());

        rows.performItemClick(rows.getChildAt(2), 2, 0);
        ActivityController<Kalma_Detail_Activity> detail = startNext(Kalma_Detail_Activity.class);
        assertTrue(text(detail.get(), R.id.txt_kalma_ar).startsWith("سُبْحَانَ اللَّهِ"));
        assertTrue(text(detail.get(), R.id.txt_kalma_en).startsWith("Subhanallahi wal-hamdu lillahi"));
        assertTrue(text(detail.get(), R.id.txt_kalma_meaning).startsWith("Glory be to Allah"));

        shadowOf(detail.get()).clickMenuItem(R.id.id_audio);
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(k3, player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void tasbeehTargetAndCounterLimits() throws Exception {
        Fragment list = openDrawerItem(main.get(), R.id.drawer_Tasbih);
        list.getView().findViewById(R.id.img_add_tasbeeh).performClick();
        ActivityController<RTQ_Tasbeeh_Add> add = startNext(RTQ_Tasbeeh_Add.class);
        type(add.get(), R.id.edt_title, "Allahu Akbar");
        type(add.get(), R.id.edt_target, "0");
        shadowOf(add.get()).clickMenuItem(R.id.menu_save);
        assertEquals(app.getString(R.string.Please_enter_proper_target), latestDialogMessage());
        assertEquals(0, count("SELECT * FROM tasbeeh_table"));
        // A target beyond an int's range is refused the same way.
        ShadowDialog.reset();
        type(add.get(), R.id.edt_target, "99999999999");
        shadowOf(add.get()).clickMenuItem(R.id.menu_save);
        assertEquals(app.getString(R.string.Please_enter_proper_target), latestDialogMessage());
        type(add.get(), R.id.edt_target, "2");
        shadowOf(add.get()).clickMenuItem(R.id.menu_save);

        main.pause().resume();
        ListView rows = (ListView) list.getView().findViewById(R.id.lst_tasbeeh);
        layOut(rows);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ActivityController<RTQ_Tasbeeh_Counter> counter = startNext(RTQ_Tasbeeh_Counter.class);
        View done = counter.get().findViewById(R.id.img_target_completed);
        counter.get().findViewById(R.id.img_minus).performClick();
        assertEquals("0000", digits(counter.get()));
        assertEquals(View.INVISIBLE, done.getVisibility());
        counter.get().findViewById(R.id.ll_add_counter).performClick();
        counter.get().findViewById(R.id.ll_add_counter).performClick();
        assertEquals(View.VISIBLE, done.getVisibility());
        // Turning the device keeps the count: the next tap counts on from 2.
        counter.recreate();
        counter.get().findViewById(R.id.ll_add_counter).performClick();
        assertEquals("0003", digits(counter.get()));
        assertEquals("3", storedTasbeeh()[1]);

        // The four digits hold at most 9999: one more wraps to 0, on screen and in the table.
        android.content.ContentValues at9999 = new android.content.ContentValues();
        at9999.put("counter", "9999");
        QCP_Constant_Data.dbAdapter.updateTableData("tasbeeh_table", at9999, null, null);
        main.pause().resume();
        layOut(rows);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        counter = startNext(RTQ_Tasbeeh_Counter.class);
        assertEquals("9999", digits(counter.get()));
        counter.get().findViewById(R.id.ll_add_counter).performClick();
        assertEquals("0000", digits(counter.get()));
        assertEquals("0", storedTasbeeh()[1]);
    }

    @Test
    public void zakatNetNeverBelowZero() throws Exception {
        Fragment list = openDrawerItem(main.get(), R.id.drawer_zakat);
        list.getView().findViewById(R.id.ll_zakat).performClick();
        ActivityController<Zakat_Add_Edit_Activity> form = startNext(Zakat_Add_Edit_Activity.class);
        type(form.get(), R.id.edt_Cash_in_hands, "1000");
        type(form.get(), R.id.edt_Silver_Value, "12.5");
        type(form.get(), R.id.edt_Home_Payment, "1500");
        assertEquals("0", text(form.get(), R.id.txt_TOTAL_ASSETS));
        assertEquals("0", text(form.get(), R.id.txt_ZAKAT_DUE));
        type(form.get(), R.id.edt_Home_Payment, "");
        assertEquals("1000", text(form.get(), R.id.txt_TOTAL_ASSETS));
        assertEquals("25", text(form.get(), R.id.txt_ZAKAT_DUE));
    }

    // ------------------------------------------------------------ helpers

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Lays the list out, as a frame would, so that its rows exist as child views. */
    private static void layOut(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    private static List<String> rowTexts(ListView list, int position) {
        layOut(list);
        List<String> texts = new ArrayList<String>();
        AppTestSupport.collectTexts(list.getChildAt(position - list.getFirstVisiblePosition()), texts);
        return texts;
    }

    private static String latestDialogMessage() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private static String digits(Activity counter) {
        return text(counter, R.id.txt_counter_four) + text(counter, R.id.txt_counter_three)
                + text(counter, R.id.txt_counter_two) + text(counter, R.id.txt_counter_one);
    }

    /** create_timestamp, counter and last_update_timestamp of the only stored tasbeeh. */
    private static String[] storedTasbeeh() {
        Cursor c = QCP_Constant_Data.dbAdapter.execQuery(
                "SELECT create_timestamp, counter, last_update_timestamp FROM tasbeeh_table", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        String[] row = {c.getString(0), c.getString(1), c.getString(2)};
        c.close();
        return row;
    }

    private static int count(String sql) {
        Cursor c = QCP_Constant_Data.dbAdapter.execQuery(sql, null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
