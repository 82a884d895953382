package assetpacks;

/**
 * Stand-in for the Play asset-pack library's internal sync-failure listener (that library is not
 * in the build).
 */
public interface AssetSyncListener {
    void onSyncFailed(Exception e);
}
