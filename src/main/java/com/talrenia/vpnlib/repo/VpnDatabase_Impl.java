/*
 * Concrete Room database behind VpnDatabase, built around two tables, vpn_servers and
 * usage_history. createOpenHelper wraps a RoomOpenHelper delegate that creates the tables on first
 * open, validates the schema on later opens and records the open database before starting
 * invalidation tracking. createInvalidationTracker lists the same two tables, so observers react
 * to writes on either. clearAllTables empties both tables off the main thread. vpnServerEntityDao
 * lazily builds one shared DAO bound to this database.
 */
package com.talrenia.vpnlib.repo;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VpnDatabase_Impl extends VpnDatabase {
  // Read without a lock in vpnServerEntityDao; volatile makes a DAO built under the lock fully
  // visible to other threads.
  private volatile VpnServerEntityDao _vpnServerEntityDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate declares schema version 1; the two hash strings passed after it let
    // RoomOpenHelper detect a stored schema that differs from this one.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL, so each entity field must map to a non-null value; id is
        // assigned by SQLite when inserted as 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vpn_servers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `country` TEXT NOT NULL, `title` TEXT NOT NULL, `ip` TEXT NOT NULL, `port` INTEGER NOT NULL, `vip` TEXT NOT NULL, `hostname` TEXT NOT NULL, `ping` INTEGER NOT NULL, `upload_bytes` INTEGER NOT NULL, `download_bytes` INTEGER NOT NULL, `usage_count` INTEGER NOT NULL, `user_selected` INTEGER NOT NULL, `create_at` INTEGER NOT NULL, `last_used_at` INTEGER NOT NULL, `last_speedtest_at` INTEGER NOT NULL, `status` INTEGER NOT NULL)");
        // No two rows may share the same (ip, vip) pair, which is the pair VpnServerEntityDao's
        // two-argument lookups take as parameters.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_vpn_servers_ip_vip` ON `vpn_servers` (`ip`, `vip`)");
        // vpn_server_id has no foreign key or index, so deleting or clearing a server leaves its
        // usage rows in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `usage_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vpn_server_id` INTEGER NOT NULL, `speed_ms` INTEGER NOT NULL, `upload_bytes` INTEGER NOT NULL, `download_bytes` INTEGER NOT NULL, `max_1s_upload_bytes` INTEGER NOT NULL, `max_1s_download_bytes` INTEGER NOT NULL, `duration_seconds_of_usage` INTEGER NOT NULL, `used_at` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records this schema's identity hash in the fixed-id row; a later open compares it with
        // the hash given to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b5b0f95c6adaa14556749a0cfba914eb')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two data tables; room_master_table stays and is rewritten when
        // createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `vpn_servers`");
        _db.execSQL("DROP TABLE IF EXISTS `usage_history`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before internalInitInvalidationTracker, and registered callbacks
        // see the database only after tracking is set up.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs when the database is opened with an existing schema; it rebuilds the expected table
      // description and compares it with what TableInfo.read finds on disk.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsVpnServers = new HashMap<String, TableInfo.Column>(16);
        // The fourth argument is the primary-key position: 1 for id, 0 for every other column.
        _columnsVpnServers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsVpnServers.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, 1));
        _columnsVpnServers.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsVpnServers.put("ip", new TableInfo.Column("ip", "TEXT", true, 0, null, 1));
        _columnsVpnServers.put("port", new TableInfo.Column("port", "INTEGER", true, 0, null, 1));
        _columnsVpnServers.put("vip", new TableInfo.Column("vip", "TEXT", true, 0, null, 1));
        _columnsVpnServers.put("hostname", new TableInfo.Column("hostname", "TEXT", true, 0, null, 1));
        _columnsVpnServers.put("ping", new TableInfo.Column("ping", "INTEGER", true, 0, null, 1));
        _columnsVpnServers.put("upload_bytes", new TableInfo.Column("upload_bytes", "INTEGER", true, 0, null, 1));
        _columnsVpnServers.put("download_bytes", new TableInfo.Column("download_bytes", "INTEGER", true, 0, null, 1));
        _columnsVpnServers.put("usage_count", new TableInfo.Column("usage_count", "INTEGER", true, 0, null, 1));
        _columnsVpnServers.put("user_selected", new TableInfo.Column("user_selected", "INTEGER", true, 0, null, 1));
        _columnsVpnServers.put("create_at", new TableInfo.Column("create_at", "INTEGER", true, 0, null, 1));
        _columnsVpnServers.put("last_used_at", new TableInfo.Column("last_used_at", "INTEGER", true, 0, null, 1));
        _columnsVpnServers.put("last_speedtest_at", new TableInfo.Column("last_speedtest_at", "INTEGER", true, 0, null, 1));
        _columnsVpnServers.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVpnServers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVpnServers = new HashSet<TableInfo.Index>(1);
        // The unique index is part of the comparison, so a table that lacks it or has it
        // non-unique fails validation.
        _indicesVpnServers.add(new TableInfo.Index("index_vpn_servers_ip_vip", true, Arrays.asList("ip", "vip")));
        final TableInfo _infoVpnServers = new TableInfo("vpn_servers", _columnsVpnServers, _foreignKeysVpnServers, _indicesVpnServers);
        final TableInfo _existingVpnServers = TableInfo.read(_db, "vpn_servers");
        // Any difference in columns, types, nullability, primary key or indices returns an invalid
        // result carrying both descriptions, and RoomOpenHelper then refuses to open the database.
        if (!_infoVpnServers.equals(_existingVpnServers)) {
          return new RoomOpenHelper.ValidationResult(false, "vpn_servers(com.talrenia.vpnlib.bean.VpnServerEntity).\n"
                  + " Expected:\n" + _infoVpnServers + "\n"
                  + " Found:\n" + _existingVpnServers);
        }
        final HashMap<String, TableInfo.Column> _columnsUsageHistory = new HashMap<String, TableInfo.Column>(9);
        _columnsUsageHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUsageHistory.put("vpn_server_id", new TableInfo.Column("vpn_server_id", "INTEGER", true, 0, null, 1));
        _columnsUsageHistory.put("speed_ms", new TableInfo.Column("speed_ms", "INTEGER", true, 0, null, 1));
        _columnsUsageHistory.put("upload_bytes", new TableInfo.Column("upload_bytes", "INTEGER", true, 0, null, 1));
        _columnsUsageHistory.put("download_bytes", new TableInfo.Column("download_bytes", "INTEGER", true, 0, null, 1));
        _columnsUsageHistory.put("max_1s_upload_bytes", new TableInfo.Column("max_1s_upload_bytes", "INTEGER", true, 0, null, 1));
        _columnsUsageHistory.put("max_1s_download_bytes", new TableInfo.Column("max_1s_download_bytes", "INTEGER", true, 0, null, 1));
        _columnsUsageHistory.put("duration_seconds_of_usage", new TableInfo.Column("duration_seconds_of_usage", "INTEGER", true, 0, null, 1));
        _columnsUsageHistory.put("used_at", new TableInfo.Column("used_at", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsageHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsageHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsageHistory = new TableInfo("usage_history", _columnsUsageHistory, _foreignKeysUsageHistory, _indicesUsageHistory);
        final TableInfo _existingUsageHistory = TableInfo.read(_db, "usage_history");
        // usage_history is checked only after vpn_servers passes, so a failure message names the
        // first table that differs.
        if (!_infoUsageHistory.equals(_existingUsageHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "usage_history(com.talrenia.vpnlib.bean.VpnServerUsageEntity).\n"
                  + " Expected:\n" + _infoUsageHistory + "\n"
                  + " Found:\n" + _existingUsageHistory);
        }
        // Reached only when both tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b5b0f95c6adaa14556749a0cfba914eb", "c41956e33e2434a752f19976a4068c82");
    final Context _context = config.context;
    final String _name = config.name;
    // The delegate is built before this check, but a null context still stops helper creation with
    // IllegalArgumentException.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
    // The factory from the configuration decides the concrete SQLite helper; this method only
    // supplies the name and callback.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views are mapped, so invalidation comes only from direct writes to the
    // two named tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "vpn_servers","usage_history");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `vpn_servers`");
      _db.execSQL("DELETE FROM `usage_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally whether or not the transaction committed; the full checkpoint writes the
      // WAL back into the main file before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the step is skipped when the caller holds an
      // outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by DAO interface so Room can check that every converter the DAO needs was supplied.
    _typeConvertersMap.put(VpnServerEntityDao.class, VpnServerEntityDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public VpnServerEntityDao vpnServerEntityDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check
    // inside the lock ensures concurrent first calls create only one VpnServerEntityDao_Impl.
    if (_vpnServerEntityDao != null) {
      return _vpnServerEntityDao;
    } else {
      synchronized(this) {
        if(_vpnServerEntityDao == null) {
          _vpnServerEntityDao = new VpnServerEntityDao_Impl(this);
        }
        return _vpnServerEntityDao;
      }
    }
  }
}
