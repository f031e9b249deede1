/*
 * Stores, lists and deletes two kinds of audit log rows in the local Room database: deletion logs
 * in log_eliminaciones and access logs in log_accesos. The constructor wires one insertion adapter
 * and one shared DELETE statement per table to the same RoomDatabase, and every method then works
 * through that database. Writes run inside a transaction, so a batch is stored entirely or not at
 * all. Reads run a plain SELECT ordered by fecha and map each cursor row back into an entity.
 * Every method is synchronous and rejects calls made inside a suspending Room transaction.
 */
package com.zentavan.jeloda.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentavan.jeloda.data.database.entities.LogAccesoEntity;
import com.zentavan.jeloda.data.database.entities.LogEliminacionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AuditoriaDao_Impl implements AuditoriaDao {
  // Database that owns every adapter and statement below; all reads, writes and transactions go
  // through it.
  private final RoomDatabase __db;

  // Builds the INSERT for deletion logs and binds each entity of a batch to it in turn.
  private final EntityInsertionAdapter<LogEliminacionEntity> __insertionAdapterOfLogEliminacionEntity;

  private final EntityInsertionAdapter<LogAccesoEntity> __insertionAdapterOfLogAccesoEntity;

  // One compiled DELETE per table, borrowed with acquire and handed back with release so repeated
  // calls reuse it.
  private final SharedSQLiteStatement __preparedStmtOfVaciarLogsEliminacion;

  private final SharedSQLiteStatement __preparedStmtOfVaciarLogsAcceso;

  // Only wires the adapters and statements to the database; no SQL runs here.
  public AuditoriaDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogEliminacionEntity = new EntityInsertionAdapter<LogEliminacionEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means a log that clashes with a stored row on a unique or primary key
        // replaces that row instead of aborting the whole batch.
        return "INSERT OR REPLACE INTO `log_eliminaciones` (`id`,`tabla`,`registroId`,`fecha`,`usuarioNombre`,`detalleJson`) VALUES (?,?,?,?,?,?)";
      }

      // Parameter positions 1 to 6 follow the column order of the INSERT above, so the two must
      // change together. Only detalleJson may be null, so only it goes through bindNull.
      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final LogEliminacionEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTabla());
        statement.bindLong(3, entity.getRegistroId());
        statement.bindString(4, entity.getFecha());
        statement.bindString(5, entity.getUsuarioNombre());
        if (entity.getDetalleJson() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDetalleJson());
        }
      }
    };
    // Same insert-or-replace adapter for access logs, with nine columns bound in INSERT order.
    this.__insertionAdapterOfLogAccesoEntity = new EntityInsertionAdapter<LogAccesoEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `log_accesos` (`id`,`usuarioNombre`,`fecha`,`ipAddress`,`dispositivo`,`lat`,`lng`,`ciudad`,`pais`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final LogAccesoEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getUsuarioNombre());
        statement.bindString(3, entity.getFecha());
        // ipAddress, dispositivo, the coordinates, ciudad and pais are optional and each null
        // becomes SQL NULL; id, usuarioNombre and fecha are bound as given.
        if (entity.getIpAddress() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getIpAddress());
        }
        if (entity.getDispositivo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDispositivo());
        }
        // lat and lng are boxed Doubles, so a missing coordinate is stored as NULL rather than
        // 0.0, which would be a real position.
        if (entity.getLat() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.getLat());
        }
        if (entity.getLng() == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.getLng());
        }
        if (entity.getCiudad() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCiudad());
        }
        if (entity.getPais() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getPais());
        }
      }
    };
    this.__preparedStmtOfVaciarLogsEliminacion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM log_eliminaciones";
        return _query;
      }
    };
    this.__preparedStmtOfVaciarLogsAcceso = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM log_accesos";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction: if any row throws, endTransaction runs without
  // setTransactionSuccessful and every row of the batch rolls back. An empty list commits an empty
  // transaction.
  @Override
  public void guardarLogsEliminacion(final List<LogEliminacionEntity> logs) {
    // Rejects calls made inside a suspending Room transaction, where this blocking, thread-bound
    // transaction must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLogEliminacionEntity.insert(logs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same all-or-nothing batch write as guardarLogsEliminacion, for access logs.
  @Override
  public void guardarLogsAcceso(final List<LogAccesoEntity> logs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLogAccesoEntity.insert(logs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every deletion log, since the DELETE has no WHERE clause. The statement is released in
  // the outer finally, so it returns to the shared statement even when the delete or the
  // transaction fails.
  @Override
  public void vaciarLogsEliminacion() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfVaciarLogsEliminacion.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfVaciarLogsEliminacion.release(_stmt);
    }
  }

  // Same pattern as vaciarLogsEliminacion, emptying log_accesos.
  @Override
  public void vaciarLogsAcceso() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfVaciarLogsAcceso.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfVaciarLogsAcceso.release(_stmt);
    }
  }

  // Returns all deletion logs, highest fecha first. fecha is sorted as stored text, so the order
  // is chronological only if that text format sorts that way. An empty table yields an empty list,
  // never null.
  @Override
  public List<LogEliminacionEntity> obtenerLogsEliminacion() {
    final String _sql = "SELECT * FROM log_eliminaciones ORDER BY fecha DESC";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop; a missing column throws here
      // instead of reading from a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTabla = CursorUtil.getColumnIndexOrThrow(_cursor, "tabla");
      final int _cursorIndexOfRegistroId = CursorUtil.getColumnIndexOrThrow(_cursor, "registroId");
      final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha");
      final int _cursorIndexOfUsuarioNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "usuarioNombre");
      final int _cursorIndexOfDetalleJson = CursorUtil.getColumnIndexOrThrow(_cursor, "detalleJson");
      // Sized from the row count so the list does not grow while it is filled.
      final List<LogEliminacionEntity> _result = new ArrayList<LogEliminacionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LogEliminacionEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTabla;
        _tmpTabla = _cursor.getString(_cursorIndexOfTabla);
        final long _tmpRegistroId;
        _tmpRegistroId = _cursor.getLong(_cursorIndexOfRegistroId);
        final String _tmpFecha;
        _tmpFecha = _cursor.getString(_cursorIndexOfFecha);
        final String _tmpUsuarioNombre;
        _tmpUsuarioNombre = _cursor.getString(_cursorIndexOfUsuarioNombre);
        final String _tmpDetalleJson;
        // The isNull check keeps a NULL detalleJson as Java null.
        if (_cursor.isNull(_cursorIndexOfDetalleJson)) {
          _tmpDetalleJson = null;
        } else {
          _tmpDetalleJson = _cursor.getString(_cursorIndexOfDetalleJson);
        }
        _item = new LogEliminacionEntity(_tmpId,_tmpTabla,_tmpRegistroId,_tmpFecha,_tmpUsuarioNombre,_tmpDetalleJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even when mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Same read-and-map as obtenerLogsEliminacion, for access logs; each optional column is checked
  // with isNull before it is read.
  @Override
  public List<LogAccesoEntity> obtenerLogsAcceso() {
    final String _sql = "SELECT * FROM log_accesos ORDER BY fecha DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUsuarioNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "usuarioNombre");
      final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha");
      final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ipAddress");
      final int _cursorIndexOfDispositivo = CursorUtil.getColumnIndexOrThrow(_cursor, "dispositivo");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfCiudad = CursorUtil.getColumnIndexOrThrow(_cursor, "ciudad");
      final int _cursorIndexOfPais = CursorUtil.getColumnIndexOrThrow(_cursor, "pais");
      final List<LogAccesoEntity> _result = new ArrayList<LogAccesoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LogAccesoEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUsuarioNombre;
        _tmpUsuarioNombre = _cursor.getString(_cursorIndexOfUsuarioNombre);
        final String _tmpFecha;
        _tmpFecha = _cursor.getString(_cursorIndexOfFecha);
        final String _tmpIpAddress;
        if (_cursor.isNull(_cursorIndexOfIpAddress)) {
          _tmpIpAddress = null;
        } else {
          _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress);
        }
        final String _tmpDispositivo;
        if (_cursor.isNull(_cursorIndexOfDispositivo)) {
          _tmpDispositivo = null;
        } else {
          _tmpDispositivo = _cursor.getString(_cursorIndexOfDispositivo);
        }
        final Double _tmpLat;
        // Without this check a NULL coordinate would be read through getDouble, and an unknown
        // position could not be told apart from a number.
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        }
        final Double _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        }
        final String _tmpCiudad;
        if (_cursor.isNull(_cursorIndexOfCiudad)) {
          _tmpCiudad = null;
        } else {
          _tmpCiudad = _cursor.getString(_cursorIndexOfCiudad);
        }
        final String _tmpPais;
        if (_cursor.isNull(_cursorIndexOfPais)) {
          _tmpPais = null;
        } else {
          _tmpPais = _cursor.getString(_cursorIndexOfPais);
        }
        _item = new LogAccesoEntity(_tmpId,_tmpUsuarioNombre,_tmpFecha,_tmpIpAddress,_tmpDispositivo,_tmpLat,_tmpLng,_tmpCiudad,_tmpPais);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because no column of these entities needs a type converter; every value is stored as a
  // long, a double or text.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
