/*
 * Models one reported Pokemon sighting and converts it both ways with the server's JSON. parse
 * fills every field except the message from a server object, including a nested Pokemon and a
 * converted timestamp. toJson builds the smaller body used to post a new sighting. That body sends
 * only the location pair, the Pokemon's id, the ip, the CP and the message.
 */
package com.bralerex.go.pokemonfinder.objects;

import com.bralerex.go.pokemonfinder.objects.base.BaseObject;
import com.bralerex.go.pokemonfinder.objects.base.JsonSerializableObject;
import com.bralerex.go.pokemonfinder.objects.base.Parsable;
import com.bralerex.go.pokemonfinder.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pokepoint extends BaseObject implements Parsable, JsonSerializableObject {

    private List<Float> location;
    private Pokemon pokemon;
    private Date createdDateTime;
    private String ip;
    private List<Float> currentLocation;
    private int pokemonCp;
    private String message;
    private String areaNumber;

    public Pokepoint() {
    }

    /**
     * Fails with a JSONException when any required key is missing, since parse rethrows it.
     */
    public Pokepoint(JSONObject jsonObject) throws JSONException{
        parse(jsonObject);
    }

    public List<Float> getLocation() {
        return location;
    }

    public void setLocation(List<Float> location) {
        this.location = location;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public void setPokemon(Pokemon pokemon) {
        this.pokemon = pokemon;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public List<Float> getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(List<Float> currentLocation) {
        this.currentLocation = currentLocation;
    }

    public int getPokemonCp() {
        return pokemonCp;
    }

    public void setPokemonCp(int pokemonCp) {
        this.pokemonCp = pokemonCp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAreaNumber() {
        return areaNumber;
    }

    public void setAreaNumber(String areaNumber) {
        this.areaNumber = areaNumber;
    }

    /**
     * The keys are read in order and each must exist. A JSONException part-way through leaves the
     * earlier fields set before it is logged and rethrown. A malformed date only logs its
     * ParseException, leaving createdDateTime unchanged (null on a fresh object) while every other
     * field is filled.
     */
    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        try {
            set_id(jsonObject.getString("_id"));
            setAreaNumber(jsonObject.getString("areaNumber"));
            setIp(jsonObject.getString("ip"));
            setPokemonCp(jsonObject.getInt("pokemonCp"));

            Pokemon pokemon = new Pokemon(jsonObject.getJSONObject("pokemon"));
            setPokemon(pokemon);

            // Both _id and __v go into the BaseObject fields shared by all server objects.
            set__v(jsonObject.getInt("__v"));

            JSONArray locationArray = jsonObject.getJSONArray("location");
            List<Float> location = new ArrayList<Float>();
            for(int i = 0; i < locationArray.length(); i++){
                // Each element is parsed through its string form, so numbers and numeric strings
                // both become floats.
                float loc = Float.parseFloat(locationArray.get(i).toString());
                location.add(loc);
            }
            setLocation(location);

            JSONArray currentLocationArray = jsonObject.getJSONArray("currentLocation");
            List<Float> currentLocation = new ArrayList<Float>();
            for(int i = 0; i < currentLocationArray.length(); i++){
                float loc = Float.parseFloat(currentLocationArray.get(i).toString());
                currentLocation.add(loc);
            }
            setCurrentLocation(currentLocation);

            String createdDateTimeString = jsonObject.getString("createdDateTime");
            // The pattern carries no zone, so the text is read in the device's default time zone.
            // The result is then passed through TimeUtils before being stored.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            Date createdDateTime = sdf.parse(createdDateTimeString);
            createdDateTime = TimeUtils.convertFromOneTimeZoneToOther(createdDateTime);
            setCreatedDateTime(createdDateTime);
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray locArr = new JSONArray();
            for(Float loc : location)
                locArr.put(loc);
            jsonObject.put("location", locArr);

            JSONArray currLocArr = new JSONArray();
            for(Float loc : currentLocation)
                currLocArr.put(loc);
            jsonObject.put("currentLocation", currLocArr);

            // Only the Pokemon's id is sent, not the nested object that parse reads.
            jsonObject.put("pokemon", pokemon.get_id());
            jsonObject.put("ip", getIp());
            jsonObject.put("pokemonCp", getPokemonCp());
            jsonObject.put("message", getMessage());

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
    }
}
