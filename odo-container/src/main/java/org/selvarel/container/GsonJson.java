/*
 * Marshals and unmarshals JSON through one Gson instance that keeps its default settings, shared
 * by every call.
 */
package org.selvarel.container;

import com.google.gson.Gson;

import org.selvarel.container.util.Json;

public class GsonJson implements Json {

    private final Gson gson = new Gson();

    @Override
    public String marshal(Object o) {
        return gson.toJson(o);
    }

    @Override
    public <T> T unmarshal(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
