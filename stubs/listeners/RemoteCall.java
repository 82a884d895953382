package listeners;

import api.ApiRequest;

/**
 * Stand-in for Play services' internal RemoteCall: a call made on a connected client that reports
 * to resultRef.
 */
public interface RemoteCall {
    void requestLastLocation(ApiRequest apiRequest, Object resultRef);
}
