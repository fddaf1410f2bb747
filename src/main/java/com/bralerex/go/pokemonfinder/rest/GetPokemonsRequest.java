/*
 * Loads the list of Pokemons from the backend and reports it to a listener. If the server answers
 * ExpiredToken, it fetches a new token, stores it in shared preferences and Config.currentToken,
 * then runs a fresh GetPokemonsRequest. That new request carries over the original listener, so
 * the caller ends with one success or failure callback. The request itself is the token renewal's
 * listener, which links the two request types.
 */
package com.bralerex.go.pokemonfinder.rest;

import android.content.Context;

import com.bralerex.go.pokemonfinder.objects.Pokemon;
import com.bralerex.go.pokemonfinder.objects.ServiceResponse;
import com.bralerex.go.pokemonfinder.rest.base.BaseRequest;
import com.bralerex.go.pokemonfinder.utils.Config;
import com.bralerex.go.pokemonfinder.utils.RequestFactory;
import com.bralerex.go.pokemonfinder.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPokemonsRequest extends BaseRequest implements GetAuthenticationTokenRequest.GetAuthenticationTokenResponseListener {

    private GetPokemonsResponseListener listener;

    public GetPokemonsRequest(Context context, Type type, String method, String data, String token) {
        super(context, type, method, data, token);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        ServiceResponse<Pokemon> serviceResponse = new ServiceResponse<Pokemon>();
        try {
            JSONObject jsonResponse = new JSONObject(result);
            serviceResponse.parse(jsonResponse);

            if (serviceResponse.isCompleted() && serviceResponse.getResultCode() == ServiceResponse.ResultCode.Success) {
                // An empty array reports an empty list. A malformed element aborts the whole list
                // and is reported as a failure.
                JSONArray jsonArray = jsonResponse.getJSONArray("resultObject");
                List<Pokemon> pokemons = new ArrayList<Pokemon>();
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject pokemonJson = jsonArray.getJSONObject(i);
                    Pokemon pokemon = new Pokemon(pokemonJson);
                    pokemons.add(pokemon);
                }
                listener.onGetPokemonsSuccess(pokemons);
            }
            else if (serviceResponse.getResultCode() == ServiceResponse.ResultCode.ExpiredToken){
                GetAuthenticationTokenRequest getAuthenticationTokenRequest = (GetAuthenticationTokenRequest) RequestFactory.createRequest(getContext(), GetAuthenticationTokenRequest.class, "");
                getAuthenticationTokenRequest.setListener(this);
                // The renewal request is sent with a token built by Config, not the expired one.
                getAuthenticationTokenRequest.setToken(Config.createAuthenticationToken());
                getAuthenticationTokenRequest.execute();
            }
            else
                listener.onGetPokemonsFail("");
        } catch (JSONException e) {
            listener.onGetPokemonsFail(e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            listener.onGetPokemonsFail(e.getMessage());
            e.printStackTrace();
        }
    }

    public void setListener(GetPokemonsResponseListener listener) {
        this.listener = listener;
    }

    /**
     * The new token is saved before the retry is built, so the stored token and
     * Config.currentToken already match the new one. The retry is a new instance with empty data.
     * Its result reaches the original listener directly, not this request. If the retry again gets
     * ExpiredToken, it starts another renewal.
     */
    @Override
    public void onGetAuthenticationTokenSuccess(String token) {
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(getContext());
        sharedPreferencesHelper.setToken(token);

        Config.currentToken = token;

        GetPokemonsRequest getPokemonsRequest = (GetPokemonsRequest) RequestFactory.createRequest(getContext(), GetPokemonsRequest.class, "");
        getPokemonsRequest.setListener(listener);
        getPokemonsRequest.execute();
    }

    /**
     * A failed token renewal fails the list request.
     */
    @Override
    public void onGetAuthenticationTokenFail(String errorMessage) {
        listener.onGetPokemonsFail(errorMessage);
    }

    public interface GetPokemonsResponseListener{
        void onGetPokemonsSuccess(List<Pokemon> pokemons);
        void onGetPokemonsFail(String errorMessage);
    }
}
