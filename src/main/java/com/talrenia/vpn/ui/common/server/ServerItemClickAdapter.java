/*
 * Binds a list of VpnCountryInfo entries as section headers that show a localized country name and
 * a flag, and logs item and child clicks. The adapter registers itself as the child click listener
 * for the view with id iv.
 */
package com.talrenia.vpn.ui.common.server;

import android.view.View;

import app.util.CountryFlags;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.orhanobut.logger.Logger;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.x.best.vpn.R;

import java.util.List;
import java.util.Locale;

public class ServerItemClickAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<VpnCountryInfo, BaseViewHolder> implements com.chad.library.adapter.base.listener.OnItemClickListener, OnItemChildClickListener {

    public ServerItemClickAdapter(List<VpnCountryInfo> data) {
        super(data);

        // Only one item type is registered, and it matches VpnCountryInfo.getItemType, which
        // returns CLICK_ITEM_VIEW for every entry.
        addItemType(VpnCountryInfo.CLICK_ITEM_VIEW, R.layout.def_section_head);

        addChildClickViewIds(R.id.iv);
        setOnItemChildClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Logger.i("ServerActivity loading onItemChildClick position = position");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Logger.i("ServerActivity loading onItemClick position = position");
    }

    @Override
    public void convert(BaseViewHolder holder, VpnCountryInfo item) {
        // The header shows the localized country name and the country's flag.
        String code = item.getCountryName();
        // The country name field is read as a region code: a Locale with an empty language and
        // that region gives the country's name in the default locale's language, e.g. "FR" shows
        // as "France" on an English device.
        String displayCountry = new Locale("", code).getDisplayCountry();
        holder.setText(R.id.country_header, displayCountry);
        holder.setImageResource(R.id.country_header_image, CountryFlags.instance.getFlagResource(item.getCountryName()));
    }
}
