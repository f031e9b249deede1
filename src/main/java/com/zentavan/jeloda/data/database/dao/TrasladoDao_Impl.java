/*
 * Writes and reads transfer rows in the `traslados` table, always filtered by company id. The
 * constructor builds two reusable pieces on one database handle: an insert-or-replace adapter that
 * binds each entity's eight fields, and a delete-by-company statement. The two writes run inside a
 * database transaction, so a batch either commits fully or is rolled back. The read turns cursor
 * rows back into entities, newest `fecha` text first. Every method first asserts it is not inside
 * a suspending transaction, so each one is a plain blocking call.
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

import com.zentavan.jeloda.data.database.entities.TrasladoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrasladoDao_Impl implements TrasladoDao {
  private final RoomDatabase __db;

  // Turns each entity into one execution of the insert SQL below, reusing the compiled statement
  // across rows.
  private final EntityInsertionAdapter<TrasladoEntity> __insertionAdapterOfTrasladoEntity;

  // Shared delete statement: acquire hands out the cached compiled statement and release returns
  // it, so it must be released after every use.
  private final SharedSQLiteStatement __preparedStmtOfClearTraslados;

  public TrasladoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrasladoEntity = new EntityInsertionAdapter<TrasladoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes bind indexes 1 to 8 in bind below; OR REPLACE means a row
        // that collides on a key replaces the stored one instead of failing the batch.
        return "INSERT OR REPLACE INTO `traslados` (`id`,`id_empresa`,`id_sucursal_origen`,`sucursal_origen_nombre`,`id_sucursal_destino`,`sucursal_destino_nombre`,`fecha`,`estado`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TrasladoEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getIdEmpresa());
        statement.bindLong(3, entity.getIdSucursalOrigen());
        // Only the two branch-name columns are nullable and go in as SQL NULL; fecha and estado
        // use bindString directly, which rejects null.
        if (entity.getSucursalOrigenNombre() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSucursalOrigenNombre());
        }
        statement.bindLong(5, entity.getIdSucursalDestino());
        if (entity.getSucursalDestinoNombre() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSucursalDestinoNombre());
        }
        statement.bindString(7, entity.getFecha());
        statement.bindString(8, entity.getEstado());
      }
    };
    this.__preparedStmtOfClearTraslados = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM traslados WHERE id_empresa = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTraslados(final List<TrasladoEntity> traslados) {
    // The whole list goes through one transaction: if any row throws, endTransaction runs without
    // setTransactionSuccessful and every row of the batch is rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrasladoEntity.insert(traslados);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearTraslados(final long idEmpresa) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction opens, and the outer finally releases the
    // statement even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTraslados.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idEmpresa);
    try {
      __db.beginTransaction();
      try {
        // Number of rows removed, 0 when the company has no transfers.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearTraslados.release(_stmt);
    }
  }

  @Override
  public List<TrasladoEntity> getTraslados(final long idEmpresa) {
    // fecha is text, so DESC sorts by string comparison, which is chronological only if the stored
    // format sorts that way.
    final String _sql = "SELECT * FROM traslados WHERE id_empresa = ? ORDER BY fecha DESC";
    // Pooled query object with one argument slot, released in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    __db.assertNotSuspendingTransaction();
    // No cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once before the loop; a missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
      final int _cursorIndexOfIdSucursalOrigen = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sucursal_origen");
      final int _cursorIndexOfSucursalOrigenNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursal_origen_nombre");
      final int _cursorIndexOfIdSucursalDestino = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sucursal_destino");
      final int _cursorIndexOfSucursalDestinoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursal_destino_nombre");
      final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      // Sized to the row count; no matches give an empty list, never null.
      final List<TrasladoEntity> _result = new ArrayList<TrasladoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdEmpresa;
        _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        final long _tmpIdSucursalOrigen;
        _tmpIdSucursalOrigen = _cursor.getLong(_cursorIndexOfIdSucursalOrigen);
        final String _tmpSucursalOrigenNombre;
        if (_cursor.isNull(_cursorIndexOfSucursalOrigenNombre)) {
          _tmpSucursalOrigenNombre = null;
        } else {
          _tmpSucursalOrigenNombre = _cursor.getString(_cursorIndexOfSucursalOrigenNombre);
        }
        final long _tmpIdSucursalDestino;
        _tmpIdSucursalDestino = _cursor.getLong(_cursorIndexOfIdSucursalDestino);
        final String _tmpSucursalDestinoNombre;
        if (_cursor.isNull(_cursorIndexOfSucursalDestinoNombre)) {
          _tmpSucursalDestinoNombre = null;
        } else {
          _tmpSucursalDestinoNombre = _cursor.getString(_cursorIndexOfSucursalDestinoNombre);
        }
        final String _tmpFecha;
        _tmpFecha = _cursor.getString(_cursorIndexOfFecha);
        final String _tmpEstado;
        _tmpEstado = _cursor.getString(_cursorIndexOfEstado);
        final TrasladoEntity _item = new TrasladoEntity(_tmpId,_tmpIdEmpresa,_tmpIdSucursalOrigen,_tmpSucursalOrigenNombre,_tmpIdSucursalDestino,_tmpSucursalDestinoNombre,_tmpFecha,_tmpEstado);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, since every field maps to a plain SQLite type.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
