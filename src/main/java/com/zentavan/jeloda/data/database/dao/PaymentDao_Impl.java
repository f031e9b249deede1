/*
 * Saves, reads and deletes subscription cache rows in the suscripcion_cache table through Room,
 * each looked up by idEmpresa, implementing PaymentDao. guardarSuscripcion writes or overwrites a
 * row, obtenerSuscripcion reads it back as a SuscripcionCacheEntity or null, and
 * eliminarSuscripcion removes it. Writes run in their own transactions, and the delete reuses one
 * pooled statement. Dates are stored and returned as plain strings with no conversion, so their
 * format is whatever the caller writes.
 */
package com.zentavan.jeloda.data.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentavan.jeloda.data.database.entities.SuscripcionCacheEntity;

import java.util.Collections;
import java.util.List;

public final class PaymentDao_Impl implements PaymentDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<SuscripcionCacheEntity> __insertionAdapterOfSuscripcionCacheEntity;

  private final SharedSQLiteStatement __preparedStmtOfEliminarSuscripcion;

  public PaymentDao_Impl(@NonNull final RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfSuscripcionCacheEntity = new EntityInsertionAdapter<SuscripcionCacheEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With INSERT OR REPLACE, a row that clashes on a unique or primary key is overwritten, so
        // saving again refreshes the cached values instead of failing.
        return "INSERT OR REPLACE INTO `suscripcion_cache` (`idEmpresa`,`planNombre`,`fechaVencimiento`,`estado`,`ultimaActualizacion`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SuscripcionCacheEntity entity) {
        statement.bindLong(1, entity.getIdEmpresa());
        // All four text fields are bound with no null check, so the entity must supply non-null
        // strings; the dates go in as text exactly as given.
        statement.bindString(2, entity.getPlanNombre());
        statement.bindString(3, entity.getFechaVencimiento());
        statement.bindString(4, entity.getEstado());
        statement.bindString(5, entity.getUltimaActualizacion());
      }
    };
    this.__preparedStmtOfEliminarSuscripcion = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM suscripcion_cache WHERE idEmpresa = ?";
        return _query;
      }
    };
  }

  @Override
  public void guardarSuscripcion(final SuscripcionCacheEntity suscripcion) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.__insertionAdapterOfSuscripcionCacheEntity.insert(suscripcion);
      // Reached only when the insert succeeded; otherwise endTransaction rolls back and the
      // previous cached row stays as it was.
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void eliminarSuscripcion(final long idEmpresa) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfEliminarSuscripcion.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idEmpresa);
    try {
      this.db.beginTransaction();
      try {
        // Deletes every row with this idEmpresa; when none match, nothing happens and the ignored
        // row count is zero.
        _stmt.executeUpdateDelete();
        this.db.setTransactionSuccessful();
      } finally {
        this.db.endTransaction();
      }
    } finally {
      // Released in the outer finally so the pooled statement returns even when the delete throws.
      this.__preparedStmtOfEliminarSuscripcion.release(_stmt);
    }
  }

  @Override
  public SuscripcionCacheEntity obtenerSuscripcion(final long idEmpresa) {
    // LIMIT 1 makes the query stop after the first row that has this idEmpresa.
    final String _sql = "SELECT * FROM suscripcion_cache WHERE idEmpresa = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idEmpresa");
      final int _cursorIndexOfPlanNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "planNombre");
      final int _cursorIndexOfFechaVencimiento = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaVencimiento");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      final int _cursorIndexOfUltimaActualizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimaActualizacion");
      final SuscripcionCacheEntity _result;
      // With no cached row for idEmpresa the method returns null, which callers must treat as
      // nothing cached.
      if (_cursor.moveToFirst()) {
        final long _tmpIdEmpresa;
        _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        final String _tmpPlanNombre;
        _tmpPlanNombre = _cursor.getString(_cursorIndexOfPlanNombre);
        final String _tmpFechaVencimiento;
        _tmpFechaVencimiento = _cursor.getString(_cursorIndexOfFechaVencimiento);
        final String _tmpEstado;
        _tmpEstado = _cursor.getString(_cursorIndexOfEstado);
        final String _tmpUltimaActualizacion;
        _tmpUltimaActualizacion = _cursor.getString(_cursorIndexOfUltimaActualizacion);
        _result = new SuscripcionCacheEntity(_tmpIdEmpresa,_tmpPlanNombre,_tmpFechaVencimiento,_tmpEstado,_tmpUltimaActualizacion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Closes the cursor and returns the query to the shared pool, even when reading a column
      // throws.
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps directly to a long or a String.
    return Collections.emptyList();
  }
}
