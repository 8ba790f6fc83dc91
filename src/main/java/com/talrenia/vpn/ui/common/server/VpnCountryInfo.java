/*
 * Holds a country and its server count as one entry for the multi-type server adapter, and always
 * reports the single header item type.
 */
package com.talrenia.vpn.ui.common.server;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VpnCountryInfo implements MultiItemEntity {
    /**
     * View type key that ServerItemClickAdapter pairs with the def_section_head layout.
     */
    public static final int CLICK_ITEM_VIEW = 1;
    private String countryName;
    private int serverCount;

    public VpnCountryInfo(String countryName, int serverCount) {
        this.countryName = countryName;
        this.serverCount = serverCount;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getServerCount() {
        return serverCount;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setServerCount(int serverCount) {
        this.serverCount = serverCount;
    }

    @Override
    public int getItemType() {
        return CLICK_ITEM_VIEW;
    }
}
