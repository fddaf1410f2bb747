/*
 * Builds a configured request for a given request class by appending that class's endpoint path to
 * Config.getIp() and choosing the HTTP method and token. CheckServiceAvailabilityRequest uses GET;
 * the other four use POST. Authentication requests get a freshly signed token, while the others
 * get Config.currentToken as it stands at creation time, so a request built before a refresh keeps
 * the old token.
 */
package com.bralerex.go.pokemonfinder.utils;

import android.content.Context;

import com.bralerex.go.pokemonfinder.rest.CheckServiceAvailabilityRequest;
import com.bralerex.go.pokemonfinder.rest.GetAuthenticationTokenRequest;
import com.bralerex.go.pokemonfinder.rest.GetPokemonsRequest;
import com.bralerex.go.pokemonfinder.rest.PostPokepointRequest;
import com.bralerex.go.pokemonfinder.rest.SearchPokepointRequest;
import com.bralerex.go.pokemonfinder.rest.base.BaseRequest;

public class RequestFactory {
    /**
     * Matches the class by identity and returns null for null or any unlisted class; callers cast
     * the result, for example SearchPokepointRequest.class gives a POST to the base URL plus
     * "/pokepoints/search".
     */
    public static BaseRequest createRequest(Context context, Class name, String data) {
        BaseRequest request = null;
        String url = Config.getIp();
        if(name == null) {

        } else if(name == CheckServiceAvailabilityRequest.class) {
            url += Config.checkServiceAvailabilityMethod;
            request = new CheckServiceAvailabilityRequest(context, BaseRequest.Type.GET, url, data, Config.currentToken);
        } else if(name == GetPokemonsRequest.class) {
            url += Config.getPokemonsMethod;
            request = new GetPokemonsRequest(context, BaseRequest.Type.POST, url, data, Config.currentToken);
        } else if(name == GetAuthenticationTokenRequest.class) {
            url += Config.authenticateMethod;
            request = new GetAuthenticationTokenRequest(context, BaseRequest.Type.POST, url, data, Config.createAuthenticationToken());
        } else if (name == SearchPokepointRequest.class) {
            url += Config.searchPokepointMethod;
            request = new SearchPokepointRequest(context, BaseRequest.Type.POST, url, data, Config.currentToken);
        } else if (name == PostPokepointRequest.class) {
            url += Config.postPokepointMethod;
            request = new PostPokepointRequest(context, BaseRequest.Type.POST, url, data, Config.currentToken);
        }

        return request;
    }
}
