package com.pritavex.nat.sdk;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Reads the JSON lists that filters and stored settings are kept as.
 */
class FilterParser {

    /**
     * Raised when a QoS test parameter changes, so the next test hands the new values to the QoS
     * engine; the test runner lowers it again.
     */
    static boolean settingsChanged = false;

    /**
     * A filter is a JSON array of strings, for example {@code ["home","office"]}. No filter (null
     * or blank) gives an empty list, which allows everything; a filter that is not such an array
     * gives null.
     */
    static ArrayList<String> parseFilter(String filter) {
        if (filter == null || filter.trim().isEmpty()) {
            return new ArrayList<>();
        }
        try {
            return parseStringList(new JSONArray(filter));
        } catch (JSONException e) {
            return null;
        }
    }

    static ArrayList<String> parseStringList(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /**
     * Each element is itself a JSON array of numbers, for example a location range
     * {@code [swLat, swLon, neLat, neLon]}.
     */
    static ArrayList<Double[]> parseDoubleArrayList(JSONArray array) throws JSONException {
        ArrayList<Double[]> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONArray inner = array.getJSONArray(i);
            Double[] values = new Double[inner.length()];
            for (int j = 0; j < inner.length(); j++) {
                values[j] = inner.getDouble(j);
            }
            list.add(values);
        }
        return list;
    }
}
