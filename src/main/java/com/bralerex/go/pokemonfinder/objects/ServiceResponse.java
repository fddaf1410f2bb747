package com.bralerex.go.pokemonfinder.objects;

import com.bralerex.go.pokemonfinder.objects.base.Parsable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The envelope of every answer of the service: whether it completed and its result code. The
 * requests read "resultObject" themselves, as T.
 */
public class ServiceResponse<T> implements Parsable {

    private boolean completed;
    private ResultCode resultCode;

    public enum ResultCode {
        Success, ExpiredToken, Failed
    }

    public boolean isCompleted() {
        return completed;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    /**
     * A result code outside ResultCode throws IllegalArgumentException, which the requests report
     * as a failure.
     */
    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        // getBoolean throws JSONException when the key is absent, so a reply without "completed"
        // never parses.
        completed = jsonObject.getBoolean("completed");
        // valueOf needs the exact constant name, case included: "success" or "EXPIRED_TOKEN" throw
        // IllegalArgumentException.
        resultCode = ResultCode.valueOf(jsonObject.getString("resultCode"));
    }
}
