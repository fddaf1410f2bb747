/*
 * Supplies the _id and __v fields that server objects carry. It is Serializable so that subclasses
 * such as Area and Pokepoint can be serialized whole.
 */
package com.bralerex.go.pokemonfinder.objects.base;

import java.io.Serializable;

public class BaseObject implements Serializable {
    private String _id;
    private int __v;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }
}
