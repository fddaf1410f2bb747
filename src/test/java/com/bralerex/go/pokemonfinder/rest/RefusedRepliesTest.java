package com.bralerex.go.pokemonfinder.rest;

import static org.junit.Assert.assertEquals;

import com.bralerex.go.pokemonfinder.AppTestBase;
import com.bralerex.go.pokemonfinder.Phone;
import com.bralerex.go.pokemonfinder.fragments.AddPokepointFragment;
import com.bralerex.go.pokemonfinder.utils.RequestFactory;

import org.junit.Test;

/** The service's refusals, which the stand-in can't be made to send, driven as replies. */
public class RefusedRepliesTest extends AppTestBase {

    private static final String REFUSED = "{\"completed\": true, \"resultCode\": \"Failed\"}";

    @Test
    public void eachRefusedStartUpStepShowsItsOwnError() {
        phone.start();
        CheckServiceAvailabilityRequest check = (CheckServiceAvailabilityRequest)
                RequestFactory.createRequest(phone.activity, CheckServiceAvailabilityRequest.class, "");
        check.setListener(phone.activity);
        check.onPostExecute(REFUSED);
        phone.settle();
        assertEquals("The service cannot be reached.", phone.errorMessage());

        phone = new Phone();
        phone.start();
        GetAuthenticationTokenRequest authenticate = (GetAuthenticationTokenRequest)
                RequestFactory.createRequest(phone.activity, GetAuthenticationTokenRequest.class, "");
        authenticate.setListener(phone.activity);
        authenticate.onPostExecute(REFUSED);
        phone.settle();
        assertEquals("Authentication failed.", phone.errorMessage());

        phone = new Phone();
        phone.start();
        GetPokemonsRequest list = (GetPokemonsRequest)
                RequestFactory.createRequest(phone.activity, GetPokemonsRequest.class, "");
        list.setListener(phone.activity);
        list.onPostExecute(REFUSED);
        phone.settle();
        assertEquals("The Pokemon list cannot be loaded.", phone.errorMessage());
    }

    @Test
    public void refusedPostShowsItsToast() {
        startAndLocate();
        AddPokepointFragment add = (AddPokepointFragment) phone.pressAdd();
        PostPokepointRequest post = (PostPokepointRequest)
                RequestFactory.createRequest(phone.activity, PostPokepointRequest.class, "{}");
        post.setListener(add);
        post.onPostExecute(REFUSED);
        phone.settle();
        assertEquals("The sighting could not be posted.", Phone.lastToast());
    }
}
