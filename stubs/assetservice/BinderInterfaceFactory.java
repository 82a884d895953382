package assetservice;

import android.os.IBinder;

/**
 * Stand-in for the Play core libraries' internal binder-to-interface factory.
 */
public interface BinderInterfaceFactory {
    Object fromBinder(IBinder binder);
}
