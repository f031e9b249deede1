/*
 * Reads and writes product rows in the SQLite table `productos` through Room, converting each row
 * to and from a ProductoEntity. Writes go through one of three statement holders built in the
 * constructor: one insertion adapter and two shared delete statements. Each write runs inside its
 * own database transaction. Reads take a pooled query, bind its arguments, walk the cursor by
 * column name, and release both cursor and query in a finally block. All methods share the single
 * RoomDatabase handle, and a shared delete statement must be released after each acquire so the
 * next call can reuse it.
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

import com.zentavan.jeloda.data.database.entities.ProductoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductoDao_Impl implements ProductoDao {
  // Database handle used by every method for transactions, queries and the thread-context check
  // that starts each call.
  private final RoomDatabase __db;

  // Holds the insert SQL and the entity-to-placeholder binding; both insert methods delegate to
  // it, so changing the column list means changing createQuery and bind together.
  private final EntityInsertionAdapter<ProductoEntity> __insertionAdapterOfProductoEntity;

  // Reusable DELETE-by-id statement; deleteProductoById acquires it, binds one argument, and
  // releases it in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteProductoById;

  // Reusable statement that deletes by id_empresa alone, with no check on `activo`, so it removes
  // inactive rows as well as active ones.
  private final SharedSQLiteStatement __preparedStmtOfClearProductos;

  // Creates the three statement holders once per instance; no SQL runs here, because each holder's
  // query text is only requested when the statement is used.
  public ProductoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductoEntity = new EntityInsertionAdapter<ProductoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE makes a write that hits a uniqueness conflict delete the old row and
        // insert this one, so re-inserting a product overwrites it instead of failing. The column
        // order here fixes placeholder numbers 1 to 15 used in bind.
        return "INSERT OR REPLACE INTO `productos` (`id`,`id_empresa`,`nombre`,`codigo_barras`,`precio_venta`,`precio_compra`,`stock_minimo`,`id_categoria`,`id_marca`,`imagen_url`,`activo`,`stock`,`categoria_nombre`,`marca_nombre`,`impuestos_json`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each placeholder index matches the column's position in the INSERT list above. Positions
      // 1, 2, 3, 5 and 11 are bound without a null branch. The other positions bind NULL when the
      // getter returns null, so an absent value stays NULL in the table.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProductoEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getIdEmpresa());
        statement.bindString(3, entity.getNombre());
        if (entity.getCodigoBarras() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCodigoBarras());
        }
        statement.bindDouble(5, entity.getPrecioVenta());
        if (entity.getPrecioCompra() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.getPrecioCompra());
        }
        if (entity.getStockMinimo() == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.getStockMinimo());
        }
        if (entity.getIdCategoria() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getIdCategoria());
        }
        if (entity.getIdMarca() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getIdMarca());
        }
        if (entity.getImagenUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getImagenUrl());
        }
        // Stores the boolean as integer 1 or 0; the readers turn any nonzero value back into true,
        // which matches the `activo = 1` filter in getProductos.
        final int _tmp = entity.getActivo() ? 1 : 0;
        statement.bindLong(11, _tmp);
        if (entity.getStock() == null) {
          statement.bindNull(12);
        } else {
          statement.bindDouble(12, entity.getStock());
        }
        if (entity.getCategoriaNombre() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getCategoriaNombre());
        }
        if (entity.getMarcaNombre() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getMarcaNombre());
        }
        if (entity.getImpuestosJson() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getImpuestosJson());
        }
      }
    };
    this.__preparedStmtOfDeleteProductoById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM productos WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearProductos = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM productos WHERE id_empresa = ?";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction, so if any item throws, none of the list is kept. An
  // empty list only opens and commits an empty transaction.
  @Override
  public void insertProductos(final List<ProductoEntity> productos) {
    // Checks that the call is not running inside a suspending transaction, since this blocking
    // method opens its own transaction on the calling thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductoEntity.insert(productos);
      // Marks the transaction for commit only after the insert returns. If the insert throws, this
      // line is skipped and endTransaction rolls everything back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transactional path as insertProductos for a single entity, with the same
  // replace-on-conflict behavior.
  @Override
  public void insertProducto(final ProductoEntity producto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductoEntity.insert(producto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the row count reported by executeUpdateDelete, which is 0 when no row has that id.
  @Override
  public int deleteProductoById(final long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is shared between calls, so the outer finally returns it to its holder even
    // when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProductoById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      // The transaction sits inside the try that releases the statement, so endTransaction always
      // runs before the release.
      __db.beginTransaction();
      try {
        // Runs the delete and captures the count before the commit mark, so the number returned is
        // the one from inside this transaction.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteProductoById.release(_stmt);
    }
  }

  // Deletes every row for that idEmpresa in one statement and returns how many were removed; a
  // company with no rows gives 0.
  @Override
  public int clearProductos(final long idEmpresa) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearProductos.acquire();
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
      __preparedStmtOfClearProductos.release(_stmt);
    }
  }

  // Returns only rows with activo = 1 for the given idEmpresa, sorted by nombre. SQLite's default
  // BINARY collation sorts by byte value, so "Zeta" comes before "agua".
  @Override
  public List<ProductoEntity> getProductos(final long idEmpresa) {
    final String _sql = "SELECT * FROM productos WHERE id_empresa = ? AND activo = 1 ORDER BY nombre ASC";
    // Takes a pooled query object sized for one argument; the finally block's release hands it
    // back, so it must not be used after return.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    __db.assertNotSuspendingTransaction();
    // The false argument leaves the cursor uncopied, and null means no cancellation signal; the
    // cursor stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop, so the `SELECT *` column order
      // does not matter. The lookup throws if a column is missing from the table.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfCodigoBarras = CursorUtil.getColumnIndexOrThrow(_cursor, "codigo_barras");
      final int _cursorIndexOfPrecioVenta = CursorUtil.getColumnIndexOrThrow(_cursor, "precio_venta");
      final int _cursorIndexOfPrecioCompra = CursorUtil.getColumnIndexOrThrow(_cursor, "precio_compra");
      final int _cursorIndexOfStockMinimo = CursorUtil.getColumnIndexOrThrow(_cursor, "stock_minimo");
      final int _cursorIndexOfIdCategoria = CursorUtil.getColumnIndexOrThrow(_cursor, "id_categoria");
      final int _cursorIndexOfIdMarca = CursorUtil.getColumnIndexOrThrow(_cursor, "id_marca");
      final int _cursorIndexOfImagenUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen_url");
      final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfCategoriaNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "categoria_nombre");
      final int _cursorIndexOfMarcaNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "marca_nombre");
      final int _cursorIndexOfImpuestosJson = CursorUtil.getColumnIndexOrThrow(_cursor, "impuestos_json");
      // Sizes the list from the row count up front; no matching rows gives an empty list, never
      // null.
      final List<ProductoEntity> _result = new ArrayList<ProductoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProductoEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdEmpresa;
        _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        final String _tmpNombre;
        _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        final String _tmpCodigoBarras;
        // Nullable columns are checked with isNull first, so a NULL stays null in the entity
        // instead of being read as a string or number.
        if (_cursor.isNull(_cursorIndexOfCodigoBarras)) {
          _tmpCodigoBarras = null;
        } else {
          _tmpCodigoBarras = _cursor.getString(_cursorIndexOfCodigoBarras);
        }
        final double _tmpPrecioVenta;
        _tmpPrecioVenta = _cursor.getDouble(_cursorIndexOfPrecioVenta);
        final Double _tmpPrecioCompra;
        if (_cursor.isNull(_cursorIndexOfPrecioCompra)) {
          _tmpPrecioCompra = null;
        } else {
          _tmpPrecioCompra = _cursor.getDouble(_cursorIndexOfPrecioCompra);
        }
        final Double _tmpStockMinimo;
        if (_cursor.isNull(_cursorIndexOfStockMinimo)) {
          _tmpStockMinimo = null;
        } else {
          _tmpStockMinimo = _cursor.getDouble(_cursorIndexOfStockMinimo);
        }
        final Long _tmpIdCategoria;
        if (_cursor.isNull(_cursorIndexOfIdCategoria)) {
          _tmpIdCategoria = null;
        } else {
          _tmpIdCategoria = _cursor.getLong(_cursorIndexOfIdCategoria);
        }
        final Long _tmpIdMarca;
        if (_cursor.isNull(_cursorIndexOfIdMarca)) {
          _tmpIdMarca = null;
        } else {
          _tmpIdMarca = _cursor.getLong(_cursorIndexOfIdMarca);
        }
        final String _tmpImagenUrl;
        if (_cursor.isNull(_cursorIndexOfImagenUrl)) {
          _tmpImagenUrl = null;
        } else {
          _tmpImagenUrl = _cursor.getString(_cursorIndexOfImagenUrl);
        }
        final boolean _tmpActivo;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActivo);
        // Any nonzero stored value becomes true, mirroring the 1/0 encoding used on insert.
        _tmpActivo = _tmp != 0;
        final Double _tmpStock;
        if (_cursor.isNull(_cursorIndexOfStock)) {
          _tmpStock = null;
        } else {
          _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
        }
        final String _tmpCategoriaNombre;
        if (_cursor.isNull(_cursorIndexOfCategoriaNombre)) {
          _tmpCategoriaNombre = null;
        } else {
          _tmpCategoriaNombre = _cursor.getString(_cursorIndexOfCategoriaNombre);
        }
        final String _tmpMarcaNombre;
        if (_cursor.isNull(_cursorIndexOfMarcaNombre)) {
          _tmpMarcaNombre = null;
        } else {
          _tmpMarcaNombre = _cursor.getString(_cursorIndexOfMarcaNombre);
        }
        final String _tmpImpuestosJson;
        if (_cursor.isNull(_cursorIndexOfImpuestosJson)) {
          _tmpImpuestosJson = null;
        } else {
          _tmpImpuestosJson = _cursor.getString(_cursorIndexOfImpuestosJson);
        }
        // The arguments follow the ProductoEntity constructor's parameter order; adding or
        // reordering a column means updating this call in all three readers.
        _item = new ProductoEntity(_tmpId,_tmpIdEmpresa,_tmpNombre,_tmpCodigoBarras,_tmpPrecioVenta,_tmpPrecioCompra,_tmpStockMinimo,_tmpIdCategoria,_tmpIdMarca,_tmpImagenUrl,_tmpActivo,_tmpStock,_tmpCategoriaNombre,_tmpMarcaNombre,_tmpImpuestosJson);
        _result.add(_item);
      }
      // The finally block still closes the cursor and releases the query after this return.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Unlike getProductos, this search does not filter on `activo`, so inactive products can appear.
  // The name test is a substring LIKE: query "caf" matches "Cafe molido", and SQLite's LIKE
  // ignores case only for ASCII letters. An empty query builds the pattern '%%', which matches
  // every non-null name. Characters % and _ inside the query act as wildcards.
  @Override
  public List<ProductoEntity> getProductosFiltered(final long idEmpresa, final String query,
      final Long idCategoria, final Long idMarca) {
    final String _sql = "\n"
            + "        SELECT * FROM productos \n"
            + "        WHERE id_empresa = ? \n"
            + "        AND nombre LIKE '%' || ? || '%'\n"
            + "        AND (? IS NULL OR id_categoria = ?)\n"
            + "        AND (? IS NULL OR id_marca = ?)\n"
            + "        ORDER BY nombre ASC\n"
            + "    ";
    // Six arguments because the category and brand filters each use their placeholder twice: once
    // in the IS NULL test and once in the equality.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    _argIndex = 2;
    _statement.bindString(_argIndex, query);
    _argIndex = 3;
    // Placeholders 3 and 4 must receive the same value. With idCategoria null, `NULL IS NULL` is
    // true and the category filter is off. With idCategoria 7, the test is false, so rows need
    // id_categoria = 7.
    if (idCategoria == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, idCategoria);
    }
    _argIndex = 4;
    if (idCategoria == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, idCategoria);
    }
    // Placeholders 5 and 6 apply the same optional-filter rule to id_marca: a null idMarca
    // disables the filter, and a value such as 3 requires id_marca = 3.
    _argIndex = 5;
    if (idMarca == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, idMarca);
    }
    _argIndex = 6;
    if (idMarca == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, idMarca);
    }
    // The check runs after binding but before the query runs on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfCodigoBarras = CursorUtil.getColumnIndexOrThrow(_cursor, "codigo_barras");
      final int _cursorIndexOfPrecioVenta = CursorUtil.getColumnIndexOrThrow(_cursor, "precio_venta");
      final int _cursorIndexOfPrecioCompra = CursorUtil.getColumnIndexOrThrow(_cursor, "precio_compra");
      final int _cursorIndexOfStockMinimo = CursorUtil.getColumnIndexOrThrow(_cursor, "stock_minimo");
      final int _cursorIndexOfIdCategoria = CursorUtil.getColumnIndexOrThrow(_cursor, "id_categoria");
      final int _cursorIndexOfIdMarca = CursorUtil.getColumnIndexOrThrow(_cursor, "id_marca");
      final int _cursorIndexOfImagenUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen_url");
      final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfCategoriaNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "categoria_nombre");
      final int _cursorIndexOfMarcaNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "marca_nombre");
      final int _cursorIndexOfImpuestosJson = CursorUtil.getColumnIndexOrThrow(_cursor, "impuestos_json");
      // Same column-by-name mapping as getProductos; no matches give an empty list.
      final List<ProductoEntity> _result = new ArrayList<ProductoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProductoEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdEmpresa;
        _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        final String _tmpNombre;
        _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        final String _tmpCodigoBarras;
        if (_cursor.isNull(_cursorIndexOfCodigoBarras)) {
          _tmpCodigoBarras = null;
        } else {
          _tmpCodigoBarras = _cursor.getString(_cursorIndexOfCodigoBarras);
        }
        final double _tmpPrecioVenta;
        _tmpPrecioVenta = _cursor.getDouble(_cursorIndexOfPrecioVenta);
        final Double _tmpPrecioCompra;
        if (_cursor.isNull(_cursorIndexOfPrecioCompra)) {
          _tmpPrecioCompra = null;
        } else {
          _tmpPrecioCompra = _cursor.getDouble(_cursorIndexOfPrecioCompra);
        }
        final Double _tmpStockMinimo;
        if (_cursor.isNull(_cursorIndexOfStockMinimo)) {
          _tmpStockMinimo = null;
        } else {
          _tmpStockMinimo = _cursor.getDouble(_cursorIndexOfStockMinimo);
        }
        final Long _tmpIdCategoria;
        if (_cursor.isNull(_cursorIndexOfIdCategoria)) {
          _tmpIdCategoria = null;
        } else {
          _tmpIdCategoria = _cursor.getLong(_cursorIndexOfIdCategoria);
        }
        final Long _tmpIdMarca;
        if (_cursor.isNull(_cursorIndexOfIdMarca)) {
          _tmpIdMarca = null;
        } else {
          _tmpIdMarca = _cursor.getLong(_cursorIndexOfIdMarca);
        }
        final String _tmpImagenUrl;
        if (_cursor.isNull(_cursorIndexOfImagenUrl)) {
          _tmpImagenUrl = null;
        } else {
          _tmpImagenUrl = _cursor.getString(_cursorIndexOfImagenUrl);
        }
        final boolean _tmpActivo;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActivo);
        _tmpActivo = _tmp != 0;
        final Double _tmpStock;
        if (_cursor.isNull(_cursorIndexOfStock)) {
          _tmpStock = null;
        } else {
          _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
        }
        final String _tmpCategoriaNombre;
        if (_cursor.isNull(_cursorIndexOfCategoriaNombre)) {
          _tmpCategoriaNombre = null;
        } else {
          _tmpCategoriaNombre = _cursor.getString(_cursorIndexOfCategoriaNombre);
        }
        final String _tmpMarcaNombre;
        if (_cursor.isNull(_cursorIndexOfMarcaNombre)) {
          _tmpMarcaNombre = null;
        } else {
          _tmpMarcaNombre = _cursor.getString(_cursorIndexOfMarcaNombre);
        }
        final String _tmpImpuestosJson;
        if (_cursor.isNull(_cursorIndexOfImpuestosJson)) {
          _tmpImpuestosJson = null;
        } else {
          _tmpImpuestosJson = _cursor.getString(_cursorIndexOfImpuestosJson);
        }
        _item = new ProductoEntity(_tmpId,_tmpIdEmpresa,_tmpNombre,_tmpCodigoBarras,_tmpPrecioVenta,_tmpPrecioCompra,_tmpStockMinimo,_tmpIdCategoria,_tmpIdMarca,_tmpImagenUrl,_tmpActivo,_tmpStock,_tmpCategoriaNombre,_tmpMarcaNombre,_tmpImpuestosJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one product by id whether it is active or not, and returns null when no row matches.
  @Override
  public ProductoEntity getProductoById(final long id) {
    // LIMIT 1 stops after the first row, so at most one entity is built even if several rows share
    // the id.
    final String _sql = "SELECT * FROM productos WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfCodigoBarras = CursorUtil.getColumnIndexOrThrow(_cursor, "codigo_barras");
      final int _cursorIndexOfPrecioVenta = CursorUtil.getColumnIndexOrThrow(_cursor, "precio_venta");
      final int _cursorIndexOfPrecioCompra = CursorUtil.getColumnIndexOrThrow(_cursor, "precio_compra");
      final int _cursorIndexOfStockMinimo = CursorUtil.getColumnIndexOrThrow(_cursor, "stock_minimo");
      final int _cursorIndexOfIdCategoria = CursorUtil.getColumnIndexOrThrow(_cursor, "id_categoria");
      final int _cursorIndexOfIdMarca = CursorUtil.getColumnIndexOrThrow(_cursor, "id_marca");
      final int _cursorIndexOfImagenUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen_url");
      final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfCategoriaNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "categoria_nombre");
      final int _cursorIndexOfMarcaNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "marca_nombre");
      final int _cursorIndexOfImpuestosJson = CursorUtil.getColumnIndexOrThrow(_cursor, "impuestos_json");
      final ProductoEntity _result;
      // moveToFirst returns false on an empty cursor, which selects the null result below.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdEmpresa;
        _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        final String _tmpNombre;
        _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        final String _tmpCodigoBarras;
        if (_cursor.isNull(_cursorIndexOfCodigoBarras)) {
          _tmpCodigoBarras = null;
        } else {
          _tmpCodigoBarras = _cursor.getString(_cursorIndexOfCodigoBarras);
        }
        final double _tmpPrecioVenta;
        _tmpPrecioVenta = _cursor.getDouble(_cursorIndexOfPrecioVenta);
        final Double _tmpPrecioCompra;
        if (_cursor.isNull(_cursorIndexOfPrecioCompra)) {
          _tmpPrecioCompra = null;
        } else {
          _tmpPrecioCompra = _cursor.getDouble(_cursorIndexOfPrecioCompra);
        }
        final Double _tmpStockMinimo;
        if (_cursor.isNull(_cursorIndexOfStockMinimo)) {
          _tmpStockMinimo = null;
        } else {
          _tmpStockMinimo = _cursor.getDouble(_cursorIndexOfStockMinimo);
        }
        final Long _tmpIdCategoria;
        if (_cursor.isNull(_cursorIndexOfIdCategoria)) {
          _tmpIdCategoria = null;
        } else {
          _tmpIdCategoria = _cursor.getLong(_cursorIndexOfIdCategoria);
        }
        final Long _tmpIdMarca;
        if (_cursor.isNull(_cursorIndexOfIdMarca)) {
          _tmpIdMarca = null;
        } else {
          _tmpIdMarca = _cursor.getLong(_cursorIndexOfIdMarca);
        }
        final String _tmpImagenUrl;
        if (_cursor.isNull(_cursorIndexOfImagenUrl)) {
          _tmpImagenUrl = null;
        } else {
          _tmpImagenUrl = _cursor.getString(_cursorIndexOfImagenUrl);
        }
        final boolean _tmpActivo;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActivo);
        _tmpActivo = _tmp != 0;
        final Double _tmpStock;
        if (_cursor.isNull(_cursorIndexOfStock)) {
          _tmpStock = null;
        } else {
          _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
        }
        final String _tmpCategoriaNombre;
        if (_cursor.isNull(_cursorIndexOfCategoriaNombre)) {
          _tmpCategoriaNombre = null;
        } else {
          _tmpCategoriaNombre = _cursor.getString(_cursorIndexOfCategoriaNombre);
        }
        final String _tmpMarcaNombre;
        if (_cursor.isNull(_cursorIndexOfMarcaNombre)) {
          _tmpMarcaNombre = null;
        } else {
          _tmpMarcaNombre = _cursor.getString(_cursorIndexOfMarcaNombre);
        }
        final String _tmpImpuestosJson;
        if (_cursor.isNull(_cursorIndexOfImpuestosJson)) {
          _tmpImpuestosJson = null;
        } else {
          _tmpImpuestosJson = _cursor.getString(_cursorIndexOfImpuestosJson);
        }
        _result = new ProductoEntity(_tmpId,_tmpIdEmpresa,_tmpNombre,_tmpCodigoBarras,_tmpPrecioVenta,_tmpPrecioCompra,_tmpStockMinimo,_tmpIdCategoria,_tmpIdMarca,_tmpImagenUrl,_tmpActivo,_tmpStock,_tmpCategoriaNombre,_tmpMarcaNombre,_tmpImpuestosJson);
      } else {
        _result = null;
      }
      // A null result is returned only when the cursor had no row; otherwise every column of the
      // first row is mapped.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column is read and written directly as long, double or
  // string, with no type converter involved.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
