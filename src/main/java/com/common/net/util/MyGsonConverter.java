package com.common.net.util;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/** Gson converter for HttpResult: data keeps Gson's natural Object form (maps, lists, strings). */
public class MyGsonConverter {

    public static Converter.Factory create() {
        return GsonConverterFactory.create();
    }
}
