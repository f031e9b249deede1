/*
 * Persists payroll data in four SQLite tables (contracts, payroll periods, payroll novelties and
 * per-employee settlements) through Room, and reads them back as entity objects. Each save method
 * wraps an insert from one of the four insertion adapters in a transaction on the shared
 * RoomDatabase, so a list is written as a unit. Each read binds its arguments into a pooled
 * RoomSQLiteQuery, runs it with DBUtil.query, maps columns by name into entity constructors, and
 * closes the cursor and releases the query in a finally block. Every public method calls
 * assertNotSuspendingTransaction before touching the database, and every call blocks the calling
 * thread.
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

import com.zentavan.jeloda.data.database.entities.ContratoEntity;
import com.zentavan.jeloda.data.database.entities.LiquidacionEmpleadoEntity;
import com.zentavan.jeloda.data.database.entities.NovedadNominaEntity;
import com.zentavan.jeloda.data.database.entities.PeriodoNominaEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NominaDao_Impl implements NominaDao {
  // The one database that all adapters, the shared delete statement and every query run against,
  // and whose transactions wrap each write.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by both contract save methods; it binds one
  // ContratoEntity into its INSERT OR REPLACE statement per row.
  private final EntityInsertionAdapter<ContratoEntity> __insertionAdapterOfContratoEntity;

  // Reused by guardarPeriodos and guardarPeriodo for rows of nomina_periodos.
  private final EntityInsertionAdapter<PeriodoNominaEntity> __insertionAdapterOfPeriodoNominaEntity;

  // Reused by guardarNovedades and guardarNovedad for rows of nomina_novedades.
  private final EntityInsertionAdapter<NovedadNominaEntity> __insertionAdapterOfNovedadNominaEntity;

  // Used only by guardarLiquidaciones. No single-row settlement save exists in this class.
  private final EntityInsertionAdapter<LiquidacionEmpleadoEntity> __insertionAdapterOfLiquidacionEmpleadoEntity;

  // Shared DELETE for one period's settlements. Because of the acquire/release pairing in
  // eliminarLiquidacionesPorPeriodo, the compiled statement can be reused instead of compiled on
  // each call.
  private final SharedSQLiteStatement __preparedStmtOfEliminarLiquidacionesPorPeriodo;

  // Only sets up the adapters and the delete statement. No SQL runs here, so building the DAO does
  // not query the database.
  public NominaDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContratoEntity = new EntityInsertionAdapter<ContratoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means that a contract whose id, or another unique key, already exists is
        // deleted and written again rather than raising a constraint error. Saving the same id
        // twice therefore keeps only the second version.
        return "INSERT OR REPLACE INTO `nomina_contratos` (`id`,`empleadoId`,`empleadoNombre`,`tipoContrato`,`salarioBase`,`fechaInicio`,`fechaFin`,`eps`,`pension`,`cajaCompensacion`,`arl`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ContratoEntity entity) {
        // Placeholder positions 1 to 11 follow the column order in createQuery. If one list
        // changes without the other, values land in the wrong columns with no error, because every
        // value is a long, double or String.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getEmpleadoId());
        statement.bindString(3, entity.getEmpleadoNombre());
        statement.bindString(4, entity.getTipoContrato());
        statement.bindDouble(5, entity.getSalarioBase());
        statement.bindString(6, entity.getFechaInicio());
        // fechaFin is the only column here bound with bindNull when absent. The other strings go
        // through bindString, so a null in any of them fails the insert instead of storing NULL.
        if (entity.getFechaFin() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFechaFin());
        }
        statement.bindString(8, entity.getEps());
        statement.bindString(9, entity.getPension());
        statement.bindString(10, entity.getCajaCompensacion());
        statement.bindString(11, entity.getArl());
      }
    };
    this.__insertionAdapterOfPeriodoNominaEntity = new EntityInsertionAdapter<PeriodoNominaEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same replace-on-conflict rule as contracts, so re-saving a period with an existing id
        // overwrites its dates and estado.
        return "INSERT OR REPLACE INTO `nomina_periodos` (`id`,`idEmpresa`,`sucursalId`,`fechaInicio`,`fechaFin`,`estado`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PeriodoNominaEntity entity) {
        // All six values are bound unconditionally. Unlike contracts, a period's fechaFin has no
        // null branch, so a period without an end date cannot be stored through this adapter.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getIdEmpresa());
        statement.bindLong(3, entity.getSucursalId());
        statement.bindString(4, entity.getFechaInicio());
        statement.bindString(5, entity.getFechaFin());
        statement.bindString(6, entity.getEstado());
      }
    };
    this.__insertionAdapterOfNovedadNominaEntity = new EntityInsertionAdapter<NovedadNominaEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Novelties are replaced by id too. valorCalculado is written exactly as supplied, so any
        // recomputation has to happen before the save.
        return "INSERT OR REPLACE INTO `nomina_novedades` (`id`,`contratoId`,`empleadoNombre`,`tipoNovedad`,`cantidad`,`fecha`,`valorCalculado`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NovedadNominaEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getContratoId());
        statement.bindString(3, entity.getEmpleadoNombre());
        statement.bindString(4, entity.getTipoNovedad());
        // cantidad is stored as a REAL, so fractional quantities such as 1.5 survive the round
        // trip through obtenerNovedadesPorContrato.
        statement.bindDouble(5, entity.getCantidad());
        statement.bindString(6, entity.getFecha());
        statement.bindDouble(7, entity.getValorCalculado());
      }
    };
    this.__insertionAdapterOfLiquidacionEmpleadoEntity = new EntityInsertionAdapter<LiquidacionEmpleadoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // One row per employee settlement, keyed by id and tied to a period through periodoId.
        // eliminarLiquidacionesPorPeriodo and obtenerLiquidacionesPorPeriodo both filter on that
        // periodoId.
        return "INSERT OR REPLACE INTO `nomina_liquidaciones` (`id`,`contratoId`,`empleadoNombre`,`periodoId`,`salarioDevengado`,`auxilioTransporte`,`totalDevengado`,`deduccionSalud`,`deduccionPension`,`totalDeducciones`,`netoPagar`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LiquidacionEmpleadoEntity entity) {
        // The monetary figures are stored exactly as given. Nothing here checks, for example, that
        // netoPagar equals totalDevengado minus totalDeducciones.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getContratoId());
        statement.bindString(3, entity.getEmpleadoNombre());
        statement.bindLong(4, entity.getPeriodoId());
        statement.bindDouble(5, entity.getSalarioDevengado());
        statement.bindDouble(6, entity.getAuxilioTransporte());
        statement.bindDouble(7, entity.getTotalDevengado());
        statement.bindDouble(8, entity.getDeduccionSalud());
        statement.bindDouble(9, entity.getDeduccionPension());
        statement.bindDouble(10, entity.getTotalDeducciones());
        statement.bindDouble(11, entity.getNetoPagar());
      }
    };
    this.__preparedStmtOfEliminarLiquidacionesPorPeriodo = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every settlement of one period. A caller can pair it with guardarLiquidaciones
        // to replace a period's results, but each of the two methods runs in its own transaction.
        final String _query = "DELETE FROM nomina_liquidaciones WHERE periodoId = ?";
        return _query;
      }
    };
  }

  // Writes the whole list in one transaction. If any row throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back every row of the call. An empty list commits with
  // nothing written.
  @Override
  public void guardarContratos(final List<ContratoEntity> contratos) {
    // Throws when called from inside a suspending Room transaction, where this blocking call could
    // otherwise deadlock waiting for the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContratoEntity.insert(contratos);
      // Reached only after every insert succeeded. Without this mark, endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Must run on every path, including exceptions, so the transaction opened above is always
      // committed or rolled back and never left open on this thread.
      __db.endTransaction();
    }
  }

  // Single-row form of guardarContratos. It uses the same adapter, so it also overwrites an
  // existing contract with the same id.
  @Override
  public void guardarContrato(final ContratoEntity contrato) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContratoEntity.insert(contrato);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Saves several periods atomically, with the same rollback-on-failure rule as guardarContratos.
  @Override
  public void guardarPeriodos(final List<PeriodoNominaEntity> periodos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPeriodoNominaEntity.insert(periodos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Saves or replaces one period inside its own transaction.
  @Override
  public void guardarPeriodo(final PeriodoNominaEntity periodo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPeriodoNominaEntity.insert(periodo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Saves several novelties atomically. A failure on any element undoes the whole list.
  @Override
  public void guardarNovedades(final List<NovedadNominaEntity> novedades) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNovedadNominaEntity.insert(novedades);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Saves or replaces one novelty inside its own transaction.
  @Override
  public void guardarNovedad(final NovedadNominaEntity novedad) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNovedadNominaEntity.insert(novedad);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Saves all settlements in one transaction. Rows whose id already exists are replaced, while
  // other rows of the same period stay unless they are deleted first.
  @Override
  public void guardarLiquidaciones(final List<LiquidacionEmpleadoEntity> liquidaciones) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLiquidacionEmpleadoEntity.insert(liquidaciones);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The statement is acquired and bound before the transaction opens, and the outer finally
  // releases it even when the delete or the transaction throws. A period with no settlements
  // deletes zero rows without error, and the affected-row count from executeUpdateDelete is
  // discarded.
  @Override
  public void eliminarLiquidacionesPorPeriodo(final long periodoId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the shared compiled statement when it is free, or a fresh one when it is
    // already in use, so release must always follow.
    final SupportSQLiteStatement _stmt = __preparedStmtOfEliminarLiquidacionesPorPeriodo.acquire();
    int _argIndex = 1;
    // The only placeholder is periodoId at index 1, matching the single ? in the DELETE.
    _stmt.bindLong(_argIndex, periodoId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfEliminarLiquidacionesPorPeriodo.release(_stmt);
    }
  }

  // Returns every contract. The query has no ORDER BY, so the list order is whatever SQLite
  // yields, and an empty table gives an empty list, never null.
  @Override
  public List<ContratoEntity> obtenerContratos() {
    final String _sql = "SELECT * FROM nomina_contratos";
    // The argument count of 0 selects a pooled query object with no bindings. It must be released
    // in the finally block below to go back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used directly rather than copied into memory first. null means the
    // query has no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop, so SELECT * works whatever
      // the physical column order is. A column missing from the table makes getColumnIndexOrThrow
      // throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmpleadoId = CursorUtil.getColumnIndexOrThrow(_cursor, "empleadoId");
      final int _cursorIndexOfEmpleadoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "empleadoNombre");
      final int _cursorIndexOfTipoContrato = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoContrato");
      final int _cursorIndexOfSalarioBase = CursorUtil.getColumnIndexOrThrow(_cursor, "salarioBase");
      final int _cursorIndexOfFechaInicio = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaInicio");
      final int _cursorIndexOfFechaFin = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaFin");
      final int _cursorIndexOfEps = CursorUtil.getColumnIndexOrThrow(_cursor, "eps");
      final int _cursorIndexOfPension = CursorUtil.getColumnIndexOrThrow(_cursor, "pension");
      final int _cursorIndexOfCajaCompensacion = CursorUtil.getColumnIndexOrThrow(_cursor, "cajaCompensacion");
      final int _cursorIndexOfArl = CursorUtil.getColumnIndexOrThrow(_cursor, "arl");
      // Presized to the cursor's row count, so the list does not grow while rows are added.
      final List<ContratoEntity> _result = new ArrayList<ContratoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ContratoEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpEmpleadoId;
        _tmpEmpleadoId = _cursor.getLong(_cursorIndexOfEmpleadoId);
        final String _tmpEmpleadoNombre;
        _tmpEmpleadoNombre = _cursor.getString(_cursorIndexOfEmpleadoNombre);
        final String _tmpTipoContrato;
        _tmpTipoContrato = _cursor.getString(_cursorIndexOfTipoContrato);
        final double _tmpSalarioBase;
        _tmpSalarioBase = _cursor.getDouble(_cursorIndexOfSalarioBase);
        final String _tmpFechaInicio;
        _tmpFechaInicio = _cursor.getString(_cursorIndexOfFechaInicio);
        final String _tmpFechaFin;
        // A NULL end date becomes a null fechaFin, which mirrors the bindNull branch in the
        // contract insert adapter.
        if (_cursor.isNull(_cursorIndexOfFechaFin)) {
          _tmpFechaFin = null;
        } else {
          _tmpFechaFin = _cursor.getString(_cursorIndexOfFechaFin);
        }
        final String _tmpEps;
        _tmpEps = _cursor.getString(_cursorIndexOfEps);
        final String _tmpPension;
        _tmpPension = _cursor.getString(_cursorIndexOfPension);
        final String _tmpCajaCompensacion;
        _tmpCajaCompensacion = _cursor.getString(_cursorIndexOfCajaCompensacion);
        final String _tmpArl;
        _tmpArl = _cursor.getString(_cursorIndexOfArl);
        _item = new ContratoEntity(_tmpId,_tmpEmpleadoId,_tmpEmpleadoNombre,_tmpTipoContrato,_tmpSalarioBase,_tmpFechaInicio,_tmpFechaFin,_tmpEps,_tmpPension,_tmpCajaCompensacion,_tmpArl);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including an exception thrown
      // while building an entity.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one contract by id. LIMIT 1 stops after the first match, and the method returns null
  // when no row has that id.
  @Override
  public ContratoEntity obtenerContratoPorId(final long id) {
    final String _sql = "SELECT * FROM nomina_contratos WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // id fills the single ? in the WHERE clause at index 1.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmpleadoId = CursorUtil.getColumnIndexOrThrow(_cursor, "empleadoId");
      final int _cursorIndexOfEmpleadoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "empleadoNombre");
      final int _cursorIndexOfTipoContrato = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoContrato");
      final int _cursorIndexOfSalarioBase = CursorUtil.getColumnIndexOrThrow(_cursor, "salarioBase");
      final int _cursorIndexOfFechaInicio = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaInicio");
      final int _cursorIndexOfFechaFin = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaFin");
      final int _cursorIndexOfEps = CursorUtil.getColumnIndexOrThrow(_cursor, "eps");
      final int _cursorIndexOfPension = CursorUtil.getColumnIndexOrThrow(_cursor, "pension");
      final int _cursorIndexOfCajaCompensacion = CursorUtil.getColumnIndexOrThrow(_cursor, "cajaCompensacion");
      final int _cursorIndexOfArl = CursorUtil.getColumnIndexOrThrow(_cursor, "arl");
      final ContratoEntity _result;
      // moveToFirst is false for an empty cursor, which is the case that sends the method to the
      // null result below.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpEmpleadoId;
        _tmpEmpleadoId = _cursor.getLong(_cursorIndexOfEmpleadoId);
        final String _tmpEmpleadoNombre;
        _tmpEmpleadoNombre = _cursor.getString(_cursorIndexOfEmpleadoNombre);
        final String _tmpTipoContrato;
        _tmpTipoContrato = _cursor.getString(_cursorIndexOfTipoContrato);
        final double _tmpSalarioBase;
        _tmpSalarioBase = _cursor.getDouble(_cursorIndexOfSalarioBase);
        final String _tmpFechaInicio;
        _tmpFechaInicio = _cursor.getString(_cursorIndexOfFechaInicio);
        final String _tmpFechaFin;
        if (_cursor.isNull(_cursorIndexOfFechaFin)) {
          _tmpFechaFin = null;
        } else {
          _tmpFechaFin = _cursor.getString(_cursorIndexOfFechaFin);
        }
        final String _tmpEps;
        _tmpEps = _cursor.getString(_cursorIndexOfEps);
        final String _tmpPension;
        _tmpPension = _cursor.getString(_cursorIndexOfPension);
        final String _tmpCajaCompensacion;
        _tmpCajaCompensacion = _cursor.getString(_cursorIndexOfCajaCompensacion);
        final String _tmpArl;
        _tmpArl = _cursor.getString(_cursorIndexOfArl);
        // Built with the same eleven columns, in the same order, as obtenerContratos, so both read
        // paths yield identical entities for the same row.
        _result = new ContratoEntity(_tmpId,_tmpEmpleadoId,_tmpEmpleadoNombre,_tmpTipoContrato,_tmpSalarioBase,_tmpFechaInicio,_tmpFechaFin,_tmpEps,_tmpPension,_tmpCajaCompensacion,_tmpArl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists one branch's periods, newest first. fechaInicio is sorted as text, so the order is
  // chronological only when dates are stored year first with fixed-width fields; a day-first
  // format would sort by day instead.
  @Override
  public List<PeriodoNominaEntity> obtenerPeriodosPorSucursal(final long sucursalId) {
    final String _sql = "SELECT * FROM nomina_periodos WHERE sucursalId = ? ORDER BY fechaInicio DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sucursalId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idEmpresa");
      final int _cursorIndexOfSucursalId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucursalId");
      final int _cursorIndexOfFechaInicio = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaInicio");
      final int _cursorIndexOfFechaFin = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaFin");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      // A branch with no periods gives an empty list rather than null.
      final List<PeriodoNominaEntity> _result = new ArrayList<PeriodoNominaEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PeriodoNominaEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdEmpresa;
        _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        final long _tmpSucursalId;
        _tmpSucursalId = _cursor.getLong(_cursorIndexOfSucursalId);
        final String _tmpFechaInicio;
        _tmpFechaInicio = _cursor.getString(_cursorIndexOfFechaInicio);
        final String _tmpFechaFin;
        // fechaFin is read without a null check here, which matches the period adapter always
        // binding it as a string.
        _tmpFechaFin = _cursor.getString(_cursorIndexOfFechaFin);
        final String _tmpEstado;
        _tmpEstado = _cursor.getString(_cursorIndexOfEstado);
        _item = new PeriodoNominaEntity(_tmpId,_tmpIdEmpresa,_tmpSucursalId,_tmpFechaInicio,_tmpFechaFin,_tmpEstado);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one contract's novelties ordered by fecha descending. The same text-ordering rule as
  // fechaInicio applies, so the storage format of fecha decides the order.
  @Override
  public List<NovedadNominaEntity> obtenerNovedadesPorContrato(final long contratoId) {
    final String _sql = "SELECT * FROM nomina_novedades WHERE contratoId = ? ORDER BY fecha DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contratoId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContratoId = CursorUtil.getColumnIndexOrThrow(_cursor, "contratoId");
      final int _cursorIndexOfEmpleadoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "empleadoNombre");
      final int _cursorIndexOfTipoNovedad = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoNovedad");
      final int _cursorIndexOfCantidad = CursorUtil.getColumnIndexOrThrow(_cursor, "cantidad");
      final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha");
      final int _cursorIndexOfValorCalculado = CursorUtil.getColumnIndexOrThrow(_cursor, "valorCalculado");
      // An unknown contratoId simply yields an empty list. Nothing here checks that the contract
      // exists.
      final List<NovedadNominaEntity> _result = new ArrayList<NovedadNominaEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NovedadNominaEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpContratoId;
        _tmpContratoId = _cursor.getLong(_cursorIndexOfContratoId);
        final String _tmpEmpleadoNombre;
        _tmpEmpleadoNombre = _cursor.getString(_cursorIndexOfEmpleadoNombre);
        final String _tmpTipoNovedad;
        _tmpTipoNovedad = _cursor.getString(_cursorIndexOfTipoNovedad);
        final double _tmpCantidad;
        _tmpCantidad = _cursor.getDouble(_cursorIndexOfCantidad);
        final String _tmpFecha;
        _tmpFecha = _cursor.getString(_cursorIndexOfFecha);
        final double _tmpValorCalculado;
        _tmpValorCalculado = _cursor.getDouble(_cursorIndexOfValorCalculado);
        _item = new NovedadNominaEntity(_tmpId,_tmpContratoId,_tmpEmpleadoNombre,_tmpTipoNovedad,_tmpCantidad,_tmpFecha,_tmpValorCalculado);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all settlements of one period with no ORDER BY, so callers must not rely on employee
  // order. A period with none gives an empty list.
  @Override
  public List<LiquidacionEmpleadoEntity> obtenerLiquidacionesPorPeriodo(final long periodoId) {
    final String _sql = "SELECT * FROM nomina_liquidaciones WHERE periodoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, periodoId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContratoId = CursorUtil.getColumnIndexOrThrow(_cursor, "contratoId");
      final int _cursorIndexOfEmpleadoNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "empleadoNombre");
      final int _cursorIndexOfPeriodoId = CursorUtil.getColumnIndexOrThrow(_cursor, "periodoId");
      final int _cursorIndexOfSalarioDevengado = CursorUtil.getColumnIndexOrThrow(_cursor, "salarioDevengado");
      final int _cursorIndexOfAuxilioTransporte = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilioTransporte");
      final int _cursorIndexOfTotalDevengado = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDevengado");
      final int _cursorIndexOfDeduccionSalud = CursorUtil.getColumnIndexOrThrow(_cursor, "deduccionSalud");
      final int _cursorIndexOfDeduccionPension = CursorUtil.getColumnIndexOrThrow(_cursor, "deduccionPension");
      final int _cursorIndexOfTotalDeducciones = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDeducciones");
      final int _cursorIndexOfNetoPagar = CursorUtil.getColumnIndexOrThrow(_cursor, "netoPagar");
      // Each settlement row becomes one LiquidacionEmpleadoEntity, with the eleven values read in
      // the same order they were bound on insert.
      final List<LiquidacionEmpleadoEntity> _result = new ArrayList<LiquidacionEmpleadoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LiquidacionEmpleadoEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpContratoId;
        _tmpContratoId = _cursor.getLong(_cursorIndexOfContratoId);
        final String _tmpEmpleadoNombre;
        _tmpEmpleadoNombre = _cursor.getString(_cursorIndexOfEmpleadoNombre);
        final long _tmpPeriodoId;
        _tmpPeriodoId = _cursor.getLong(_cursorIndexOfPeriodoId);
        final double _tmpSalarioDevengado;
        _tmpSalarioDevengado = _cursor.getDouble(_cursorIndexOfSalarioDevengado);
        final double _tmpAuxilioTransporte;
        _tmpAuxilioTransporte = _cursor.getDouble(_cursorIndexOfAuxilioTransporte);
        final double _tmpTotalDevengado;
        _tmpTotalDevengado = _cursor.getDouble(_cursorIndexOfTotalDevengado);
        final double _tmpDeduccionSalud;
        _tmpDeduccionSalud = _cursor.getDouble(_cursorIndexOfDeduccionSalud);
        final double _tmpDeduccionPension;
        _tmpDeduccionPension = _cursor.getDouble(_cursorIndexOfDeduccionPension);
        final double _tmpTotalDeducciones;
        _tmpTotalDeducciones = _cursor.getDouble(_cursorIndexOfTotalDeducciones);
        final double _tmpNetoPagar;
        _tmpNetoPagar = _cursor.getDouble(_cursorIndexOfNetoPagar);
        _item = new LiquidacionEmpleadoEntity(_tmpId,_tmpContratoId,_tmpEmpleadoNombre,_tmpPeriodoId,_tmpSalarioDevengado,_tmpAuxilioTransporte,_tmpTotalDevengado,_tmpDeduccionSalud,_tmpDeduccionPension,_tmpTotalDeducciones,_tmpNetoPagar);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // An empty list, because every column handled here is a long, double or String, which the cursor
  // and statement bind and read directly without a TypeConverter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
