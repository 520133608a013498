package com.quadevel.qibla.prayertimes;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

/** Steps a user takes on the main screen, shared by the settings, alarm and location tests. */
final class CoreSteps {

    private CoreSteps() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a drawer item as a tap on the NavigationView does and returns the fragment shown. */
    static Fragment openDrawerItem(MainActivity_new main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the view, then the item of the single-choice dialog it opened; returns that dialog. */
    static AlertDialog choose(View root, int viewId, int item) {
        root.findViewById(viewId).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        idle();
        return dialog;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
