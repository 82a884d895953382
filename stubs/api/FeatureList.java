package api;

import com.google.android.gms.common.Feature;

/**
 * Stand-in for the Play services connection info (library-internal): the features a connected
 * service supports.
 */
public final class FeatureList {
    public Feature[] features;
}
