package com.talrenia.vpn.ui.common.server;

import android.view.View;

import app.util.CountryFlags;
import b.a.a.a.a.a;
import app.adapter.listener.b_2;
import b.r.a.e;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.x.best.vpn.R;

import java.util.List;
import java.util.Locale;

public class ServerItemClickAdapter extends b.a.a.a.a.c<VpnCountryInfo, BaseViewHolder> implements b.a.a.a.a.h.d, b_2 {

    public ServerItemClickAdapter(List<VpnCountryInfo> data) {
        super(data);

        // Every VpnCountryInfo reports CLICK_ITEM_VIEW, so every row uses the section-head layout.
        addItemType(VpnCountryInfo.CLICK_ITEM_VIEW, R.layout.def_section_head);

        // Only the view with id iv raises onItemChildClick; taps elsewhere on the row go to
        // onItemClick.
        addChildClickViewIds(R.id.iv);
    }

    @Override
    public void onItemChildClick(a adapter, View view, int position) {
        // Both click handlers only log and change nothing in the list.
        e.d("ServerActivity loading onItemChildClick position = position");
    }

    @Override
    public void onItemClick(a adapter, View view, int position) {
        e.d("ServerActivity loading onItemClick position = position");
    }

    @Override
    public void convert(BaseViewHolder holder, VpnCountryInfo item) {
        // The header shows the localized country name and the country's flag.
        String code = item.getCountryName();
        // The stored name is used as a region code. For example, "DE" shows as "Germany" in an
        // English locale.
        String displayCountry = new Locale("", code).getDisplayCountry();
        holder.setText(R.id.country_header, displayCountry);
        holder.setImageResource(R.id.country_header_image, CountryFlags.INSTANCE.getFlagResource(item.getCountryName()));
    }
}
