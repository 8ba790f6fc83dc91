/*
 * Shows the list of available countries. It observes availableCountries on the MainViewModel
 * shared with the host activity. Each non-empty update is copied into VpnCountryInfo entries, the
 * loading views are hidden, and a new adapter is built with a "smart connect" header row. Tapping
 * the header or a country row finishes the host activity and posts on the "choose_server" event
 * channel: "all" for the header, the country name for a row. An empty update leaves the loading
 * views as they are.
 */
package com.talrenia.vpn.ui.common.server

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsReporter
import app.vpn.viewmodel.MainViewModel
import common.util.log.Logger
import com.airbnb.lottie.LottieAnimationView
import com.talrenia.vpnlib.bean.VpnAvailableCountry
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x.best.vpn.R

class StandardServerFragment : Fragment() {

    companion object {
        @JvmStatic
        fun getInstance(): StandardServerFragment = StandardServerFragment()
    }

    /**
     * activityViewModels returns the instance scoped to the host activity, so this fragment sees
     * the same data as other screens using that activity's MainViewModel.
     */
    private val regionsViewModel: MainViewModel by activityViewModels()
    private var mRecyclerView: RecyclerView? = null
    /**
     * One list object is reused across updates: it is cleared and refilled rather than replaced,
     * and that same object is handed to the adapter.
     */
    private val countryList = arrayListOf<VpnCountryInfo>()
    private lateinit var serverListLoading: LottieAnimationView

    override fun onResume() {
        super.onResume()
        AnalyticsReporter.logCurrentScreen(requireActivity(), "StandardServerFragment", null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_regions1, container, false)
        mRecyclerView = root.findViewById<View>(R.id.region_server_list) as RecyclerView
        serverListLoading = root.findViewById(R.id.tv_list_loading)
        return root
    }

    /**
     * Called on every non-empty update, and each time it replaces both the layout manager and the
     * adapter instead of updating the existing ones.
     */
    private fun setStandardRecycleView(countryList: List<VpnCountryInfo>) {
        mRecyclerView?.setLayoutManager(GridLayoutManager(requireContext(), 1))
        val mAdapter: BaseQuickAdapter<VpnCountryInfo, BaseViewHolder> = ServerItemClickAdapter(countryList)

        // Passing the RecyclerView as parent with attachToRoot false gives the header proper
        // layout params without attaching it directly.
        val head = layoutInflater.inflate(
            R.layout.def_section_head_smart_connect_itm,
            mRecyclerView, false
        )
        head.setOnClickListener {
            activity?.finish()
            LiveEventBus.get<String>("choose_server").post("all")
        }
        mAdapter.addHeaderView(head);
        mAdapter.animationEnable = true;
        mAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                Logger.d("ServerActivity loading onItemChildClick country position=" + position)
                // The parameter here and the field used on the post line below are the same
                // object, since subscribeUi passes the field in.
                val country = countryList[position]
                Logger.d("ServerActivity loading onItemChildClick country=" + country.countryName)
                activity?.finish()
                LiveEventBus.get<String>("choose_server").post(this@StandardServerFragment.countryList[position].countryName)
            }
        })
        mRecyclerView?.setAdapter(mAdapter)
        mRecyclerView?.scheduleLayoutAnimation()
    }

    private fun subscribeUi() {
        regionsViewModel.availableCountries.observe(
            viewLifecycleOwner,
            object : Observer<ArrayList<VpnAvailableCountry>> {
                override fun onChanged(list: ArrayList<VpnAvailableCountry>) {
                    // An empty list is ignored, so the loading animation and progress text stay
                    // visible until real data arrives.
                    if (list.isNotEmpty()) {
                        mRecyclerView?.visibility = View.VISIBLE
                        serverListLoading.visibility = View.GONE
                        // requireView is safe here only because the observer is bound to
                        // viewLifecycleOwner, which stops delivery once the view is destroyed.
                        requireView().findViewById<TextView>(com.x.best.vpn.R.id.progressBar_text).visibility = View.GONE
                        countryList.clear()
                        for (i in list.indices) {
                            // Keeps only the country name and its total from each
                            // VpnAvailableCountry.
                            val country = VpnCountryInfo(list[i].country, list[i].total)
                            countryList.add(country)
                        }
                        Logger.d("ServerActivity loading countryList count=" + countryList.size)
                        for (i in countryList.indices) {
                            Logger.d("ServerActivity loading countryList countryList=" + countryList[i].countryName)
                        }
                        setStandardRecycleView(countryList)
                    }
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribing here with viewLifecycleOwner removes the observer when the view is
        // destroyed; a later resubscription receives the LiveData's latest value right away.
        subscribeUi()
    }

}
