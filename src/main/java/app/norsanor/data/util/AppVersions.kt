/*
 * Reads this app's own PackageInfo, picking the PackageManager overload by SDK level, and derives
 * the version code and name from it.
 */
package app.norsanor.data.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

fun Context.getPackageInfo(): PackageInfo {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
    } else {
        packageManager.getPackageInfo(packageName, 0)
    }
}

fun Context.getVersionCode(): Int {
    // On P and later the long version code is cut to Int by toInt, so bits above 32 are dropped.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        this.getPackageInfo().longVersionCode.toInt()
    } else {
        this.getPackageInfo().versionCode
    }
}

/**
 * Only this function catches NameNotFoundException and returns a fixed message; getVersionCode
 * lets it propagate.
 */
fun Context.getVersionName(): String? {
    return try {
        this.getPackageInfo().versionName
    } catch (e: PackageManager.NameNotFoundException) {
        "App Package Name Not Found"
    }
}
