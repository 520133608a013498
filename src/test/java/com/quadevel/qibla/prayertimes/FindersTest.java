package com.quadevel.qibla.prayertimes;

import static com.quadevel.qibla.prayertimes.AppTestSupport.idle;
import static com.quadevel.qibla.prayertimes.AppTestSupport.openDrawerItem;
import static com.quadevel.qibla.prayertimes.AppTestSupport.startedActivity;
import static com.quadevel.qibla.prayertimes.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executor;

import stubserver.StubServer;

/**
 * The mosque and halal finders, the map they open and the mosque details, from the started app
 * against the stand-in server (stubs/places.txt), with the stored and the device location in London.
 */
@RunWith(RobolectricTestRunner.class)
public class FindersTest {

    private static final double LAT = 51.5074, LNG = -0.1278;
    // name, address, latitude, longitude (stubs/places.txt)
    private static final Object[] CENTRAL = {"London Central Mosque", "146 Park Rd, London NW8 7RG, UK", 51.5285, -0.1626};
    private static final Object[] BRICK_LANE = {"Brick Lane Mosque", "59 Brick Ln, London E1 6QL, UK", 51.5206, -0.0716};
    private static final Object[] EAST_LONDON = {"East London Mosque", "82-92 Whitechapel Rd, London E1 1JQ, UK", 51.5175, -0.0654};
    private static final Object[] FINSBURY = {"Finsbury Park Mosque", "7-11 St Thomas's Rd, London N4 2QH, UK", 51.5643, -0.1063};
    private static final Object[] BAITUL_FUTUH = {"Baitul Futuh Mosque", "181 London Rd, Morden SM4 5PT, UK", 51.3966, -0.1921};
    private static final Object[] MAROUSH = {"Maroush", "21 Edgware Rd, London W2 2JE, UK", 51.5145, -0.1622};
    private static final Object[] TAYYABS = {"Tayyabs", "83-89 Fieldgate St, London E1 1JU, UK", 51.5168, -0.0647};
    private static final Object[] LAHORE = {"Lahore Kebab House", "2-10 Umberston St, London E1 1PY, UK", 51.5134, -0.0633};

    private Application app;
    private QCP_SharedPreference prefs;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStaticState();
        AppTestSupport.useServicesAt(StubServer.start(0));
        app = RuntimeEnvironment.getApplication();
        prefs = QCP_SharedPreference.getInstance(app);
        prefs.putDouble_to_Long("Latitude", LAT);
        prefs.putDouble_to_Long("Longitude", LNG);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The finders' AsyncTasks run at execute(), so their results are posted when it returns.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void mosqueFinderListsNearbyMosquesNearestFirstLoadsMoreAndStartsDirections() throws Exception {
        prefs.putInt("distance Unit", 1);
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        ListView list = openFinder(main, R.id.drawer_Mosques_Finder);

        assertPlaces(list, true, CENTRAL, BRICK_LANE, EAST_LONDON);
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.linear_load_more).getVisibility());
        row(list, 3).findViewById(R.id.linear_load_more).performClick();
        idle();
        assertPlaces(list, true, CENTRAL, BRICK_LANE, EAST_LONDON, FINSBURY, BAITUL_FUTUH);
        assertEquals(View.GONE, row(list, 5).findViewById(R.id.linear_load_more).getVisibility());

        list.performItemClick(row(list, 2), 2, 0);
        Intent directions = startedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("http://maps.google.com/maps?saddr=51.5074,-0.1278&daddr=51.5206,-0.0716", directions.getDataString());
    }

    @Test
    public void halalPlacesListsTheTextSearchNearestFirstWithoutLoadMoreAndStartsDirections() throws Exception {
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        ListView list = openFinder(main, R.id.drawer_Halal_Place);

        // The stand-in has a fourth London place on a next page, but this screen never shows
        // the load-more row.
        assertPlaces(list, false, MAROUSH, TAYYABS, LAHORE);
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.linear_load_more).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_halal_bottom_text).getVisibility());

        list.performItemClick(row(list, 1), 1, 0);
        Intent directions = startedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("http://maps.google.com/maps?saddr=51.5074,-0.1278&daddr=51.5145,-0.1622", directions.getDataString());
    }

    @Test
    public void mapMenuItemOpensTheMapWithTheFoundPlaces() throws Exception {
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        openFinder(main, R.id.drawer_Mosques_Finder);
        assertMapOpensWith(main, CENTRAL, BRICK_LANE, EAST_LONDON);

        openFinder(main, R.id.drawer_Halal_Place);
        assertMapOpensWith(main, MAROUSH, TAYYABS, LAHORE);
    }

    @Test
    public void findersWithoutInternetShowTheNoInternetDialog() throws Exception {
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        for (int item : new int[]{R.id.drawer_Mosques_Finder, R.id.drawer_Halal_Place}) {
            openFinder(main, item);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.no_internet_message), shadowOf(dialog).getMessage().toString());
            dialog.dismiss();
            assertEquals(app.getString(R.string.no_record_founds), text(main, R.id.txtNoData));
        }
    }

    @Test
    public void mosqueDetailsShowsThePlaceAndStartsDirections() throws Exception {
        // Nothing starts this screen; it is registered in the manifest.
        assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, RTQ_Mousque_Details.class), 0));
        Intent intent = new Intent(app, RTQ_Mousque_Details.class)
                .putExtra("name", "East London Mosque")
                .putExtra("address", "82-92 Whitechapel Rd, London E1 1JQ, UK")
                .putExtra("distance", "4.48 km")
                .putExtra("latitude", 51.5175)
                .putExtra("longitude", -0.0654);
        RTQ_Mousque_Details details = Robolectric.buildActivity(RTQ_Mousque_Details.class, intent).setup().get();

        assertEquals("East London Mosque", details.getSupportActionBar().getTitle().toString());
        assertEquals("82-92 Whitechapel Rd, London E1 1JQ, UK", text(details, R.id.txtAddressdetail));
        assertEquals("4.48 km", text(details, R.id.txtdiatancedetail));
        details.findViewById(R.id.btnDirection).performClick();
        Intent directions = startedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("http://maps.google.com/maps?saddr=51.5074,-0.1278&daddr=51.5175,-0.0654", directions.getDataString());
    }

    /** Opens a finder from the drawer and returns its list once the search has answered. */
    private static ListView openFinder(MainActivity_new main, int drawerItem) {
        return (ListView) openDrawerItem(main, drawerItem).getView().findViewById(R.id.lstMosque);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The list shows an ad row, then the places in this order with their address and the
     * distance from LAT, LNG in km or miles; no row but maybe the last shows "load more".
     */
    private static void assertPlaces(ListView list, boolean miles, Object[]... places) {
        assertEquals(1 + places.length, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertNotNull(row(list, 0).findViewById(R.id.medium_rectangle_view));
        for (int i = 0; i < places.length; i++) {
            View row = row(list, i + 1);
            assertEquals(places[i][0], text(row, R.id.txtName));
            assertEquals(places[i][1], text(row, R.id.txtVicinity));
            String[] distance = text(row, R.id.txtDistance).split(" ");
            double km = haversineKm(LAT, LNG, (Double) places[i][2], (Double) places[i][3]);
            double expected = miles ? km / 1.609344 : km;
            assertEquals(miles ? "miles" : "km", distance[1]);
            assertEquals(expected, Double.parseDouble(distance[0]), 0.005 * expected + 0.01);
            if (i < places.length - 1) {
                assertEquals(View.GONE, row.findViewById(R.id.linear_load_more).getVisibility());
            }
        }
    }

    private void assertMapOpensWith(MainActivity_new main, Object[]... places) {
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.share_st, 0);
        AppTestSupport.startNext(FinderMapActivity.class);
        assertEquals(places.length, FinderMapActivity.mosqueDatas.size());
        for (int i = 0; i < places.length; i++) {
            assertEquals(places[i][0], FinderMapActivity.mosqueDatas.get(i).name);
            assertEquals((Double) places[i][2], FinderMapActivity.mosqueDatas.get(i).latLng.latitude, 0);
        }
    }

    private static double haversineKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.asin(Math.sqrt(a));
    }
}
