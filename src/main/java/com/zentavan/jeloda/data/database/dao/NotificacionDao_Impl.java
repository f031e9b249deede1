/*
 * Stores, updates and reads notification rows in the SQLite table notificaciones through Room. All
 * inserts go through one INSERT OR REPLACE adapter, and the three updates and deletes go through
 * shared prepared statements; each write runs in its own transaction and returns an id or a row
 * count. Reads map each cursor row, column by column, into a NotificacionEntity. They either run
 * once for one company and user, or run as a Flow that queries again whenever the table changes.
 * The leido and eliminado columns hold text, and the queries compare them with 'SI' and 'NO'.
 */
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

import com.zentavan.jeloda.data.database.entities.NotificacionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificacionDao_Impl implements NotificacionDao {
  // Database handle shared by every statement, transaction and query in this class.
  private final RoomDatabase __db;

  // Reused for both single and batch inserts, so both paths follow the same column order and
  // conflict rule.
  private final EntityInsertionAdapter<NotificacionEntity> __insertionAdapterOfNotificacionEntity;

  // Shared statement objects hand out a cached compiled statement on acquire; each method must
  // release it afterwards, or later calls cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfMarkAsRead;

  private final SharedSQLiteStatement __preparedStmtOfMarkAllAsRead;

  private final SharedSQLiteStatement __preparedStmtOfClearNotificaciones;

  public NotificacionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificacionEntity = new EntityInsertionAdapter<NotificacionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a row whose id already exists is deleted and written again, so
        // re-inserting a notification overwrites all fifteen columns, including a leido value set
        // locally by markAsRead.
        return "INSERT OR REPLACE INTO `notificaciones` (`id`,`id_empresa`,`id_sucursal`,`id_usuario`,`referencia_id`,`modulo`,`canal`,`evento`,`titulo`,`mensaje`,`tipo`,`leido`,`link`,`fecha_creacion`,`eliminado`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NotificacionEntity entity) {
        // Parameter positions 1 to 15 must follow the column list in createQuery; shifting one
        // position would store every later field in the wrong column.
        statement.bindLong(1, entity.getId());
        if (entity.getIdEmpresa() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getIdEmpresa());
        }
        if (entity.getIdSucursal() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getIdSucursal());
        }
        if (entity.getIdUsuario() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getIdUsuario());
        }
        if (entity.getReferenciaId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getReferenciaId());
        }
        if (entity.getModulo() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getModulo());
        }
        if (entity.getCanal() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCanal());
        }
        if (entity.getEvento() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getEvento());
        }
        // titulo and mensaje are bound with no null branch, so the entity must supply non-null
        // values for both.
        statement.bindString(9, entity.getTitulo());
        statement.bindString(10, entity.getMensaje());
        if (entity.getTipo() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getTipo());
        }
        // leido is free text here; only markAsRead and markAllAsRead give it meaning, by writing
        // 'SI' and matching 'NO'.
        if (entity.getLeido() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getLeido());
        }
        if (entity.getLink() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getLink());
        }
        if (entity.getFechaCreacion() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getFechaCreacion());
        }
        if (entity.getEliminado() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getEliminado());
        }
      }
    };
    this.__preparedStmtOfMarkAsRead = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Affects at most one row; an id that is not in the table gives a count of 0.
        final String _query = "UPDATE notificaciones SET leido = 'SI' WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAllAsRead = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only rows of the given company whose leido is exactly 'NO' change; NULL or other text
        // stays as it is. Example: company 5 has three 'NO' rows and one 'SI' row, so the call
        // returns 3 and a second call returns 0.
        final String _query = "UPDATE notificaciones SET leido = 'SI' WHERE id_empresa = ? AND leido = 'NO'";
        return _query;
      }
    };
    this.__preparedStmtOfClearNotificaciones = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so rows of every company are removed, including those not marked
        // eliminado.
        final String _query = "DELETE FROM notificaciones";
        return _query;
      }
    };
  }

  // One transaction covers the whole batch, so if any row fails none are kept. The returned row
  // ids follow the input order, and an empty list gives an empty result.
  @Override
  public List<Long> insertNotificaciones(@NonNull final List<NotificacionEntity> notificaciones) {
    // Throws when a suspending coroutine transaction is active, so the blocking transaction below
    // cannot run inside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfNotificacionEntity.insertAndReturnIdsList(notificaciones);
      // Marking success before endTransaction makes the finally block commit; if the insert
      // throws, this line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertNotificacion(@NonNull final NotificacionEntity notificacion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite assigns to the written row; with REPLACE this is the id of the
      // new row.
      final long _result = __insertionAdapterOfNotificacionEntity.insertAndReturnId(notificacion);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int markAsRead(final long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is released in the outer finally, so it goes back for reuse even when the
    // transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAsRead.acquire();
    int _argIndex = 1;
    // Binding happens on each call before executing, so a value bound by an earlier call is
    // overwritten and never carried over.
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns how many rows the UPDATE changed, which becomes this
        // method's result.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMarkAsRead.release(_stmt);
    }
  }

  @Override
  public int markAllAsRead(final long idEmpresa) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, transaction and release order as markAsRead, with the company id as the
    // only parameter.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllAsRead.acquire();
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
      __preparedStmtOfMarkAllAsRead.release(_stmt);
    }
  }

  @Override
  public int clearNotificaciones() {
    __db.assertNotSuspendingTransaction();
    // Takes no parameters, so nothing is bound before execution; the count returned is the number
    // of rows deleted, 0 on an empty table.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearNotificaciones.acquire();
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
      __preparedStmtOfClearNotificaciones.release(_stmt);
    }
  }

  // Unlike getNotificaciones, this stream does not filter by company or user. Rows whose eliminado
  // is NULL are left out, because NULL = 'NO' is not true. fecha_creacion is compared as text, so
  // the order is by string; NULL dates come last in descending order.
  @Override
  public Flow<List<NotificacionEntity>> getNotificacionesFlow() {
    final String _sql = "SELECT * FROM notificaciones WHERE eliminado = 'NO' ORDER BY fecha_creacion DESC";
    // Built once with no arguments and reused by every run of the Callable below; only finalize
    // frees it, not each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the table named notificaciones, so every insert, update or delete made through this
    // class causes a fresh query and a new emitted list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"notificaciones"}, new Callable<List<NotificacionEntity>>() {
      @Override
      @NonNull
      public List<NotificacionEntity> call() throws Exception {
        // Reads outside a transaction; each change to the table runs this whole Callable again
        // from the first row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
          final int _cursorIndexOfIdSucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sucursal");
          final int _cursorIndexOfIdUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "id_usuario");
          final int _cursorIndexOfReferenciaId = CursorUtil.getColumnIndexOrThrow(_cursor, "referencia_id");
          final int _cursorIndexOfModulo = CursorUtil.getColumnIndexOrThrow(_cursor, "modulo");
          final int _cursorIndexOfCanal = CursorUtil.getColumnIndexOrThrow(_cursor, "canal");
          final int _cursorIndexOfEvento = CursorUtil.getColumnIndexOrThrow(_cursor, "evento");
          final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
          final int _cursorIndexOfMensaje = CursorUtil.getColumnIndexOrThrow(_cursor, "mensaje");
          final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
          final int _cursorIndexOfLeido = CursorUtil.getColumnIndexOrThrow(_cursor, "leido");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfFechaCreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_creacion");
          final int _cursorIndexOfEliminado = CursorUtil.getColumnIndexOrThrow(_cursor, "eliminado");
          // The list is sized to the cursor's row count so adding rows does not grow it.
          final List<NotificacionEntity> _result = new ArrayList<NotificacionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NotificacionEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmpIdEmpresa;
            if (_cursor.isNull(_cursorIndexOfIdEmpresa)) {
              _tmpIdEmpresa = null;
            } else {
              _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
            }
            final Long _tmpIdSucursal;
            if (_cursor.isNull(_cursorIndexOfIdSucursal)) {
              _tmpIdSucursal = null;
            } else {
              _tmpIdSucursal = _cursor.getLong(_cursorIndexOfIdSucursal);
            }
            final Long _tmpIdUsuario;
            if (_cursor.isNull(_cursorIndexOfIdUsuario)) {
              _tmpIdUsuario = null;
            } else {
              _tmpIdUsuario = _cursor.getLong(_cursorIndexOfIdUsuario);
            }
            final Long _tmpReferenciaId;
            if (_cursor.isNull(_cursorIndexOfReferenciaId)) {
              _tmpReferenciaId = null;
            } else {
              _tmpReferenciaId = _cursor.getLong(_cursorIndexOfReferenciaId);
            }
            final String _tmpModulo;
            if (_cursor.isNull(_cursorIndexOfModulo)) {
              _tmpModulo = null;
            } else {
              _tmpModulo = _cursor.getString(_cursorIndexOfModulo);
            }
            final String _tmpCanal;
            if (_cursor.isNull(_cursorIndexOfCanal)) {
              _tmpCanal = null;
            } else {
              _tmpCanal = _cursor.getString(_cursorIndexOfCanal);
            }
            final String _tmpEvento;
            if (_cursor.isNull(_cursorIndexOfEvento)) {
              _tmpEvento = null;
            } else {
              _tmpEvento = _cursor.getString(_cursorIndexOfEvento);
            }
            final String _tmpTitulo;
            // Like the bind step, titulo and mensaje are read with no null check, matching the
            // entity's non-null fields.
            _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
            final String _tmpMensaje;
            _tmpMensaje = _cursor.getString(_cursorIndexOfMensaje);
            final String _tmpTipo;
            if (_cursor.isNull(_cursorIndexOfTipo)) {
              _tmpTipo = null;
            } else {
              _tmpTipo = _cursor.getString(_cursorIndexOfTipo);
            }
            final String _tmpLeido;
            if (_cursor.isNull(_cursorIndexOfLeido)) {
              _tmpLeido = null;
            } else {
              _tmpLeido = _cursor.getString(_cursorIndexOfLeido);
            }
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            final String _tmpFechaCreacion;
            if (_cursor.isNull(_cursorIndexOfFechaCreacion)) {
              _tmpFechaCreacion = null;
            } else {
              _tmpFechaCreacion = _cursor.getString(_cursorIndexOfFechaCreacion);
            }
            final String _tmpEliminado;
            if (_cursor.isNull(_cursorIndexOfEliminado)) {
              _tmpEliminado = null;
            } else {
              _tmpEliminado = _cursor.getString(_cursorIndexOfEliminado);
            }
            // Arguments must follow the NotificacionEntity constructor order; the id, company and
            // user fields are easy to swap by mistake.
            _item = new NotificacionEntity(_tmpId,_tmpIdEmpresa,_tmpIdSucursal,_tmpIdUsuario,_tmpReferenciaId,_tmpModulo,_tmpCanal,_tmpEvento,_tmpTitulo,_tmpMensaje,_tmpTipo,_tmpLeido,_tmpLink,_tmpFechaCreacion,_tmpEliminado);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, but the query object stays alive for the next
          // emission.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query object is returned only when this Callable is garbage collected, after
        // the Flow is no longer used.
        _statement.release();
      }
    });
  }

  // Returns notifications for one company that are addressed to the user or to no user. Example:
  // idEmpresa 3 and idUsuario 7 match rows with id_usuario 7 or NULL, but not 8; rows marked 'SI'
  // in eliminado, or with NULL there, are excluded.
  @Override
  public List<NotificacionEntity> getNotificaciones(final long idEmpresa, final long idUsuario) {
    final String _sql = "SELECT * FROM notificaciones WHERE id_empresa = ? AND (id_usuario = ? OR id_usuario IS NULL) AND eliminado = 'NO' ORDER BY fecha_creacion DESC";
    // Two placeholders: position 1 takes the company id and position 2 takes the user id, in the
    // order they appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    _argIndex = 2;
    _statement.bindLong(_argIndex, idUsuario);
    // The query runs on the calling thread, so the list is complete when the method returns.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
      final int _cursorIndexOfIdSucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sucursal");
      final int _cursorIndexOfIdUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "id_usuario");
      final int _cursorIndexOfReferenciaId = CursorUtil.getColumnIndexOrThrow(_cursor, "referencia_id");
      final int _cursorIndexOfModulo = CursorUtil.getColumnIndexOrThrow(_cursor, "modulo");
      final int _cursorIndexOfCanal = CursorUtil.getColumnIndexOrThrow(_cursor, "canal");
      final int _cursorIndexOfEvento = CursorUtil.getColumnIndexOrThrow(_cursor, "evento");
      final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
      final int _cursorIndexOfMensaje = CursorUtil.getColumnIndexOrThrow(_cursor, "mensaje");
      final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
      final int _cursorIndexOfLeido = CursorUtil.getColumnIndexOrThrow(_cursor, "leido");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfFechaCreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_creacion");
      final int _cursorIndexOfEliminado = CursorUtil.getColumnIndexOrThrow(_cursor, "eliminado");
      final List<NotificacionEntity> _result = new ArrayList<NotificacionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotificacionEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Long _tmpIdEmpresa;
        if (_cursor.isNull(_cursorIndexOfIdEmpresa)) {
          _tmpIdEmpresa = null;
        } else {
          _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        }
        final Long _tmpIdSucursal;
        if (_cursor.isNull(_cursorIndexOfIdSucursal)) {
          _tmpIdSucursal = null;
        } else {
          _tmpIdSucursal = _cursor.getLong(_cursorIndexOfIdSucursal);
        }
        final Long _tmpIdUsuario;
        if (_cursor.isNull(_cursorIndexOfIdUsuario)) {
          _tmpIdUsuario = null;
        } else {
          _tmpIdUsuario = _cursor.getLong(_cursorIndexOfIdUsuario);
        }
        final Long _tmpReferenciaId;
        if (_cursor.isNull(_cursorIndexOfReferenciaId)) {
          _tmpReferenciaId = null;
        } else {
          _tmpReferenciaId = _cursor.getLong(_cursorIndexOfReferenciaId);
        }
        final String _tmpModulo;
        if (_cursor.isNull(_cursorIndexOfModulo)) {
          _tmpModulo = null;
        } else {
          _tmpModulo = _cursor.getString(_cursorIndexOfModulo);
        }
        final String _tmpCanal;
        if (_cursor.isNull(_cursorIndexOfCanal)) {
          _tmpCanal = null;
        } else {
          _tmpCanal = _cursor.getString(_cursorIndexOfCanal);
        }
        final String _tmpEvento;
        if (_cursor.isNull(_cursorIndexOfEvento)) {
          _tmpEvento = null;
        } else {
          _tmpEvento = _cursor.getString(_cursorIndexOfEvento);
        }
        final String _tmpTitulo;
        _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
        final String _tmpMensaje;
        _tmpMensaje = _cursor.getString(_cursorIndexOfMensaje);
        final String _tmpTipo;
        if (_cursor.isNull(_cursorIndexOfTipo)) {
          _tmpTipo = null;
        } else {
          _tmpTipo = _cursor.getString(_cursorIndexOfTipo);
        }
        final String _tmpLeido;
        if (_cursor.isNull(_cursorIndexOfLeido)) {
          _tmpLeido = null;
        } else {
          _tmpLeido = _cursor.getString(_cursorIndexOfLeido);
        }
        final String _tmpLink;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _tmpLink = null;
        } else {
          _tmpLink = _cursor.getString(_cursorIndexOfLink);
        }
        final String _tmpFechaCreacion;
        if (_cursor.isNull(_cursorIndexOfFechaCreacion)) {
          _tmpFechaCreacion = null;
        } else {
          _tmpFechaCreacion = _cursor.getString(_cursorIndexOfFechaCreacion);
        }
        final String _tmpEliminado;
        if (_cursor.isNull(_cursorIndexOfEliminado)) {
          _tmpEliminado = null;
        } else {
          _tmpEliminado = _cursor.getString(_cursorIndexOfEliminado);
        }
        _item = new NotificacionEntity(_tmpId,_tmpIdEmpresa,_tmpIdSucursal,_tmpIdUsuario,_tmpReferenciaId,_tmpModulo,_tmpCanal,_tmpEvento,_tmpTitulo,_tmpMensaje,_tmpTipo,_tmpLeido,_tmpLink,_tmpFechaCreacion,_tmpEliminado);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor is closed and inside finally, so a failed mapping still returns
      // the query object for reuse.
      _statement.release();
    }
  }

  // Every column maps to a long, a Long or a String, so no type converters are needed and the list
  // is empty.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
