package com.obvivan.medicine.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class MyUtils {

    /** The items of a JSON array text, each parsed as a clazz. */
    public static <T> ArrayList<T> listData(Class<T> clazz, String json) {
        ArrayList<T> list = new ArrayList<>();
        Gson gson = new Gson();
        // Throws if the text is not a JSON array; an empty array gives an empty list.
        for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}
