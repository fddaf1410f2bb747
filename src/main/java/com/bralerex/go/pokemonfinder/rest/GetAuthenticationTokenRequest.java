/*
 * Fetches an authentication token from the backend. It parses the reply with ServiceResponse and
 * hands the token string to the listener. GetPokemonsRequest and PostPokepointRequest use it to
 * renew an expired token, and each registers itself as the listener.
 */
package com.bralerex.go.pokemonfinder.rest;

import android.content.Context;

import com.bralerex.go.pokemonfinder.objects.ServiceResponse;
import com.bralerex.go.pokemonfinder.rest.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAuthenticationTokenRequest extends BaseRequest {

    private GetAuthenticationTokenResponseListener listener;

    public GetAuthenticationTokenRequest(Context context, Type type, String method, String data, String token) {
        super(context, type, method, data, token);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        ServiceResponse serviceResponse = new ServiceResponse();
        try {
            JSONObject jsonResponse = new JSONObject(result);
            serviceResponse.parse(jsonResponse);

            if (serviceResponse.isCompleted() && serviceResponse.getResultCode() == ServiceResponse.ResultCode.Success){
                // getString turns a non-string value into its string form. A missing key throws
                // and is reported through onGetAuthenticationTokenFail.
                String token = jsonResponse.getString("resultObject");
                listener.onGetAuthenticationTokenSuccess(token);
            }
            else
                listener.onGetAuthenticationTokenFail("");
        } catch (JSONException e) {
            listener.onGetAuthenticationTokenFail(e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            listener.onGetAuthenticationTokenFail(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Must be called before execute, since every branch of onPostExecute calls the listener
     * without a null check.
     */
    public void setListener(GetAuthenticationTokenResponseListener listener) {
        this.listener = listener;
    }

    public interface GetAuthenticationTokenResponseListener{
        void onGetAuthenticationTokenSuccess(String token);
        void onGetAuthenticationTokenFail(String errorMessage);
    }
}
