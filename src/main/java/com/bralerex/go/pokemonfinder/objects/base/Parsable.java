/*
 * Lets a model object fill its fields from a server JSON object.
 */
package com.bralerex.go.pokemonfinder.objects.base;

import org.json.JSONException;
import org.json.JSONObject;

public interface Parsable {
    public void parse(JSONObject jsonObject) throws JSONException;
}
