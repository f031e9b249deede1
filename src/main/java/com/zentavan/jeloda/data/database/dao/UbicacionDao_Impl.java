/*
 * Writes, reads and prunes location rows in the `ubicaciones` table, scoped by company id. The
 * constructor prepares an insert-or-replace adapter for ten columns and two reusable delete
 * statements, one by company and one by row id. clearUbicacionesExcept instead compiles its
 * statement on each call, because its placeholder count follows the size of the list. Each write
 * runs in its own transaction, so it commits fully or not at all. The read maps cursor rows back
 * into entities sorted by name, carrying SQL NULL through as Java null for every column except id,
 * company id and name.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentavan.jeloda.data.database.entities.UbicacionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UbicacionDao_Impl implements UbicacionDao {
  private final RoomDatabase __db;

  // Binds each entity's ten fields into the insert SQL below, reusing one compiled statement for
  // the whole list.
  private final EntityInsertionAdapter<UbicacionEntity> __insertionAdapterOfUbicacionEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearUbicaciones;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUbicacion;

  public UbicacionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUbicacionEntity = new EntityInsertionAdapter<UbicacionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order fixes bind indexes 1 to 10 in bind below; a row that collides on a key
        // replaces the stored one.
        return "INSERT OR REPLACE INTO `ubicaciones` (`id`,`id_empresa`,`id_sucursal`,`nombre`,`ancho`,`alto`,`id_usuario`,`eliminado`,`id_padre`,`sucursal_nombre`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UbicacionEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getIdEmpresa());
        // Boxed fields are tested for null first, because unboxing a null Long or Double for
        // bindLong or bindDouble would throw.
        if (entity.getIdSucursal() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getIdSucursal());
        }
        // nombre is bound without a null check, so a null name fails the insert and rolls back the
        // whole batch.
        statement.bindString(4, entity.getNombre());
        if (entity.getAncho() == null) {
          statement.bindNull(5);
        } else {
          // The two dimensions are stored as REAL.
          statement.bindDouble(5, entity.getAncho());
        }
        if (entity.getAlto() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.getAlto());
        }
        if (entity.getIdUsuario() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getIdUsuario());
        }
        if (entity.getEliminado() == null) {
          statement.bindNull(8);
        } else {
          // eliminado is stored as text, not as a number or flag.
          statement.bindString(8, entity.getEliminado());
        }
        if (entity.getIdPadre() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getIdPadre());
        }
        if (entity.getSucursalNombre() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSucursalNombre());
        }
      }
    };
    // Reusable statement that removes every location of one company.
    this.__preparedStmtOfClearUbicaciones = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ubicaciones WHERE id_empresa = ?";
        return _query;
      }
    };
    // Reusable statement that removes a single row by id, whatever its company.
    this.__preparedStmtOfDeleteUbicacion = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ubicaciones WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertUbicaciones(final List<UbicacionEntity> ubicaciones) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Insert and commit share one transaction, so a failure on any element leaves none of the
      // list stored.
      __insertionAdapterOfUbicacionEntity.insert(ubicaciones);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearUbicaciones(final long idEmpresa) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound outside the transaction; the outer finally hands it back
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearUbicaciones.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idEmpresa);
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
      __preparedStmtOfClearUbicaciones.release(_stmt);
    }
  }

  @Override
  public int deleteUbicacion(final long id) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, transaction and release pattern as clearUbicaciones; returns the number of
    // rows deleted, 0 if the id is absent.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUbicacion.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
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
      __preparedStmtOfDeleteUbicacion.release(_stmt);
    }
  }

  @Override
  public List<UbicacionEntity> getUbicaciones(final long idEmpresa) {
    // Rows come back ordered by name ascending.
    final String _sql = "SELECT * FROM ubicaciones WHERE id_empresa = ? ORDER BY nombre ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    __db.assertNotSuspendingTransaction();
    // No cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
      final int _cursorIndexOfIdSucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sucursal");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfAncho = CursorUtil.getColumnIndexOrThrow(_cursor, "ancho");
      final int _cursorIndexOfAlto = CursorUtil.getColumnIndexOrThrow(_cursor, "alto");
      final int _cursorIndexOfIdUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "id_usuario");
      final int _cursorIndexOfEliminado = CursorUtil.getColumnIndexOrThrow(_cursor, "eliminado");
      final int _cursorIndexOfIdPadre = CursorUtil.getColumnIndexOrThrow(_cursor, "id_padre");
      final int _cursorIndexOfSucursalNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursal_nombre");
      // Sized to the row count; an empty result is an empty list.
      final List<UbicacionEntity> _result = new ArrayList<UbicacionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdEmpresa;
        _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        final Long _tmpIdSucursal;
        // Each nullable column is checked with isNull, since getLong and getDouble would turn NULL
        // into 0.
        if (_cursor.isNull(_cursorIndexOfIdSucursal)) {
          _tmpIdSucursal = null;
        } else {
          _tmpIdSucursal = _cursor.getLong(_cursorIndexOfIdSucursal);
        }
        final String _tmpNombre;
        // nombre is read directly, with no null check.
        _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        final Double _tmpAncho;
        if (_cursor.isNull(_cursorIndexOfAncho)) {
          _tmpAncho = null;
        } else {
          _tmpAncho = _cursor.getDouble(_cursorIndexOfAncho);
        }
        final Double _tmpAlto;
        if (_cursor.isNull(_cursorIndexOfAlto)) {
          _tmpAlto = null;
        } else {
          _tmpAlto = _cursor.getDouble(_cursorIndexOfAlto);
        }
        final Long _tmpIdUsuario;
        if (_cursor.isNull(_cursorIndexOfIdUsuario)) {
          _tmpIdUsuario = null;
        } else {
          _tmpIdUsuario = _cursor.getLong(_cursorIndexOfIdUsuario);
        }
        final String _tmpEliminado;
        if (_cursor.isNull(_cursorIndexOfEliminado)) {
          _tmpEliminado = null;
        } else {
          _tmpEliminado = _cursor.getString(_cursorIndexOfEliminado);
        }
        final Long _tmpIdPadre;
        if (_cursor.isNull(_cursorIndexOfIdPadre)) {
          _tmpIdPadre = null;
        } else {
          _tmpIdPadre = _cursor.getLong(_cursorIndexOfIdPadre);
        }
        final String _tmpSucursalNombre;
        if (_cursor.isNull(_cursorIndexOfSucursalNombre)) {
          _tmpSucursalNombre = null;
        } else {
          _tmpSucursalNombre = _cursor.getString(_cursorIndexOfSucursalNombre);
        }
        // Constructor arguments follow the same order as the column list in the insert SQL.
        final UbicacionEntity _item = new UbicacionEntity(_tmpId,_tmpIdEmpresa,_tmpIdSucursal,_tmpNombre,_tmpAncho,_tmpAlto,_tmpIdUsuario,_tmpEliminado,_tmpIdPadre,_tmpSucursalNombre);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int clearUbicacionesExcept(final long idEmpresa, final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    // One placeholder per kept id, so the statement is built for this call and not shared.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM ubicaciones WHERE id_empresa = ? AND id NOT IN (");
    // One ? per id, e.g. ids [4, 7, 9] give "id NOT IN (?,?,?)", with idEmpresa at index 1 and the
    // ids at indexes 2 to 4. An empty list gives "NOT IN ()", which SQLite accepts as always true,
    // so every row of the company is deleted. A very long list can exceed SQLite's host-parameter
    // limit and fail to compile.
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    _stmt.bindLong(1, idEmpresa);
    int _argIndex = 2;
    for (Long _item : ids) {
      // A null id is bound as NULL; under SQL's three-valued logic, NOT IN over a list with NULL
      // is never true, so the call then deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The delete runs in its own transaction and returns the number of rows removed.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // No type converters are used by this table's columns.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
