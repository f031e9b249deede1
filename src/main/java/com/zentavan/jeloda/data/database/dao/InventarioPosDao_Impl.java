/*
 * Stores and reads point-of-sale item rows of inventario_pos_items for one sucursal at a time, in
 * the same pattern as the inventarios DAO. The constructor prepares an 18-column insert adapter
 * plus shared delete and stock-reduction statements, and the write methods reuse them inside their
 * own transactions. reduceStock subtracts from existencia for the rows keyed by id_inventario and
 * sucursal. getPosItemsFiltered searches name, barcode and list name, and maps each cursor row
 * back into an InventarioPosEntity. Each method first calls assertNotSuspendingTransaction before
 * touching the database.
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

import com.zentavan.jeloda.data.database.entities.InventarioPosEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InventarioPosDao_Impl implements InventarioPosDao {
  private final RoomDatabase database;

  // Converts each InventarioPosEntity into one INSERT OR REPLACE row, and is reused for every
  // batch.
  private final EntityInsertionAdapter<InventarioPosEntity> insertionAdapterOfInventarioPosEntity;

  // Compiled once and reused for each clear. Every acquire must be matched by a release.
  private final SharedSQLiteStatement preparedStmtOfClearPosItems;

  private final SharedSQLiteStatement preparedStmtOfReduceStock;

  public InventarioPosDao_Impl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapterOfInventarioPosEntity = new EntityInsertionAdapter<InventarioPosEntity>(database) {
      @Override
      protected String createQuery() {
        // OR REPLACE lets a row whose key already exists overwrite the stored one, so the same
        // items can be inserted again. The 18 placeholders must line up with the bind indexes 1 to
        // 18 below.
        return "INSERT OR REPLACE INTO `inventario_pos_items` (`id`,`tipo`,`id_producto`,`id_inventario`,`id_lista`,`nombre_lista`,`cantidad_lista`,`nombre`,`imagen`,`codigo_barras`,`categoria`,`marca`,`existencia`,`precio_compra`,`precio_venta`,`precio_prom_ponderado`,`iva`,`sucursal_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final InventarioPosEntity entity) {
        // Seven fields are null-checked and bound as NULL when absent: id_lista, nombre_lista,
        // cantidad_lista, imagen, codigo_barras, categoria and marca. tipo, nombre and iva are
        // bound as strings with no null check.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTipo());
        statement.bindLong(3, entity.getIdProducto());
        statement.bindLong(4, entity.getIdInventario());
        if (entity.getIdLista() == null) {
          statement.bindNull(5);
        } else {
          // getIdLista returns a boxed Long that is known to be non-null here, and bindLong takes
          // its value.
          statement.bindLong(5, entity.getIdLista());
        }
        if (entity.getNombreLista() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getNombreLista());
        }
        if (entity.getCantidadLista() == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.getCantidadLista());
        }
        statement.bindString(8, entity.getNombre());
        if (entity.getImagen() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getImagen());
        }
        if (entity.getCodigoBarras() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCodigoBarras());
        }
        if (entity.getCategoria() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getCategoria());
        }
        if (entity.getMarca() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getMarca());
        }
        // existencia and the three prices are always bound as doubles. A row therefore stores a
        // number in each of them, never NULL.
        statement.bindDouble(13, entity.getExistencia());
        statement.bindDouble(14, entity.getPrecioCompra());
        statement.bindDouble(15, entity.getPrecioVenta());
        statement.bindDouble(16, entity.getPrecioPromPonderado());
        // iva is stored as text, not as a number.
        statement.bindString(17, entity.getIva());
        statement.bindLong(18, entity.getSucursalId());
      }
    };
    this.preparedStmtOfClearPosItems = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Deletes every item of one sucursal. The returned count lets a caller see how many rows
        // were dropped.
        final String query = "DELETE FROM inventario_pos_items WHERE sucursal_id = ?";
        return query;
      }
    };
    this.preparedStmtOfReduceStock = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Subtracts cantidad from existencia with no lower bound. Existencia 3 minus 5 leaves -2,
        // and a negative cantidad adds stock. Every row that matches both id_inventario and
        // sucursal_id changes, not just the first one.
        final String query = "UPDATE inventario_pos_items SET existencia = existencia - ? WHERE id_inventario = ? AND sucursal_id = ?";
        return query;
      }
    };
  }

  @Override
  public void insertPosItems(final List<InventarioPosEntity> items) {
    this.database.assertNotSuspendingTransaction();
    // One transaction for the whole list. A failure on any item rolls back the entire batch, and
    // an empty list commits nothing.
    this.database.beginTransaction();
    try {
      this.insertionAdapterOfInventarioPosEntity.insert(items);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public int clearPosItems(final long sucursalId) {
    this.database.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in the outer finally, so an exception
    // from the delete still frees the shared statement.
    final SupportSQLiteStatement _stmt = this.preparedStmtOfClearPosItems.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sucursalId);
    try {
      this.database.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
        return _result;
      } finally {
        this.database.endTransaction();
      }
    } finally {
      this.preparedStmtOfClearPosItems.release(_stmt);
    }
  }

  @Override
  public int reduceStock(final long idInventario, final long sucursalId, final double cantidad) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.preparedStmtOfReduceStock.acquire();
    int _argIndex = 1;
    // cantidad fills the first placeholder because the SET clause comes before WHERE. idInventario
    // and sucursalId then fill the WHERE keys in that order.
    _stmt.bindDouble(_argIndex, cantidad);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, idInventario);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, sucursalId);
    try {
      this.database.beginTransaction();
      try {
        // Rows changed. It is 0 when nothing matches, and more than 1 when several rows of the
        // sucursal share the id_inventario. For example, two such rows give 2, and each of them
        // loses cantidad.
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
  public List<InventarioPosEntity> getPosItemsFiltered(final long sucursalId, final String query) {
    // The ? = '' test returns every row of the sucursal when query is empty. Otherwise a row
    // matches if query appears in nombre, codigo_barras or nombre_lista. A NULL codigo_barras or
    // nombre_lista never matches, but nombre still can. Percent and underscore in query act as
    // wildcards. Rows are sorted by nombre.
    final String _sql = "\n        SELECT * FROM inventario_pos_items\n        WHERE sucursal_id = ?\n        AND (\n            ? = ''\n            OR nombre LIKE '%' || ? || '%'\n            OR codigo_barras LIKE '%' || ? || '%'\n            OR nombre_lista LIKE '%' || ? || '%'\n        )\n        ORDER BY nombre ASC\n    ";
    // Five arguments: the sucursal id, then the same query string four times, once for the
    // empty-string test and once for each of the three LIKE patterns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sucursalId);
    _argIndex = 2;
    _statement.bindString(_argIndex, query);
    _argIndex = 3;
    _statement.bindString(_argIndex, query);
    _argIndex = 4;
    _statement.bindString(_argIndex, query);
    _argIndex = 5;
    _statement.bindString(_argIndex, query);
    this.database.assertNotSuspendingTransaction();
    // Runs the query on the database's connection without copying the cursor and without a
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // All 18 column positions are resolved by name before the loop. A missing column throws here
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
      final int _cursorIndexOfIdProducto = CursorUtil.getColumnIndexOrThrow(_cursor, "id_producto");
      final int _cursorIndexOfIdInventario = CursorUtil.getColumnIndexOrThrow(_cursor, "id_inventario");
      final int _cursorIndexOfIdLista = CursorUtil.getColumnIndexOrThrow(_cursor, "id_lista");
      final int _cursorIndexOfNombreLista = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre_lista");
      final int _cursorIndexOfCantidadLista = CursorUtil.getColumnIndexOrThrow(_cursor, "cantidad_lista");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfImagen = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen");
      final int _cursorIndexOfCodigoBarras = CursorUtil.getColumnIndexOrThrow(_cursor, "codigo_barras");
      final int _cursorIndexOfCategoria = CursorUtil.getColumnIndexOrThrow(_cursor, "categoria");
      final int _cursorIndexOfMarca = CursorUtil.getColumnIndexOrThrow(_cursor, "marca");
      final int _cursorIndexOfExistencia = CursorUtil.getColumnIndexOrThrow(_cursor, "existencia");
      final int _cursorIndexOfPrecioCompra = CursorUtil.getColumnIndexOrThrow(_cursor, "precio_compra");
      final int _cursorIndexOfPrecioVenta = CursorUtil.getColumnIndexOrThrow(_cursor, "precio_venta");
      final int _cursorIndexOfPrecioPromPonderado = CursorUtil.getColumnIndexOrThrow(_cursor, "precio_prom_ponderado");
      final int _cursorIndexOfIva = CursorUtil.getColumnIndexOrThrow(_cursor, "iva");
      final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursal_id");
      // The list is sized from the row count, so adding rows never forces it to grow.
      final List<InventarioPosEntity> _result = new ArrayList<InventarioPosEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InventarioPosEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTipo;
        _tmpTipo = _cursor.getString(_cursorIndexOfTipo);
        final long _tmpIdProducto;
        _tmpIdProducto = _cursor.getLong(_cursorIndexOfIdProducto);
        final long _tmpIdInventario;
        _tmpIdInventario = _cursor.getLong(_cursorIndexOfIdInventario);
        final Long _tmpIdLista;
        // id_lista is read into a boxed Long so that NULL stays null. getLong on a NULL column
        // would return 0, and that would look like a real list id.
        if (_cursor.isNull(_cursorIndexOfIdLista)) {
          _tmpIdLista = null;
        } else {
          _tmpIdLista = _cursor.getLong(_cursorIndexOfIdLista);
        }
        final String _tmpNombreLista;
        if (_cursor.isNull(_cursorIndexOfNombreLista)) {
          _tmpNombreLista = null;
        } else {
          _tmpNombreLista = _cursor.getString(_cursorIndexOfNombreLista);
        }
        final Double _tmpCantidadLista;
        // cantidad_lista keeps its NULL as a null Double, so an item with no list quantity is not
        // confused with a quantity of 0.
        if (_cursor.isNull(_cursorIndexOfCantidadLista)) {
          _tmpCantidadLista = null;
        } else {
          _tmpCantidadLista = _cursor.getDouble(_cursorIndexOfCantidadLista);
        }
        final String _tmpNombre;
        _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        final String _tmpImagen;
        if (_cursor.isNull(_cursorIndexOfImagen)) {
          _tmpImagen = null;
        } else {
          _tmpImagen = _cursor.getString(_cursorIndexOfImagen);
        }
        final String _tmpCodigoBarras;
        if (_cursor.isNull(_cursorIndexOfCodigoBarras)) {
          _tmpCodigoBarras = null;
        } else {
          _tmpCodigoBarras = _cursor.getString(_cursorIndexOfCodigoBarras);
        }
        final String _tmpCategoria;
        if (_cursor.isNull(_cursorIndexOfCategoria)) {
          _tmpCategoria = null;
        } else {
          _tmpCategoria = _cursor.getString(_cursorIndexOfCategoria);
        }
        final String _tmpMarca;
        if (_cursor.isNull(_cursorIndexOfMarca)) {
          _tmpMarca = null;
        } else {
          _tmpMarca = _cursor.getString(_cursorIndexOfMarca);
        }
        // existencia and the prices are read as plain doubles without an isNull check, because the
        // insert path always writes numbers into them.
        final double _tmpExistencia;
        _tmpExistencia = _cursor.getDouble(_cursorIndexOfExistencia);
        final double _tmpPrecioCompra;
        _tmpPrecioCompra = _cursor.getDouble(_cursorIndexOfPrecioCompra);
        final double _tmpPrecioVenta;
        _tmpPrecioVenta = _cursor.getDouble(_cursorIndexOfPrecioVenta);
        final double _tmpPrecioPromPonderado;
        _tmpPrecioPromPonderado = _cursor.getDouble(_cursorIndexOfPrecioPromPonderado);
        final String _tmpIva;
        // iva is read as a string without an isNull check, matching the way it is bound on insert.
        _tmpIva = _cursor.getString(_cursorIndexOfIva);
        final long _tmpSucursalId;
        _tmpSucursalId = _cursor.getLong(_cursorIndexOfSucursalId);
        // The constructor arguments follow the same order as the insert column list.
        _item = new InventarioPosEntity(_tmpId,_tmpTipo,_tmpIdProducto,_tmpIdInventario,_tmpIdLista,_tmpNombreLista,_tmpCantidadLista,_tmpNombre,_tmpImagen,_tmpCodigoBarras,_tmpCategoria,_tmpMarca,_tmpExistencia,_tmpPrecioCompra,_tmpPrecioVenta,_tmpPrecioPromPonderado,_tmpIva,_tmpSucursalId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query even if building an item throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are required, because every column maps to a long, double, boxed number or
  // String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
