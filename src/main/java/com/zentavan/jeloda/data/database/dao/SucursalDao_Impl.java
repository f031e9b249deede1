/*
 * Stores and reads sucursal rows in the SQLite table `sucursales` through Room. Writes go through
 * two statements built once in the constructor: an insert-or-replace adapter used by both insert
 * methods, and a shared delete-by-company statement used by clearSucursales. Each write runs in
 * its own transaction on the shared RoomDatabase, so a failure part-way through leaves the table
 * unchanged. The two reads bind an id, walk a Cursor, and rebuild each SucursalEntity column by
 * column, turning SQL NULL into Java null for every column except id.
 */
package com.zentavan.jeloda.data.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentavan.jeloda.data.database.entities.SucursalEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SucursalDao_Impl implements SucursalDao {
  // Database that every method in this class uses for transactions, compiled statements and
  // queries.
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE statement so that insertSucursal and insertSucursales
  // reuse one statement instead of compiling SQL on each call.
  private final EntityInsertionAdapter<SucursalEntity> __insertionAdapterOfSucursalEntity;

  // Shared DELETE statement, checked out with acquire() and returned with release() around each
  // use in clearSucursales.
  private final SharedSQLiteStatement __preparedStmtOfClearSucursales;

  // Only stores the database and defines both statements; the SQL from createQuery is not compiled
  // here but when each statement is first acquired.
  public SucursalDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSucursalEntity = new EntityInsertionAdapter<SucursalEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes SQLite delete any existing row that clashes on a unique or primary key
        // and then insert the new one, so saving an entity whose key is already stored overwrites
        // that row instead of failing. The 18 placeholders line up one-to-one with the column list
        // and with bind indexes 1 to 18 below.
        return "INSERT OR REPLACE INTO `sucursales` (`id`,`id_empresa`,`nombre`,`direccion`,`celular`,`id_tipo_organizacion`,`id_tipo_identificacion`,`num_identificacion`,`dv_identificacion`,`id_municipio`,`id_departamento`,`responsable_iva`,`gran_contribuyente`,`autorretenedor`,`regimen_simple`,`actividad_economica`,`logo`,`eliminado`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the placeholders using 1-based indexes that must follow the column order in
      // createQuery. Every nullable getter is checked first and bound as SQL NULL, because
      // bindString and bindLong take only non-null values.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SucursalEntity entity) {
        // id is the only column with no null branch; it is bound as a long in every case.
        statement.bindLong(1, entity.getId());
        if (entity.getIdEmpresa() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getIdEmpresa());
        }
        if (entity.getNombre() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getNombre());
        }
        if (entity.getDireccion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDireccion());
        }
        if (entity.getCelular() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCelular());
        }
        if (entity.getIdTipoOrganizacion() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getIdTipoOrganizacion());
        }
        if (entity.getIdTipoIdentificacion() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getIdTipoIdentificacion());
        }
        if (entity.getNumIdentificacion() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getNumIdentificacion());
        }
        if (entity.getDvIdentificacion() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDvIdentificacion());
        }
        if (entity.getIdMunicipio() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getIdMunicipio());
        }
        if (entity.getIdDepartamento() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getIdDepartamento());
        }
        // responsable_iva and the tax flags after it are stored as text, not as numbers or
        // booleans.
        if (entity.getResponsableIva() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getResponsableIva());
        }
        if (entity.getGranContribuyente() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getGranContribuyente());
        }
        if (entity.getAutorretenedor() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getAutorretenedor());
        }
        if (entity.getRegimenSimple() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getRegimenSimple());
        }
        if (entity.getActividadEconomica() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getActividadEconomica());
        }
        if (entity.getLogo() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getLogo());
        }
        // Stored as text; getSucursales treats a row as hidden only when this column holds exactly
        // 'SI'.
        if (entity.getEliminado() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getEliminado());
        }
      }
    };
    this.__preparedStmtOfClearSucursales = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row for one company id in a single statement; the one placeholder is bound
        // in clearSucursales.
        final String _query = "DELETE FROM sucursales WHERE id_empresa = ?";
        return _query;
      }
    };
  }

  // The whole list is written inside one transaction. If any row fails, setTransactionSuccessful
  // is never reached, endTransaction rolls back, and none of the rows are kept. An empty list
  // commits an empty transaction.
  @Override
  public void insertSucursales(@NonNull final List<SucursalEntity> sucursales) {
    // Room check that this blocking call is not made on a thread that is inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSucursalEntity.insert(sucursales);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as insertSucursales, for a single entity; a row with a clashing key
  // is replaced, as described in createQuery.
  @Override
  public void insertSucursal(@NonNull final SucursalEntity sucursal) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSucursalEntity.insert(sucursal);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows deleted. For example, if three rows have id_empresa 7,
  // clearSucursales(7) returns 3, and it returns 0 when no row matches.
  @Override
  public int clearSucursales(final long idEmpresa) {
    __db.assertNotSuspendingTransaction();
    // The statement is taken from the shared slot before the transaction starts, and the outer
    // finally releases it even if binding or execution throws, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSucursales.acquire();
    // Index 1 is the only placeholder in the DELETE query.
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
      __preparedStmtOfClearSucursales.release(_stmt);
    }
  }

  // Returns the first row whose id equals the argument, or null when there is none.
  @Override
  @Nullable
  public SucursalEntity getSucursalById(final long id) {
    final String _sql = "SELECT * FROM sucursales WHERE id = ? LIMIT 1";
    // Takes a pooled query object sized for one bind argument; the finally block hands it back
    // with release().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned rather than copied into memory first, and null
    // passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading rows, so the result does not
      // depend on the column order of SELECT *. A missing column throws here instead of producing
      // wrong values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfDireccion = CursorUtil.getColumnIndexOrThrow(_cursor, "direccion");
      final int _cursorIndexOfCelular = CursorUtil.getColumnIndexOrThrow(_cursor, "celular");
      final int _cursorIndexOfIdTipoOrganizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "id_tipo_organizacion");
      final int _cursorIndexOfIdTipoIdentificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "id_tipo_identificacion");
      final int _cursorIndexOfNumIdentificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "num_identificacion");
      final int _cursorIndexOfDvIdentificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_identificacion");
      final int _cursorIndexOfIdMunicipio = CursorUtil.getColumnIndexOrThrow(_cursor, "id_municipio");
      final int _cursorIndexOfIdDepartamento = CursorUtil.getColumnIndexOrThrow(_cursor, "id_departamento");
      final int _cursorIndexOfResponsableIva = CursorUtil.getColumnIndexOrThrow(_cursor, "responsable_iva");
      final int _cursorIndexOfGranContribuyente = CursorUtil.getColumnIndexOrThrow(_cursor, "gran_contribuyente");
      final int _cursorIndexOfAutorretenedor = CursorUtil.getColumnIndexOrThrow(_cursor, "autorretenedor");
      final int _cursorIndexOfRegimenSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "regimen_simple");
      final int _cursorIndexOfActividadEconomica = CursorUtil.getColumnIndexOrThrow(_cursor, "actividad_economica");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfEliminado = CursorUtil.getColumnIndexOrThrow(_cursor, "eliminado");
      final SucursalEntity _result;
      // moveToFirst returns false on an empty result, which is how a missing id becomes a null
      // return.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Long _tmpIdEmpresa;
        // isNull is checked before getLong because a NULL cell would otherwise read back as 0,
        // turning an absent company id into a real-looking value.
        if (_cursor.isNull(_cursorIndexOfIdEmpresa)) {
          _tmpIdEmpresa = null;
        } else {
          _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        }
        final String _tmpNombre;
        if (_cursor.isNull(_cursorIndexOfNombre)) {
          _tmpNombre = null;
        } else {
          _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        }
        final String _tmpDireccion;
        if (_cursor.isNull(_cursorIndexOfDireccion)) {
          _tmpDireccion = null;
        } else {
          _tmpDireccion = _cursor.getString(_cursorIndexOfDireccion);
        }
        final String _tmpCelular;
        if (_cursor.isNull(_cursorIndexOfCelular)) {
          _tmpCelular = null;
        } else {
          _tmpCelular = _cursor.getString(_cursorIndexOfCelular);
        }
        final Long _tmpIdTipoOrganizacion;
        if (_cursor.isNull(_cursorIndexOfIdTipoOrganizacion)) {
          _tmpIdTipoOrganizacion = null;
        } else {
          _tmpIdTipoOrganizacion = _cursor.getLong(_cursorIndexOfIdTipoOrganizacion);
        }
        final Long _tmpIdTipoIdentificacion;
        if (_cursor.isNull(_cursorIndexOfIdTipoIdentificacion)) {
          _tmpIdTipoIdentificacion = null;
        } else {
          _tmpIdTipoIdentificacion = _cursor.getLong(_cursorIndexOfIdTipoIdentificacion);
        }
        final String _tmpNumIdentificacion;
        if (_cursor.isNull(_cursorIndexOfNumIdentificacion)) {
          _tmpNumIdentificacion = null;
        } else {
          _tmpNumIdentificacion = _cursor.getString(_cursorIndexOfNumIdentificacion);
        }
        final String _tmpDvIdentificacion;
        if (_cursor.isNull(_cursorIndexOfDvIdentificacion)) {
          _tmpDvIdentificacion = null;
        } else {
          _tmpDvIdentificacion = _cursor.getString(_cursorIndexOfDvIdentificacion);
        }
        final Long _tmpIdMunicipio;
        if (_cursor.isNull(_cursorIndexOfIdMunicipio)) {
          _tmpIdMunicipio = null;
        } else {
          _tmpIdMunicipio = _cursor.getLong(_cursorIndexOfIdMunicipio);
        }
        final Long _tmpIdDepartamento;
        if (_cursor.isNull(_cursorIndexOfIdDepartamento)) {
          _tmpIdDepartamento = null;
        } else {
          _tmpIdDepartamento = _cursor.getLong(_cursorIndexOfIdDepartamento);
        }
        final String _tmpResponsableIva;
        if (_cursor.isNull(_cursorIndexOfResponsableIva)) {
          _tmpResponsableIva = null;
        } else {
          _tmpResponsableIva = _cursor.getString(_cursorIndexOfResponsableIva);
        }
        final String _tmpGranContribuyente;
        if (_cursor.isNull(_cursorIndexOfGranContribuyente)) {
          _tmpGranContribuyente = null;
        } else {
          _tmpGranContribuyente = _cursor.getString(_cursorIndexOfGranContribuyente);
        }
        final String _tmpAutorretenedor;
        if (_cursor.isNull(_cursorIndexOfAutorretenedor)) {
          _tmpAutorretenedor = null;
        } else {
          _tmpAutorretenedor = _cursor.getString(_cursorIndexOfAutorretenedor);
        }
        final String _tmpRegimenSimple;
        if (_cursor.isNull(_cursorIndexOfRegimenSimple)) {
          _tmpRegimenSimple = null;
        } else {
          _tmpRegimenSimple = _cursor.getString(_cursorIndexOfRegimenSimple);
        }
        final String _tmpActividadEconomica;
        if (_cursor.isNull(_cursorIndexOfActividadEconomica)) {
          _tmpActividadEconomica = null;
        } else {
          _tmpActividadEconomica = _cursor.getString(_cursorIndexOfActividadEconomica);
        }
        final String _tmpLogo;
        if (_cursor.isNull(_cursorIndexOfLogo)) {
          _tmpLogo = null;
        } else {
          _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        }
        final String _tmpEliminado;
        if (_cursor.isNull(_cursorIndexOfEliminado)) {
          _tmpEliminado = null;
        } else {
          _tmpEliminado = _cursor.getString(_cursorIndexOfEliminado);
        }
        // Arguments must follow the entity constructor's parameter order. Several neighbours share
        // a type (for example nombre, direccion and celular are all String), so a swap would still
        // compile but put values into the wrong fields.
        _result = new SucursalEntity(_tmpId,_tmpIdEmpresa,_tmpNombre,_tmpDireccion,_tmpCelular,_tmpIdTipoOrganizacion,_tmpIdTipoIdentificacion,_tmpNumIdentificacion,_tmpDvIdentificacion,_tmpIdMunicipio,_tmpIdDepartamento,_tmpResponsableIva,_tmpGranContribuyente,_tmpAutorretenedor,_tmpRegimenSimple,_tmpActividadEconomica,_tmpLogo,_tmpEliminado);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both return and exception: the cursor is closed and the query object goes back to
      // the pool, in that order.
      _cursor.close();
      _statement.release();
    }
  }

  // Lists the company's rows that are not marked deleted, sorted by name; the result is never
  // null.
  @Override
  @NonNull
  public List<SucursalEntity> getSucursales(final long idEmpresa) {
    // The explicit IS NULL test is needed because in SQL NULL != 'SI' is not true, so rows with a
    // NULL eliminado would be dropped without it. Example: rows with eliminado NULL, 'NO' and 'SI'
    // give back only the first two. With ascending ORDER BY, SQLite puts rows whose nombre is NULL
    // first.
    final String _sql = "SELECT * FROM sucursales WHERE id_empresa = ? AND (eliminado IS NULL OR eliminado != 'SI') ORDER BY nombre ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfDireccion = CursorUtil.getColumnIndexOrThrow(_cursor, "direccion");
      final int _cursorIndexOfCelular = CursorUtil.getColumnIndexOrThrow(_cursor, "celular");
      final int _cursorIndexOfIdTipoOrganizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "id_tipo_organizacion");
      final int _cursorIndexOfIdTipoIdentificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "id_tipo_identificacion");
      final int _cursorIndexOfNumIdentificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "num_identificacion");
      final int _cursorIndexOfDvIdentificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_identificacion");
      final int _cursorIndexOfIdMunicipio = CursorUtil.getColumnIndexOrThrow(_cursor, "id_municipio");
      final int _cursorIndexOfIdDepartamento = CursorUtil.getColumnIndexOrThrow(_cursor, "id_departamento");
      final int _cursorIndexOfResponsableIva = CursorUtil.getColumnIndexOrThrow(_cursor, "responsable_iva");
      final int _cursorIndexOfGranContribuyente = CursorUtil.getColumnIndexOrThrow(_cursor, "gran_contribuyente");
      final int _cursorIndexOfAutorretenedor = CursorUtil.getColumnIndexOrThrow(_cursor, "autorretenedor");
      final int _cursorIndexOfRegimenSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "regimen_simple");
      final int _cursorIndexOfActividadEconomica = CursorUtil.getColumnIndexOrThrow(_cursor, "actividad_economica");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfEliminado = CursorUtil.getColumnIndexOrThrow(_cursor, "eliminado");
      // Capacity is set from the row count, so no resizing happens while filling; a query with no
      // matches returns an empty list.
      final List<SucursalEntity> _result = new ArrayList<SucursalEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // stops after the last.
      while (_cursor.moveToNext()) {
        final SucursalEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Long _tmpIdEmpresa;
        if (_cursor.isNull(_cursorIndexOfIdEmpresa)) {
          _tmpIdEmpresa = null;
        } else {
          _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        }
        final String _tmpNombre;
        if (_cursor.isNull(_cursorIndexOfNombre)) {
          _tmpNombre = null;
        } else {
          _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        }
        final String _tmpDireccion;
        if (_cursor.isNull(_cursorIndexOfDireccion)) {
          _tmpDireccion = null;
        } else {
          _tmpDireccion = _cursor.getString(_cursorIndexOfDireccion);
        }
        final String _tmpCelular;
        if (_cursor.isNull(_cursorIndexOfCelular)) {
          _tmpCelular = null;
        } else {
          _tmpCelular = _cursor.getString(_cursorIndexOfCelular);
        }
        final Long _tmpIdTipoOrganizacion;
        if (_cursor.isNull(_cursorIndexOfIdTipoOrganizacion)) {
          _tmpIdTipoOrganizacion = null;
        } else {
          _tmpIdTipoOrganizacion = _cursor.getLong(_cursorIndexOfIdTipoOrganizacion);
        }
        final Long _tmpIdTipoIdentificacion;
        if (_cursor.isNull(_cursorIndexOfIdTipoIdentificacion)) {
          _tmpIdTipoIdentificacion = null;
        } else {
          _tmpIdTipoIdentificacion = _cursor.getLong(_cursorIndexOfIdTipoIdentificacion);
        }
        final String _tmpNumIdentificacion;
        if (_cursor.isNull(_cursorIndexOfNumIdentificacion)) {
          _tmpNumIdentificacion = null;
        } else {
          _tmpNumIdentificacion = _cursor.getString(_cursorIndexOfNumIdentificacion);
        }
        final String _tmpDvIdentificacion;
        if (_cursor.isNull(_cursorIndexOfDvIdentificacion)) {
          _tmpDvIdentificacion = null;
        } else {
          _tmpDvIdentificacion = _cursor.getString(_cursorIndexOfDvIdentificacion);
        }
        final Long _tmpIdMunicipio;
        if (_cursor.isNull(_cursorIndexOfIdMunicipio)) {
          _tmpIdMunicipio = null;
        } else {
          _tmpIdMunicipio = _cursor.getLong(_cursorIndexOfIdMunicipio);
        }
        final Long _tmpIdDepartamento;
        if (_cursor.isNull(_cursorIndexOfIdDepartamento)) {
          _tmpIdDepartamento = null;
        } else {
          _tmpIdDepartamento = _cursor.getLong(_cursorIndexOfIdDepartamento);
        }
        final String _tmpResponsableIva;
        if (_cursor.isNull(_cursorIndexOfResponsableIva)) {
          _tmpResponsableIva = null;
        } else {
          _tmpResponsableIva = _cursor.getString(_cursorIndexOfResponsableIva);
        }
        final String _tmpGranContribuyente;
        if (_cursor.isNull(_cursorIndexOfGranContribuyente)) {
          _tmpGranContribuyente = null;
        } else {
          _tmpGranContribuyente = _cursor.getString(_cursorIndexOfGranContribuyente);
        }
        final String _tmpAutorretenedor;
        if (_cursor.isNull(_cursorIndexOfAutorretenedor)) {
          _tmpAutorretenedor = null;
        } else {
          _tmpAutorretenedor = _cursor.getString(_cursorIndexOfAutorretenedor);
        }
        final String _tmpRegimenSimple;
        if (_cursor.isNull(_cursorIndexOfRegimenSimple)) {
          _tmpRegimenSimple = null;
        } else {
          _tmpRegimenSimple = _cursor.getString(_cursorIndexOfRegimenSimple);
        }
        final String _tmpActividadEconomica;
        if (_cursor.isNull(_cursorIndexOfActividadEconomica)) {
          _tmpActividadEconomica = null;
        } else {
          _tmpActividadEconomica = _cursor.getString(_cursorIndexOfActividadEconomica);
        }
        final String _tmpLogo;
        if (_cursor.isNull(_cursorIndexOfLogo)) {
          _tmpLogo = null;
        } else {
          _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        }
        final String _tmpEliminado;
        if (_cursor.isNull(_cursorIndexOfEliminado)) {
          _tmpEliminado = null;
        } else {
          _tmpEliminado = _cursor.getString(_cursorIndexOfEliminado);
        }
        // Built with the same constructor argument order as in getSucursalById, and added in
        // cursor order, which keeps the ORDER BY nombre sorting.
        _item = new SucursalEntity(_tmpId,_tmpIdEmpresa,_tmpNombre,_tmpDireccion,_tmpCelular,_tmpIdTipoOrganizacion,_tmpIdTipoIdentificacion,_tmpNumIdentificacion,_tmpDvIdentificacion,_tmpIdMunicipio,_tmpIdDepartamento,_tmpResponsableIva,_tmpGranContribuyente,_tmpAutorretenedor,_tmpRegimenSimple,_tmpActividadEconomica,_tmpLogo,_tmpEliminado);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup as getSucursalById: the cursor is closed and the pooled query released on
      // every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because this DAO registers no type converters; every column is read and
  // written directly as a long or a String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
