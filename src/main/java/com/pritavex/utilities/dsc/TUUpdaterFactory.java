package com.pritavex.utilities.dsc;

import android.content.Context;

public class TUUpdaterFactory {

    public static TUUpdater getATuUpdater(Context context) {
        return new TUUpdater(context);
    }
}
