/*
 * Abstract Room database whose single accessor hands out the server DAO.
 */
package com.talrenia.vpnlib.repo;

import androidx.room.RoomDatabase;

public abstract class VpnDatabase extends RoomDatabase {
    public abstract VpnServerEntityDao vpnServerEntityDao();
}
