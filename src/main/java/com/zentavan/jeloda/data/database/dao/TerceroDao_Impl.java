/*
 * Implements the DAO interface for the `terceros` table on a Room database: a bulk
 * insert-or-replace of entity lists, a delete of every row for one id_empresa, and three reads
 * (two text-search listings and a lookup by id) that return only rows whose eliminado is exactly
 * 'NO'. Writes use an insertion adapter and a shared delete statement, both built once in the
 * constructor and reused on later calls. Reads take a pooled RoomSQLiteQuery, bind their
 * arguments, run it through DBUtil, and map each cursor row to a TerceroEntity column by column.
 * Each read closes its cursor and releases its query in a finally block. Each of the five DAO
 * methods first asserts that it is not inside a suspending transaction, so they are blocking
 * calls, and both writes run inside a transaction that is ended in a finally block.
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

import com.zentavan.jeloda.data.database.entities.TerceroEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TerceroDao_Impl implements TerceroDao {
  // Shared by every method: queries run against it, and both writes begin and end their
  // transactions on it, so calls made on the same instance share one connection pool and
  // transaction state.
  private final RoomDatabase __db;

  // Created once and reused for every insertTerceros call; it owns the INSERT OR REPLACE text and
  // the mapping from an entity to its twenty placeholders.
  private final EntityInsertionAdapter<TerceroEntity> __insertionAdapterOfTerceroEntity;

  // Reusable DELETE statement; each use must be paired as acquire then release, as clearTerceros
  // does, so a later call can take the same compiled statement again.
  private final SharedSQLiteStatement __preparedStmtOfClearTerceros;

  // Only stores the database and builds the two write helpers; no SQL runs here, and the SQL text
  // of each helper is supplied by its createQuery override.
  public TerceroDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTerceroEntity = new EntityInsertionAdapter<TerceroEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, an incoming row that breaks a uniqueness or primary-key constraint
        // makes SQLite delete the conflicting row and insert the new one, so re-inserting a record
        // overwrites it instead of throwing. The column list order fixes the placeholder positions
        // used in bind.
        return "INSERT OR REPLACE INTO `terceros` (`id`,`id_empresa`,`id_tipo_organizacion`,`id_municipio`,`id_tipo_identificacion`,`tipo`,`empleado`,`primer_nombre`,`primer_apellido`,`num_identificacion`,`dv_identificacion`,`direccion`,`celular`,`correo`,`responsable_iva`,`gran_contribuyente`,`autorretenedor`,`regimen_simple`,`actividad_economica`,`eliminado`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder positions 1 to 20 follow the column order of the INSERT text exactly, so
      // adding or reordering a column means changing both places together. Every nullable field is
      // checked first: null becomes SQL NULL, so an entity with a null correo stores NULL at
      // position 14 rather than an empty string.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TerceroEntity entity) {
        // The id is bound with no null check, unlike the other nineteen columns.
        statement.bindLong(1, entity.getId());
        // Positions 2 to 5 hold the numeric references, bound as integers when present and as NULL
        // otherwise.
        if (entity.getIdEmpresa() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getIdEmpresa());
        }
        if (entity.getIdTipoOrganizacion() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getIdTipoOrganizacion());
        }
        if (entity.getIdMunicipio() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getIdMunicipio());
        }
        if (entity.getIdTipoIdentificacion() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getIdTipoIdentificacion());
        }
        // Positions 6 to 20 are text columns, bound with bindString or NULL using the same null
        // test.
        if (entity.getTipo() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTipo());
        }
        if (entity.getEmpleado() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getEmpleado());
        }
        if (entity.getPrimerNombre() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPrimerNombre());
        }
        if (entity.getPrimerApellido() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getPrimerApellido());
        }
        if (entity.getNumIdentificacion() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getNumIdentificacion());
        }
        if (entity.getDvIdentificacion() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getDvIdentificacion());
        }
        if (entity.getDireccion() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getDireccion());
        }
        if (entity.getCelular() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getCelular());
        }
        if (entity.getCorreo() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getCorreo());
        }
        if (entity.getResponsableIva() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getResponsableIva());
        }
        if (entity.getGranContribuyente() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getGranContribuyente());
        }
        if (entity.getAutorretenedor() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getAutorretenedor());
        }
        if (entity.getRegimenSimple() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getRegimenSimple());
        }
        if (entity.getActividadEconomica() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getActividadEconomica());
        }
        // Stored exactly as given. The three reads keep only rows where eliminado = 'NO', so a row
        // saved with any other value, or with NULL (NULL = 'NO' is not true in SQL), is written
        // but never returned by them.
        if (entity.getEliminado() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getEliminado());
        }
      }
    };
    // Built once here; its single placeholder is bound fresh on each clearTerceros call.
    this.__preparedStmtOfClearTerceros = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes by company alone, with no eliminado condition, so rows of every eliminado value
        // for that id_empresa are removed.
        final String _query = "DELETE FROM terceros WHERE id_empresa = ?";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction, so a failure on any element rolls back the rows
  // already written in this call and the table is left as it was before.
  @Override
  public void insertTerceros(final List<TerceroEntity> terceros) {
    // Room's guard against calling this blocking method inside a suspending transaction; it throws
    // in that case instead of risking a deadlock on the connection.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTerceroEntity.insert(terceros);
      // Reached only if every insert succeeded; it marks the transaction for commit when
      // endTransaction runs.
      __db.setTransactionSuccessful();
    } finally {
      // Commits if setTransactionSuccessful was called; otherwise, as when insert threw, it rolls
      // back. It runs on both paths.
      __db.endTransaction();
    }
  }

  // Returns the number of rows deleted as reported by executeUpdateDelete. For example, a company
  // with three stored terceros yields 3, and a company with none yields 0.
  @Override
  public int clearTerceros(final long idEmpresa) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement (or a new one if it is in use elsewhere); the outer
    // finally must release it, or the next caller cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTerceros.acquire();
    int _argIndex = 1;
    // Bound before the transaction starts; the statement has one placeholder, so index 1 is the
    // only position.
    _stmt.bindLong(_argIndex, idEmpresa);
    try {
      // The transaction is opened inside the outer try, so the statement is still released if
      // beginTransaction or the delete throws.
      __db.beginTransaction();
      try {
        // The count is captured before the transaction is marked successful and ended, so the
        // value returned is the one from the committed delete.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearTerceros.release(_stmt);
    }
  }

  // Returns the company's active rows whose first name, first surname or identification number
  // contains query as a substring, sorted by first name. SQLite LIKE ignores case for ASCII
  // letters by default, so "ana" matches "Mariana". An empty query gives the pattern '%%', which
  // matches any non-NULL value. Percent or underscore characters inside query act as wildcards,
  // because query is placed into the pattern unchanged.
  @Override
  public List<TerceroEntity> getTercerosFiltered(final long idEmpresa, final String query) {
    final String _sql = "\n        SELECT * FROM terceros \n        WHERE id_empresa = ? \n        AND eliminado = 'NO'\n        AND (primer_nombre LIKE '%' || ? || '%' \n             OR primer_apellido LIKE '%' || ? || '%' \n             OR num_identificacion LIKE '%' || ? || '%')\n        ORDER BY primer_nombre ASC\n    ";
    // Four placeholders: the company id, then the same search text once for each of the three LIKE
    // clauses.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    _argIndex = 2;
    // Positions 2, 3 and 4 all receive the same query text; each LIKE needs its own binding
    // because the SQL repeats the placeholder instead of reusing one.
    _statement.bindString(_argIndex, query);
    _argIndex = 3;
    _statement.bindString(_argIndex, query);
    _argIndex = 4;
    _statement.bindString(_argIndex, query);
    // Checked after binding but before any database access, so a call from a suspending
    // transaction fails before the query runs.
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread; the trailing null means the query gets no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop. getColumnIndexOrThrow throws
      // if SELECT * does not return a named column, so a schema mismatch fails here instead of
      // reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
      final int _cursorIndexOfIdTipoOrganizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "id_tipo_organizacion");
      final int _cursorIndexOfIdMunicipio = CursorUtil.getColumnIndexOrThrow(_cursor, "id_municipio");
      final int _cursorIndexOfIdTipoIdentificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "id_tipo_identificacion");
      final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
      final int _cursorIndexOfEmpleado = CursorUtil.getColumnIndexOrThrow(_cursor, "empleado");
      final int _cursorIndexOfPrimerNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "primer_nombre");
      final int _cursorIndexOfPrimerApellido = CursorUtil.getColumnIndexOrThrow(_cursor, "primer_apellido");
      final int _cursorIndexOfNumIdentificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "num_identificacion");
      final int _cursorIndexOfDvIdentificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_identificacion");
      final int _cursorIndexOfDireccion = CursorUtil.getColumnIndexOrThrow(_cursor, "direccion");
      final int _cursorIndexOfCelular = CursorUtil.getColumnIndexOrThrow(_cursor, "celular");
      final int _cursorIndexOfCorreo = CursorUtil.getColumnIndexOrThrow(_cursor, "correo");
      final int _cursorIndexOfResponsableIva = CursorUtil.getColumnIndexOrThrow(_cursor, "responsable_iva");
      final int _cursorIndexOfGranContribuyente = CursorUtil.getColumnIndexOrThrow(_cursor, "gran_contribuyente");
      final int _cursorIndexOfAutorretenedor = CursorUtil.getColumnIndexOrThrow(_cursor, "autorretenedor");
      final int _cursorIndexOfRegimenSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "regimen_simple");
      final int _cursorIndexOfActividadEconomica = CursorUtil.getColumnIndexOrThrow(_cursor, "actividad_economica");
      final int _cursorIndexOfEliminado = CursorUtil.getColumnIndexOrThrow(_cursor, "eliminado");
      // Sized from the cursor's row count so the list does not need to grow while rows are added.
      final List<TerceroEntity> _result = new ArrayList<TerceroEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TerceroEntity _item;
        final long _tmpId;
        // The id is read with getLong and no null check; every other column is tested with isNull
        // first.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Long _tmpIdEmpresa;
        // The isNull test keeps SQL NULL as a null Long, so a missing reference is not confused
        // with the value 0.
        if (_cursor.isNull(_cursorIndexOfIdEmpresa)) {
          _tmpIdEmpresa = null;
        } else {
          _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        }
        final Long _tmpIdTipoOrganizacion;
        if (_cursor.isNull(_cursorIndexOfIdTipoOrganizacion)) {
          _tmpIdTipoOrganizacion = null;
        } else {
          _tmpIdTipoOrganizacion = _cursor.getLong(_cursorIndexOfIdTipoOrganizacion);
        }
        final Long _tmpIdMunicipio;
        if (_cursor.isNull(_cursorIndexOfIdMunicipio)) {
          _tmpIdMunicipio = null;
        } else {
          _tmpIdMunicipio = _cursor.getLong(_cursorIndexOfIdMunicipio);
        }
        final Long _tmpIdTipoIdentificacion;
        if (_cursor.isNull(_cursorIndexOfIdTipoIdentificacion)) {
          _tmpIdTipoIdentificacion = null;
        } else {
          _tmpIdTipoIdentificacion = _cursor.getLong(_cursorIndexOfIdTipoIdentificacion);
        }
        // Text columns use the same pattern: NULL maps to a null String and never to an empty one.
        final String _tmpTipo;
        if (_cursor.isNull(_cursorIndexOfTipo)) {
          _tmpTipo = null;
        } else {
          _tmpTipo = _cursor.getString(_cursorIndexOfTipo);
        }
        final String _tmpEmpleado;
        if (_cursor.isNull(_cursorIndexOfEmpleado)) {
          _tmpEmpleado = null;
        } else {
          _tmpEmpleado = _cursor.getString(_cursorIndexOfEmpleado);
        }
        final String _tmpPrimerNombre;
        if (_cursor.isNull(_cursorIndexOfPrimerNombre)) {
          _tmpPrimerNombre = null;
        } else {
          _tmpPrimerNombre = _cursor.getString(_cursorIndexOfPrimerNombre);
        }
        final String _tmpPrimerApellido;
        if (_cursor.isNull(_cursorIndexOfPrimerApellido)) {
          _tmpPrimerApellido = null;
        } else {
          _tmpPrimerApellido = _cursor.getString(_cursorIndexOfPrimerApellido);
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
        final String _tmpCorreo;
        if (_cursor.isNull(_cursorIndexOfCorreo)) {
          _tmpCorreo = null;
        } else {
          _tmpCorreo = _cursor.getString(_cursorIndexOfCorreo);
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
        final String _tmpEliminado;
        if (_cursor.isNull(_cursorIndexOfEliminado)) {
          _tmpEliminado = null;
        } else {
          _tmpEliminado = _cursor.getString(_cursorIndexOfEliminado);
        }
        // The twenty arguments must stay in the order of TerceroEntity's constructor; two
        // neighbouring String arguments in swapped positions would still compile but fill the
        // wrong fields.
        _item = new TerceroEntity(_tmpId,_tmpIdEmpresa,_tmpIdTipoOrganizacion,_tmpIdMunicipio,_tmpIdTipoIdentificacion,_tmpTipo,_tmpEmpleado,_tmpPrimerNombre,_tmpPrimerApellido,_tmpNumIdentificacion,_tmpDvIdentificacion,_tmpDireccion,_tmpCelular,_tmpCorreo,_tmpResponsableIva,_tmpGranContribuyente,_tmpAutorretenedor,_tmpRegimenSimple,_tmpActividadEconomica,_tmpEliminado);
        _result.add(_item);
      }
      // An empty list, not null, is returned when nothing matches.
      return _result;
    } finally {
      // Closing the cursor and returning the query to the pool both happen even if mapping throws;
      // the statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  // Same search as getTercerosFiltered, plus a tipo filter that also admits rows whose tipo is
  // 'AMBOS'. For example, tipo 'X' returns active matching rows whose tipo is 'X' or 'AMBOS'. A
  // row with NULL tipo never matches, because both comparisons with NULL fail.
  @Override
  public List<TerceroEntity> getTercerosFilteredByType(final long idEmpresa, final String tipo,
      final String query) {
    final String _sql = "\n        SELECT * FROM terceros \n        WHERE id_empresa = ? \n        AND eliminado = 'NO'\n        AND (tipo = ? OR tipo = 'AMBOS')\n        AND (primer_nombre LIKE '%' || ? || '%' \n             OR primer_apellido LIKE '%' || ? || '%' \n             OR num_identificacion LIKE '%' || ? || '%')\n        ORDER BY primer_nombre ASC\n    ";
    // Five placeholders, bound in order: company id, tipo, then the search text three times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    _argIndex = 2;
    // tipo fills the only bound slot of the tipo condition; 'AMBOS' is a fixed literal in the SQL
    // text.
    _statement.bindString(_argIndex, tipo);
    _argIndex = 3;
    _statement.bindString(_argIndex, query);
    _argIndex = 4;
    _statement.bindString(_argIndex, query);
    _argIndex = 5;
    _statement.bindString(_argIndex, query);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread with no cancellation signal, as in getTercerosFiltered.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same name-to-index lookup as the other reads, so the two listings fail in the same way if
      // the schema and the SQL drift apart.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
      final int _cursorIndexOfIdTipoOrganizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "id_tipo_organizacion");
      final int _cursorIndexOfIdMunicipio = CursorUtil.getColumnIndexOrThrow(_cursor, "id_municipio");
      final int _cursorIndexOfIdTipoIdentificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "id_tipo_identificacion");
      final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
      final int _cursorIndexOfEmpleado = CursorUtil.getColumnIndexOrThrow(_cursor, "empleado");
      final int _cursorIndexOfPrimerNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "primer_nombre");
      final int _cursorIndexOfPrimerApellido = CursorUtil.getColumnIndexOrThrow(_cursor, "primer_apellido");
      final int _cursorIndexOfNumIdentificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "num_identificacion");
      final int _cursorIndexOfDvIdentificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_identificacion");
      final int _cursorIndexOfDireccion = CursorUtil.getColumnIndexOrThrow(_cursor, "direccion");
      final int _cursorIndexOfCelular = CursorUtil.getColumnIndexOrThrow(_cursor, "celular");
      final int _cursorIndexOfCorreo = CursorUtil.getColumnIndexOrThrow(_cursor, "correo");
      final int _cursorIndexOfResponsableIva = CursorUtil.getColumnIndexOrThrow(_cursor, "responsable_iva");
      final int _cursorIndexOfGranContribuyente = CursorUtil.getColumnIndexOrThrow(_cursor, "gran_contribuyente");
      final int _cursorIndexOfAutorretenedor = CursorUtil.getColumnIndexOrThrow(_cursor, "autorretenedor");
      final int _cursorIndexOfRegimenSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "regimen_simple");
      final int _cursorIndexOfActividadEconomica = CursorUtil.getColumnIndexOrThrow(_cursor, "actividad_economica");
      final int _cursorIndexOfEliminado = CursorUtil.getColumnIndexOrThrow(_cursor, "eliminado");
      final List<TerceroEntity> _result = new ArrayList<TerceroEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TerceroEntity _item;
        final long _tmpId;
        // As in the other listing, the id column is read with no null check.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Long _tmpIdEmpresa;
        if (_cursor.isNull(_cursorIndexOfIdEmpresa)) {
          _tmpIdEmpresa = null;
        } else {
          _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        }
        final Long _tmpIdTipoOrganizacion;
        if (_cursor.isNull(_cursorIndexOfIdTipoOrganizacion)) {
          _tmpIdTipoOrganizacion = null;
        } else {
          _tmpIdTipoOrganizacion = _cursor.getLong(_cursorIndexOfIdTipoOrganizacion);
        }
        final Long _tmpIdMunicipio;
        if (_cursor.isNull(_cursorIndexOfIdMunicipio)) {
          _tmpIdMunicipio = null;
        } else {
          _tmpIdMunicipio = _cursor.getLong(_cursorIndexOfIdMunicipio);
        }
        final Long _tmpIdTipoIdentificacion;
        if (_cursor.isNull(_cursorIndexOfIdTipoIdentificacion)) {
          _tmpIdTipoIdentificacion = null;
        } else {
          _tmpIdTipoIdentificacion = _cursor.getLong(_cursorIndexOfIdTipoIdentificacion);
        }
        final String _tmpTipo;
        if (_cursor.isNull(_cursorIndexOfTipo)) {
          _tmpTipo = null;
        } else {
          _tmpTipo = _cursor.getString(_cursorIndexOfTipo);
        }
        final String _tmpEmpleado;
        if (_cursor.isNull(_cursorIndexOfEmpleado)) {
          _tmpEmpleado = null;
        } else {
          _tmpEmpleado = _cursor.getString(_cursorIndexOfEmpleado);
        }
        final String _tmpPrimerNombre;
        if (_cursor.isNull(_cursorIndexOfPrimerNombre)) {
          _tmpPrimerNombre = null;
        } else {
          _tmpPrimerNombre = _cursor.getString(_cursorIndexOfPrimerNombre);
        }
        final String _tmpPrimerApellido;
        if (_cursor.isNull(_cursorIndexOfPrimerApellido)) {
          _tmpPrimerApellido = null;
        } else {
          _tmpPrimerApellido = _cursor.getString(_cursorIndexOfPrimerApellido);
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
        final String _tmpCorreo;
        if (_cursor.isNull(_cursorIndexOfCorreo)) {
          _tmpCorreo = null;
        } else {
          _tmpCorreo = _cursor.getString(_cursorIndexOfCorreo);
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
        final String _tmpEliminado;
        if (_cursor.isNull(_cursorIndexOfEliminado)) {
          _tmpEliminado = null;
        } else {
          _tmpEliminado = _cursor.getString(_cursorIndexOfEliminado);
        }
        // Same constructor argument order as the other two reads; change all three together if the
        // entity's constructor changes.
        _item = new TerceroEntity(_tmpId,_tmpIdEmpresa,_tmpIdTipoOrganizacion,_tmpIdMunicipio,_tmpIdTipoIdentificacion,_tmpTipo,_tmpEmpleado,_tmpPrimerNombre,_tmpPrimerApellido,_tmpNumIdentificacion,_tmpDvIdentificacion,_tmpDireccion,_tmpCelular,_tmpCorreo,_tmpResponsableIva,_tmpGranContribuyente,_tmpAutorretenedor,_tmpRegimenSimple,_tmpActividadEconomica,_tmpEliminado);
        _result.add(_item);
      }
      // Empty when no row passes the company, tipo, eliminado and text conditions together.
      return _result;
    } finally {
      // Cleanup mirrors getTercerosFiltered: close the cursor, then release the query, even on
      // failure.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one row by id alone, with no id_empresa condition. It returns null when the id does
  // not exist or when that row's eliminado is anything other than 'NO'.
  @Override
  public TerceroEntity getTerceroById(final long id) {
    // A single placeholder for the id; the eliminado condition is part of the SQL text.
    final String _sql = "SELECT * FROM terceros WHERE id = ? AND eliminado = 'NO'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
      final int _cursorIndexOfIdTipoOrganizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "id_tipo_organizacion");
      final int _cursorIndexOfIdMunicipio = CursorUtil.getColumnIndexOrThrow(_cursor, "id_municipio");
      final int _cursorIndexOfIdTipoIdentificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "id_tipo_identificacion");
      final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
      final int _cursorIndexOfEmpleado = CursorUtil.getColumnIndexOrThrow(_cursor, "empleado");
      final int _cursorIndexOfPrimerNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "primer_nombre");
      final int _cursorIndexOfPrimerApellido = CursorUtil.getColumnIndexOrThrow(_cursor, "primer_apellido");
      final int _cursorIndexOfNumIdentificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "num_identificacion");
      final int _cursorIndexOfDvIdentificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "dv_identificacion");
      final int _cursorIndexOfDireccion = CursorUtil.getColumnIndexOrThrow(_cursor, "direccion");
      final int _cursorIndexOfCelular = CursorUtil.getColumnIndexOrThrow(_cursor, "celular");
      final int _cursorIndexOfCorreo = CursorUtil.getColumnIndexOrThrow(_cursor, "correo");
      final int _cursorIndexOfResponsableIva = CursorUtil.getColumnIndexOrThrow(_cursor, "responsable_iva");
      final int _cursorIndexOfGranContribuyente = CursorUtil.getColumnIndexOrThrow(_cursor, "gran_contribuyente");
      final int _cursorIndexOfAutorretenedor = CursorUtil.getColumnIndexOrThrow(_cursor, "autorretenedor");
      final int _cursorIndexOfRegimenSimple = CursorUtil.getColumnIndexOrThrow(_cursor, "regimen_simple");
      final int _cursorIndexOfActividadEconomica = CursorUtil.getColumnIndexOrThrow(_cursor, "actividad_economica");
      final int _cursorIndexOfEliminado = CursorUtil.getColumnIndexOrThrow(_cursor, "eliminado");
      final TerceroEntity _result;
      // Only the first row is read; any further rows in the cursor are ignored.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Long _tmpIdEmpresa;
        if (_cursor.isNull(_cursorIndexOfIdEmpresa)) {
          _tmpIdEmpresa = null;
        } else {
          _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        }
        final Long _tmpIdTipoOrganizacion;
        if (_cursor.isNull(_cursorIndexOfIdTipoOrganizacion)) {
          _tmpIdTipoOrganizacion = null;
        } else {
          _tmpIdTipoOrganizacion = _cursor.getLong(_cursorIndexOfIdTipoOrganizacion);
        }
        final Long _tmpIdMunicipio;
        if (_cursor.isNull(_cursorIndexOfIdMunicipio)) {
          _tmpIdMunicipio = null;
        } else {
          _tmpIdMunicipio = _cursor.getLong(_cursorIndexOfIdMunicipio);
        }
        final Long _tmpIdTipoIdentificacion;
        if (_cursor.isNull(_cursorIndexOfIdTipoIdentificacion)) {
          _tmpIdTipoIdentificacion = null;
        } else {
          _tmpIdTipoIdentificacion = _cursor.getLong(_cursorIndexOfIdTipoIdentificacion);
        }
        final String _tmpTipo;
        if (_cursor.isNull(_cursorIndexOfTipo)) {
          _tmpTipo = null;
        } else {
          _tmpTipo = _cursor.getString(_cursorIndexOfTipo);
        }
        final String _tmpEmpleado;
        if (_cursor.isNull(_cursorIndexOfEmpleado)) {
          _tmpEmpleado = null;
        } else {
          _tmpEmpleado = _cursor.getString(_cursorIndexOfEmpleado);
        }
        final String _tmpPrimerNombre;
        if (_cursor.isNull(_cursorIndexOfPrimerNombre)) {
          _tmpPrimerNombre = null;
        } else {
          _tmpPrimerNombre = _cursor.getString(_cursorIndexOfPrimerNombre);
        }
        final String _tmpPrimerApellido;
        if (_cursor.isNull(_cursorIndexOfPrimerApellido)) {
          _tmpPrimerApellido = null;
        } else {
          _tmpPrimerApellido = _cursor.getString(_cursorIndexOfPrimerApellido);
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
        final String _tmpCorreo;
        if (_cursor.isNull(_cursorIndexOfCorreo)) {
          _tmpCorreo = null;
        } else {
          _tmpCorreo = _cursor.getString(_cursorIndexOfCorreo);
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
        final String _tmpEliminado;
        if (_cursor.isNull(_cursorIndexOfEliminado)) {
          _tmpEliminado = null;
        } else {
          _tmpEliminado = _cursor.getString(_cursorIndexOfEliminado);
        }
        // Built with the same constructor argument order as the list reads.
        _result = new TerceroEntity(_tmpId,_tmpIdEmpresa,_tmpIdTipoOrganizacion,_tmpIdMunicipio,_tmpIdTipoIdentificacion,_tmpTipo,_tmpEmpleado,_tmpPrimerNombre,_tmpPrimerApellido,_tmpNumIdentificacion,_tmpDvIdentificacion,_tmpDireccion,_tmpCelular,_tmpCorreo,_tmpResponsableIva,_tmpGranContribuyente,_tmpAutorretenedor,_tmpRegimenSimple,_tmpActividadEconomica,_tmpEliminado);
      } else {
        // Covers both the unknown id and the row whose eliminado is not 'NO'; callers cannot tell
        // these apart from the result.
        _result = null;
      }
      return _result;
    } finally {
      // Same cleanup order as the list reads: the cursor is closed before the query is released
      // back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, so this DAO declares no type converters: every column shown is read and
  // written directly as a long or a String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
