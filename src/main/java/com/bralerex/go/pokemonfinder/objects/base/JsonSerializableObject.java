/*
 * Lets a model object give its own JSON text as a request body.
 */
package com.bralerex.go.pokemonfinder.objects.base;

import org.json.JSONException;

public interface JsonSerializableObject {
    public String toJson() throws JSONException;
}
