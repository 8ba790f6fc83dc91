/*
 * Shows AppInfo entries as rows with icon, name, type label and a checkbox, and gives a fast
 * scroller letter sections to jump between. Each bound row keeps its AppInfo in the row view's
 * tag, and the checkbox listener writes the checked state back into that AppInfo's selected field,
 * so appList itself holds the user's choices. getSections rebuilds the letter positions and the
 * lookup table that getPositionForSection reads, so it must run before any position lookup.
 */
package app.proxy.model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import common.util.log.Logger
import com.talrenia.vpn.AlpsVpnApplication
import com.x.best.vpn.R

class PackageListAdapter(
        private val appList: ArrayList<AppInfo>
) : RecyclerView.Adapter<PackageListAdapter.PackageViewHolder>(), SectionIndexer {

    /**
     * Listeners are attached once here and act on whatever AppInfo the row holds in its tag when
     * the event fires.
     */
    class PackageViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val rootView: View = mView
        val useVpnCheckBox: CheckBox = mView.findViewById(com.x.best.vpn.R.id.checkbox_use_vpn)
        val appIcon: ImageView = mView.findViewById(com.x.best.vpn.R.id.img_app_icon)
        val appNameView: TextView = mView.findViewById(com.x.best.vpn.R.id.tv_package_name)
        val appTypeView: TextView = mView.findViewById(com.x.best.vpn.R.id.app_type)

        init {

            // 观察者模式
            val useVpnChangeListener = { compoundButton: CompoundButton, isChecked: Boolean ->

                val appInfo = rootView.tag
                (appInfo as AppInfo?)?.let {
                    // Stored in the model so the choice survives row recycling and is read back by
                    // onBindViewHolder.
                    it.selected = isChecked
                    Logger.log("useVpnChangeListener $it")
                }

                if (isChecked) {
                    appNameView.setTextColor(AlpsVpnApplication.appContext.resources.getColor(android.R.color.white))
                } else {
                    appNameView.setTextColor(AlpsVpnApplication.appContext.resources.getColor(R.color.gray_500))
                }
            }
            useVpnCheckBox.setOnCheckedChangeListener(useVpnChangeListener)
            // A tap anywhere on the row flips the checkbox, which fires the listener above.
            mView.setOnClickListener {
                useVpnCheckBox.isChecked = !useVpnCheckBox.isChecked
            }
        }

    }


    /**
     * Adapter position of the first app for each distinct first letter, in the order letters first
     * appear in appList.
     */
    private val sectionPositions = ArrayList<Int>(27)
    private val sectionLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#"

    /**
     * Maps an index into sectionLetters to an index into sectionPositions.
     */
    private var sectionsTranslator = HashMap<Int,Int>()


    /**
     * For each entry of mSectionsList, records the index in sections of the latest entry so far
     * that sections contains, starting at 0, so a letter with no apps points at the one before it:
     * sections [A, C] gives A→0, B→0, C→1, D through #→1.
     */
    fun buildSectionIndex(sections: List<String>, mSectionsList: ArrayList<String>): HashMap<Int, Int> {
        var sectionCount = 0 // count of sections

        var sectionIndex = 0
        val indexDictionary = HashMap<Int, Int>()

        for (item in mSectionsList) {
            if(sections.contains(item)){
                sectionIndex = sections.indexOf(item)
                indexDictionary[sectionCount] = sectionIndex
            }else{
                indexDictionary[sectionCount] = sectionIndex
            }
            sectionCount++
        }
        return indexDictionary
    }

    override fun getItemCount(): Int {
        return appList.size
    }

    override fun getPositionForSection(i: Int): Int {
        // The !! throws when i has no entry, as before getSections has run.
        val index: Int = sectionsTranslator[i]!!
        return sectionPositions[index]
    }

    override fun getSectionForPosition(i: Int): Int {
        Logger.log("PackageVpnSettingRecyclerViewAdapter getSectionForPosition return 0")
        return 0
    }

    override fun getSections(): Array<out Any> {
        val sections = ArrayList<String>(27)
        val mSectionsList = ArrayList<String>()

        // An empty app name goes under "#". Positions are found again on each call.
        sectionPositions.clear()
        try {
            for (i in appList.indices) {
                // A first character outside A–Z, such as a digit, becomes its own section that no
                // entry of sectionLetters maps to.
                val letter = appList[i].appName.firstOrNull()?.uppercaseChar()?.toString() ?: "#"
                if (!sections.contains(letter)) {
                    sections.add(letter)
                    sectionPositions.add(i)
                }
            }

            for (a in sectionLetters) {
                mSectionsList.add(a.toString())
            }

            sectionsTranslator = buildSectionIndex(sections, mSectionsList)
        }catch (t: Throwable){}

        Logger.log("PackageVpnSettingRecyclerViewAdapter getSections return ${mSectionsList.toTypedArray()}")
        return mSectionsList.toTypedArray()
    }

    override fun onBindViewHolder(holderPackage: PackageViewHolder, position: Int) {
        Logger.log("onBindViewHolder $position")
        val pkg = appList[position]
        // The tag is set before isChecked, because the listener fired by that change must update
        // this item, not the row's previous one.
        holderPackage.rootView.tag = pkg

        holderPackage.useVpnCheckBox.isChecked = pkg.selected
        holderPackage.appIcon.setImageDrawable(pkg.appIcon)
        // shorten long names
        var appName = pkg.appName
        // A 25-character name shows as its first 17 characters plus "...".
        if (appName.length >= 20) {
            appName = appName.substring(0, 17) + "..."
        }
        holderPackage.appNameView.text = appName
        // The white color for selected rows comes only from the checkbox listener.
        if (!pkg.selected) {
            holderPackage.appNameView.setTextColor(AlpsVpnApplication.appContext.resources.getColor(R.color.gray_500))
        }

        if (pkg.isSystemApp) {
            holderPackage.appTypeView.text = "Service"
            holderPackage.appTypeView.setTextColor(AlpsVpnApplication.appContext.resources.getColor(R.color.green_700))
        } else {
            holderPackage.appTypeView.text = "App"
            holderPackage.appTypeView.setTextColor(AlpsVpnApplication.appContext.resources.getColor(R.color.green_300))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_package_vpn_setting, parent, false)
        return PackageViewHolder(itemView)
    }
}
