/*
 * Lists the kalma records read from the shared database's kalma table and opens a detail activity
 * for the tapped one. onCreateView fills the fragment's Kalma_data_list through get_kalma_title
 * before building the adapter. Both the adapter and the item click listener read that field
 * directly, so whatever list it holds when they run is what gets shown and passed on. Each row
 * shows a zero-padded id and a title. A tap packs the id, title, Arabic text, English text and
 * meaning into the intent extras, and the star menu item opens the app's store page.
 */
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
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_500;
import com.quadevel.qibla.prayertimes.Data.Kalma_Data;
import com.quadevel.qibla.prayertimes.Kalma_Detail_Activity;
import com.quadevel.qibla.prayertimes.R;
import com.quadevel.qibla.prayertimes.database.RTQ_DBAdapter;

import java.util.ArrayList;

public class RTQ_Six_Kalma extends Fragment{

    private QCP_SharedPreference QCP_sharedPreference;
    private int devicesize_flag;
    /**
     * Static, so it is shared by every instance of this fragment; it is refreshed in onCreate and
     * onResume.
     */
    public static ActionBar mActionBar;
    private Menu menu;
    private MenuItem settingsItem;

    /**
     * Replaced with a new list by get_kalma_title; the adapter and the click listener both index
     * this field.
     */
    private ArrayList<Kalma_Data> Kalma_data_list=new ArrayList<>();
    private ListView kalma_list;

    private NativeAd nativeAd;
    private LinearLayout adView;
    private LinearLayout medium_rectangle_view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActionBar=getActionBar();

        QCP_sharedPreference = QCP_SharedPreference.getInstance(getActivity());
        devicesize_flag = QCP_sharedPreference.getInt("devicesize_flag", 0);

        // The database adapter is a static shared through QCP_Constant_Data, so it is created and
        // opened only once, by whichever screen reaches this check first.
        if (QCP_Constant_Data.dbAdapter == null) {
            QCP_Constant_Data.dbAdapter = new RTQ_DBAdapter(getActivity());
            QCP_Constant_Data.dbAdapter.open();
        }


    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.rtq_six_kalma, container, false);

        kalma_list=(ListView) view.findViewById(R.id.kalma_list);

        // Must run before the adapter is created and asked for a count, or the list would show no
        // rows.
        get_kalma_title();

        kalma_Adapter dua_Adapter = new kalma_Adapter(getActivity(), Kalma_data_list);
        kalma_list.setAdapter(dua_Adapter);
        runLayoutAnimation(kalma_list, dua_Adapter);

        kalma_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i_kalma =new Intent(getActivity(),Kalma_Detail_Activity.class);
                Bundle bdl=new Bundle();
                // Data is read from Kalma_data_list by position rather than through the adapter's
                // getItem, which always returns null.
                bdl.putInt("kalma_id",Kalma_data_list.get(position).getKalma_id());
                bdl.putString("kalma_title",Kalma_data_list.get(position).getKalma_titile());
                bdl.putString("kalma_ar",Kalma_data_list.get(position).getKalma_name_ar());
                bdl.putString("kalma_en",Kalma_data_list.get(position).getKalma_name_en());
                bdl.putString("kalma_meaning",Kalma_data_list.get(position).getKalma_meaning());
                i_kalma.putExtras(bdl);
                startActivity(i_kalma);
            }
        });

        setHasOptionsMenu(true);

        return view;
    }

    /**
     * The controller is set before the data change is announced and the animation is scheduled, so
     * the next layout pass runs the fall-down animation; any exception is only logged.
     */
    private void runLayoutAnimation(ListView recyclerView, kalma_Adapter names_Adapter) {
        try {
            final Context context = recyclerView.getContext();
            final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
            recyclerView.setLayoutAnimation(controller);
            names_Adapter.notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        } catch (Exception runEx) {
            Log.e("runLayoutAnimation", "" + runEx.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title on each resume, not just once, restores it whenever this fragment
        // returns to the foreground, and the empty subtitle clears any earlier one.
        mActionBar=getActionBar();
        mActionBar.setTitle(getString(R.string.title_drawer_Kalimas));
        mActionBar.setSubtitle("");
        super.onResume();
    }

    /**
     * The host must be an AppCompatActivity or the cast throws, and getSupportActionBar returns
     * null when the activity has no support action bar.
     */
    public ActionBar getActionBar()
    {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }



    /**
     * Rows are added in the order the query returns them, with no sort. If any step throws, the
     * error is logged and the list keeps the rows added so far, which may be none.
     */
    private void get_kalma_title() {
        Kalma_data_list = new ArrayList<>();
        try {
            Cursor cursor;
            String sql = "SELECT * from kalma";
            cursor = QCP_Constant_Data.dbAdapter.execQuery(sql, null);
            Log.e("sql", "" + sql);
            if (cursor != null) {
                // An empty table leaves the list empty, but the cursor is still closed below.
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        Kalma_Data Kalma = new Kalma_Data();
                        int get_kalma_id = cursor.getInt(cursor.getColumnIndex("kalma_id"));
                        String get_kalma_title = cursor.getString(cursor.getColumnIndex("kalma_title"));
                        String get_kalma_ar = cursor.getString(cursor.getColumnIndex("kalma_name_ar"));
                        String get_kalma_en = cursor.getString(cursor.getColumnIndex("kalma_name_en"));
                        // The meaning comes from the kalma_meaning_en column, while the other
                        // fields come from columns named after them.
                        String get_kalma_meaning = cursor.getString(cursor.getColumnIndex("kalma_meaning_en"));

                        Kalma.setKalma_id(get_kalma_id);
                        Kalma.setKalma_titile(get_kalma_title);
                        Kalma.setKalma_name_ar(get_kalma_ar);
                        Kalma.setKalma_name_en(get_kalma_en);
                        Kalma.setKalma_meaning(get_kalma_meaning);

                        Kalma_data_list.add(Kalma);

                        Log.e("get_kalma_id", "" + get_kalma_id);
                        Log.e("get_kalma_title", "" + get_kalma_title);
                        Log.e("get_kalma_ar", "" + get_kalma_ar);
                        Log.e("get_kalma_en", "" + get_kalma_en);
                        Log.e("get_kalma_meaning", "" + get_kalma_meaning);
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            Log.e("record_isExits", "" + ex.toString());
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing first drops any items already in the menu, so after inflating only menu_main's
        // items remain.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        settingsItem = this.menu.findItem(R.id.share_st);
        settingsItem.setIcon(getResources().getDrawable(R.drawable.star_white_fill));
        settingsItem.setVisible(true);

        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share_st) {
            try
            {
                // The market URI is built from this app's package name; failures to start it, such
                // as no app handling the scheme, are swallowed.
                Uri uri = Uri.parse(String.format("market://details?id=%s", getActivity().getPackageName()));
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                startActivity(intent);
            }

            catch (Exception e)
            {
            }
        }

        // Returns the superclass result even when the star item was handled.
        return super.onOptionsItemSelected(item);
    }

    public class kalma_Adapter extends BaseAdapter {

        private LayoutInflater layoutInflater;

        /**
         * The list argument is not stored; every method reads the fragment's Kalma_data_list field
         * instead.
         */
        public kalma_Adapter(Context context, ArrayList<Kalma_Data> kalma_data) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return Kalma_data_list.size();
        }

        @Override
        public Object getItem(int i) {
            // Always null and always 0 here, so callers must index Kalma_data_list themselves, as
            // the click listener does.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            int getId;
            String str_getId;

            // New row views get their holder stored as the tag; recycled views reuse that tag so
            // findViewById runs only once per view.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.row_kalma_data, null);

                holder.txt_kalma_id = (TextView_Dual_500) convertView.findViewById(R.id.txt_kalma_id);
                holder.txt_kalma_title = (TextView_Dual_300) convertView.findViewById(R.id.txt_kalma_title);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            getId = Kalma_data_list.get(position).getKalma_id();
            str_getId = String.valueOf(getId);
            // Zero-pad single-digit ids
            if (getId < 10) {
                // An id of 7 shows as "07", while 12 is shown unchanged as "12".
                str_getId = "0" + String.valueOf(getId);
            } else {
                str_getId = String.valueOf(getId);
            }

            holder.txt_kalma_id.setText(str_getId);
            holder.txt_kalma_title.setText(Kalma_data_list.get(position).getKalma_titile());


            return convertView;
        }

        /**
         * Caches the two text views of one row so getView can reuse them.
         */
        public class ViewHolder {

            TextView_Dual_500 txt_kalma_id;
            TextView_Dual_300 txt_kalma_title;

            public ViewHolder() {
                super();
            }
        }

    }

}
