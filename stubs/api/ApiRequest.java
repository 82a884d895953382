package api;

import android.os.IInterface;

/**
 * Stand-in for the Play services client base (GmsClient), whose members are library-internal: a
 * connected client with the features its service reports and the service interface.
 */
public abstract class ApiRequest {
    public FeatureList connectionInfo;

    public abstract IInterface getService();
}
