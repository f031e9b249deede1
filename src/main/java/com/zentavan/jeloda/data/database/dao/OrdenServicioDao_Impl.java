/*
 * Saves, reads and deletes service orders in the ordenes_servicio table through Room, implementing
 * OrdenServicioDao. The constructor builds one insert adapter and two reusable delete statements
 * on the given database. Each write runs its statement inside its own transaction. The two readers
 * turn cursor rows, field by field, into OrdenServicioEntity objects. The insert column list, the
 * bind positions, the cursor column names and the constructor argument order must all match the
 * entity's ten fields, or values land in the wrong places.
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

import com.zentavan.jeloda.data.database.entities.OrdenServicioEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class OrdenServicioDao_Impl implements OrdenServicioDao {
  /**
   * Supplies the transactions and query execution for every method, and is the database the
   * adapter and shared statements were built on.
   */
  private final RoomDatabase db;

  /**
   * Used by both insertar and insertarTodas. Because it writes with INSERT OR REPLACE, a row that
   * clashes with an existing one on a unique or primary key replaces it instead of failing.
   */
  private final EntityInsertionAdapter<OrdenServicioEntity> __insertionAdapterOfOrdenServicioEntity;

  /**
   * A shared statement hands out a compiled statement on acquire and must get it back through
   * release; eliminarPorId and limpiarTabla release in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfEliminarPorId;

  private final SharedSQLiteStatement __preparedStmtOfLimpiarTabla;

  public OrdenServicioDao_Impl(@NonNull final RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfOrdenServicioEntity = new EntityInsertionAdapter<OrdenServicioEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `ordenes_servicio` (`id`,`idEmpresa`,`sucursalId`,`idTercero`,`numeroOrden`,`descripcionObjeto`,`estado`,`prioridad`,`totalFinal`,`rawJson`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OrdenServicioEntity entity) {
        // Positions follow the column list in createQuery, so id is 1 and rawJson is 10;
        // reordering one side without the other writes values into the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getIdEmpresa());
        statement.bindLong(3, entity.getSucursalId());
        // idTercero is a nullable Long, so null is written as SQL NULL rather than unboxed, which
        // would throw.
        if (entity.getIdTercero() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getIdTercero());
        }
        // numeroOrden, estado, prioridad and rawJson are bound with no null check, so the entity
        // must supply non-null strings for them.
        statement.bindString(5, entity.getNumeroOrden());
        if (entity.getDescripcionObjeto() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDescripcionObjeto());
        }
        statement.bindString(7, entity.getEstado());
        statement.bindString(8, entity.getPrioridad());
        statement.bindDouble(9, entity.getTotalFinal());
        statement.bindString(10, entity.getRawJson());
      }
    };
    this.__preparedStmtOfEliminarPorId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM ordenes_servicio WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfLimpiarTabla = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM ordenes_servicio";
        return _query;
      }
    };
  }

  @Override
  public void insertar(final OrdenServicioEntity orden) {
    // Room's guard against making this blocking call inside a suspending transaction.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.__insertionAdapterOfOrdenServicioEntity.insert(orden);
      // Reached only when the insert did not throw; otherwise endTransaction rolls back and
      // nothing is kept.
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void insertarTodas(final List<OrdenServicioEntity> ordenes) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // The whole list is written in one transaction, so if any row fails, none are kept; an empty
      // list commits a transaction that writes nothing.
      this.__insertionAdapterOfOrdenServicioEntity.insert(ordenes);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void eliminarPorId(final long id) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfEliminarPorId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      this.db.beginTransaction();
      try {
        // The affected-row count is ignored, so an id with no row deletes nothing and raises no
        // error.
        _stmt.executeUpdateDelete();
        this.db.setTransactionSuccessful();
      } finally {
        this.db.endTransaction();
      }
    } finally {
      // Released in the outer finally so the pooled statement goes back even when the delete or
      // the transaction throws.
      this.__preparedStmtOfEliminarPorId.release(_stmt);
    }
  }

  @Override
  public void limpiarTabla() {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfLimpiarTabla.acquire();
    try {
      this.db.beginTransaction();
      try {
        // Removes every row of ordenes_servicio, while the table itself remains.
        _stmt.executeUpdateDelete();
        this.db.setTransactionSuccessful();
      } finally {
        this.db.endTransaction();
      }
    } finally {
      this.__preparedStmtOfLimpiarTabla.release(_stmt);
    }
  }

  @Override
  public List<OrdenServicioEntity> obtenerPorSucursal(final long sucursalId) {
    // Highest id first: rows with ids 3, 7 and 5 for the branch come back as 7, 5, 3.
    final String _sql = "SELECT * FROM ordenes_servicio WHERE sucursalId = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sucursalId);
    this.db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor and null passes no cancellation signal; the cursor
    // is read directly and closed in finally.
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idEmpresa");
      final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
      final int _cursorIndexOfIdTercero = CursorUtil.getColumnIndexOrThrow(_cursor, "idTercero");
      final int _cursorIndexOfNumeroOrden = CursorUtil.getColumnIndexOrThrow(_cursor, "numeroOrden");
      final int _cursorIndexOfDescripcionObjeto = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcionObjeto");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      final int _cursorIndexOfPrioridad = CursorUtil.getColumnIndexOrThrow(_cursor, "prioridad");
      final int _cursorIndexOfTotalFinal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalFinal");
      final int _cursorIndexOfRawJson = CursorUtil.getColumnIndexOrThrow(_cursor, "rawJson");
      // Presized to the row count; with no matching rows this empty list is returned, never null.
      final List<OrdenServicioEntity> _result = new ArrayList<OrdenServicioEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OrdenServicioEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdEmpresa;
        _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        final long _tmpSucursalId;
        _tmpSucursalId = _cursor.getLong(_cursorIndexOfSucursalId);
        final Long _tmpIdTercero;
        // isNull is checked first because getLong cannot return null; without it a NULL idTercero
        // would come back as a number instead of null.
        if (_cursor.isNull(_cursorIndexOfIdTercero)) {
          _tmpIdTercero = null;
        } else {
          _tmpIdTercero = _cursor.getLong(_cursorIndexOfIdTercero);
        }
        final String _tmpNumeroOrden;
        _tmpNumeroOrden = _cursor.getString(_cursorIndexOfNumeroOrden);
        final String _tmpDescripcionObjeto;
        if (_cursor.isNull(_cursorIndexOfDescripcionObjeto)) {
          _tmpDescripcionObjeto = null;
        } else {
          _tmpDescripcionObjeto = _cursor.getString(_cursorIndexOfDescripcionObjeto);
        }
        final String _tmpEstado;
        _tmpEstado = _cursor.getString(_cursorIndexOfEstado);
        final String _tmpPrioridad;
        _tmpPrioridad = _cursor.getString(_cursorIndexOfPrioridad);
        final double _tmpTotalFinal;
        _tmpTotalFinal = _cursor.getDouble(_cursorIndexOfTotalFinal);
        final String _tmpRawJson;
        _tmpRawJson = _cursor.getString(_cursorIndexOfRawJson);
        // Argument order must match the entity constructor's parameter order, which is the same
        // order as the insert columns.
        _item = new OrdenServicioEntity(_tmpId,_tmpIdEmpresa,_tmpSucursalId,_tmpIdTercero,_tmpNumeroOrden,_tmpDescripcionObjeto,_tmpEstado,_tmpPrioridad,_tmpTotalFinal,_tmpRawJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to RoomSQLiteQuery's shared pool, so it must not be touched after
      // this.
      _statement.release();
    }
  }

  @Override
  public OrdenServicioEntity obtenerPorId(final long id) {
    final String _sql = "SELECT * FROM ordenes_servicio WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idEmpresa");
      final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
      final int _cursorIndexOfIdTercero = CursorUtil.getColumnIndexOrThrow(_cursor, "idTercero");
      final int _cursorIndexOfNumeroOrden = CursorUtil.getColumnIndexOrThrow(_cursor, "numeroOrden");
      final int _cursorIndexOfDescripcionObjeto = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcionObjeto");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      final int _cursorIndexOfPrioridad = CursorUtil.getColumnIndexOrThrow(_cursor, "prioridad");
      final int _cursorIndexOfTotalFinal = CursorUtil.getColumnIndexOrThrow(_cursor, "totalFinal");
      final int _cursorIndexOfRawJson = CursorUtil.getColumnIndexOrThrow(_cursor, "rawJson");
      final OrdenServicioEntity _result;
      // moveToFirst is false when no row has this id, and the method then returns null, so callers
      // must handle a missing order.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdEmpresa;
        _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        final long _tmpSucursalId;
        _tmpSucursalId = _cursor.getLong(_cursorIndexOfSucursalId);
        final Long _tmpIdTercero;
        if (_cursor.isNull(_cursorIndexOfIdTercero)) {
          _tmpIdTercero = null;
        } else {
          _tmpIdTercero = _cursor.getLong(_cursorIndexOfIdTercero);
        }
        final String _tmpNumeroOrden;
        _tmpNumeroOrden = _cursor.getString(_cursorIndexOfNumeroOrden);
        final String _tmpDescripcionObjeto;
        if (_cursor.isNull(_cursorIndexOfDescripcionObjeto)) {
          _tmpDescripcionObjeto = null;
        } else {
          _tmpDescripcionObjeto = _cursor.getString(_cursorIndexOfDescripcionObjeto);
        }
        final String _tmpEstado;
        _tmpEstado = _cursor.getString(_cursorIndexOfEstado);
        final String _tmpPrioridad;
        _tmpPrioridad = _cursor.getString(_cursorIndexOfPrioridad);
        final double _tmpTotalFinal;
        _tmpTotalFinal = _cursor.getDouble(_cursorIndexOfTotalFinal);
        final String _tmpRawJson;
        _tmpRawJson = _cursor.getString(_cursorIndexOfRawJson);
        _result = new OrdenServicioEntity(_tmpId,_tmpIdEmpresa,_tmpSucursalId,_tmpIdTercero,_tmpNumeroOrden,_tmpDescripcionObjeto,_tmpEstado,_tmpPrioridad,_tmpTotalFinal,_tmpRawJson);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps directly to a long, Long, double or
    // String.
    return Collections.emptyList();
  }
}
