package assetservice;

import android.os.IBinder;

/**
 * Stand-in for the Play asset-pack library's proxy of a remote IAssetModuleService (that library is
 * not in the build).
 */
public final class AssetModuleServiceProxy implements AssetModuleService {
    private final IBinder remote;

    public AssetModuleServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
