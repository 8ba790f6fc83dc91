/*
 * Stores and reads rows of the `vpn_servers` table through Room, with every public operation
 * taking a Kotlin Continuation and passing a Callable to CoroutinesRoom.execute. The constructor
 * builds three entity adapters (insert-or-replace, delete by id, update by id) and two shared
 * statements that reset or purge rows by `status`; these live in final fields and are reused on
 * every call. Each read builds a fresh RoomSQLiteQuery, runs it inside a transaction, maps each
 * cursor row into a VpnServerEntity column by column, then closes the cursor and releases the
 * query. `status` works as a flag: clearVpnServersStatus sets every row to 0,
 * clearInactiveVpnServers deletes rows still at 0, and both list queries return only rows at 1.
 */
package com.talrenia.vpnlib.repo;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.util.CursorUtil;

import com.talrenia.vpnlib.bean.VpnServerEntity;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class VpnServerEntityDao_Impl implements VpnServerEntityDao {
  /**
   * The single database that every adapter and shared statement is bound to; all transactions in
   * this class begin and end on it, so one connection and transaction state serve all methods.
   */
  private final RoomDatabase __db;

  /**
   * Turns a VpnServerEntity into one `INSERT OR REPLACE` row; used only by insertVpnServer.
   */
  private final EntityInsertionAdapter<VpnServerEntity> __insertionAdapterOfVpnServerEntity;

  /**
   * Removes a row matched only by the entity's id; used only by deleteVpnServer.
   */
  private final EntityDeletionOrUpdateAdapter<VpnServerEntity> __deletionAdapterOfVpnServerEntity;

  /**
   * Rewrites every column of the row whose id equals the entity's id; used only by
   * updateVpnServer.
   */
  private final EntityDeletionOrUpdateAdapter<VpnServerEntity> __updateAdapterOfVpnServerEntity;

  /**
   * One compiled statement, reused across calls; each acquire must be paired with a release in a
   * finally block, as clearVpnServersStatus does.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearVpnServersStatus;

  /**
   * Shared compiled statement for the purge, with the same acquire/release pairing as the status
   * reset above.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearInactiveVpnServers;

  public VpnServerEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVpnServerEntity = new EntityInsertionAdapter<VpnServerEntity>(__db) {
      @Override
      public String createQuery() {
        // With an id of 0, nullif passes NULL for `id` and leaves its value to the table's key
        // rules. With an id of 42, 42 is written, and OR REPLACE overwrites any existing row 42
        // instead of failing.
        return "INSERT OR REPLACE INTO `vpn_servers` (`id`,`country`,`title`,`ip`,`port`,`vip`,`hostname`,`ping`,`upload_bytes`,`download_bytes`,`usage_count`,`user_selected`,`create_at`,`last_used_at`,`last_speedtest_at`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, VpnServerEntity value) {
        // Bind indexes are 1-based and must follow the column order in createQuery exactly;
        // swapping a column in either place silently stores values in the wrong columns.
        statement.bindLong(1, value.getId());
        // Each nullable text field is checked first, so a null value becomes SQL NULL through
        // bindNull instead of reaching bindString.
        if (value.getCountry() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCountry());
        }
        if (value.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getTitle());
        }
        if (value.getIp() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getIp());
        }
        // Numeric fields are bound straight through with no null check, unlike the text fields
        // around them.
        statement.bindLong(5, value.getPort());
        if (value.getVip() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getVip());
        }
        if (value.getHostname() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getHostname());
        }
        statement.bindLong(8, value.getPing());
        statement.bindLong(9, value.getUploadBytes());
        statement.bindLong(10, value.getDownloadBytes());
        statement.bindLong(11, value.getUsageCount());
        statement.bindLong(12, value.getUserSelected());
        statement.bindLong(13, value.getCreateAt());
        statement.bindLong(14, value.getLastUsedAt());
        statement.bindLong(15, value.getLastSpeedtestAt());
        statement.bindLong(16, value.getStatus());
      }
    };
    // Only the id is bound, so the other fields of the entity passed in play no part in choosing
    // the row. An id that matches no row deletes nothing and raises no error.
    this.__deletionAdapterOfVpnServerEntity = new EntityDeletionOrUpdateAdapter<VpnServerEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `vpn_servers` WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, VpnServerEntity value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfVpnServerEntity = new EntityDeletionOrUpdateAdapter<VpnServerEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement with an exception. If no row
        // has the entity's id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `vpn_servers` SET `id` = ?,`country` = ?,`title` = ?,`ip` = ?,`port` = ?,`vip` = ?,`hostname` = ?,`ping` = ?,`upload_bytes` = ?,`download_bytes` = ?,`usage_count` = ?,`user_selected` = ?,`create_at` = ?,`last_used_at` = ?,`last_speedtest_at` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, VpnServerEntity value) {
        // Parameters 1 to 16 mirror the insert adapter's order, with 17 as the WHERE key; the
        // three lists must stay aligned.
        statement.bindLong(1, value.getId());
        if (value.getCountry() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCountry());
        }
        if (value.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getTitle());
        }
        if (value.getIp() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getIp());
        }
        statement.bindLong(5, value.getPort());
        if (value.getVip() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getVip());
        }
        if (value.getHostname() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getHostname());
        }
        statement.bindLong(8, value.getPing());
        statement.bindLong(9, value.getUploadBytes());
        statement.bindLong(10, value.getDownloadBytes());
        statement.bindLong(11, value.getUsageCount());
        statement.bindLong(12, value.getUserSelected());
        statement.bindLong(13, value.getCreateAt());
        statement.bindLong(14, value.getLastUsedAt());
        statement.bindLong(15, value.getLastSpeedtestAt());
        statement.bindLong(16, value.getStatus());
        // The WHERE id gets the same value as parameter 1, so `id` is rewritten to itself and the
        // row keeps its key.
        statement.bindLong(17, value.getId());
      }
    };
    // Resets every row, with no WHERE clause. Rows at status 1, 1 and 0 all end at 0.
    this.__preparedStmtOfClearVpnServersStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE vpn_servers set status = 0";
        return _query;
      }
    };
    // Removes every row whose status is 0. Run right after the reset above, it would empty the
    // table unless some rows were set back to a nonzero status in between.
    this.__preparedStmtOfClearInactiveVpnServers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from vpn_servers where status = 0";
        return _query;
      }
    };
  }

  /**
   * Resolves to the row id that insertAndReturnId reports for the written row. The `true` flag
   * marks the Callable as transactional, so CoroutinesRoom runs it on the database's transaction
   * executor.
   */
  @Override
  public Object insertVpnServer(final VpnServerEntity vpn,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // setTransactionSuccessful is reached only if the insert returns normally; endTransaction
        // in the finally block then commits, and otherwise rolls back.
        __db.beginTransaction();
        try {
          // The adapter acquires the pooled statement, binds, inserts and releases it again, even
          // when binding or the insert throws. A throw also skips `setTransactionSuccessful`, and
          // the transaction then rolls back.
          final long _result = __insertionAdapterOfVpnServerEntity.insertAndReturnId(vpn);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Resolves to Unit once the row with the entity's id is gone or was never there; the
   * affected-row count from handle is dropped.
   */
  @Override
  public Object deleteVpnServer(final VpnServerEntity vpn,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Binds the entity's id into the delete statement and runs it once inside the
          // surrounding transaction.
          __deletionAdapterOfVpnServerEntity.handle(vpn);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Resolves to Unit; the number of rows updated, zero or one, is not passed back to the caller.
   */
  @Override
  public Object updateVpnServer(final VpnServerEntity vpn,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A constraint failure throws out of handle, skips setTransactionSuccessful and makes
          // endTransaction roll back.
          __updateAdapterOfVpnServerEntity.handle(vpn);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Sets `status` to 0 on every row in one statement inside one transaction, so other transactions
   * on this database do not see a partly reset table.
   */
  @Override
  public Object clearVpnServersStatus(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction begins and released after it ends; the
        // finally block returns it to its holder even if the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearVpnServersStatus.acquire();
        __db.beginTransaction();
        try {
          // The count of rows changed is ignored, so an empty table and a full table both complete
          // normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearVpnServersStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Deletes every row whose `status` is 0. For rows at status 1, 0 and 0, the two rows at 0 are
   * removed and the one at 1 stays.
   */
  @Override
  public Object clearInactiveVpnServers(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearInactiveVpnServers.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction comes before release, so the statement goes back only once the
          // transaction is closed, whether it committed or rolled back.
          __db.endTransaction();
          __preparedStmtOfClearInactiveVpnServers.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Resolves to the first row whose `ip` and `vip` both equal the arguments, or to null when none
   * does. Arguments are bound on the calling thread before the Callable is handed off.
   */
  @Override
  public Object getVpnServerByIp(final String ip, final String vip,
      final Continuation<? super VpnServerEntity> $completion) {
    final String _sql = "SELECT * FROM vpn_servers WHERE  ip =  ? and vip=? limit 1";
    // Takes a query object sized for two arguments; it is released in the inner finally once the
    // cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and `ip = NULL` is never true in SQL, so a null ip or vip
    // always resolves to null here.
    if (ip == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ip);
    }
    _argIndex = 2;
    if (vip == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vip);
    }
    // CoroutinesRoom uses this signal so that cancelling the calling coroutine can stop the query
    // while it runs.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // Reads also pass `true`, so the query runs inside its own transaction on the same executor
    // used by the writes above.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<VpnServerEntity>() {
      @Override
      public VpnServerEntity call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Column positions are looked up by name once, before any row is read;
            // getColumnIndexOrThrow throws when a name is missing, so a renamed column fails
            // loudly instead of reading wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
            final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
            final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
            final int _cursorIndexOfHostname = CursorUtil.getColumnIndexOrThrow(_cursor, "hostname");
            final int _cursorIndexOfPing = CursorUtil.getColumnIndexOrThrow(_cursor, "ping");
            final int _cursorIndexOfUploadBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_bytes");
            final int _cursorIndexOfDownloadBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "download_bytes");
            final int _cursorIndexOfUsageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "usage_count");
            final int _cursorIndexOfUserSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "user_selected");
            final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
            final int _cursorIndexOfLastUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_used_at");
            final int _cursorIndexOfLastSpeedtestAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_speedtest_at");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final VpnServerEntity _result;
            // moveToFirst returns false on an empty result, which gives null; when it is true,
            // only that single row is read, which matches the query's `limit 1`.
            if (_cursor.moveToFirst()) {
              final String _tmpCountry;
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _tmpCountry = null;
              } else {
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              }
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final String _tmpIp;
              if (_cursor.isNull(_cursorIndexOfIp)) {
                _tmpIp = null;
              } else {
                _tmpIp = _cursor.getString(_cursorIndexOfIp);
              }
              final int _tmpPort;
              _tmpPort = _cursor.getInt(_cursorIndexOfPort);
              final String _tmpVip;
              if (_cursor.isNull(_cursorIndexOfVip)) {
                _tmpVip = null;
              } else {
                _tmpVip = _cursor.getString(_cursorIndexOfVip);
              }
              final String _tmpHostname;
              if (_cursor.isNull(_cursorIndexOfHostname)) {
                _tmpHostname = null;
              } else {
                _tmpHostname = _cursor.getString(_cursorIndexOfHostname);
              }
              final long _tmpPing;
              _tmpPing = _cursor.getLong(_cursorIndexOfPing);
              final long _tmpUploadBytes;
              _tmpUploadBytes = _cursor.getLong(_cursorIndexOfUploadBytes);
              final long _tmpDownloadBytes;
              _tmpDownloadBytes = _cursor.getLong(_cursorIndexOfDownloadBytes);
              final long _tmpUsageCount;
              _tmpUsageCount = _cursor.getLong(_cursorIndexOfUsageCount);
              final long _tmpUserSelected;
              _tmpUserSelected = _cursor.getLong(_cursorIndexOfUserSelected);
              final long _tmpCreateAt;
              _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
              final long _tmpLastUsedAt;
              _tmpLastUsedAt = _cursor.getLong(_cursorIndexOfLastUsedAt);
              final long _tmpLastSpeedtestAt;
              _tmpLastSpeedtestAt = _cursor.getLong(_cursorIndexOfLastSpeedtestAt);
              final int _tmpStatus;
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
              // The constructor takes the fifteen non-key columns in table order; the id is set
              // afterwards through setId.
              _result = new VpnServerEntity(_tmpCountry,_tmpTitle,_tmpIp,_tmpPort,_tmpVip,_tmpHostname,_tmpPing,_tmpUploadBytes,_tmpDownloadBytes,_tmpUsageCount,_tmpUserSelected,_tmpCreateAt,_tmpLastUsedAt,_tmpLastSpeedtestAt,_tmpStatus);
              _result.setId(_cursor.getLong(_cursorIndexOfId));
            } else {
              _result = null;
            }
            // Marking a read-only transaction successful lets endTransaction commit it normally.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed and the query released in this inner finally, before the outer
            // finally ends the transaction.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Resolves to every row at status 1, most recent `last_used_at` first. Rows whose values are
   * 100, 300 and 200 come back in the order 300, 200, 100. Rows at any other status are left out.
   */
  @Override
  public Object getAllVpnServers(
      final Continuation<? super List<VpnServerEntity>> $completion) {
    // Every column is aliased to its bare name, so the getColumnIndexOrThrow lookups below find
    // each one.
    final String _sql = "SELECT `vpn_servers`.`id` AS `id`, `vpn_servers`.`country` AS `country`, `vpn_servers`.`title` AS `title`, `vpn_servers`.`ip` AS `ip`, `vpn_servers`.`port` AS `port`, `vpn_servers`.`vip` AS `vip`, `vpn_servers`.`hostname` AS `hostname`, `vpn_servers`.`ping` AS `ping`, `vpn_servers`.`upload_bytes` AS `upload_bytes`, `vpn_servers`.`download_bytes` AS `download_bytes`, `vpn_servers`.`usage_count` AS `usage_count`, `vpn_servers`.`user_selected` AS `user_selected`, `vpn_servers`.`create_at` AS `create_at`, `vpn_servers`.`last_used_at` AS `last_used_at`, `vpn_servers`.`last_speedtest_at` AS `last_speedtest_at`, `vpn_servers`.`status` AS `status` FROM vpn_servers where status=1 order by last_used_at DESC";
    // No arguments are bound, so the query is taken with a count of zero.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<VpnServerEntity>>() {
      @Override
      public List<VpnServerEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
            final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
            final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
            final int _cursorIndexOfHostname = CursorUtil.getColumnIndexOrThrow(_cursor, "hostname");
            final int _cursorIndexOfPing = CursorUtil.getColumnIndexOrThrow(_cursor, "ping");
            final int _cursorIndexOfUploadBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_bytes");
            final int _cursorIndexOfDownloadBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "download_bytes");
            final int _cursorIndexOfUsageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "usage_count");
            final int _cursorIndexOfUserSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "user_selected");
            final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
            final int _cursorIndexOfLastUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_used_at");
            final int _cursorIndexOfLastSpeedtestAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_speedtest_at");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // The list is presized to the cursor's row count. With no matching rows, the loop
            // never runs and an empty list comes back rather than null.
            final List<VpnServerEntity> _result = new ArrayList<VpnServerEntity>(_cursor.getCount());
            // A fresh cursor sits before its first row, so moveToNext visits every row once, in
            // the order set by the query.
            while(_cursor.moveToNext()) {
              final VpnServerEntity _item;
              final String _tmpCountry;
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _tmpCountry = null;
              } else {
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              }
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final String _tmpIp;
              if (_cursor.isNull(_cursorIndexOfIp)) {
                _tmpIp = null;
              } else {
                _tmpIp = _cursor.getString(_cursorIndexOfIp);
              }
              final int _tmpPort;
              _tmpPort = _cursor.getInt(_cursorIndexOfPort);
              final String _tmpVip;
              if (_cursor.isNull(_cursorIndexOfVip)) {
                _tmpVip = null;
              } else {
                _tmpVip = _cursor.getString(_cursorIndexOfVip);
              }
              final String _tmpHostname;
              if (_cursor.isNull(_cursorIndexOfHostname)) {
                _tmpHostname = null;
              } else {
                _tmpHostname = _cursor.getString(_cursorIndexOfHostname);
              }
              final long _tmpPing;
              _tmpPing = _cursor.getLong(_cursorIndexOfPing);
              final long _tmpUploadBytes;
              _tmpUploadBytes = _cursor.getLong(_cursorIndexOfUploadBytes);
              final long _tmpDownloadBytes;
              _tmpDownloadBytes = _cursor.getLong(_cursorIndexOfDownloadBytes);
              final long _tmpUsageCount;
              _tmpUsageCount = _cursor.getLong(_cursorIndexOfUsageCount);
              final long _tmpUserSelected;
              _tmpUserSelected = _cursor.getLong(_cursorIndexOfUserSelected);
              final long _tmpCreateAt;
              _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
              final long _tmpLastUsedAt;
              _tmpLastUsedAt = _cursor.getLong(_cursorIndexOfLastUsedAt);
              final long _tmpLastSpeedtestAt;
              _tmpLastSpeedtestAt = _cursor.getLong(_cursorIndexOfLastSpeedtestAt);
              final int _tmpStatus;
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
              _item = new VpnServerEntity(_tmpCountry,_tmpTitle,_tmpIp,_tmpPort,_tmpVip,_tmpHostname,_tmpPing,_tmpUploadBytes,_tmpDownloadBytes,_tmpUsageCount,_tmpUserSelected,_tmpCreateAt,_tmpLastUsedAt,_tmpLastSpeedtestAt,_tmpStatus);
              // The id is read after the entity is built because the constructor has no id
              // parameter.
              _item.setId(_cursor.getLong(_cursorIndexOfId));
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Resolves to at most five rows at status 1 with a positive ping, lowest ping first. With pings
   * 0, 40, 15, 90, 22, 60 and 33, the 0 is excluded and 15, 22, 33, 40 and 60 are returned.
   */
  @Override
  public Object getFastestVpnServers(
      final Continuation<? super List<VpnServerEntity>> $completion) {
    // The query sets no order among equal pings, so rows that tie at the fifth place may come back
    // in either order.
    final String _sql = "select `vpn_servers`.`id` AS `id`, `vpn_servers`.`country` AS `country`, `vpn_servers`.`title` AS `title`, `vpn_servers`.`ip` AS `ip`, `vpn_servers`.`port` AS `port`, `vpn_servers`.`vip` AS `vip`, `vpn_servers`.`hostname` AS `hostname`, `vpn_servers`.`ping` AS `ping`, `vpn_servers`.`upload_bytes` AS `upload_bytes`, `vpn_servers`.`download_bytes` AS `download_bytes`, `vpn_servers`.`usage_count` AS `usage_count`, `vpn_servers`.`user_selected` AS `user_selected`, `vpn_servers`.`create_at` AS `create_at`, `vpn_servers`.`last_used_at` AS `last_used_at`, `vpn_servers`.`last_speedtest_at` AS `last_speedtest_at`, `vpn_servers`.`status` AS `status` from vpn_servers where status=1 and ping >0  order by ping  limit 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<VpnServerEntity>>() {
      @Override
      public List<VpnServerEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
            final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
            final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
            final int _cursorIndexOfHostname = CursorUtil.getColumnIndexOrThrow(_cursor, "hostname");
            final int _cursorIndexOfPing = CursorUtil.getColumnIndexOrThrow(_cursor, "ping");
            final int _cursorIndexOfUploadBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_bytes");
            final int _cursorIndexOfDownloadBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "download_bytes");
            final int _cursorIndexOfUsageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "usage_count");
            final int _cursorIndexOfUserSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "user_selected");
            final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
            final int _cursorIndexOfLastUsedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_used_at");
            final int _cursorIndexOfLastSpeedtestAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_speedtest_at");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // The presize is at most five because of the query's limit; an empty result gives an
            // empty list.
            final List<VpnServerEntity> _result = new ArrayList<VpnServerEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final VpnServerEntity _item;
              final String _tmpCountry;
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _tmpCountry = null;
              } else {
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              }
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final String _tmpIp;
              if (_cursor.isNull(_cursorIndexOfIp)) {
                _tmpIp = null;
              } else {
                _tmpIp = _cursor.getString(_cursorIndexOfIp);
              }
              final int _tmpPort;
              _tmpPort = _cursor.getInt(_cursorIndexOfPort);
              final String _tmpVip;
              if (_cursor.isNull(_cursorIndexOfVip)) {
                _tmpVip = null;
              } else {
                _tmpVip = _cursor.getString(_cursorIndexOfVip);
              }
              final String _tmpHostname;
              if (_cursor.isNull(_cursorIndexOfHostname)) {
                _tmpHostname = null;
              } else {
                _tmpHostname = _cursor.getString(_cursorIndexOfHostname);
              }
              final long _tmpPing;
              _tmpPing = _cursor.getLong(_cursorIndexOfPing);
              final long _tmpUploadBytes;
              _tmpUploadBytes = _cursor.getLong(_cursorIndexOfUploadBytes);
              final long _tmpDownloadBytes;
              _tmpDownloadBytes = _cursor.getLong(_cursorIndexOfDownloadBytes);
              final long _tmpUsageCount;
              _tmpUsageCount = _cursor.getLong(_cursorIndexOfUsageCount);
              final long _tmpUserSelected;
              _tmpUserSelected = _cursor.getLong(_cursorIndexOfUserSelected);
              final long _tmpCreateAt;
              _tmpCreateAt = _cursor.getLong(_cursorIndexOfCreateAt);
              final long _tmpLastUsedAt;
              _tmpLastUsedAt = _cursor.getLong(_cursorIndexOfLastUsedAt);
              final long _tmpLastSpeedtestAt;
              _tmpLastSpeedtestAt = _cursor.getLong(_cursorIndexOfLastSpeedtestAt);
              final int _tmpStatus;
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
              _item = new VpnServerEntity(_tmpCountry,_tmpTitle,_tmpIp,_tmpPort,_tmpVip,_tmpHostname,_tmpPing,_tmpUploadBytes,_tmpDownloadBytes,_tmpUsageCount,_tmpUserSelected,_tmpCreateAt,_tmpLastUsedAt,_tmpLastSpeedtestAt,_tmpStatus);
              _item.setId(_cursor.getLong(_cursorIndexOfId));
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Resolves to true when at least one row has both the given ip and the given vip. EXISTS always
   * yields exactly one row holding 0 or 1, so a null ip or vip, which matches nothing, gives
   * false.
   */
  @Override
  public Object hasVpnServer(final String ip, final String vip,
      final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM vpn_servers WHERE ip =  ? and vip=? LIMIT 1)";
    // Two arguments, bound in the order of the placeholders: ip first, then vip.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (ip == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ip);
    }
    _argIndex = 2;
    if (vip == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vip);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final Boolean _result;
            // Since EXISTS always returns one non-null row, the null branches below are reached
            // only if the cursor is empty or the column is NULL.
            if (_cursor.moveToFirst()) {
              final Integer _tmp;
              if (_cursor.isNull(0)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(0);
              }
              // Any nonzero value counts as true: 1 gives true and 0 gives false.
              _result = _tmp == null ? null : _tmp != 0;
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Resolves to true when any row has the given ip, whatever its vip; a null ip gives false
   * because `ip = NULL` matches nothing.
   */
  @Override
  public Object hasVpnServer(final String ip,
      final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM vpn_servers WHERE ip =  ? LIMIT 1)";
    // Only the single ip placeholder is bound, so the query is sized for one argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ip == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ip);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final Boolean _result;
            if (_cursor.moveToFirst()) {
              final Integer _tmp;
              if (_cursor.isNull(0)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(0);
              }
              // Maps the single EXISTS column the same way as the two-argument overload: 0 gives
              // false and 1 gives true.
              _result = _tmp == null ? null : _tmp != 0;
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns an empty list because every column here maps through the cursor's built-in getters and
   * needs no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
