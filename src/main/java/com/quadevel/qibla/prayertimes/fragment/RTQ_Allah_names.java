/*
 * Shows a list of names, each row with a transliterated name, its meaning, Arabic text and an
 * image, and plays a short audio clip for a row when its play button is tapped. onCreate loads
 * five string arrays that are read by the same row position, and onCreateView binds them through
 * name_Adapter with a fall-down animation. Playback is shared across all rows through mediaPlayer,
 * sound_play, older_pos and selected_pos. updateView swaps the play/stop icon of a row that is on
 * screen, and onDestroyView releases the player and clears that state. The options menu shows a
 * star item that opens this package's market page.
 */
package com.quadevel.qibla.prayertimes.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_500;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_600;
import com.quadevel.qibla.prayertimes.R;

import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class RTQ_Allah_names extends Fragment {
    private ActionBar mActionBar;
    private ListView name_list;
    /**
     * These lists are indexed by the same row position while getCount uses names.size(), so each
     * list needs at least as many entries as names; a shorter list throws inside getView's try and
     * leaves that row partly filled.
     */
    private List<String> names, names_meaning, names_ar, desc_one, desc_two;
    private LinearLayout medium_rectangle_view;
    private MediaPlayer mediaPlayer;
    /**
     * sound_poss holds the 1-based clip number of the last started clip as text; str_PACKAGE_NAME
     * is used to look up row drawables by name.
     */
    private String sound_poss, str_PACKAGE_NAME, deviceId_md5 = "";
    private boolean sound_play = false;
    /**
     * older_pos is the row whose clip is playing, or -1 when none; selected_pos is the row just
     * tapped. Together with sound_play they decide which icon each row shows.
     */
    private int selected_pos = -1, older_pos = -1;
    private Menu menu;
    private MenuItem settingsItem;
    private QCP_SharedPreference qcp_sharedPreference;
    private AdView adView;
    private NativeAd nativeAd;
    private boolean is_on = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qcp_sharedPreference = QCP_SharedPreference.getInstance(getActivity());
        str_PACKAGE_NAME = getActivity().getPackageName();
        Log.e("str_PACKAGE_NAME", str_PACKAGE_NAME);
        names = Arrays.asList(getResources().getStringArray(R.array.names_name));
        names_meaning = Arrays.asList(getResources().getStringArray(R.array.names_desc));
        names_ar = Arrays.asList(getResources().getStringArray(R.array.names_ar));
        desc_one = Arrays.asList(getResources().getStringArray(R.array.descriptaion_one));
        desc_two = Arrays.asList(getResources().getStringArray(R.array.descriptaion_two));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rtq_allah_names, container, false);
        name_list = (ListView) view.findViewById(R.id.name_list);
        mActionBar = getActionBar();
        final name_Adapter names_Adapter = new name_Adapter(this, names);
        name_list.setAdapter(names_Adapter);
        // notifyDataSetChanged inside runLayoutAnimation makes the list lay out its rows, so the
        // scheduled animation plays over them.
        runLayoutAnimation(name_list, names_Adapter);
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Any exception while loading or applying the animation is only logged, and the list then
     * shows without animation.
     */
    private void runLayoutAnimation(ListView recyclerView, name_Adapter names_Adapter) {
        try {
            final Context context = recyclerView.getContext();
            final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
            recyclerView.setLayoutAnimation(controller);
            names_Adapter.notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        } catch (Exception e) {
            Log.e("runLayoutAnimation", "" + e.toString());
        }
    }

    /**
     * The cast requires the host activity to be an AppCompatActivity, otherwise a
     * ClassCastException is thrown.
     */
    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onDestroyView() {
        // Setting the field to null after release makes the next tap create a new player instead
        // of touching a released one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        sound_play = false;
        // With older_pos at -1, getView draws every row with the play icon when the view is
        // rebuilt.
        older_pos = -1;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mActionBar = getActionBar();
        mActionBar.setTitle(R.string.title_drawer_Names_of_ALLAH);
        mActionBar.setSubtitle("");
        super.onResume();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps items from piling up each time the menu is prepared again.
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
            try {
                Uri marketUri = Uri.parse(String.format("market://details?id=%s", getActivity().getPackageName()));
                Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
                startActivity(marketIntent);
            } catch (Exception ignored) {
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * ListView only keeps children for visible rows, so the position is turned into a child index;
     * e.g. index 12 with first visible 10 gives child 2. A row off screen gives null and is left
     * alone, and getView draws its right icon when it scrolls back.
     */
    private void updateView(int index, boolean play_pause) {
        try {

            View v = name_list.getChildAt(index - name_list.getFirstVisiblePosition());
            ImageView play_img;
            if (v != null) {
                play_img = (ImageView) v.findViewById(R.id.play_img);
                if (play_pause)
                    play_img.setImageResource(R.drawable.stop);
                else
                    play_img.setImageResource(R.drawable.play);
            }
        } catch (Exception e) {
            Log.e("updateView Exception", e.toString());
        }
    }

    public class name_Adapter extends BaseAdapter {
        LayoutInflater layoutInflater;

        /**
         * Neither argument is kept; the adapter reads the outer names list directly.
         */
        public name_Adapter(RTQ_Allah_names name_fragment, List<String> primary_Genre) {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return names.size();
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
            final ViewHolder holder;
            // The holder caches looked-up views in the row's tag so a recycled row skips
            // findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.row_name_of_allah, null);
                holder.txt_txt_name = (TextView_Dual_600) convertView.
                        findViewById(R.id.txt_name);
                holder.gif_image_name = (GifImageView) convertView.
                        findViewById(R.id.gif_image_name);
                holder.txt_meaning = (TextView_Dual_300) convertView.
                        findViewById(R.id.txt_meaning);
                holder.txt_ar_name = (TextView_Dual_500) convertView.
                        findViewById(R.id.txt_ar_name);
                holder.play_img = (ImageView) convertView.
                        findViewById(R.id.play_img);
                holder.ll_main_lyt = (LinearLayout) convertView.
                        findViewById(R.id.ll_main_lyt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The position is stored on the button so the click handler knows which row was
            // tapped; recycled rows are retagged on every bind.
            holder.play_img.setTag(position);
            // The icon is set on every bind because a recycled row may still show the stop icon
            // from another position.
            holder.play_img.setImageResource(position == older_pos && sound_play ? R.drawable.stop : R.drawable.play);
            try {
                holder.txt_txt_name.setText(names.get(position));
                holder.txt_meaning.setText(names_meaning.get(position));
                holder.txt_ar_name.setText(names_ar.get(position));
                // Drawables are numbered from 1, so position 0 looks up "a1"; getIdentifier
                // returns 0 when no such drawable exists.
                int name_id = position + 1;
                String str_name = "a" + name_id;
                Log.e("str_name", "" + str_name);
                int resId = getActivity().getResources().
                        getIdentifier(str_name, "drawable", str_PACKAGE_NAME);
                Log.e("resId", "" + resId);
                holder.gif_image_name.setImageResource(resId);
                holder.gif_image_name.setColorFilter(getActivity().getResources().
                        getColor(R.color.background_white_color));
            } catch (Exception ignored) {
            }

            // A new listener is made on each bind and captures this row's holder and position.
            holder.play_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String str_possition = view.getTag().toString();
                    selected_pos = Integer.parseInt(str_possition);
                    try {
                        // A tap on another row, or on any row after a clip finished (older_pos is
                        // then -1), starts a new clip. A tap on the row still marked as playing
                        // stops it.
                        if (selected_pos != older_pos) {
                            // The old clip is paused and released before the field is replaced by a
                            // new player.
                            if (mediaPlayer != null) {
                                mediaPlayer.pause();
                                holder.play_img.setImageResource(R.drawable.play);
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            sound_poss = String.valueOf(position + 1);
                            String str_pos = "a_" + sound_poss;
                            Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/" + str_pos);
                            mediaPlayer = MediaPlayer.create(getActivity().getApplicationContext(), uri);
                            mediaPlayer.start();
                            sound_play = true;
                            // On completion the state is cleared so the next tap on this row
                            // starts the clip again rather than taking the stop branch.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    holder.play_img.setImageResource(R.drawable.play);
                                    older_pos = -1;
                                    sound_play = false;
                                    Log.e("QCP_Constant_Data.interstitialAd_tasbih_counter", "" + QCP_Constant_Data.interstitialAd_tasbih_counter);
                                }
                            });
                            // The old row's icon is flipped before older_pos is overwritten; after
                            // the assignment its position would be lost.
                            if (older_pos != -1)
                                updateView(older_pos, false);
                            older_pos = selected_pos;
                            updateView(selected_pos, true);
                        } else {
                            // The player is reset rather than released here; it is released on the
                            // next new-row tap or in onDestroyView.
                            if (sound_play) {
                                if (mediaPlayer != null) {
                                    mediaPlayer.pause();
                                    holder.play_img.setImageResource(R.drawable.play);
                                    mediaPlayer.reset();
                                }
                                updateView(selected_pos, false);
                            }
                            // Clearing older_pos makes the next tap on this row take the new-row
                            // branch and create a new player.
                            sound_play = false;
                            older_pos = -1;
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
            return convertView;
        }

        public class ViewHolder {
            TextView_Dual_600 txt_txt_name;
            GifImageView gif_image_name;
            ImageView play_img;
            TextView_Dual_300 txt_meaning;
            TextView_Dual_500 txt_ar_name;
            LinearLayout ll_main_lyt;
        }
    }
}
