/*
 * Implements the DashboardDao cache operations over Room for the dashboard_cache table, where rows
 * are addressed by company id, date string and branch id and carry a JSON response plus a
 * last_updated number. Inserts go through an insertion adapter whose INSERT OR REPLACE overwrites
 * a row on a key conflict, so repeated saves for one key do not fail. Lookups bind the three key
 * values, read at most one row and map it into an entity or return null. Both deletes reuse shared
 * prepared statements that are acquired, bound, run inside a transaction and then released. Every
 * method first asserts it is not inside a suspending transaction.
 */
package com.zentavan.jeloda.data.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentavan.jeloda.data.database.entities.DashboardCacheEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DashboardDao_Impl implements DashboardDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DashboardCacheEntity> __insertionAdapterOfDashboardCacheEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDashboardCache;

  private final SharedSQLiteStatement __preparedStmtOfClearOldCache;

  public DashboardDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDashboardCacheEntity = new EntityInsertionAdapter<DashboardCacheEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes the bind indexes used below, so reordering columns means
        // renumbering every bindX call in bind.
        return "INSERT OR REPLACE INTO `dashboard_cache` (`id_empresa`,`fecha`,`sucursal_id`,`json_response`,`last_updated`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DashboardCacheEntity entity) {
        statement.bindLong(1, entity.getIdEmpresa());
        statement.bindString(2, entity.getFecha());
        statement.bindLong(3, entity.getSucursalId());
        statement.bindString(4, entity.getJsonResponse());
        statement.bindLong(5, entity.getLastUpdated());
      }
    };
    this.__preparedStmtOfDeleteDashboardCache = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM dashboard_cache WHERE id_empresa = ? AND fecha = ? AND sucursal_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearOldCache = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM dashboard_cache WHERE last_updated < ?";
        return _query;
      }
    };
  }

  @Override
  public long insertDashboardCache(@NonNull final DashboardCacheEntity cache) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Wrapping the single insert in a transaction makes it commit only if
      // setTransactionSuccessful is reached; an exception skips that call and endTransaction rolls
      // back.
      final long _result = __insertionAdapterOfDashboardCacheEntity.insertAndReturnId(cache);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteDashboardCache(final long idEmpresa, @NonNull final String fecha,
      final long sucursalId) {
    __db.assertNotSuspendingTransaction();
    // The statement is compiled once and shared, so it must be handed back in the outer finally
    // even when binding or execution throws, or later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDashboardCache.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idEmpresa);
    _argIndex = 2;
    _stmt.bindString(_argIndex, fecha);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, sucursalId);
    try {
      __db.beginTransaction();
      try {
        // Returns the number of rows removed, which is 0 when no row matches the three keys.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteDashboardCache.release(_stmt);
    }
  }

  @Override
  public int clearOldCache(final long expirationTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearOldCache.acquire();
    int _argIndex = 1;
    // Rows whose last_updated is strictly below this value are deleted, so with expirationTime
    // 1000 a row stamped 999 goes and one stamped 1000 stays; the unit must match whatever was
    // stored in last_updated.
    _stmt.bindLong(_argIndex, expirationTime);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearOldCache.release(_stmt);
    }
  }

  @Override
  @Nullable
  public DashboardCacheEntity getDashboardCache(final long idEmpresa, @NonNull final String fecha,
      final long sucursalId) {
    final String _sql = "SELECT * FROM dashboard_cache WHERE id_empresa = ? AND fecha = ? AND sucursal_id = ? LIMIT 1";
    // The argument count of 3 must match the placeholders in the SQL, and the pooled query object
    // is returned in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    _argIndex = 2;
    _statement.bindString(_argIndex, fecha);
    _argIndex = 3;
    _statement.bindLong(_argIndex, sucursalId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name because SELECT * gives no fixed order; a missing
      // column throws instead of reading a wrong index.
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
      final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha");
      final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursal_id");
      final int _cursorIndexOfJsonResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "json_response");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
      final DashboardCacheEntity _result;
      // LIMIT 1 caps the result at one row, and an empty cursor yields null instead of an
      // exception, so callers must handle a cache miss.
      if (_cursor.moveToFirst()) {
        final long _tmpIdEmpresa;
        _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        final String _tmpFecha;
        _tmpFecha = _cursor.getString(_cursorIndexOfFecha);
        final long _tmpSucursalId;
        _tmpSucursalId = _cursor.getLong(_cursorIndexOfSucursalId);
        final String _tmpJsonResponse;
        _tmpJsonResponse = _cursor.getString(_cursorIndexOfJsonResponse);
        final long _tmpLastUpdated;
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
        _result = new DashboardCacheEntity(_tmpIdEmpresa,_tmpFecha,_tmpSucursalId,_tmpJsonResponse,_tmpLastUpdated);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even if mapping throws, so neither the
      // cursor nor the pooled query is leaked.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every column maps straight to a long or a String, so no type converters are required.
    return Collections.emptyList();
  }
}
