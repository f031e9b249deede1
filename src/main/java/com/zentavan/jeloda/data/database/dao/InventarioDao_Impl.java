/*
 * Stores and reads inventario rows for one sucursal at a time through a RoomDatabase. The
 * constructor builds one insertion adapter and two shared write statements, and every write call
 * reuses them. The two reads compile a pooled query on each call and turn cursor rows into
 * InventarioEntity objects using the same column-by-column mapping. Each write runs in its own
 * transaction and returns or commits only after the statement succeeds. Every method first calls
 * assertNotSuspendingTransaction, so these calls are meant for blocking code.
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

import com.zentavan.jeloda.data.database.entities.InventarioEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InventarioDao_Impl implements InventarioDao {
  // Shared by the adapter, both shared statements and the read queries, so all of them act on the
  // same connection and transaction state.
  private final RoomDatabase database;

  private final EntityInsertionAdapter<InventarioEntity> insertionAdapterOfInventarioEntity;

  // A SharedSQLiteStatement compiles its SQL once and reuses it. Each acquire must be paired with
  // a release, or later calls cannot reuse the cached statement.
  private final SharedSQLiteStatement preparedStmtOfClearInventarios;

  private final SharedSQLiteStatement preparedStmtOfReduceStock;

  public InventarioDao_Impl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapterOfInventarioEntity = new EntityInsertionAdapter<InventarioEntity>(database) {
      @Override
      protected String createQuery() {
        // OR REPLACE makes a row whose key already exists overwrite the stored one instead of
        // failing the batch. The eight placeholders follow the column list, and bind must fill
        // them in that same order.
        return "INSERT OR REPLACE INTO `inventarios` (`id`,`id_producto`,`producto_nombre`,`codigo_barras`,`stock`,`valor_costo`,`valor_venta`,`sucursal_id`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final InventarioEntity entity) {
        // Only codigo_barras, valor_costo and valor_venta are tested for null. The other fields
        // are bound directly from their getters.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getIdProducto());
        statement.bindString(3, entity.getProductoNombre());
        if (entity.getCodigoBarras() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCodigoBarras());
        }
        // Stock is bound as a double, so fractional quantities such as 2.5 are kept as they are.
        statement.bindDouble(5, entity.getStock());
        if (entity.getValorCosto() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.getValorCosto());
        }
        if (entity.getValorVenta() == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.getValorVenta());
        }
        statement.bindLong(8, entity.getSucursalId());
      }
    };
    this.preparedStmtOfClearInventarios = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Removes every row of the given sucursal and leaves rows of other sucursales untouched.
        final String query = "DELETE FROM inventarios WHERE sucursal_id = ?";
        return query;
      }
    };
    this.preparedStmtOfReduceStock = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Subtracts cantidad from the stored stock in one statement, with no lower bound. Stock 3
        // minus cantidad 5 leaves -2, and a negative cantidad adds stock. Only the row that
        // matches both id_producto and sucursal_id changes.
        final String query = "UPDATE inventarios SET stock = stock - ? WHERE id_producto = ? AND sucursal_id = ?";
        return query;
      }
    };
  }

  @Override
  public void insertInventarios(final List<InventarioEntity> inventarios) {
    this.database.assertNotSuspendingTransaction();
    // The whole list goes in one transaction. If any row throws, endTransaction runs without
    // setTransactionSuccessful and every row of the batch is rolled back. An empty list commits
    // with no change.
    this.database.beginTransaction();
    try {
      this.insertionAdapterOfInventarioEntity.insert(inventarios);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public int clearInventarios(final long sucursalId) {
    this.database.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in the outer finally,
    // so it goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = this.preparedStmtOfClearInventarios.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sucursalId);
    try {
      this.database.beginTransaction();
      try {
        // Number of rows deleted. It is 0 when the sucursal had no inventario rows.
        final int _result = _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
        return _result;
      } finally {
        this.database.endTransaction();
      }
    } finally {
      this.preparedStmtOfClearInventarios.release(_stmt);
    }
  }

  @Override
  public int reduceStock(final long idInventario, final long sucursalId, final double cantidad) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.preparedStmtOfReduceStock.acquire();
    int _argIndex = 1;
    // The placeholder order is cantidad first, because it sits in the SET clause, and then the two
    // WHERE keys. The indexes follow the SQL text, not the order of the method's parameters.
    _stmt.bindDouble(_argIndex, cantidad);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, idInventario);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, sucursalId);
    try {
      this.database.beginTransaction();
      try {
        // Number of rows changed. It is 0 when no inventario has this product in this sucursal, so
        // a caller can tell a miss from a success.
        final int _result = _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
        return _result;
      } finally {
        this.database.endTransaction();
      }
    } finally {
      this.preparedStmtOfReduceStock.release(_stmt);
    }
  }

  @Override
  public List<InventarioEntity> getInventariosFiltered(final long sucursalId, final String query) {
    // The same query text is bound into both LIKE patterns. An empty query gives the pattern '%%',
    // which matches every non-null producto_nombre, so the whole sucursal comes back. A NULL
    // codigo_barras never matches, but the name still can. Percent and underscore in query act as
    // wildcards. Rows come back sorted by producto_nombre.
    final String _sql = "\n        SELECT * FROM inventarios\n        WHERE sucursal_id = ?\n        AND (producto_nombre LIKE '%' || ? || '%' OR codigo_barras LIKE '%' || ? || '%')\n        ORDER BY producto_nombre ASC\n    ";
    // Takes a pooled query with room for three arguments. The finally block below returns it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sucursalId);
    _argIndex = 2;
    _statement.bindString(_argIndex, query);
    _argIndex = 3;
    _statement.bindString(_argIndex, query);
    this.database.assertNotSuspendingTransaction();
    // The false argument reads the cursor as it is instead of copying it, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop. A missing column throws here
      // instead of returning wrong values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdProducto = CursorUtil.getColumnIndexOrThrow(_cursor, "id_producto");
      final int _cursorIndexOfProductoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "producto_nombre");
      final int _cursorIndexOfCodigoBarras = CursorUtil.getColumnIndexOrThrow(_cursor, "codigo_barras");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfValorCosto = CursorUtil.getColumnIndexOrThrow(_cursor, "valor_costo");
      final int _cursorIndexOfValorVenta = CursorUtil.getColumnIndexOrThrow(_cursor, "valor_venta");
      final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursal_id");
      final List<InventarioEntity> _result = new ArrayList<InventarioEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InventarioEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdProducto;
        _tmpIdProducto = _cursor.getLong(_cursorIndexOfIdProducto);
        final String _tmpProductoNombre;
        _tmpProductoNombre = _cursor.getString(_cursorIndexOfProductoNombre);
        final String _tmpCodigoBarras;
        // Nullable columns are checked with isNull first, because getDouble or getLong on a NULL
        // would yield 0 and make a missing price look like a zero price.
        if (_cursor.isNull(_cursorIndexOfCodigoBarras)) {
          _tmpCodigoBarras = null;
        } else {
          _tmpCodigoBarras = _cursor.getString(_cursorIndexOfCodigoBarras);
        }
        final double _tmpStock;
        _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
        final Double _tmpValorCosto;
        if (_cursor.isNull(_cursorIndexOfValorCosto)) {
          _tmpValorCosto = null;
        } else {
          _tmpValorCosto = _cursor.getDouble(_cursorIndexOfValorCosto);
        }
        final Double _tmpValorVenta;
        if (_cursor.isNull(_cursorIndexOfValorVenta)) {
          _tmpValorVenta = null;
        } else {
          _tmpValorVenta = _cursor.getDouble(_cursorIndexOfValorVenta);
        }
        final long _tmpSucursalId;
        _tmpSucursalId = _cursor.getLong(_cursorIndexOfSucursalId);
        _item = new InventarioEntity(_tmpId,_tmpIdProducto,_tmpProductoNombre,_tmpCodigoBarras,_tmpStock,_tmpValorCosto,_tmpValorVenta,_tmpSucursalId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even if the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<InventarioEntity> getInventarioSinStock(final long sucursalId) {
    // stock <= 0 includes exact zero and negative stock. For example, -2 is listed and 0.5 is not.
    // Negative values can come from reduceStock.
    final String _sql = "SELECT * FROM inventarios WHERE sucursal_id = ? AND stock <= 0 ORDER BY producto_nombre ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sucursalId);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdProducto = CursorUtil.getColumnIndexOrThrow(_cursor, "id_producto");
      final int _cursorIndexOfProductoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "producto_nombre");
      final int _cursorIndexOfCodigoBarras = CursorUtil.getColumnIndexOrThrow(_cursor, "codigo_barras");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfValorCosto = CursorUtil.getColumnIndexOrThrow(_cursor, "valor_costo");
      final int _cursorIndexOfValorVenta = CursorUtil.getColumnIndexOrThrow(_cursor, "valor_venta");
      final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursal_id");
      // Builds each row the same way as getInventariosFiltered, with the same null handling for
      // codigo_barras, valor_costo and valor_venta.
      final List<InventarioEntity> _result = new ArrayList<InventarioEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InventarioEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdProducto;
        _tmpIdProducto = _cursor.getLong(_cursorIndexOfIdProducto);
        final String _tmpProductoNombre;
        _tmpProductoNombre = _cursor.getString(_cursorIndexOfProductoNombre);
        final String _tmpCodigoBarras;
        if (_cursor.isNull(_cursorIndexOfCodigoBarras)) {
          _tmpCodigoBarras = null;
        } else {
          _tmpCodigoBarras = _cursor.getString(_cursorIndexOfCodigoBarras);
        }
        final double _tmpStock;
        _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
        final Double _tmpValorCosto;
        if (_cursor.isNull(_cursorIndexOfValorCosto)) {
          _tmpValorCosto = null;
        } else {
          _tmpValorCosto = _cursor.getDouble(_cursorIndexOfValorCosto);
        }
        final Double _tmpValorVenta;
        if (_cursor.isNull(_cursorIndexOfValorVenta)) {
          _tmpValorVenta = null;
        } else {
          _tmpValorVenta = _cursor.getDouble(_cursorIndexOfValorVenta);
        }
        final long _tmpSucursalId;
        _tmpSucursalId = _cursor.getLong(_cursorIndexOfSucursalId);
        _item = new InventarioEntity(_tmpId,_tmpIdProducto,_tmpProductoNombre,_tmpCodigoBarras,_tmpStock,_tmpValorCosto,_tmpValorVenta,_tmpSucursalId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps to a long, double, Double or String, so no
  // type converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
