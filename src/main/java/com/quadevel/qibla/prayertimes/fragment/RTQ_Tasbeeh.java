/*
 * Shows the user's saved tasbeeh entries, read from the database, in a list with a label, an icon
 * and a last-recited date for each row. onCreate opens the shared static database adapter if it is
 * not open yet. onResume reloads the list each time the screen returns and wires the row clicks. A
 * tap opens the counter screen with the entry's fields, and a long press asks for confirmation and
 * then deletes the entry from both the table and the list. The toolbar item and the add image both
 * open the add screen, and the inner adapter reads the fragment's list field directly.
 */
package com.quadevel.qibla.prayertimes.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_600;
import com.quadevel.qibla.prayertimes.Data.Tasbeeh_Data;
import com.quadevel.qibla.prayertimes.R;
import com.quadevel.qibla.prayertimes.RTQ_Tasbeeh_Add;
import com.quadevel.qibla.prayertimes.RTQ_Tasbeeh_Counter;
import com.quadevel.qibla.prayertimes.database.RTQ_DBAdapter;
import com.quadevel.qibla.prayertimes.database.RTQ_DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RTQ_Tasbeeh extends Fragment implements View.OnClickListener {
    /**
     * Formats the last-update time (epoch milliseconds) as day, short month name and year,
     * separated by dashes, in the default locale.
     */
    private SimpleDateFormat last_update_format=new SimpleDateFormat("dd-MMM-yyyy");

    /**
     * Shared by the fragment and the adapter, which reads this field directly. onResume replaces
     * it with a fresh database read, and delete_type_call removes entries from it.
     */
    private ArrayList<Tasbeeh_Data> tasbeeh_datas_list=new ArrayList<>();
    /**
     * Assigned in onResume only when the list is non-empty, and notified by delete_type_call after
     * a removal.
     */
    private Tasbeeh_Adapter tasbeeh_adapter;
    private ListView lst_tasbeeh;
    private TextView txtNoData;
    private ImageView img_add_tasbeeh;

    private MenuItem settingsItem;
    private Menu menu;
    private ActionBar mActionBar;

    private int devicesize_flag;
    private QCP_SharedPreference QCP_sharedPreference;
    private LinearLayout medium_rectangle_view,adView;
    private NativeAd nativeAd;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public RTQ_Tasbeeh(){

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar=getActionBar();
        QCP_sharedPreference=QCP_SharedPreference.getInstance(getActivity());
        devicesize_flag =QCP_sharedPreference.getInt("devicesize_flag",0);
        // The database adapter is a static shared across screens, so it is created and opened only
        // once, when still null, and later instances reuse it.
        if (QCP_Constant_Data.dbAdapter==null){
            QCP_Constant_Data.dbAdapter = new RTQ_DBAdapter(getActivity());
            QCP_Constant_Data.dbAdapter.open();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.rtq_tasbeeh,container,false);

        lst_tasbeeh=(ListView)view.findViewById(R.id.lst_tasbeeh);
        txtNoData=(TextView)view.findViewById(R.id.txtNoData);
        img_add_tasbeeh=(ImageView)view.findViewById(R.id.img_add_tasbeeh);
        img_add_tasbeeh.setOnClickListener(this);
        // The adapter counts rows from the list field, which onResume fills. This first adapter
        // shows whatever the field holds at view creation, and onResume replaces it when there is
        // data.
        Tasbeeh_Adapter names_Adapter=new Tasbeeh_Adapter(RTQ_Tasbeeh.this,tasbeeh_datas_list);
        lst_tasbeeh.setAdapter(names_Adapter);
        runLayoutAnimation(lst_tasbeeh,names_Adapter);
        // Without this call, onPrepareOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Sets the fall-down layout animation, notifies the adapter so rows are laid out, then
     * schedules the animation to run on that layout. Any exception is logged and swallowed, so the
     * list still shows without animation.
     */
    private void runLayoutAnimation(ListView recyclerView,Tasbeeh_Adapter names_Adapter) {
        try {
            final Context context = recyclerView.getContext();
            final LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

            recyclerView.setLayoutAnimation(controller);
            names_Adapter.notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        }catch (Exception e){
            Log.e("runLayoutAnimation", "" + e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume, and the subtitle is cleared so text left by
        // another screen does not remain.
        mActionBar=getActionBar();
        mActionBar.setTitle(getString(R.string.title_drawer_Tasbih));
        mActionBar.setSubtitle("");

        tasbeeh_datas_list=new ArrayList<>();
        // Reloading on each resume picks up entries created in the add screen and counts changed
        // in the counter screen when the user returns.
        tasbeeh_datas_list=RTQ_DatabaseHelper.get_tasbeeh_data();
        // With no rows, the ListView is hidden and the no-data text is shown in its place.
        if (tasbeeh_datas_list.size()<=0){
            lst_tasbeeh.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }else{
            lst_tasbeeh.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
            tasbeeh_adapter=new Tasbeeh_Adapter(RTQ_Tasbeeh.this,tasbeeh_datas_list);
            lst_tasbeeh.setAdapter(tasbeeh_adapter);
        }

        lst_tasbeeh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter draws from, so it matches the
                // tapped row.
                Tasbeeh_Data tasbeeh_data=tasbeeh_datas_list.get(position);
                Intent intent=new Intent(getActivity(), RTQ_Tasbeeh_Counter.class);
                Bundle bundle_data=new Bundle();
                bundle_data.putString("create_timestamp",tasbeeh_data.getCreate_timestamp());
                bundle_data.putString("last_update_timestamp",tasbeeh_data.getLast_update_timestamp());
                bundle_data.putString("title",tasbeeh_data.getTitle());
                // Target, counter and type id are stored as strings and parsed here. A non-numeric
                // value throws NumberFormatException before the counter screen starts.
                bundle_data.putInt("target",Integer.parseInt(tasbeeh_data.getTarget()));
                bundle_data.putInt("counter",Integer.parseInt(tasbeeh_data.getCounter()));
                bundle_data.putInt("type_id",Integer.parseInt(tasbeeh_data.getType_id()));
                intent.putExtras(bundle_data);
                startActivity(intent);
            }
        });
        lst_tasbeeh.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View v,
                                           int pos, long id) {
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                delete_Dialog(pos);
                return true;
            }
        });
        super.onResume();
    }

    /**
     * Deletion happens only from the positive button. The negative button's empty handler just
     * lets the dialog close.
     */
    private void delete_Dialog(final int position) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
                getActivity());
        myAlertDialog.setTitle(getString(R.string.Delete_Confimation));
        myAlertDialog.setMessage(getString(R.string.Are_you_sure_you_want_delete));
        myAlertDialog.setPositiveButton(getString(R.string.Delete), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                delete_type_call(position);
            }
        });
        myAlertDialog.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        myAlertDialog.show();
    }

    /**
     * The creation timestamp acts as the row key in the delete, and the list entry at the same
     * index is then removed so the list and the table stay aligned.
     */
    private void delete_type_call(int position){
        if (tasbeeh_datas_list.size()>=position) {
            String str_getCreate_timestamp = tasbeeh_datas_list.get(position).getCreate_timestamp();
            QCP_Constant_Data.dbAdapter.delete("tasbeeh_table", "create_timestamp=?", new String[]{str_getCreate_timestamp});
            tasbeeh_datas_list.remove(position);
            if (tasbeeh_datas_list.size() > 0) {
                lst_tasbeeh.setVisibility(View.VISIBLE);
                txtNoData.setVisibility(View.GONE);
                int index = lst_tasbeeh.getFirstVisiblePosition();
                tasbeeh_adapter.notifyDataSetChanged();
                // Keeps the view near the removed row. For example, deleting position 3 selects 2,
                // and deleting position 0 selects the new first row.
                if (position == 0) {
                    lst_tasbeeh.setSelection(position);
                } else {
                    lst_tasbeeh.setSelection(position - 1);
                }
            } else {
                // The last entry was removed, so the empty state is shown instead of the list.
                lst_tasbeeh.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);

            }
        }
    }
    /**
     * The cast throws ClassCastException if the host activity is not an AppCompatActivity.
     */
    public ActionBar getActionBar() {
        return ((AppCompatActivity)getActivity()).getSupportActionBar();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared first so items from other screens do not pile up. The share_st item
        // is then reused as an add button by swapping in the add icon.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu=menu;
        settingsItem=this.menu.findItem(R.id.share_st);
        settingsItem.setIcon(getResources().getDrawable(R.drawable.add_60));
        settingsItem.setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the add screen but still passes the item to super, whose result is returned.
        if (item.getItemId()==R.id.share_st){
            Intent add_tasbeeh=new Intent(getActivity(), RTQ_Tasbeeh_Add.class);
            getActivity().startActivity(add_tasbeeh);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The add image leads to the same screen as the toolbar item.
        if (v.getId()==R.id.img_add_tasbeeh){
            Intent add_tasbeeh=new Intent(getActivity(), RTQ_Tasbeeh_Add.class);
            getActivity().startActivity(add_tasbeeh);
        }
    }

    /**
     * The constructor arguments are not stored. Every instance reads the enclosing fragment's list
     * field, so it sees the list that onResume or delete_type_call left there.
     */
    public class Tasbeeh_Adapter extends BaseAdapter {

        private LayoutInflater layoutInflater;

        public Tasbeeh_Adapter(RTQ_Tasbeeh name_fragment, ArrayList<Tasbeeh_Data> primary_Genre) {
            layoutInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return tasbeeh_datas_list.size();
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
            // Views are inflated and looked up only for new rows. Recycled rows reuse the holder
            // cached in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.row_tasbeeh,
                        null);

                holder.img_tasbeeh_type = (ImageView) convertView
                        .findViewById(R.id.img_tasbeeh_type);

                holder.txt_tasbeeh_type =  (TextView_Dual_300) convertView.findViewById(R.id.txt_tasbeeh_type);

                holder.txt_title =  (TextView_Dual_600) convertView.findViewById(R.id.txt_title);

                holder.txt_last_update =  (TextView_Dual_300) convertView.findViewById(R.id.txt_last_update);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Type ids 1 to 5 each pick a label and an icon. Any other id keeps the Allah-name
            // label and sets no image.
            String str_type=getString(R.string.Allah_name);
            int type_title=Integer.parseInt(tasbeeh_datas_list.get(position).getType_id());

            if (type_title==1){
                str_type=getString(R.string.Allah_name);
                holder.img_tasbeeh_type.setImageResource(R.drawable.allah_name);
            }else if (type_title==2){
                str_type=getString(R.string.Kalima);
                holder.img_tasbeeh_type.setImageResource(R.drawable.kalima);
            }else if (type_title==3){
                str_type=getString(R.string.Verse_Surah);
                holder.img_tasbeeh_type.setImageResource(R.drawable.verse);
            }else if (type_title==4){
                str_type=getString(R.string.Durood);
                holder.img_tasbeeh_type.setImageResource(R.drawable.durood);
            }else if (type_title==5){
                str_type=getString(R.string.General);
                holder.img_tasbeeh_type.setImageResource(R.drawable.general);
            }

            String str_getLast_update_timestamp=tasbeeh_datas_list.get(position).getLast_update_timestamp();
            String str_getCreate_timestamp=tasbeeh_datas_list.get(position).getCreate_timestamp();
            // The last-update time is stored as an epoch-millisecond string. A non-numeric value
            // makes Long.parseLong throw while the row is drawn.
            String str_last_update_date=last_update_format.format(new Date(Long.parseLong(str_getLast_update_timestamp)));
            // A tasbeeh never recited still has its creation time as last update
            if (str_getCreate_timestamp.equalsIgnoreCase(str_getLast_update_timestamp)){
                holder.txt_last_update.setText(getString(R.string.Last_Recited)+" "+getString(R.string.Never));
            }else{
                holder.txt_last_update.setText(getString(R.string.Last_Recited)+" "+str_last_update_date);
            }

            holder.txt_tasbeeh_type.setText(str_type);
            holder.txt_title.setText(tasbeeh_datas_list.get(position).getTitle());

            return convertView;
        }

        /**
         * Caches the row's views so getView does not search the layout again for recycled rows.
         */
        public class ViewHolder {
            ImageView img_tasbeeh_type;
            TextView_Dual_300 txt_tasbeeh_type,txt_last_update;
            TextView_Dual_600 txt_title;
        }
    }
}
