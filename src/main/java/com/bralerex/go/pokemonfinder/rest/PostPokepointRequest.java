/*
 * Posts a new Pokepoint body to the backend and reports success or failure to a listener. An
 * ExpiredToken reply triggers a token renewal with this request as the renewal's listener. After
 * renewal, the new token is stored in shared preferences and Config.currentToken. The same body is
 * then posted again through a new request that keeps the original listener.
 */
package com.bralerex.go.pokemonfinder.rest;

import android.content.Context;

import com.bralerex.go.pokemonfinder.objects.ServiceResponse;
import com.bralerex.go.pokemonfinder.rest.base.BaseRequest;
import com.bralerex.go.pokemonfinder.utils.Config;
import com.bralerex.go.pokemonfinder.utils.RequestFactory;
import com.bralerex.go.pokemonfinder.utils.SharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PostPokepointRequest extends BaseRequest implements GetAuthenticationTokenRequest.GetAuthenticationTokenResponseListener {

    private PostPokepointResponseListener listener;

    public PostPokepointRequest(Context context, Type type, String method, String data, String token) {
        super(context, type, method, data, token);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        try {
            JSONObject jsonResponse = new JSONObject(result);
            ServiceResponse serviceResponse = new ServiceResponse();
            serviceResponse.parse(jsonResponse);
            if(serviceResponse.isCompleted() && serviceResponse.getResultCode() == ServiceResponse.ResultCode.Success)
                listener.onPostPokepointSuccess();
            else if (serviceResponse.getResultCode() == ServiceResponse.ResultCode.ExpiredToken){
                GetAuthenticationTokenRequest getAuthenticationTokenRequest = (GetAuthenticationTokenRequest) RequestFactory.createRequest(getContext(), GetAuthenticationTokenRequest.class, "");
                getAuthenticationTokenRequest.setListener(this);
                getAuthenticationTokenRequest.setToken(Config.createAuthenticationToken());
                getAuthenticationTokenRequest.execute();
            }
            else
                listener.onPostPokepointFail("");
        } catch (JSONException e) {
            listener.onPostPokepointFail(e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            listener.onPostPokepointFail(e.getMessage());
            e.printStackTrace();
        }
    }

    public void setListener(PostPokepointResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGetAuthenticationTokenSuccess(String token) {
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(getContext());
        sharedPreferencesHelper.setToken(token);

        Config.currentToken = token;

        PostPokepointRequest postPokepointRequest = (PostPokepointRequest) RequestFactory.createRequest(getContext(), PostPokepointRequest.class, getData());
        // The caller's listener is passed on, so the caller gets its single callback from the
        // retry rather than from this instance.
        postPokepointRequest.setListener(listener);
        postPokepointRequest.execute();
    }

    /**
     * A failed renewal fails the post.
     */
    @Override
    public void onGetAuthenticationTokenFail(String errorMessage) {
        listener.onPostPokepointFail(errorMessage);
    }

    public interface PostPokepointResponseListener{
        void onPostPokepointSuccess();
        void onPostPokepointFail(String errorMessage);
    }
}
