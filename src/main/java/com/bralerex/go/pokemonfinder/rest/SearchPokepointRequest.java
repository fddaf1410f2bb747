/*
 * Sends a pokepoint search as a background request and turns the server's JSON reply into a list
 * of Area objects handed to a listener. onPostExecute first reads the status envelope through
 * ServiceResponse. On success it builds the areas from "resultObject". On an expired-token code it
 * starts a GetAuthenticationTokenRequest with this object as its listener. Any other outcome is
 * reported as a failure. When a new token arrives it is stored before a fresh search with the same
 * body and listener is built, so the retried result reaches the original caller.
 */
package com.bralerex.go.pokemonfinder.rest;

import android.content.Context;

import com.bralerex.go.pokemonfinder.objects.Area;
import com.bralerex.go.pokemonfinder.objects.ServiceResponse;
import com.bralerex.go.pokemonfinder.objects.base.JsonSerializableObject;
import com.bralerex.go.pokemonfinder.rest.base.BaseRequest;
import com.bralerex.go.pokemonfinder.utils.Config;
import com.bralerex.go.pokemonfinder.utils.RequestFactory;
import com.bralerex.go.pokemonfinder.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPokepointRequest extends BaseRequest
        implements GetAuthenticationTokenRequest.GetAuthenticationTokenResponseListener {
    /**
     * Read on every result path except the token refresh, so setListener has to run before
     * execute; it is also handed to the retry request.
     */
    private SearchPokepointResponseListener listener;

    public SearchPokepointRequest(Context context, Type type, String url, String data, String token) {
        super(context, type, url, data, token);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // ServiceResponse supplies only the status fields here; the areas are read separately from
        // the raw JSON object.
        ServiceResponse<Area> serviceResponse = new ServiceResponse<>();
        try {
            JSONObject jsonResponse = new JSONObject(result);
            serviceResponse.parse(jsonResponse);

            // Both completion and the Success code are required; a completed reply with any other
            // code falls through to the expired-token check.
            if(serviceResponse.isCompleted() && serviceResponse.getResultCode() == ServiceResponse.ResultCode.Success) {
                // Each element of "resultObject" becomes one Area, kept in array order; an empty
                // array still yields a success with an empty list.
                JSONArray resultObjectArray = jsonResponse.getJSONArray("resultObject");
                List<Area> areas = new ArrayList<>();
                for (int i = 0; i < resultObjectArray.length(); i++) {
                    JSONObject jsonObject = resultObjectArray.getJSONObject(i);
                    Area area = new Area(jsonObject);
                    areas.add(area);
                }

                listener.onSearchPokepointSuccess(areas);
            } else if(serviceResponse.getResultCode() == ServiceResponse.ResultCode.ExpiredToken) {
                // The refresh request carries a token built locally by
                // Config.createAuthenticationToken rather than the expired one; its outcome comes
                // back through the two onGetAuthenticationToken callbacks below.
                GetAuthenticationTokenRequest getAuthenticationTokenRequest =
                        (GetAuthenticationTokenRequest) RequestFactory.createRequest(getContext(), GetAuthenticationTokenRequest.class, "");
                getAuthenticationTokenRequest.setListener(this);
                getAuthenticationTokenRequest.setToken(Config.createAuthenticationToken());
                getAuthenticationTokenRequest.execute();
            } else {
                // Any other result code reports failure with an empty message.
                listener.onSearchPokepointFail("");
            }

        } catch (JSONException e) {
            listener.onSearchPokepointFail(e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            listener.onSearchPokepointFail(e.getMessage());
            e.printStackTrace();
        }
    }

    public void setListener(SearchPokepointResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGetAuthenticationTokenSuccess(String token) {
        // The token goes to preferences and to Config.currentToken; RequestFactory reads only
        // Config.currentToken, so it must be set before the createRequest call below.
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(getContext());
        sharedPreferencesHelper.setToken(token);
        Config.currentToken = token;

        // A new instance is needed because an AsyncTask executes only once; getData carries the
        // original search body into the retry.
        SearchPokepointRequest searchPokepointRequest = (SearchPokepointRequest) RequestFactory.createRequest(getContext(), SearchPokepointRequest.class, getData());
        searchPokepointRequest.setListener(this.listener);
        searchPokepointRequest.execute();
    }

    @Override
    public void onGetAuthenticationTokenFail(String errorMessage) {
        listener.onSearchPokepointFail(errorMessage);
    }

    public interface SearchPokepointResponseListener {
        void onSearchPokepointSuccess(List<Area> areas);
        void onSearchPokepointFail(String errorMessage);
    }

    /**
     * Serializes the coordinates as {"location":[...]} in array order, for example {1.5, 2.0}
     * becomes {"location":[1.5,2.0]}; a JSONException is logged and then rethrown to the caller.
     */
    public static class Location implements JsonSerializableObject {
        private double[] location;

        public double[] getLocation() {
            return location;
        }

        public void setLocation(double[] location) {
            this.location = location;
        }

        @Override
        public String toJson() throws JSONException {
            JSONObject jsonObject = new JSONObject();
    		try	{
	    		JSONArray locArr = new JSONArray();
	    		for(double loc : location) {
	    			locArr.put(loc);
	    		}
	    		
	            jsonObject.put("location", locArr);
	            
	            return jsonObject.toString();
    		} catch (JSONException e) {
    			e.printStackTrace();
    			throw e;
    		}
        }
    }
}
