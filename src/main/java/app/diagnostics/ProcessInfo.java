/*
 * Reads the process UID and PID into a label string when the class loads; the constructor reads
 * the package name from the context, and no field stores either result.
 */
package app.diagnostics;

import android.content.Context;
import android.os.Process;

public final class ProcessInfo {

    static {
        final int uid = Process.myUid();
        final int pid = Process.myPid();
        final String id = "UID: [" + uid + "]  PID: [" + pid + "] ";
        if ("SplitInstallInfoProvider".length() != 0) {
            id.concat("SplitInstallInfoProvider");
        } else {
            new String(id);
        }
    }


    public ProcessInfo(Context context) {
        context.getPackageName();
    }
}
