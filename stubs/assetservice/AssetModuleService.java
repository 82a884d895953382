package assetservice;

import android.os.IInterface;

/**
 * Stand-in for the Play asset-pack library's IAssetModuleService binder interface (that library is
 * not in the build).
 */
public interface AssetModuleService extends IInterface {
}
