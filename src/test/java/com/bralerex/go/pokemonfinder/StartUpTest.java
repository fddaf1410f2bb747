package com.bralerex.go.pokemonfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bralerex.go.pokemonfinder.fragments.ErrorFragment;
import com.bralerex.go.pokemonfinder.utils.Config;
import com.bralerex.go.pokemonfinder.utils.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import restservice.RestService;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private RestService service;
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        service = new RestService();
        Phone.use(service);
        phone = new Phone();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    @Test
    public void startUpGetsTokenListAndMap() {
        phone.start();
        phone.reportFix(48.8584, 2.2945);
        String token = SharedPreferencesHelper.getInstance(Phone.app()).getToken();
        assertNotNull(token);
        assertEquals(token, Config.currentToken);
        assertEquals(151, Config.pokemons.size());
        assertNotNull(Config.areaPokepoints);
        ErrorFragment error = phone.dialog("ShowPokemonsFragment");
        assertTrue(error == null);
    }
}
