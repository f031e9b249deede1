package com.zentavan.jeloda.data.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentavan.jeloda.data.database.entities.SubUbicacionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.processing.Generated;

import kotlinx.coroutines.flow.Flow;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class SubUbicacionDao_Impl implements SubUbicacionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SubUbicacionEntity> __insertionAdapterOfSubUbicacionEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearSubUbicaciones;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSubUbicacion;

  public SubUbicacionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubUbicacionEntity = new EntityInsertionAdapter<SubUbicacionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `sub_ubicaciones` (`id`,`id_empresa`,`id_sucursal`,`id_ubicacion`,`nombre`,`codigo`,`descripcion`,`id_usuario`,`eliminado`,`sucursal_nombre`,`ubicacion_nombre`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SubUbicacionEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getIdEmpresa());
        if (entity.getIdSucursal() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getIdSucursal());
        }
        if (entity.getIdUbicacion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getIdUbicacion());
        }
        statement.bindString(5, entity.getNombre());
        if (entity.getCodigo() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCodigo());
        }
        if (entity.getDescripcion() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDescripcion());
        }
        if (entity.getIdUsuario() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getIdUsuario());
        }
        if (entity.getEliminado() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getEliminado());
        }
        if (entity.getSucursalNombre() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSucursalNombre());
        }
        if (entity.getUbicacionNombre() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getUbicacionNombre());
        }
      }
    };
    this.__preparedStmtOfClearSubUbicaciones = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM sub_ubicaciones WHERE id_empresa = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSubUbicacion = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM sub_ubicaciones WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertSubUbicaciones(final List<SubUbicacionEntity> subUbicaciones) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubUbicacionEntity.insert(subUbicaciones);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSubUbicacion(final SubUbicacionEntity subUbicacion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubUbicacionEntity.insert(subUbicacion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearSubUbicaciones(final long idEmpresa) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSubUbicaciones.acquire();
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
      __preparedStmtOfClearSubUbicaciones.release(_stmt);
    }
  }

  @Override
  public int deleteSubUbicacion(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSubUbicacion.acquire();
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
      __preparedStmtOfDeleteSubUbicacion.release(_stmt);
    }
  }

  @Override
  public List<SubUbicacionEntity> getSubUbicaciones(final long idEmpresa, final Long idSucursal,
      final Long idUbicacion) {
    final String _sql = "\n"
            + "        SELECT * FROM sub_ubicaciones \n"
            + "        WHERE id_empresa = ? \n"
            + "        AND (? IS NULL OR id_sucursal = ?)\n"
            + "        AND (? IS NULL OR id_ubicacion = ?)\n"
            + "        ORDER BY nombre ASC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    _argIndex = 2;
    if (idSucursal == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, idSucursal);
    }
    _argIndex = 3;
    if (idSucursal == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, idSucursal);
    }
    _argIndex = 4;
    if (idUbicacion == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, idUbicacion);
    }
    _argIndex = 5;
    if (idUbicacion == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, idUbicacion);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
      final int _cursorIndexOfIdSucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sucursal");
      final int _cursorIndexOfIdUbicacion = CursorUtil.getColumnIndexOrThrow(_cursor, "id_ubicacion");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfCodigo = CursorUtil.getColumnIndexOrThrow(_cursor, "codigo");
      final int _cursorIndexOfDescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
      final int _cursorIndexOfIdUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "id_usuario");
      final int _cursorIndexOfEliminado = CursorUtil.getColumnIndexOrThrow(_cursor, "eliminado");
      final int _cursorIndexOfSucursalNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursal_nombre");
      final int _cursorIndexOfUbicacionNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "ubicacion_nombre");
      final List<SubUbicacionEntity> _result = new ArrayList<SubUbicacionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SubUbicacionEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdEmpresa;
        _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        final Long _tmpIdSucursal;
        if (_cursor.isNull(_cursorIndexOfIdSucursal)) {
          _tmpIdSucursal = null;
        } else {
          _tmpIdSucursal = _cursor.getLong(_cursorIndexOfIdSucursal);
        }
        final Long _tmpIdUbicacion;
        if (_cursor.isNull(_cursorIndexOfIdUbicacion)) {
          _tmpIdUbicacion = null;
        } else {
          _tmpIdUbicacion = _cursor.getLong(_cursorIndexOfIdUbicacion);
        }
        final String _tmpNombre;
        _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        final String _tmpCodigo;
        if (_cursor.isNull(_cursorIndexOfCodigo)) {
          _tmpCodigo = null;
        } else {
          _tmpCodigo = _cursor.getString(_cursorIndexOfCodigo);
        }
        final String _tmpDescripcion;
        if (_cursor.isNull(_cursorIndexOfDescripcion)) {
          _tmpDescripcion = null;
        } else {
          _tmpDescripcion = _cursor.getString(_cursorIndexOfDescripcion);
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
        final String _tmpSucursalNombre;
        if (_cursor.isNull(_cursorIndexOfSucursalNombre)) {
          _tmpSucursalNombre = null;
        } else {
          _tmpSucursalNombre = _cursor.getString(_cursorIndexOfSucursalNombre);
        }
        final String _tmpUbicacionNombre;
        if (_cursor.isNull(_cursorIndexOfUbicacionNombre)) {
          _tmpUbicacionNombre = null;
        } else {
          _tmpUbicacionNombre = _cursor.getString(_cursorIndexOfUbicacionNombre);
        }
        _item = new SubUbicacionEntity(_tmpId,_tmpIdEmpresa,_tmpIdSucursal,_tmpIdUbicacion,_tmpNombre,_tmpCodigo,_tmpDescripcion,_tmpIdUsuario,_tmpEliminado,_tmpSucursalNombre,_tmpUbicacionNombre);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<SubUbicacionEntity>> getSubUbicacionesFlow(final long idEmpresa,
      final Long idSucursal) {
    final String _sql = "\n"
            + "        SELECT * FROM sub_ubicaciones \n"
            + "        WHERE id_empresa = ? \n"
            + "        AND (? IS NULL OR id_sucursal = ?)\n"
            + "        ORDER BY nombre ASC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    _argIndex = 2;
    if (idSucursal == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, idSucursal);
    }
    _argIndex = 3;
    if (idSucursal == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, idSucursal);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"sub_ubicaciones"}, new Callable<List<SubUbicacionEntity>>() {
      @Override
      @NonNull
      public List<SubUbicacionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
          final int _cursorIndexOfIdSucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sucursal");
          final int _cursorIndexOfIdUbicacion = CursorUtil.getColumnIndexOrThrow(_cursor, "id_ubicacion");
          final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
          final int _cursorIndexOfCodigo = CursorUtil.getColumnIndexOrThrow(_cursor, "codigo");
          final int _cursorIndexOfDescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
          final int _cursorIndexOfIdUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "id_usuario");
          final int _cursorIndexOfEliminado = CursorUtil.getColumnIndexOrThrow(_cursor, "eliminado");
          final int _cursorIndexOfSucursalNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursal_nombre");
          final int _cursorIndexOfUbicacionNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "ubicacion_nombre");
          final List<SubUbicacionEntity> _result = new ArrayList<SubUbicacionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SubUbicacionEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpIdEmpresa;
            _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
            final Long _tmpIdSucursal;
            if (_cursor.isNull(_cursorIndexOfIdSucursal)) {
              _tmpIdSucursal = null;
            } else {
              _tmpIdSucursal = _cursor.getLong(_cursorIndexOfIdSucursal);
            }
            final Long _tmpIdUbicacion;
            if (_cursor.isNull(_cursorIndexOfIdUbicacion)) {
              _tmpIdUbicacion = null;
            } else {
              _tmpIdUbicacion = _cursor.getLong(_cursorIndexOfIdUbicacion);
            }
            final String _tmpNombre;
            _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
            final String _tmpCodigo;
            if (_cursor.isNull(_cursorIndexOfCodigo)) {
              _tmpCodigo = null;
            } else {
              _tmpCodigo = _cursor.getString(_cursorIndexOfCodigo);
            }
            final String _tmpDescripcion;
            if (_cursor.isNull(_cursorIndexOfDescripcion)) {
              _tmpDescripcion = null;
            } else {
              _tmpDescripcion = _cursor.getString(_cursorIndexOfDescripcion);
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
            final String _tmpSucursalNombre;
            if (_cursor.isNull(_cursorIndexOfSucursalNombre)) {
              _tmpSucursalNombre = null;
            } else {
              _tmpSucursalNombre = _cursor.getString(_cursorIndexOfSucursalNombre);
            }
            final String _tmpUbicacionNombre;
            if (_cursor.isNull(_cursorIndexOfUbicacionNombre)) {
              _tmpUbicacionNombre = null;
            } else {
              _tmpUbicacionNombre = _cursor.getString(_cursorIndexOfUbicacionNombre);
            }
            _item = new SubUbicacionEntity(_tmpId,_tmpIdEmpresa,_tmpIdSucursal,_tmpIdUbicacion,_tmpNombre,_tmpCodigo,_tmpDescripcion,_tmpIdUsuario,_tmpEliminado,_tmpSucursalNombre,_tmpUbicacionNombre);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
