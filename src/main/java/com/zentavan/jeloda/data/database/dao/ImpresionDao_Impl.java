/*
 * Stores and reads printer configurations and print jobs in a Room/SQLite database by implementing
 * ImpresionDao with fixed SQL over the `impresoras_config` and `trabajos_impresion` tables. Each
 * write borrows a reusable statement or insertion adapter, binds arguments, and runs it inside its
 * own transaction, committing only if execution succeeds. Reads bind an id into a pooled
 * RoomSQLiteQuery, walk the cursor, and build entities column by column. getImpresorasFlow returns
 * a Flow that re-runs its query whenever `impresoras_config` is invalidated. All shared state is
 * the database handle plus the precompiled statements built once in the constructor.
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

import com.zentavan.jeloda.data.database.entities.ImpresoraConfigEntity;
import com.zentavan.jeloda.data.database.entities.TrabajoImpresionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ImpresionDao_Impl implements ImpresionDao {
  // Database handle shared by every adapter, statement and query in this class; all transactions
  // and cursors go through it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ImpresoraConfigEntity> __insertionAdapterOfImpresoraConfigEntity;

  private final EntityInsertionAdapter<TrabajoImpresionEntity> __insertionAdapterOfTrabajoImpresionEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteImpresora;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTrabajoEstado;

  private final SharedSQLiteStatement __preparedStmtOfClearOldTrabajos;

  // Builds the two insertion adapters and three shared statements once, so later calls reuse their
  // compiled SQL instead of preparing it again.
  public ImpresionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImpresoraConfigEntity = new EntityInsertionAdapter<ImpresoraConfigEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an entity id of 0 into NULL, so when id is the table's integer
        // primary key SQLite picks a fresh id; a nonzero id such as 7 instead replaces any
        // existing row 7 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `impresoras_config` (`id`,`id_sucursal`,`nombre`,`direccion_mac_ip`,`ancho_papel`,`tipo_conexion`,`agente_uuid`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ImpresoraConfigEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getIdSucursal());
        statement.bindString(3, entity.getNombre());
        statement.bindString(4, entity.getDireccionMacIp());
        statement.bindLong(5, entity.getAnchoPapel());
        statement.bindString(6, entity.getTipoConexion());
        if (entity.getAgenteUuid() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAgenteUuid());
        }
      }
    };
    this.__insertionAdapterOfTrabajoImpresionEntity = new EntityInsertionAdapter<TrabajoImpresionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same id-zero rule as the printer insert: a job with id 0 gets a new key, and a nonzero
        // id overwrites the row with that id.
        return "INSERT OR REPLACE INTO `trabajos_impresion` (`id`,`id_sucursal`,`impresora_id`,`contenido`,`estado`,`intentos`,`fecha_creacion`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TrabajoImpresionEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getIdSucursal());
        // impresora_id and fecha_creacion are the nullable columns here, so each is checked and
        // bound as NULL when absent; the rest are bound directly.
        if (entity.getImpresoraId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getImpresoraId());
        }
        statement.bindString(4, entity.getContenido());
        statement.bindString(5, entity.getEstado());
        statement.bindLong(6, entity.getIntentos());
        if (entity.getFechaCreacion() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFechaCreacion());
        }
      }
    };
    this.__preparedStmtOfDeleteImpresora = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM impresoras_config WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTrabajoEstado = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE trabajos_impresion SET estado = ?, intentos = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearOldTrabajos = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every COMPLETADO job whatever its date, plus every job older than the bound
        // limit whatever its state; the date test compares the stored text values, and rows with
        // NULL fecha_creacion fail that test, so they go only when COMPLETADO.
        final String _query = "DELETE FROM trabajos_impresion WHERE estado = 'COMPLETADO' OR fecha_creacion < ?";
        return _query;
      }
    };
  }

  @Override
  public long insertImpresora(final ImpresoraConfigEntity impresora) {
    // Fails fast if called from a thread already inside a suspending transaction, where a blocking
    // transaction here could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the inserted or replacing row, which is the generated id when
      // the entity's id was 0.
      final long _result = __insertionAdapterOfImpresoraConfigEntity.insertAndReturnId(impresora);
      // Marking success before endTransaction is what commits; if the insert throws, the finally
      // block ends the transaction without it and the insert is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertTrabajo(final TrabajoImpresionEntity trabajo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same commit-or-rollback flow as insertImpresora; the returned rowid lets the caller learn
      // the id assigned to a new job.
      final long _result = __insertionAdapterOfTrabajoImpresionEntity.insertAndReturnId(trabajo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteImpresora(final long id) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared statement; it is released in the outer finally so it can be reused even
    // when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteImpresora.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // Returns how many rows were deleted: 1 when the id exists, 0 when it does not.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteImpresora.release(_stmt);
    }
  }

  // Overwrites state and retry count together for one job and returns the number of rows changed,
  // 0 when no job has that id.
  @Override
  public int updateTrabajoEstado(final long id, final String estado, final int intentos) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTrabajoEstado.acquire();
    int _argIndex = 1;
    // Bind positions must match the UPDATE placeholders: estado is 1, intentos is 2, and the WHERE
    // id is 3.
    _stmt.bindString(_argIndex, estado);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, intentos);
    _argIndex = 3;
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
      __preparedStmtOfUpdateTrabajoEstado.release(_stmt);
    }
  }

  @Override
  public int clearOldTrabajos(final String fechaLimite) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearOldTrabajos.acquire();
    int _argIndex = 1;
    // The limit is bound as text and compared against fecha_creacion as text, so it must use the
    // same format as the stored dates for the cutoff to fall where expected.
    _stmt.bindString(_argIndex, fechaLimite);
    try {
      __db.beginTransaction();
      try {
        // Returns the total deleted across both conditions, for example 3 completed jobs plus 2
        // old pending ones gives 5.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearOldTrabajos.release(_stmt);
    }
  }

  @Override
  public Flow<List<ImpresoraConfigEntity>> getImpresorasFlow(final long idSucursal) {
    final String _sql = "SELECT * FROM impresoras_config WHERE id_sucursal = ?";
    // The pooled query holds one bound argument and must outlive this method, since the Flow runs
    // it again on each table change; it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idSucursal);
    // false means each re-run happens outside a transaction; the table array is what Room watches,
    // so only writes to impresoras_config cause a new list to be emitted.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"impresoras_config"}, new Callable<List<ImpresoraConfigEntity>>() {
      @Override
      @NonNull
      public List<ImpresoraConfigEntity> call() throws Exception {
        // Runs on each emission with the same bound query, so every collector sees the current
        // rows for that branch.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name because SELECT * gives no fixed order; a missing column
          // throws instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdSucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sucursal");
          final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
          final int _cursorIndexOfDireccionMacIp = CursorUtil.getColumnIndexOrThrow(_cursor, "direccion_mac_ip");
          final int _cursorIndexOfAnchoPapel = CursorUtil.getColumnIndexOrThrow(_cursor, "ancho_papel");
          final int _cursorIndexOfTipoConexion = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_conexion");
          final int _cursorIndexOfAgenteUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "agente_uuid");
          // The list is sized from the row count up front; a branch with no printers yields an
          // empty list, not null.
          final List<ImpresoraConfigEntity> _result = new ArrayList<ImpresoraConfigEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ImpresoraConfigEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpIdSucursal;
            _tmpIdSucursal = _cursor.getLong(_cursorIndexOfIdSucursal);
            final String _tmpNombre;
            _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
            final String _tmpDireccionMacIp;
            _tmpDireccionMacIp = _cursor.getString(_cursorIndexOfDireccionMacIp);
            final int _tmpAnchoPapel;
            _tmpAnchoPapel = _cursor.getInt(_cursorIndexOfAnchoPapel);
            final String _tmpTipoConexion;
            _tmpTipoConexion = _cursor.getString(_cursorIndexOfTipoConexion);
            final String _tmpAgenteUuid;
            // agente_uuid is read through isNull because getString alone cannot tell a stored NULL
            // from a value.
            if (_cursor.isNull(_cursorIndexOfAgenteUuid)) {
              _tmpAgenteUuid = null;
            } else {
              _tmpAgenteUuid = _cursor.getString(_cursorIndexOfAgenteUuid);
            }
            _item = new ImpresoraConfigEntity(_tmpId,_tmpIdSucursal,_tmpNombre,_tmpDireccionMacIp,_tmpAnchoPapel,_tmpTipoConexion,_tmpAgenteUuid);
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

  // Blocking version of getImpresorasFlow: one read, no observation, and the query is released as
  // soon as the cursor is done.
  @Override
  public List<ImpresoraConfigEntity> getImpresoras(final long idSucursal) {
    final String _sql = "SELECT * FROM impresoras_config WHERE id_sucursal = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idSucursal);
    // Checked after binding but before touching the database, so a misuse from a suspending
    // transaction fails before any cursor opens.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdSucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sucursal");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfDireccionMacIp = CursorUtil.getColumnIndexOrThrow(_cursor, "direccion_mac_ip");
      final int _cursorIndexOfAnchoPapel = CursorUtil.getColumnIndexOrThrow(_cursor, "ancho_papel");
      final int _cursorIndexOfTipoConexion = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_conexion");
      final int _cursorIndexOfAgenteUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "agente_uuid");
      final List<ImpresoraConfigEntity> _result = new ArrayList<ImpresoraConfigEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ImpresoraConfigEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdSucursal;
        _tmpIdSucursal = _cursor.getLong(_cursorIndexOfIdSucursal);
        final String _tmpNombre;
        _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        final String _tmpDireccionMacIp;
        _tmpDireccionMacIp = _cursor.getString(_cursorIndexOfDireccionMacIp);
        final int _tmpAnchoPapel;
        _tmpAnchoPapel = _cursor.getInt(_cursorIndexOfAnchoPapel);
        final String _tmpTipoConexion;
        _tmpTipoConexion = _cursor.getString(_cursorIndexOfTipoConexion);
        final String _tmpAgenteUuid;
        if (_cursor.isNull(_cursorIndexOfAgenteUuid)) {
          _tmpAgenteUuid = null;
        } else {
          _tmpAgenteUuid = _cursor.getString(_cursorIndexOfAgenteUuid);
        }
        _item = new ImpresoraConfigEntity(_tmpId,_tmpIdSucursal,_tmpNombre,_tmpDireccionMacIp,_tmpAnchoPapel,_tmpTipoConexion,_tmpAgenteUuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are both freed even if mapping throws; the query is not needed
      // again since nothing observes it.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ImpresoraConfigEntity getImpresoraById(final long id) {
    // LIMIT 1 stops the scan at the first match, since at most one row is wanted.
    final String _sql = "SELECT * FROM impresoras_config WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdSucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sucursal");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfDireccionMacIp = CursorUtil.getColumnIndexOrThrow(_cursor, "direccion_mac_ip");
      final int _cursorIndexOfAnchoPapel = CursorUtil.getColumnIndexOrThrow(_cursor, "ancho_papel");
      final int _cursorIndexOfTipoConexion = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_conexion");
      final int _cursorIndexOfAgenteUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "agente_uuid");
      final ImpresoraConfigEntity _result;
      // moveToFirst is false when no row has this id, in which case the method returns null rather
      // than throwing.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdSucursal;
        _tmpIdSucursal = _cursor.getLong(_cursorIndexOfIdSucursal);
        final String _tmpNombre;
        _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        final String _tmpDireccionMacIp;
        _tmpDireccionMacIp = _cursor.getString(_cursorIndexOfDireccionMacIp);
        final int _tmpAnchoPapel;
        _tmpAnchoPapel = _cursor.getInt(_cursorIndexOfAnchoPapel);
        final String _tmpTipoConexion;
        _tmpTipoConexion = _cursor.getString(_cursorIndexOfTipoConexion);
        final String _tmpAgenteUuid;
        if (_cursor.isNull(_cursorIndexOfAgenteUuid)) {
          _tmpAgenteUuid = null;
        } else {
          _tmpAgenteUuid = _cursor.getString(_cursorIndexOfAgenteUuid);
        }
        _result = new ImpresoraConfigEntity(_tmpId,_tmpIdSucursal,_tmpNombre,_tmpDireccionMacIp,_tmpAnchoPapel,_tmpTipoConexion,_tmpAgenteUuid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TrabajoImpresionEntity> getTrabajosPendientes(final long idSucursal) {
    // Only PENDIENTE jobs of one branch are returned, lowest id first, so with generated ids the
    // oldest queued job comes first.
    final String _sql = "SELECT * FROM trabajos_impresion WHERE id_sucursal = ? AND estado = 'PENDIENTE' ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idSucursal);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdSucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sucursal");
      final int _cursorIndexOfImpresoraId = CursorUtil.getColumnIndexOrThrow(_cursor, "impresora_id");
      final int _cursorIndexOfContenido = CursorUtil.getColumnIndexOrThrow(_cursor, "contenido");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      final int _cursorIndexOfIntentos = CursorUtil.getColumnIndexOrThrow(_cursor, "intentos");
      final int _cursorIndexOfFechaCreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_creacion");
      final List<TrabajoImpresionEntity> _result = new ArrayList<TrabajoImpresionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrabajoImpresionEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdSucursal;
        _tmpIdSucursal = _cursor.getLong(_cursorIndexOfIdSucursal);
        // impresora_id is boxed as Long so a missing printer can be returned as null; a primitive
        // long would turn NULL into 0.
        final Long _tmpImpresoraId;
        if (_cursor.isNull(_cursorIndexOfImpresoraId)) {
          _tmpImpresoraId = null;
        } else {
          _tmpImpresoraId = _cursor.getLong(_cursorIndexOfImpresoraId);
        }
        final String _tmpContenido;
        _tmpContenido = _cursor.getString(_cursorIndexOfContenido);
        final String _tmpEstado;
        _tmpEstado = _cursor.getString(_cursorIndexOfEstado);
        final int _tmpIntentos;
        _tmpIntentos = _cursor.getInt(_cursorIndexOfIntentos);
        final String _tmpFechaCreacion;
        // fecha_creacion may be NULL in the table and is passed to the entity as null in that
        // case.
        if (_cursor.isNull(_cursorIndexOfFechaCreacion)) {
          _tmpFechaCreacion = null;
        } else {
          _tmpFechaCreacion = _cursor.getString(_cursorIndexOfFechaCreacion);
        }
        _item = new TrabajoImpresionEntity(_tmpId,_tmpIdSucursal,_tmpImpresoraId,_tmpContenido,_tmpEstado,_tmpIntentos,_tmpFechaCreacion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports no type converters, since every column maps straight to long, int or String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
