/*
 * Tests the reverse-geocoding intent service by calling onHandleIntent directly with a location
 * and a ResultReceiver that records the result code and bundle. One test installs a shadow
 * Geocoder that returns a fixed address. The other relies on Robolectric's default Geocoder, which
 * returns no addresses. Code 0 carries the Address as a parcelable, and code 1 carries the
 * no-address message, both under the same result key. LocationFragmentTest reuses the shadow
 * geocoder defined here.
 */
package com.cylano.astrolapp.location;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import org.robolectric.RuntimeEnvironment;

import com.cylano.astrolapp.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class FetchAddressIntentServiceTest {
    /** A geocoder that knows one address for every place. */
    @Implements(Geocoder.class)
    public static class KnownPlaceGeocoder {
        /**
         * Reports a geocoder as present on the device.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setCountryName("Austria");
            address.setLocality("Vienna");
            return Collections.singletonList(address);
        }
    }

    /**
     * Starts at -1, so a result that was never sent differs from both codes 0 and 1.
     */
    private int code = -1;
    private Bundle data;

    private void lookUp() {
        Location location = new Location("test");
        location.setLatitude(48.2);
        location.setLongitude(16.37);
        // The extras carry the place to look up and the receiver that gets the answer.
        Intent intent = new Intent()
                .putExtra(".LOCATION_DATA_EXTRA", location)
                .putExtra(".RECEIVER", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        code = resultCode;
                        data = resultData;
                    }
                });
        // The service is created and then handles the intent on the test thread, without its
        // worker thread.
        Robolectric.buildIntentService(FetchAddressIntentService.class).create().get()
                .onHandleIntent(intent);
    }

    @Test
    @Config(shadows = KnownPlaceGeocoder.class)
    public void foundAddressIsSent() {
        lookUp();
        assertEquals(0, code);
        assertEquals("Vienna", ((Address) data.getParcelable("com.cylano.astrolapp.RESULT_DATA_KEY")).getLocality());
    }

    @Test
    public void noAddressSendsTheNoAddressMessage() {
        lookUp();
        assertEquals(1, code);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_address_found),
                data.getString("com.cylano.astrolapp.RESULT_DATA_KEY"));
    }
}
