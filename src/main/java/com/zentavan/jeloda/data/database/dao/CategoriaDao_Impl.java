/*
 * Stores, lists and deletes category rows in the categorias table, each call scoped by a company
 * id held in id_empresa, except inserts, which take the id from each entity. Inserts go through an
 * INSERT OR REPLACE adapter inside one transaction. Clearing binds one company id to a shared
 * DELETE and reports how many rows it removed. Reading selects one company's rows sorted by nombre
 * and rebuilds each CategoriaEntity from the cursor, keeping nullable columns as null.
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

import com.zentavan.jeloda.data.database.entities.CategoriaEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoriaDao_Impl implements CategoriaDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CategoriaEntity> __insertionAdapterOfCategoriaEntity;

  // Shared DELETE whose only placeholder receives idEmpresa on each call.
  private final SharedSQLiteStatement __preparedStmtOfClearCategorias;

  public CategoriaDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoriaEntity = new EntityInsertionAdapter<CategoriaEntity>(__db) {
      @Override
      protected String createQuery() {
        // An incoming category that clashes with a stored row on a unique or primary key replaces
        // that row.
        return "INSERT OR REPLACE INTO `categorias` (`id`,`id_empresa`,`nombre`,`descripcion`,`id_padre`) VALUES (?,?,?,?,?)";
      }

      // descripcion and id_padre are optional; a null id_padre is stored as SQL NULL, not 0, so it
      // stays distinct from any numeric id_padre.
      @Override
      protected void bind(final SupportSQLiteStatement statement, final CategoriaEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getIdEmpresa());
        statement.bindString(3, entity.getNombre());
        if (entity.getDescripcion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDescripcion());
        }
        if (entity.getIdPadre() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getIdPadre());
        }
      }
    };
    this.__preparedStmtOfClearCategorias = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM categorias WHERE id_empresa = ?";
        return _query;
      }
    };
  }

  // All categories of the list commit together, or none do if one insert throws.
  @Override
  public void insertCategorias(final List<CategoriaEntity> categorias) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoriaEntity.insert(categorias);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the executeUpdateDelete count, for example 3 when company 7 has three categories and 0
  // when it has none; rows of other companies are untouched.
  @Override
  public int clearCategorias(final long idEmpresa) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCategorias.acquire();
    // The id is bound before the transaction starts; the statement is released in the outer
    // finally.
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
      __preparedStmtOfClearCategorias.release(_stmt);
    }
  }

  // Reads one company's categories ordered by nombre ascending; an id with no rows returns an
  // empty list.
  @Override
  public List<CategoriaEntity> getCategorias(final long idEmpresa) {
    final String _sql = "SELECT * FROM categorias WHERE id_empresa = ? ORDER BY nombre ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfDescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
      final int _cursorIndexOfIdPadre = CursorUtil.getColumnIndexOrThrow(_cursor, "id_padre");
      final List<CategoriaEntity> _result = new ArrayList<CategoriaEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CategoriaEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdEmpresa;
        _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        final String _tmpNombre;
        _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        final String _tmpDescripcion;
        if (_cursor.isNull(_cursorIndexOfDescripcion)) {
          _tmpDescripcion = null;
        } else {
          _tmpDescripcion = _cursor.getString(_cursorIndexOfDescripcion);
        }
        final Long _tmpIdPadre;
        // id_padre is read as a boxed Long, so a NULL value stays null instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfIdPadre)) {
          _tmpIdPadre = null;
        } else {
          _tmpIdPadre = _cursor.getLong(_cursorIndexOfIdPadre);
        }
        _item = new CategoriaEntity(_tmpId,_tmpIdEmpresa,_tmpNombre,_tmpDescripcion,_tmpIdPadre);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, since every column is a plain long or text.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
