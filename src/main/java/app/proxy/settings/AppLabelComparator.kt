/*
 * Orders AppInfo entries by appName, ignoring case by lowercasing in the default locale.
 */
package app.proxy.settings

import app.proxy.model.AppInfo
import java.util.Locale

class AppLabelComparator : Comparator<AppInfo> {
        override fun compare(o: AppInfo, o1: AppInfo): Int {
            val name1 = o.appName.lowercase(Locale.getDefault())
            val name2 = o1.appName.lowercase(Locale.getDefault())
            return name1.compareTo(name2)
        }
    }
