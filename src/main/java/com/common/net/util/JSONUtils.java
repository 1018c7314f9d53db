package com.common.net.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JSONUtils {

    /** The data as a JsonObject, or null when it is null, empty or not an object. */
    public static JsonObject getAsJsonObject(Object data) {
        if (data == null) {
            return null;
        }
        JsonElement element = new Gson().toJsonTree(data);
        return element.isJsonObject() ? element.getAsJsonObject() : null;
    }
}
