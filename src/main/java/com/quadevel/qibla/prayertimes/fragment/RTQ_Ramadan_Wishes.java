/*
 * Shows a list of Ramadan wish texts from a string array resource, with native ad rows mixed in,
 * and lets the user share any wish through the system chooser. onCreate loads the texts and makes
 * sure the shared database adapter is open. onCreateView builds a second list in which null
 * entries mark ad slots and hands it to the inner adapter, whose getItemViewType turns each null
 * into an ad row. Each bind of an ad row starts a new native ad load and fills its container when
 * the ad arrives, while wish rows get their text and a click that builds the share message. The
 * options menu is replaced by one star item that opens this app's store page.
 */
package com.quadevel.qibla.prayertimes.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_600;
import com.quadevel.qibla.prayertimes.R;
import com.quadevel.qibla.prayertimes.database.RTQ_DBAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RTQ_Ramadan_Wishes extends Fragment {

    /**
     * Fetched in onCreate and again in onResume, where the title and subtitle are set.
     */
    private ActionBar mActionBar;
    private QCP_SharedPreference QCP_sharedPreference;
    /**
     * Read from preferences with a default of 0 when the key is absent.
     */
    private int devicesize_flag;

    /**
     * Both menu fields are filled in onPrepareOptionsMenu, after the menu has been re-inflated.
     */
    private Menu menu;
    private MenuItem settingsItem;

    /**
     * Appended as the last line of every shared wish message.
     */
    private String APP_LINK;

    /**
     * Fixed-size list backed by the resource array from Arrays.asList; it is only read, never
     * changed.
     */
    private List<String> ramzan_wishes;
    /**
     * The wishes plus null ad markers; this is the list the adapter indexes by position.
     */
    private List<String> ramzan_wishes_Ads;
    private RecyclerView ramdan_wishes_list;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Holds the ad created by the most recent ad-row bind; each new bind overwrites it.
     */
    private NativeAd nativeAd;
    /**
     * The ad layout inflated by the most recent successful ad load, overwritten on each load.
     */
    private LinearLayout adView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActionBar = getActionBar();
        QCP_sharedPreference = QCP_SharedPreference.getInstance(getActivity());
        devicesize_flag = QCP_sharedPreference.getInt("devicesize_flag", 0);

        // The database adapter is a static shared through QCP_Constant_Data, so it is created and
        // opened only once, by whichever screen reaches this check first.
        if (QCP_Constant_Data.dbAdapter == null) {
            QCP_Constant_Data.dbAdapter = new RTQ_DBAdapter(getActivity());
            QCP_Constant_Data.dbAdapter.open();
        }

        APP_LINK = "https://app-link.example/share";
        ramzan_wishes = Arrays.asList(getResources().getStringArray(R.array.ramzan_wishes));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.rtq_ramadan_wishes, container, false);

        ramdan_wishes_list = (RecyclerView) view.findViewById(R.id.ramdan_wishes_list);

        Log.e("callLogDatas.size ", "" + ramzan_wishes.size());

        // A new list is made on every view creation, so markers from an earlier view are not added
        // again when the view is rebuilt.
        ramzan_wishes_Ads = new ArrayList<String>();
        Log.e("callLogDatas.size ", "" + ramzan_wishes.size());
        // A null entry marks an ad slot, inserted before every block of ten wishes
        for (int i = 0; i < ramzan_wishes.size(); i++) {
            // With 25 wishes, markers go in at i = 0, 10 and 20, giving 28 entries: position 0 is
            // an ad, 1 to 10 are wishes 0 to 9, and position 11 is the next ad. An empty array
            // gives zero rows and no ads.
            if (i % 10 == 0) {
                Log.e("i ", "" + i);
                ramzan_wishes_Ads.add(null);
            }
            ramzan_wishes_Ads.add(ramzan_wishes.get(i));
        }

        Log.e("callLogDatas_Ads.size ", "" + ramzan_wishes_Ads.size());
        Ramadan_Wishes_Adapter ramadan_wishes_adapter = new Ramadan_Wishes_Adapter(getActivity(), ramzan_wishes_Ads);

        // Row content changes never resize the RecyclerView itself, so it can skip re-measuring on
        // adapter updates.
        ramdan_wishes_list.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        ramdan_wishes_list.setLayoutManager(mLayoutManager);
        ramdan_wishes_list.setAdapter(ramadan_wishes_adapter);

        // Runs after the adapter is attached, so the fall-down animation applies to the first
        // layout of rows.
        runLayoutAnimation(ramdan_wishes_list, ramadan_wishes_adapter);

        // Without this, onPrepareOptionsMenu and onOptionsItemSelected below are not called for
        // this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title on each resume, not just once, restores it whenever this fragment
        // comes back to the foreground, and the empty subtitle clears any earlier one.
        mActionBar = getActionBar();
        mActionBar.setTitle(getString(R.string.title_drawer_Ramadan_Wishes));
        mActionBar.setSubtitle("");
        super.onResume();
    }

    /**
     * The host must be an AppCompatActivity or the cast throws, and getSupportActionBar returns
     * null when the activity has no support action bar.
     */
    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    // Animate The layout on Start
    private void runLayoutAnimation(RecyclerView recyclerView, Ramadan_Wishes_Adapter ramadan_wishes_adapter) {
        try {
            final Context context = recyclerView.getContext();
            // The controller is set before the data change is announced and the animation is
            // scheduled, so the next layout pass animates the rows; any exception is only logged
            // and the list appears without animation.
            final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
            recyclerView.setLayoutAnimation(controller);
            ramadan_wishes_adapter.notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        } catch (Exception runEx) {
            Log.e("runLayoutAnimation", "" + runEx.toString());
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
                // as no app handling the scheme, are swallowed, so the tap does nothing.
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

    /**
     * Rows are either wishes (view type 0) or ad slots (view type 2), decided only by whether the
     * list entry is null.
     */
    public class Ramadan_Wishes_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String> ramzan_wishes_adpt;
        private Activity activity;
        private LayoutInflater layoutInflater;

        /**
         * Sets only the inflater; with no list assigned, this instance has no rows to supply.
         */
        public Ramadan_Wishes_Adapter() {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * The activity is used to create and inflate ads, and the list is held by reference as
         * passed in.
         */
        public Ramadan_Wishes_Adapter(Activity activity, List<String> list) {
            super();
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ramzan_wishes_adpt = list;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return ramzan_wishes_adpt.size();
        }

        // 2 = ad slot, 0 = wish row
        @Override
        public int getItemViewType(int position) {
            return ramzan_wishes_adpt.get(position) == null ? 2 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The holder's type comes from getItemViewType through onCreateViewHolder, so the
            // casts below match the holder class each type created.
            switch (holder.getItemViewType()) {
                case 2:
                    try {
                        final MyViewHolderAds myViewHolderAds = (MyViewHolderAds) holder;

                        // A new ad object is created and loaded on every bind, so scrolling an ad
                        // row back into view requests another ad.
                        final NativeAd rowAd = new NativeAd(activity, "YOUR_FB_NATIVE_PLACEMENT_ID");
                        nativeAd = rowAd;
                        nativeAd.setAdListener(new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.e("Incoming NativeAd nativeAd_onError", "" + adError.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                Log.e("Incoming NativeAd onAdLoaded", "" + (ad).toString());
                                try {
                                    // Unregistering before the container is rebuilt and registered
                                    // again below keeps the ad tied to only one set of views.
                                    if (rowAd != null) {
                                        rowAd.unregisterView();
                                    }

                                    LayoutInflater ll_built = LayoutInflater.from(activity);
                                    adView = (LinearLayout) ll_built.inflate(R.layout.native_ads_custome_layout,
                                            myViewHolderAds.medium_rectangle_view, false);
                                    // A recycled holder may still hold an earlier ad's views;
                                    // removing them leaves exactly one ad layout in the container.
                                    if (myViewHolderAds.medium_rectangle_view != null) {
                                        myViewHolderAds.medium_rectangle_view.removeAllViews();
                                    }
                                    myViewHolderAds.medium_rectangle_view.addView(adView);

                                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                                    nativeAdTitle.setText(rowAd.getAdTitle());
                                    nativeAdCallToAction.setText(rowAd.getAdCallToAction());

                                    NativeAd.Image adIcon = rowAd.getAdIcon();
                                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                                    LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                                    // The AdChoices view is added to the container inside the
                                    // newly inflated ad layout.
                                    AdChoicesView adChoicesView = new AdChoicesView(activity, rowAd, true);
                                    adChoicesContainer.addView(adChoicesView);

                                    List<View> clickableViews = new ArrayList<>();
                                    clickableViews.add(nativeAdTitle);
                                    clickableViews.add(nativeAdCallToAction);

                                    // The whole container is registered for impressions, with only
                                    // the title and call-to-action button made clickable.
                                    rowAd.registerViewForInteraction(myViewHolderAds.medium_rectangle_view, clickableViews);

                                } catch (Exception native_ex) {
                                    Log.e(" NativeAd loadAd Exception", "" + native_ex.toString());
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });
                        nativeAd.loadAd();


                    } catch (Exception native_ex) {
                        Log.e("Incoming NativeAd Exception", "" + native_ex.toString());
                    }

                    break;

                case 0:

                    MyViewHolder mData = (MyViewHolder) holder;

                    try {
                        // The position counts ad markers too, so it indexes the same list the row
                        // type came from and always lands on a non-null wish.
                        mData.txt_wish_title.setText(ramzan_wishes_adpt.get(position));

                        int name_id=position+1;
                        // The name is only logged; position 1 gives "a2" because ad slots count
                        // toward the position.
                        final String str_name="a" + name_id;
                        Log.e("str_name",""+str_name);

                        mData.ll_wish_main.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The message reads the wish through the same bound position, so
                                // the shared text matches the row that was tapped.
                                final String shareBody = "" + getString(R.string.title_drawer_Ramadan_Wishes)
                                        + "\n" + getString(R.string.app_name)
                                        + " # " + getString(R.string.app_nm) + " #\n"
                                        + getString(R.string.Ramadan_2018) + "\n"
                                        + ramzan_wishes_adpt.get(position) + "\n"
                                        + APP_LINK;
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, " " + getString(R.string.app_name) + " " + getString(R.string.Share_App_Sub));
                                // The chooser lets the user pick the target app each time instead
                                // of using a default.
                                startActivity(Intent.createChooser(sendIntent, "Send Wishes..."));


                            }
                        });

                    } catch (Exception ex) {
                    }
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mView = null;
            RecyclerView.ViewHolder holder = null;
            // getItemViewType only returns 0 or 2, so every requested type gets a holder here.
            switch (viewType) {
                case 0:
                    mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wishes_data, parent, false);
                    Log.e("onCreateViewHolder", "");
                    holder = new MyViewHolder(mView);
                    break;
                case 2:
                    mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.medium_rectangle_ad, parent, false);
                    holder = new MyViewHolderAds(mView);
                    break;
            }
            return holder;
        }

        /**
         * The tap listener is set on ll_wish_main, so the whole row starts a share.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView_Dual_600 txt_wish_title;
            ImageView share_wish;

            LinearLayout ll_wish_main;


            public MyViewHolder(View convertView) {

                super(convertView);

                txt_wish_title = (TextView_Dual_600) convertView.findViewById(R.id.txt_wish_title);
                share_wish = (ImageView) convertView.findViewById(R.id.share_wish);
                ll_wish_main = (LinearLayout) convertView.findViewById(R.id.ll_wish_main);

            }
        }

        /**
         * The ad container that the load callback clears and fills.
         */
        public class MyViewHolderAds extends RecyclerView.ViewHolder {

            public LinearLayout medium_rectangle_view;

            public MyViewHolderAds(View view) {
                super(view);
                medium_rectangle_view = (LinearLayout) view.findViewById(R.id.medium_rectangle_view);
            }
        }

    }
}
