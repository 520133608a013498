package com.quadevel.qibla.prayertimes.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.ads.NativeAd;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Arbic;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_600;
import com.quadevel.qibla.prayertimes.Data.Surah_Data;
import com.quadevel.qibla.prayertimes.R;
import com.quadevel.qibla.prayertimes.Surah_Full_Quran_Activity;
import com.quadevel.qibla.prayertimes.database.RTQ_DBAdapter;

import java.util.ArrayList;

public class RTQ_Quran_Ayats extends Fragment {


    /**
     * Static and public, and reassigned on every onResume to the host activity's support action
     * bar.
     */
    public static ActionBar mActionBar;
    /**
     * Static, so one list is shared by every instance of this fragment. Each call to
     * get_surah_tiitle replaces the whole list.
     */
    private static ArrayList<Surah_Data> surah_data_list = new ArrayList<>();
    private ListView surah_list;
    private Quran_Adapter quran_adapter;

    private LinearLayout adView;
    private LinearLayout medium_rectangle_view;
    private int devicesize_flag;

    private Menu menu;
    private MenuItem settingsItem;
    private QCP_SharedPreference qcp_sharedPreference;
    private NativeAd nativeAd;
    private String str_path;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        qcp_sharedPreference = QCP_SharedPreference.getInstance(getActivity());
        // Falls back to 0 when the preference has never been stored.
        devicesize_flag = qcp_sharedPreference.getInt("devicesize_flag", 0);

        // The adapter is created and opened only once and then shared through the static field.
        // get_surah_tiitle queries it, so this block must run before the call below.
        if (QCP_Constant_Data.dbAdapter == null) {
            QCP_Constant_Data.dbAdapter = new RTQ_DBAdapter(getActivity());
            QCP_Constant_Data.dbAdapter.open();
        }

        // Rebuilds the list on every onCreate, before onCreateView builds the adapter that reads
        // it.
        get_surah_tiitle();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.rtq_quran_ayats, container, false);
        surah_list = (ListView) view.findViewById(R.id.surah_list);
        // The constructor ignores the list argument. Every adapter method reads the outer static
        // field, so it sees whatever list get_surah_tiitle last assigned.
        quran_adapter = new Quran_Adapter(getActivity(), surah_data_list);
        surah_list.setAdapter(quran_adapter);
        runLayoutAnimation(surah_list, quran_adapter);

        surah_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Intent i_quran = new Intent(getActivity(), Surah_Full_Quran_Activity.class);
                Bundle bdl = new Bundle();
                // The position indexes the same static list that getView renders. So the extras
                // carry the "sura" value and the transliterated name of the row that was tapped.
                bdl.putString("meaning_id", surah_data_list.get(position).getSurah_id());
                bdl.putString("title", surah_data_list.get(position).getGet_name_tran());
                i_quran.putExtras(bdl);
                startActivity(i_quran);

            }
        });

        // Without this, onPrepareOptionsMenu and onOptionsItemSelected below are never called for
        // this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * The controller is set first and the data is then marked changed, so scheduleLayoutAnimation
     * plays on the next layout of the rows. If any step throws, the error is only logged and the
     * list shows without animation.
     */
    private void runLayoutAnimation(final ListView recyclerView, final Quran_Adapter names_Adapter) {
        try {
            final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation_fall_down);
            recyclerView.setLayoutAnimation(controller);
            names_Adapter.notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        } catch (Exception e) {
            Log.e("runLayoutAnimation", "" + e.toString());
        }
    }

    @Override
    public void onResume() {
        // The cast requires the host to be an AppCompatActivity.
        mActionBar = getActionBar();
        mActionBar.setTitle(getString(R.string.title_drawer_Quran));
        mActionBar.setSubtitle("");
        super.onResume();
    }

    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing before inflating keeps repeated prepare calls from adding menu_main's items
        // more than once.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        settingsItem = this.menu.findItem(R.id.share_st);
        // The share_st item is given a filled star icon and forced visible.
        settingsItem.setIcon(getResources().getDrawable(R.drawable.star_white_fill));
        settingsItem.setVisible(true);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == R.id.share_st) {

            try {
                Uri marketUri = Uri.parse(String.format("market://details?id=%s", getActivity().getPackageName()));
                Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
                // Any failure to start the activity is swallowed, so the tap simply does nothing.
                // Control then falls through to the superclass result.
                startActivity(marketIntent);
            } catch (Exception e) {

            }
        }
        return super.onOptionsItemSelected(item);
    }

    public class Quran_Adapter extends BaseAdapter {

        private LayoutInflater layoutInflater;

        public Quran_Adapter(Context context, ArrayList<Surah_Data> surah_data) {
            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The row count always follows the current size of the static list.
            return surah_data_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag, so the lookups are skipped. Only
            // freshly inflated rows run findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                // The row is inflated without a parent and is not attached here; the ListView
                // attaches the returned view.
                convertView = layoutInflater.inflate(R.layout.row_quran_data,
                        null);

                holder.txt_surah_title = (TextView_Arbic) convertView.findViewById(R.id.txt_surah_title);
                holder.txt_surah_id = (TextView_Dual_600) convertView.findViewById(R.id.txt_surah_id);
                holder.txt_surah_tans = (TextView_Dual_600) convertView.findViewById(R.id.txt_surah_tans);
                holder.txt_surah_counts = (TextView_Dual_300) convertView.findViewById(R.id.txt_surah_counts);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txt_surah_id.setText(surah_data_list.get(position).getSurah_id());
            holder.txt_surah_title.setText(surah_data_list.get(position).getGet_name_arbic());
            holder.txt_surah_tans.setText(surah_data_list.get(position).getGet_name_tran());
            // The meaning and the ayat count are joined into one line. A meaning "X" with a count
            // of "7" shows "X (7)".
            holder.txt_surah_counts.setText(surah_data_list.get(position).getSura_meaning() + " (" + surah_data_list.get(position).getGet_ayat_counts() + ")");
            return convertView;
        }

        /**
         * Caches the four text views of a row so that getView can rebind them by position.
         */
        public class ViewHolder {
            TextView_Arbic txt_surah_title;
            TextView_Dual_600 txt_surah_id;
            TextView_Dual_600 txt_surah_tans;
            TextView_Dual_300 txt_surah_counts;
        }

    }

    /**
     * Static, so it can run without a fragment instance. It reads every row of "chapters" through
     * the shared database adapter into a fresh list. It assigns that list to the static field
     * before querying, so on failure the field holds an empty or partial list.
     */
    public static void get_surah_tiitle() {
        surah_data_list = new ArrayList<>();
        try {

            String get_surah_id = "";
            String get_name_tran = "";
            String get_name_arbic = "";
            String get_ayat_counts = "";
            String get_sura_meaning = "";
            String sql = "SELECT * from chapters";
            // QCP_Constant_Data.dbAdapter must already be opened. onCreate guarantees this before
            // it calls here.
            Cursor cursor = QCP_Constant_Data.dbAdapter.execQuery(sql, null);

            Log.e("sql", "" + sql);
            if (cursor != null) {
                // A table with no rows leaves the list empty, and the adapter then shows no rows.
                if (cursor.getCount() > 0) {
                    Surah_Data surah;

                    while (cursor.moveToNext()) {
                        surah = new Surah_Data();

                        // Columns are located by name and every value, the count included, is read
                        // as a string. Surah_Data stores them that way.
                        get_surah_id = cursor.getString(cursor
                                .getColumnIndex("sura"));
                        get_name_tran = cursor
                                .getString(cursor
                                        .getColumnIndex("name_transliteration"));
                        get_name_arbic = cursor
                                .getString(cursor.getColumnIndex("name_arabic"));
                        get_ayat_counts = cursor
                                .getString(cursor.getColumnIndex("ayas_count"));
                        get_sura_meaning = cursor
                                .getString(cursor.getColumnIndex("sura_meaning"));

                        surah.setSurah_id(get_surah_id);
                        surah.setGet_name_tran(get_name_tran);
                        surah.setGet_name_arbic(get_name_arbic);
                        surah.setGet_ayat_counts(get_ayat_counts);
                        surah.setSura_meaning(get_sura_meaning);

                        // Rows are added in cursor order, which is the order the ListView shows
                        // them.
                        surah_data_list.add(surah);

                        Log.e("get_name_surah_id", "" + get_surah_id);
                        Log.e("get_name_tran", "" + get_name_tran);
                        Log.e("get_name_arbic", "" + get_name_arbic);
                        Log.e("get_ayat_counts", "" + get_ayat_counts);


                    }
                }
                cursor.close();
            }
            Log.e("surah_data_list.size", "" + surah_data_list.size());

        } catch (Exception e) {
            // Any exception ends the loop and is only logged. The list keeps the rows added before
            // the failure.
            Log.e("record_isExits", "" + e.toString());
        }
    }

}
