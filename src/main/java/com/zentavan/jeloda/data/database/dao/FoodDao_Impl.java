/*
 * Implements FoodDao on a Room database, reading and writing the food_mesas and food_productos
 * tables. The constructor builds two insertion adapters and three shared single-statement objects
 * once, against the same RoomDatabase, and every write method reuses them. Each write runs in its
 * own transaction, so a failure rolls back the whole write. Each table has two read forms: a
 * blocking list query, and a Flow that re-runs the same query whenever Room reports a change to
 * that table. Both forms find cursor columns by name, keep only rows whose eliminado equals 'NO',
 * and turn a SQL NULL in imagen into a null String.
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

import com.zentavan.jeloda.data.database.entities.FoodMesaEntity;
import com.zentavan.jeloda.data.database.entities.FoodProductoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FoodDao_Impl implements FoodDao {
  // Every adapter, statement and query below runs against this one handle, and so do transactions
  // and the Flow change tracking.
  private final RoomDatabase __db;

  // INSERT OR REPLACE means a mesa that clashes with an existing key or unique constraint
  // overwrites the old row instead of making the insert fail.
  private final EntityInsertionAdapter<FoodMesaEntity> __insertAdapterOfFoodMesaEntity;

  private final EntityInsertionAdapter<FoodProductoEntity> __insertAdapterOfFoodProductoEntity;

  // SharedSQLiteStatement compiles its SQL once and lends out the same statement through acquire
  // and release, so each caller must release it in a finally block, as the methods below do.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMesaEstado;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMesasBySucursal;

  private final SharedSQLiteStatement __preparedStmtOfDeleteProductosBySucursal;

  public FoodDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfFoodMesaEntity = new EntityInsertionAdapter<FoodMesaEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `food_mesas` (`id`,`idEmpresa`,`idSucursal`,`nombre`,`estado`,`eliminado`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FoodMesaEntity entity) {
        // Positions 1 to 6 must follow the column list in createQuery. Swapping two bindLong calls
        // would still compile and would write an id into the wrong column.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getIdEmpresa());
        statement.bindLong(3, entity.getIdSucursal());
        statement.bindString(4, entity.getNombre());
        statement.bindString(5, entity.getEstado());
        statement.bindString(6, entity.getEliminado());
      }
    };
    this.__insertAdapterOfFoodProductoEntity = new EntityInsertionAdapter<FoodProductoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `food_productos` (`id`,`idEmpresa`,`idSucursal`,`imagen`,`nombre`,`cocina`,`tiempo`,`medidaTiempo`,`precioIndependiente`,`usarPrecioIndependiente`,`eliminado`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FoodProductoEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getIdEmpresa());
        statement.bindLong(3, entity.getIdSucursal());
        // imagen is the only column that is bound as NULL when absent; every other String is
        // passed straight to bindString.
        if (entity.getImagen() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getImagen());
        }
        statement.bindString(5, entity.getNombre());
        statement.bindString(6, entity.getCocina());
        // tiempo and precioIndependiente are bound as doubles, while usarPrecioIndependiente and
        // eliminado are bound as text.
        statement.bindDouble(7, entity.getTiempo());
        statement.bindString(8, entity.getMedidaTiempo());
        statement.bindDouble(9, entity.getPrecioIndependiente());
        statement.bindString(10, entity.getUsarPrecioIndependiente());
        statement.bindString(11, entity.getEliminado());
      }
    };
    // updateMesaEstado binds estado at position 1 and id at position 2, matching the order of the
    // ? marks in this SQL.
    this.__preparedStmtOfUpdateMesaEstado = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE food_mesas SET estado = ? WHERE id = ?";
        return _query;
      }
    };
    // Removes rows for one idSucursal for good. The reads below instead hide rows through the
    // eliminado column, so the two approaches act on the same rows differently.
    this.__preparedStmtOfDeleteMesasBySucursal = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM food_mesas WHERE idSucursal = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteProductosBySucursal = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM food_productos WHERE idSucursal = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertMesas(final List<FoodMesaEntity> mesas) {
    // Checks that this blocking write is not called inside a coroutine-based Room transaction; it
    // is a check only and takes no lock.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. If any row throws, endTransaction runs without
    // setTransactionSuccessful and rolls back the rows already inserted. An empty list commits a
    // transaction with no rows.
    __db.beginTransaction();
    try {
      __insertAdapterOfFoodMesaEntity.insert(mesas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertProductos(final List<FoodProductoEntity> productos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as insertMesas, so a batch of productos is stored either
      // completely or not at all.
      __insertAdapterOfFoodProductoEntity.insert(productos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMesaEstado(final long id, final String estado) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally, so it
    // returns to the shared slot even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMesaEstado.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, estado);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // The affected-row count is discarded, so an id with no matching mesa finishes without
        // error and changes nothing.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateMesaEstado.release(_stmt);
    }
  }

  @Override
  public void deleteMesasBySucursal(final long idSucursal) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMesasBySucursal.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idSucursal);
    try {
      __db.beginTransaction();
      try {
        // Deleting a branch that has no mesas affects zero rows and is not reported to the caller.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteMesasBySucursal.release(_stmt);
    }
  }

  @Override
  public void deleteProductosBySucursal(final long idSucursal) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProductosBySucursal.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idSucursal);
    try {
      __db.beginTransaction();
      try {
        // Only food_productos is touched, so mesas of the same idSucursal stay in place unless
        // deleteMesasBySucursal is also called.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteProductosBySucursal.release(_stmt);
    }
  }

  @Override
  public Flow<List<FoodMesaEntity>> getMesasBySucursalFlow(final long idSucursal) {
    // The comparison eliminado = 'NO' filters out every other value, including NULL, because NULL
    // never equals 'NO' in SQL.
    final String _sql = "SELECT * FROM food_mesas WHERE idSucursal = ? AND eliminado = 'NO'";
    // This query object is bound once and reused by every re-run of the Flow, so it cannot be
    // released after the first run; the finalize override below releases it instead.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idSucursal);
    // false means each run is not wrapped in a transaction. The table array limits re-runs to
    // changes in food_mesas, so writes to food_productos never trigger a new emission here.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"food_mesas"}, new Callable<List<FoodMesaEntity>>() {
      @Override
      @NonNull
      public List<FoodMesaEntity> call() throws Exception {
        // Runs once when the Flow is collected, and again after a commit that touches food_mesas,
        // such as insertMesas or updateMesaEstado.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run, so the column order of SELECT * does
          // not matter. A missing column throws here, before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idEmpresa");
          final int _cursorIndexOfIdSucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "idSucursal");
          final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
          final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
          final int _cursorIndexOfEliminado = CursorUtil.getColumnIndexOrThrow(_cursor, "eliminado");
          // A branch with no matching rows gives an empty list, never null, because the list is
          // created before the loop.
          final List<FoodMesaEntity> _result = new ArrayList<FoodMesaEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FoodMesaEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpIdEmpresa;
            _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
            final long _tmpIdSucursal;
            _tmpIdSucursal = _cursor.getLong(_cursorIndexOfIdSucursal);
            final String _tmpNombre;
            _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
            final String _tmpEstado;
            _tmpEstado = _cursor.getString(_cursorIndexOfEstado);
            final String _tmpEliminado;
            _tmpEliminado = _cursor.getString(_cursorIndexOfEliminado);
            // Arguments must follow the parameter order of FoodMesaEntity. Three long ids sit side
            // by side, so a swap would compile and mix them up.
            _item = new FoodMesaEntity(_tmpId,_tmpIdEmpresa,_tmpIdSucursal,_tmpNombre,_tmpEstado,_tmpEliminado);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the bound statement stays open for the next
          // emission.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back only when this Callable is garbage-collected, which happens
        // after the Flow is no longer referenced.
        _statement.release();
      }
    });
  }

  @Override
  public List<FoodMesaEntity> getMesasBySucursal(final long idSucursal) {
    // Same SQL and same filter as the Flow version, but here the statement lives only for this one
    // call.
    final String _sql = "SELECT * FROM food_mesas WHERE idSucursal = ? AND eliminado = 'NO'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idSucursal);
    // The check comes after acquire and bind, but if it throws, the statement is never released,
    // because the try block starts below.
    __db.assertNotSuspendingTransaction();
    // Blocks the calling thread until all rows are read; unlike the Flow version, it returns a
    // snapshot that does not update.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idEmpresa");
      final int _cursorIndexOfIdSucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "idSucursal");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      final int _cursorIndexOfEliminado = CursorUtil.getColumnIndexOrThrow(_cursor, "eliminado");
      final List<FoodMesaEntity> _result = new ArrayList<FoodMesaEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FoodMesaEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdEmpresa;
        _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        final long _tmpIdSucursal;
        _tmpIdSucursal = _cursor.getLong(_cursorIndexOfIdSucursal);
        final String _tmpNombre;
        _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        final String _tmpEstado;
        _tmpEstado = _cursor.getString(_cursorIndexOfEstado);
        final String _tmpEliminado;
        _tmpEliminado = _cursor.getString(_cursorIndexOfEliminado);
        _item = new FoodMesaEntity(_tmpId,_tmpIdEmpresa,_tmpIdSucursal,_tmpNombre,_tmpEstado,_tmpEliminado);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Runs whether the mapping returns normally or throws: the cursor is closed first and the
      // statement is then released.
      _statement.release();
    }
  }

  @Override
  public Flow<List<FoodProductoEntity>> getProductosBySucursalFlow(final long idSucursal) {
    final String _sql = "SELECT * FROM food_productos WHERE idSucursal = ? AND eliminado = 'NO'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idSucursal);
    // Only changes to food_productos re-run this query. Inserting or deleting mesas leaves its
    // subscribers alone.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"food_productos"}, new Callable<List<FoodProductoEntity>>() {
      @Override
      @NonNull
      public List<FoodProductoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idEmpresa");
          final int _cursorIndexOfIdSucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "idSucursal");
          // Eleven columns are looked up by name, so a column renamed in the table but not here
          // throws before any product is built.
          final int _cursorIndexOfImagen = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen");
          final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
          final int _cursorIndexOfCocina = CursorUtil.getColumnIndexOrThrow(_cursor, "cocina");
          final int _cursorIndexOfTiempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tiempo");
          final int _cursorIndexOfMedidaTiempo = CursorUtil.getColumnIndexOrThrow(_cursor, "medidaTiempo");
          final int _cursorIndexOfPrecioIndependiente = CursorUtil.getColumnIndexOrThrow(_cursor, "precioIndependiente");
          final int _cursorIndexOfUsarPrecioIndependiente = CursorUtil.getColumnIndexOrThrow(_cursor, "usarPrecioIndependiente");
          final int _cursorIndexOfEliminado = CursorUtil.getColumnIndexOrThrow(_cursor, "eliminado");
          final List<FoodProductoEntity> _result = new ArrayList<FoodProductoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FoodProductoEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpIdEmpresa;
            _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
            final long _tmpIdSucursal;
            _tmpIdSucursal = _cursor.getLong(_cursorIndexOfIdSucursal);
            final String _tmpImagen;
            // A NULL imagen is checked for explicitly and becomes null, which matches how bind
            // writes a null imagen. The other text columns are read with getString without this
            // check.
            if (_cursor.isNull(_cursorIndexOfImagen)) {
              _tmpImagen = null;
            } else {
              _tmpImagen = _cursor.getString(_cursorIndexOfImagen);
            }
            final String _tmpNombre;
            _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
            final String _tmpCocina;
            _tmpCocina = _cursor.getString(_cursorIndexOfCocina);
            final double _tmpTiempo;
            // Values bound with bindDouble are read back with getDouble, so a tiempo of 15 comes
            // back as 15.0.
            _tmpTiempo = _cursor.getDouble(_cursorIndexOfTiempo);
            final String _tmpMedidaTiempo;
            _tmpMedidaTiempo = _cursor.getString(_cursorIndexOfMedidaTiempo);
            final double _tmpPrecioIndependiente;
            _tmpPrecioIndependiente = _cursor.getDouble(_cursorIndexOfPrecioIndependiente);
            final String _tmpUsarPrecioIndependiente;
            _tmpUsarPrecioIndependiente = _cursor.getString(_cursorIndexOfUsarPrecioIndependiente);
            final String _tmpEliminado;
            _tmpEliminado = _cursor.getString(_cursorIndexOfEliminado);
            // The eleven arguments must follow the FoodProductoEntity parameter order. tiempo and
            // precioIndependiente are both doubles, so swapping them would compile without error.
            _item = new FoodProductoEntity(_tmpId,_tmpIdEmpresa,_tmpIdSucursal,_tmpImagen,_tmpNombre,_tmpCocina,_tmpTiempo,_tmpMedidaTiempo,_tmpPrecioIndependiente,_tmpUsarPrecioIndependiente,_tmpEliminado);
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

  @Override
  public List<FoodProductoEntity> getProductosBySucursal(final long idSucursal) {
    // Same query and mapping as getProductosBySucursalFlow, but run once on the calling thread,
    // with the statement released in the finally block below.
    final String _sql = "SELECT * FROM food_productos WHERE idSucursal = ? AND eliminado = 'NO'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idSucursal);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idEmpresa");
      final int _cursorIndexOfIdSucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "idSucursal");
      final int _cursorIndexOfImagen = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfCocina = CursorUtil.getColumnIndexOrThrow(_cursor, "cocina");
      final int _cursorIndexOfTiempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tiempo");
      final int _cursorIndexOfMedidaTiempo = CursorUtil.getColumnIndexOrThrow(_cursor, "medidaTiempo");
      final int _cursorIndexOfPrecioIndependiente = CursorUtil.getColumnIndexOrThrow(_cursor, "precioIndependiente");
      final int _cursorIndexOfUsarPrecioIndependiente = CursorUtil.getColumnIndexOrThrow(_cursor, "usarPrecioIndependiente");
      final int _cursorIndexOfEliminado = CursorUtil.getColumnIndexOrThrow(_cursor, "eliminado");
      // Zero matching products give an empty list whose capacity is zero.
      final List<FoodProductoEntity> _result = new ArrayList<FoodProductoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FoodProductoEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdEmpresa;
        _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        final long _tmpIdSucursal;
        _tmpIdSucursal = _cursor.getLong(_cursorIndexOfIdSucursal);
        final String _tmpImagen;
        if (_cursor.isNull(_cursorIndexOfImagen)) {
          _tmpImagen = null;
        } else {
          _tmpImagen = _cursor.getString(_cursorIndexOfImagen);
        }
        final String _tmpNombre;
        _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        final String _tmpCocina;
        _tmpCocina = _cursor.getString(_cursorIndexOfCocina);
        final double _tmpTiempo;
        _tmpTiempo = _cursor.getDouble(_cursorIndexOfTiempo);
        final String _tmpMedidaTiempo;
        _tmpMedidaTiempo = _cursor.getString(_cursorIndexOfMedidaTiempo);
        final double _tmpPrecioIndependiente;
        _tmpPrecioIndependiente = _cursor.getDouble(_cursorIndexOfPrecioIndependiente);
        final String _tmpUsarPrecioIndependiente;
        _tmpUsarPrecioIndependiente = _cursor.getString(_cursorIndexOfUsarPrecioIndependiente);
        final String _tmpEliminado;
        _tmpEliminado = _cursor.getString(_cursorIndexOfEliminado);
        _item = new FoodProductoEntity(_tmpId,_tmpIdEmpresa,_tmpIdSucursal,_tmpImagen,_tmpNombre,_tmpCocina,_tmpTiempo,_tmpMedidaTiempo,_tmpPrecioIndependiente,_tmpUsarPrecioIndependiente,_tmpEliminado);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement goes back to the pool after the cursor closes, also when reading a row
      // throws.
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
