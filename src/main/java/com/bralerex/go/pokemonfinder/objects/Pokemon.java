package com.bralerex.go.pokemonfinder.objects;

import com.bralerex.go.pokemonfinder.objects.base.BaseObject;
import com.bralerex.go.pokemonfinder.objects.base.Parsable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Pokemon of the service's list: its number, which names its drawable ("p" plus the id), and
 * its name.
 */
public class Pokemon extends BaseObject implements Parsable {

    private Integer pokemonId;
    private String name;

    public Pokemon(JSONObject jsonObject) throws JSONException {
        parse(jsonObject);
    }

    public Integer getPokemonId() {
        return pokemonId;
    }

    public String getName() {
        return name;
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        // Any missing or mistyped key throws JSONException out of the constructor, so no Pokemon
        // is ever built from a partial object.
        set_id(jsonObject.getString("_id"));
        pokemonId = jsonObject.getInt("pokemonId");
        name = jsonObject.getString("name");
        set__v(jsonObject.getInt("__v"));
    }
}
