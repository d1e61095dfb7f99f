package com.torlavo.json;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns the JSON object strings that JS sends into maps of their keys.
 */
public class JSONTransform {

    private static JSONTransform instance;

    public static JSONTransform getInstance() {
        if (instance == null) {
            instance = new JSONTransform();
        }
        return instance;
    }

    /**
     * Text that is not a JSON object is logged and gives an empty map.
     */
    public Map<String, Object> jsonToMap(String jsonData) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, jsonObject.get(key));
            }
        } catch (JSONException e) {
            Log.e("JSONTransform", "not a JSON object: " + jsonData, e);
        }
        return map;
    }
}
