/*
 * Builds the VPN region picker screen. onCreate inflates the layout and wires the back and refresh
 * buttons. It then fills a ViewPager with a single StandardServerFragment, links the pager to the
 * CoordinatorTabLayout's tabs, and finally offers an ad. The order is fixed because initViewPager
 * reads the mFragments list that initFragments fills, and setupWithViewPager needs the pager's
 * adapter already set. The region itself is picked inside the fragment, while the back key
 * finishes this screen and posts true on the "close_other_activity" event channel.
 */
package com.talrenia.vpn.ui.common.server

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.analytics.AnalyticsReporter
import app.tabs.CoordinatorTabListener
import app.vpn.core.AdPolicy
import com.talrenia.vpn.base.CommonBaseActivity
import com.talrenia.vpn.coordinatortablayout.CoordinatorTabLayout
import com.talrenia.vpnlib.VpnlibCore
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x.best.vpn.R
import common.util.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RegionsActivity : CommonBaseActivity(){

    private lateinit var mFragments: ArrayList<Fragment>
    private lateinit var mImageArray: IntArray
    private lateinit var mCoordinatorTabLayout: CoordinatorTabLayout
    private lateinit var mViewPager: ViewPager
    /**
     * Tab titles handed to MyPagerAdapter; all three are empty strings, while initFragments adds
     * only one fragment.
     */
    private val mTitles = arrayOf("","","")

    companion object {
        var gameServerLocation = HashMap<String, ArrayList<String>>()
    }

    private fun initFragments() {
        mFragments = ArrayList()
        val standardServerFragment = StandardServerFragment.getInstance()
        mFragments.add(standardServerFragment);
    }

    /**
     * 初始化Viewpager
     */
    private fun initViewPager() {
        mViewPager = findViewById(R.id.vp)
        // Keeps one page on each side of the current page alive instead of letting the pager
        // destroy it.
        mViewPager.offscreenPageLimit = 1
        val pagerAdapter = MyPagerAdapter(supportFragmentManager, mFragments, mTitles)
        mViewPager.adapter = pagerAdapter
    }

    private fun setupUi(){
        val backButton = findViewById<ImageView>(R.id.toolbar_back_iv)
        backButton.setOnClickListener {
            val activity = this@RegionsActivity
            activity.finish()
        }
        val regionsRepairButton = findViewById<ImageView>(com.x.best.vpn.R.id.regions_repair_btn)
        regionsRepairButton.setOnClickListener {
            // GlobalScope is not bound to this activity's lifecycle, so the server refresh keeps
            // running on the IO dispatcher even after the screen is finished.
            GlobalScope.launch(Dispatchers.IO) {
                VpnlibCore.refreshServers(this@RegionsActivity)
            }
        }
    }

    private fun showServerAd(){
        // An interstitial takes priority over a native ad; if neither is ready, nothing is shown.
        if (AdPolicy.isInterstitialReady()) {
            AdPolicy.showInterstitialOnEnter(this@RegionsActivity) {
                Logger.log("RegionsActivity onActivityEnterEnd AD Finish...")
            }
        }else if(AdPolicy.isNativeReady()){
            AdPolicy.showNativeOnEnter(this@RegionsActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)

        val title = getString(R.string.menu_change_vpn_region)
        setTitle(title)
        val contentView = LayoutInflater.from(this).inflate(R.layout.activity_regions2,null)
        setView(contentView)
        setupUi()
        initFragments()
        initViewPager()
        // These drawables become the tab layout's tabColors, one entry per tab.
        mImageArray = intArrayOf(R.mipmap.bg_android, R.mipmap.bg_ios, R.mipmap.bg_js)
        mCoordinatorTabLayout = findViewById(R.id.coordinatortablayout)
        mCoordinatorTabLayout.tabColors = mImageArray
        mCoordinatorTabLayout.tabLayout.addOnTabSelectedListener(CoordinatorTabListener(mCoordinatorTabLayout))
        // Must come after initViewPager, because the tabs are built from the pager's adapter.
        mCoordinatorTabLayout.tabLayout.setupWithViewPager(mViewPager)
        showServerAd()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // Only the back key is consumed here; every other key returns false without reaching
        // super, so it is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            LiveEventBus.get<Boolean>("close_other_activity").post(true)
            return true
        }

        return false
    }

    override fun onResume() {
        super.onResume()
        AnalyticsReporter.logCurrentScreen(this, "RegionsActivity", null)
    }
}
