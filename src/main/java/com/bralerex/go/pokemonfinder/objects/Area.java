/*
 * Holds one server area as a JSON-parsed pair: a Point and the list of Pokepoints reported in it.
 * Parsing is all-or-nothing per key. "point" and "pokepoints" must both be present or a
 * JSONException propagates from the constructor. Each array element is delegated to the Pokepoint
 * JSON constructor, and the inner Point parses its own "number" and "center".
 */
package com.bralerex.go.pokemonfinder.objects;

import com.bralerex.go.pokemonfinder.objects.base.BaseObject;
import com.bralerex.go.pokemonfinder.objects.base.Parsable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Area extends BaseObject implements Parsable{

    private Point point;
    private List<Pokepoint> pokepoints;

    public Area() {
    }

    public Area(JSONObject jsonObject) throws JSONException {
        parse(jsonObject);
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public List<Pokepoint> getPokepoints() {
        return pokepoints;
    }

    public void setPokepoints(List<Pokepoint> pokepoints) {
        this.pokepoints = pokepoints;
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        // Point is an inner (non-static) class, so it can only be built through an Area instance
        // like this one.
        Point point = new Point(jsonObject.getJSONObject("point"));
        setPoint(point);

        // An empty "pokepoints" array gives an empty list, not null. A missing key throws before
        // setPokepoints runs.
        List<Pokepoint> pokepoints = new ArrayList<Pokepoint>();
        JSONArray pokepointArray = jsonObject.getJSONArray("pokepoints");
        for(int i = 0; i < pokepointArray.length(); i++){
            Pokepoint pokepoint = new Pokepoint(pokepointArray.getJSONObject(i));
            pokepoints.add(pokepoint);
        }
        setPokepoints(pokepoints);
    }

    /**
     * Being non-static, a Point keeps a reference to its enclosing Area. It cannot be created
     * without one.
     */
    public class Point implements Parsable{
        private String number;
        private List<Float> center;

        public Point() {
        }

        public Point(JSONObject jsonObject) throws JSONException {
            parse(jsonObject);
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public List<Float> getCenter() {
            return center;
        }

        public void setCenter(List<Float> center) {
            this.center = center;
        }

        @Override
        public void parse(JSONObject jsonObject) throws JSONException {
            setNumber(jsonObject.getString("number"));

            JSONArray centerArray = jsonObject.getJSONArray("center");
            List<Float> center = new ArrayList<Float>();
            for(int i = 0; i < centerArray.length(); i++){
                // Each element is converted through its string form, so both numbers and numeric
                // strings are accepted. For example, [12.5, "3"] gives [12.5f, 3.0f]. A
                // non-numeric element throws NumberFormatException rather than JSONException.
                float loc = Float.parseFloat(centerArray.get(i).toString());
                center.add(loc);
            }
            setCenter(center);
        }
    }
}
