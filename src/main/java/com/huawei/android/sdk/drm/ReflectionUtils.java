package com.huawei.android.sdk.drm;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * holds various utility methods.
 */

public class ReflectionUtils {

    /**
     * use Java Reflection mechanism to invoke a possibly non-existing method
     *
     * @param clazz class declaring the method
     */
    public static Object invokeMethod(Class clazz, Object object, String methodName, Class[] paramsType, Object[] params) {

        try {
            if (clazz == null) {
                throw new Exception("class is null in staticFun");
            }
            // Both arrays must be null together, or both non-null with equal lengths; any mismatch
            // is thrown.
            if (paramsType == null) {
                if (params != null) {
                    throw new Exception("paramsType is null, but params is not null");
                }
            } else if (params == null) {
                throw new Exception("paramsType or params should be same");
            } else if (paramsType.length != params.length) {
                throw new Exception("paramsType len:" + paramsType.length + " should equal " + "params.len:" + params.length);
            }
            try {
                Method method = clazz.getMethod(methodName, paramsType);
                try {
                    return method.invoke(object, params);
                } catch (IllegalAccessException e) {
                    Log.e("HwInvoke", "IllegalAccessException");
                } catch (IllegalArgumentException e) {
                    Log.e("HwInvoke", "IllegalArgumentException");
                } catch (InvocationTargetException e) {
                    Log.e("HwInvoke", "InvocationTargetException");
                }
            } catch (NoSuchMethodException e) {
                // A missing method reaches the caller unchanged, while access, argument and target
                // failures are only logged and yield null.
                throw e;
            } catch (Exception e) {
                // Other exceptions, such as a null target for an instance method, are logged and
                // also give null.
                Log.e("HwInvoke", "Exception");
            }
            return null;
        } catch (Throwable thrown) {
            // Rethrows the argument checks above and NoSuchMethodException as they are, without
            // wrapping them in a RuntimeException.
            throw sneakyThrow(thrown);
        }
    }

    /**
     *
     * @param activity activity to use, must not be null
     * @return true only if there is at least one connected network,
     *         false if no network is connected or if we failed to retrieve the connectivity info
     */
    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // One network in the CONNECTED state is enough; connecting or suspended networks do not
        // count.
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
        if (netInfo != null && netInfo.length > 0) {
            for (int i = 0; i < netInfo.length; i++) {
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rethrows the given throwable unchanged without declaring checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable escapes unchanged; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }

}
