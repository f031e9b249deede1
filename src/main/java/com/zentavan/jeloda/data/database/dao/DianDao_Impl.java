/*
 * Stores and reads four SQLite tables for Room: certificates, software configs, resolutions and
 * electronic invoices. Write methods turn entity objects into bound statement parameters, and read
 * methods turn cursor rows back into entities. The constructor builds one insertion adapter per
 * entity and one reusable DELETE statement per delete method, and every write then runs in its own
 * transaction. Blocking getters run one query and close the cursor before returning. The Flow
 * getters hand a query Callable to CoroutinesRoom, which runs it again whenever the watched table
 * changes. Every instance method works through the single database handle passed to the
 * constructor.
 */
package com.zentavan.jeloda.data.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentavan.jeloda.data.database.entities.DianCertificadoEntity;
import com.zentavan.jeloda.data.database.entities.DianConfigSoftwareEntity;
import com.zentavan.jeloda.data.database.entities.DianResolucionEntity;
import com.zentavan.jeloda.data.database.entities.FacturaElectronicaEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Each column maps directly to a long, a String or a boolean stored as 0/1, so no type converters
 * are needed. For each table, the bind code and the cursor-reading code must name the same
 * columns.
 */
@SuppressWarnings({"unchecked", "deprecation", "all"})
public final class DianDao_Impl implements DianDao {
  // Used for transactions and queries, and as the owner of every adapter and shared statement
  // built in the constructor, so all of them act on the same database.
  private final RoomDatabase __db;

  // Writes certificate rows with INSERT OR REPLACE and is shared by insertCertificados and
  // insertCertificado.
  private final EntityInsertionAdapter<DianCertificadoEntity> __insertionAdapterOfDianCertificadoEntity;

  // Writes software config rows and is shared by the single insert and the list insert for
  // configs.
  private final EntityInsertionAdapter<DianConfigSoftwareEntity> __insertionAdapterOfDianConfigSoftwareEntity;

  // Writes resolution rows and is shared by insertResoluciones and insertResolucion.
  private final EntityInsertionAdapter<DianResolucionEntity> __insertionAdapterOfDianResolucionEntity;

  // Writes invoice rows and is shared by insertFacturasElectronicas and insertFacturaElectronica.
  private final EntityInsertionAdapter<FacturaElectronicaEntity> __insertionAdapterOfFacturaElectronicaEntity;

  // Each SharedSQLiteStatement holds one compiled DELETE that is reused across calls. A caller
  // must acquire it, bind, execute and then release it; while it is in use, acquire hands out a
  // separate statement instead of the shared one.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCertificado;

  // Filters on id_empresa rather than id, so one execution removes every certificate row carrying
  // that value.
  private final SharedSQLiteStatement __preparedStmtOfClearCertificados;

  private final SharedSQLiteStatement __preparedStmtOfDeleteConfigSoftware;

  private final SharedSQLiteStatement __preparedStmtOfClearConfigsSoftware;

  private final SharedSQLiteStatement __preparedStmtOfDeleteResolucion;

  private final SharedSQLiteStatement __preparedStmtOfClearResoluciones;

  // Has no WHERE clause, so executing it empties the invoices table.
  private final SharedSQLiteStatement __preparedStmtOfClearFacturasElectronicas;

  // Builds every adapter and shared statement up front against the same database. The SQL text is
  // only compiled when a statement is first used, so construction runs no SQL.
  public DianDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDianCertificadoEntity = new EntityInsertionAdapter<DianCertificadoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, a new row that breaks a uniqueness constraint replaces the existing row
        // instead of making the insert fail. If id is the table's key, inserting an entity whose
        // id already exists overwrites that row.
        return "INSERT OR REPLACE INTO `dian_certificados` (`id`,`id_empresa`,`nombre_archivo`,`ruta_certificado`,`fecha_vencimiento`,`activo`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DianCertificadoEntity entity) {
        // Parameter indexes are 1-based and must follow the column list above exactly (1 id, 2
        // id_empresa, up to 6 activo). Swapping two bind calls would silently write values into
        // the wrong columns. The id is always bound from the entity as given.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getIdEmpresa());
        statement.bindString(3, entity.getNombreArchivo());
        statement.bindString(4, entity.getRutaCertificado());
        statement.bindString(5, entity.getFechaVencimiento());
        // activo is stored as 1 for true and 0 for false. The readers turn any non-zero value back
        // into true.
        final int _tmp = entity.getActivo() ? 1 : 0;
        statement.bindLong(6, _tmp);
      }
    };
    this.__insertionAdapterOfDianConfigSoftwareEntity = new EntityInsertionAdapter<DianConfigSoftwareEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Seven columns need seven placeholders. Adding a column means adding it to this list,
        // adding a placeholder and adding a bind call at the matching index.
        return "INSERT OR REPLACE INTO `dian_configs_software` (`id`,`id_empresa`,`id_sucursal`,`software_id`,`pin`,`set_pruebas_id`,`ambiente`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DianConfigSoftwareEntity entity) {
        // Every string field goes through bindString and there is no bindNull branch, so this path
        // never writes SQL NULL for software_id, pin, set_pruebas_id or ambiente.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getIdEmpresa());
        statement.bindLong(3, entity.getIdSucursal());
        statement.bindString(4, entity.getSoftwareId());
        statement.bindString(5, entity.getPin());
        statement.bindString(6, entity.getSetPruebasId());
        statement.bindString(7, entity.getAmbiente());
      }
    };
    this.__insertionAdapterOfDianResolucionEntity = new EntityInsertionAdapter<DianResolucionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Twelve columns are matched by twelve placeholders. The bind order below must mirror this
        // list position by position.
        return "INSERT OR REPLACE INTO `dian_resoluciones` (`id`,`id_empresa`,`id_sucursal`,`numero_resolucion`,`prefijo`,`desde`,`hasta`,`clave_tecnica`,`fecha_desde`,`fecha_hasta`,`tipo_documento`,`activo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DianResolucionEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getIdEmpresa());
        statement.bindLong(3, entity.getIdSucursal());
        statement.bindString(4, entity.getNumeroResolucion());
        statement.bindString(5, entity.getPrefijo());
        // desde and hasta are bound as integers at positions 6 and 7, between prefijo and
        // clave_tecnica. A resolution with desde 1 and hasta 5000 stores 1 in desde and 5000 in
        // hasta only because these indexes match the column list.
        statement.bindLong(6, entity.getDesde());
        statement.bindLong(7, entity.getHasta());
        statement.bindString(8, entity.getClaveTecnica());
        statement.bindString(9, entity.getFechaDesde());
        statement.bindString(10, entity.getFechaHasta());
        statement.bindString(11, entity.getTipoDocumento());
        // Position 12 is activo, encoded as 1 or 0 in the same way as the certificate flag.
        final int _tmp = entity.getActivo() ? 1 : 0;
        statement.bindLong(12, _tmp);
      }
    };
    this.__insertionAdapterOfFacturaElectronicaEntity = new EntityInsertionAdapter<FacturaElectronicaEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Ten columns are matched by ten placeholders. fecha_emision is last, and it is the column
        // that getFacturasElectronicasFlow sorts on.
        return "INSERT OR REPLACE INTO `dian_facturas_electronicas` (`id`,`id_venta`,`numero_documento`,`cufe`,`codigo_qr`,`estado_envio`,`dian_xml_url`,`dian_pdf_url`,`log_respuesta`,`fecha_emision`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FacturaElectronicaEntity entity) {
        statement.bindLong(1, entity.getId());
        // id_venta at position 2 is the value getFacturaElectronicaByVentaId later matches on.
        // This code does not check whether another row already holds it.
        statement.bindLong(2, entity.getIdVenta());
        statement.bindString(3, entity.getNumeroDocumento());
        statement.bindString(4, entity.getCufe());
        statement.bindString(5, entity.getCodigoQr());
        statement.bindString(6, entity.getEstadoEnvio());
        statement.bindString(7, entity.getDianXmlUrl());
        statement.bindString(8, entity.getDianPdfUrl());
        statement.bindString(9, entity.getLogRespuesta());
        statement.bindString(10, entity.getFechaEmision());
      }
    };
    // Removes at most the rows whose id equals the bound value. It is used by deleteCertificado.
    this.__preparedStmtOfDeleteCertificado = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM dian_certificados WHERE id = ?";
        return _query;
      }
    };
    // Removes every certificate row with the bound id_empresa. It is used by clearCertificados.
    this.__preparedStmtOfClearCertificados = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM dian_certificados WHERE id_empresa = ?";
        return _query;
      }
    };
    // By-id delete for software configs, used by deleteConfigSoftware.
    this.__preparedStmtOfDeleteConfigSoftware = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM dian_configs_software WHERE id = ?";
        return _query;
      }
    };
    // By-id_empresa delete for software configs, used by clearConfigsSoftware.
    this.__preparedStmtOfClearConfigsSoftware = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM dian_configs_software WHERE id_empresa = ?";
        return _query;
      }
    };
    // By-id delete for resolutions, used by deleteResolucion.
    this.__preparedStmtOfDeleteResolucion = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM dian_resoluciones WHERE id = ?";
        return _query;
      }
    };
    // By-id_empresa delete for resolutions, used by clearResoluciones.
    this.__preparedStmtOfClearResoluciones = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM dian_resoluciones WHERE id_empresa = ?";
        return _query;
      }
    };
    // Has no placeholder, so clearFacturasElectronicas binds nothing before executing it.
    this.__preparedStmtOfClearFacturasElectronicas = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM dian_facturas_electronicas";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction. If any row fails, endTransaction runs without
  // setTransactionSuccessful and every row from this call is rolled back. The result holds one row
  // id per entity in list order, and an empty list gives an empty result.
  @Override
  @Nullable
  public List<Long> insertCertificados(@NonNull final List<DianCertificadoEntity> certificados) {
    // This method blocks. The assertion throws if the calling thread is inside a suspending Room
    // transaction, where blocking DAO calls are not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfDianCertificadoEntity.insertAndReturnIdsList(certificados);
      // Must come after the insert and before endTransaction. Without it, the finally block would
      // roll the insert back even though no exception occurred.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both success and exception, so the transaction is always closed and Room can tell
      // observers of dian_certificados that the table changed.
      __db.endTransaction();
    }
  }

  // Returns the row id from the insert, or -1 if SQLite reports that no row was inserted. The
  // transaction makes the insert and Room's change notification one unit.
  @Override
  public long insertCertificado(@NonNull final DianCertificadoEntity certificado) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDianCertificadoEntity.insertAndReturnId(certificado);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Works like insertCertificados, but for software configs: the list is written all or nothing
  // and one row id is returned per entity.
  @Override
  @Nullable
  public List<Long> insertConfigsSoftware(
      @NonNull final List<DianConfigSoftwareEntity> configs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfDianConfigSoftwareEntity.insertAndReturnIdsList(configs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Single software-config insert; returns the row id of the written row.
  @Override
  public long insertConfigSoftware(@NonNull final DianConfigSoftwareEntity config) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDianConfigSoftwareEntity.insertAndReturnId(config);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // All-or-nothing list insert of resolutions with one row id per entity, in list order.
  @Override
  @Nullable
  public List<Long> insertResoluciones(@NonNull final List<DianResolucionEntity> resoluciones) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfDianResolucionEntity.insertAndReturnIdsList(resoluciones);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Single resolution insert; any existing row that clashes under OR REPLACE is replaced.
  @Override
  public long insertResolucion(@NonNull final DianResolucionEntity resolucion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDianResolucionEntity.insertAndReturnId(resolucion);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // All-or-nothing list insert of invoices. A failure partway through keeps none of the list.
  @Override
  @Nullable
  public List<Long> insertFacturasElectronicas(
      @NonNull final List<FacturaElectronicaEntity> facturas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfFacturaElectronicaEntity.insertAndReturnIdsList(facturas);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Single invoice insert; returns the row id of the written row.
  @Override
  public long insertFacturaElectronica(@NonNull final FacturaElectronicaEntity factura) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfFacturaElectronicaEntity.insertAndReturnId(factura);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows the DELETE removed, which is 0 when no row has this id.
  @Override
  public int deleteCertificado(final long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the outer try, so the outer finally only releases
    // a statement that is actually held.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCertificado.acquire();
    // The single ? in the DELETE is parameter 1.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      // The single statement still runs inside a transaction so that ending it through Room
      // notifies observers such as getCertificadosFlow.
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Gives the compiled statement back to its shared slot even when the delete throws, so later
      // calls can reuse it.
      __preparedStmtOfDeleteCertificado.release(_stmt);
    }
  }

  // Deletes every certificate row whose id_empresa equals the argument and returns the count. For
  // example, three matching rows give 3, and rows with other id_empresa values stay.
  @Override
  public int clearCertificados(final long idEmpresa) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCertificados.acquire();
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
      __preparedStmtOfClearCertificados.release(_stmt);
    }
  }

  // By-id delete for software configs; the count is 0 when nothing matches.
  @Override
  public int deleteConfigSoftware(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConfigSoftware.acquire();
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
      __preparedStmtOfDeleteConfigSoftware.release(_stmt);
    }
  }

  // Removes all software configs with this id_empresa and returns how many were deleted.
  @Override
  public int clearConfigsSoftware(final long idEmpresa) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearConfigsSoftware.acquire();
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
      __preparedStmtOfClearConfigsSoftware.release(_stmt);
    }
  }

  // By-id delete for resolutions, using the same acquire, bind, transaction and release sequence
  // as deleteCertificado.
  @Override
  public int deleteResolucion(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteResolucion.acquire();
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
      __preparedStmtOfDeleteResolucion.release(_stmt);
    }
  }

  // Removes all resolutions with this id_empresa and returns the number removed.
  @Override
  public int clearResoluciones(final long idEmpresa) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearResoluciones.acquire();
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
      __preparedStmtOfClearResoluciones.release(_stmt);
    }
  }

  // Unlike the other clear methods, this takes no filter and deletes every invoice row, returning
  // how many there were.
  @Override
  public int clearFacturasElectronicas() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearFacturasElectronicas.acquire();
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
      __preparedStmtOfClearFacturasElectronicas.release(_stmt);
    }
  }

  // Returns a cold Flow. The query is bound once here, and CoroutinesRoom runs the Callable when
  // the Flow is collected and again after each change to dian_certificados, emitting a new list
  // each time.
  @Override
  @NonNull
  public Flow<List<DianCertificadoEntity>> getCertificadosFlow(final long idEmpresa) {
    final String _sql = "SELECT * FROM dian_certificados WHERE id_empresa = ?";
    // Pooled query object sized for one argument. It is not released in this method because every
    // run of the Flow needs it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    // false means the query is not wrapped in a transaction. The table array is all the Flow
    // watches, so changes to other tables never trigger a new query.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"dian_certificados"}, new Callable<List<DianCertificadoEntity>>() {
      @Override
      @Nullable
      public List<DianCertificadoEntity> call() throws Exception {
        // Runs with no cancellation signal. The cursor is closed after each run, while the bound
        // statement stays for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name because of SELECT *. A missing column throws
          // IllegalArgumentException instead of reading the wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
          final int _cursorIndexOfNombreArchivo = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre_archivo");
          final int _cursorIndexOfRutaCertificado = CursorUtil.getColumnIndexOrThrow(_cursor, "ruta_certificado");
          final int _cursorIndexOfFechaVencimiento = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_vencimiento");
          final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
          // Sized to the row count, so zero matching rows give an empty list, never null.
          final List<DianCertificadoEntity> _result = new ArrayList<DianCertificadoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DianCertificadoEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpIdEmpresa;
            _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
            final String _tmpNombreArchivo;
            _tmpNombreArchivo = _cursor.getString(_cursorIndexOfNombreArchivo);
            final String _tmpRutaCertificado;
            _tmpRutaCertificado = _cursor.getString(_cursorIndexOfRutaCertificado);
            final String _tmpFechaVencimiento;
            _tmpFechaVencimiento = _cursor.getString(_cursorIndexOfFechaVencimiento);
            final boolean _tmpActivo;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActivo);
            // Any non-zero stored value reads as true: 2 becomes true and 0 becomes false.
            _tmpActivo = _tmp != 0;
            // Arguments must follow the entity constructor's parameter order. Swapping two String
            // arguments would compile but put values into the wrong fields.
            _item = new DianCertificadoEntity(_tmpId,_tmpIdEmpresa,_tmpNombreArchivo,_tmpRutaCertificado,_tmpFechaVencimiento,_tmpActivo);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the query object to the pool only when this Callable is garbage collected, because
      // until then the Flow may run the query again at any time.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs the same query as getCertificadosFlow once, on the calling thread. It returns an empty
  // list when the id_empresa has no rows.
  @Override
  @Nullable
  public List<DianCertificadoEntity> getCertificados(final long idEmpresa) {
    final String _sql = "SELECT * FROM dian_certificados WHERE id_empresa = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    // The check comes after binding but before any database access, so the query never runs inside
    // a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
      final int _cursorIndexOfNombreArchivo = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre_archivo");
      final int _cursorIndexOfRutaCertificado = CursorUtil.getColumnIndexOrThrow(_cursor, "ruta_certificado");
      final int _cursorIndexOfFechaVencimiento = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_vencimiento");
      final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
      final List<DianCertificadoEntity> _result = new ArrayList<DianCertificadoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DianCertificadoEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdEmpresa;
        _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        final String _tmpNombreArchivo;
        _tmpNombreArchivo = _cursor.getString(_cursorIndexOfNombreArchivo);
        final String _tmpRutaCertificado;
        _tmpRutaCertificado = _cursor.getString(_cursorIndexOfRutaCertificado);
        final String _tmpFechaVencimiento;
        _tmpFechaVencimiento = _cursor.getString(_cursorIndexOfFechaVencimiento);
        final boolean _tmpActivo;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActivo);
        _tmpActivo = _tmp != 0;
        _item = new DianCertificadoEntity(_tmpId,_tmpIdEmpresa,_tmpNombreArchivo,_tmpRutaCertificado,_tmpFechaVencimiento,_tmpActivo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor closes, on both the normal and the exception path, so the pooled
      // query object can be reused.
      _statement.release();
    }
  }

  // Observable version of getConfigsSoftware; it emits a new list after every write to
  // dian_configs_software, including inserts and deletes made through this class.
  @Override
  @NonNull
  public Flow<List<DianConfigSoftwareEntity>> getConfigsSoftwareFlow(final long idEmpresa) {
    final String _sql = "SELECT * FROM dian_configs_software WHERE id_empresa = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    // Only dian_configs_software is watched, so writes to certificate or resolution tables do not
    // cause this Flow to emit.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"dian_configs_software"}, new Callable<List<DianConfigSoftwareEntity>>() {
      @Override
      @Nullable
      public List<DianConfigSoftwareEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
          final int _cursorIndexOfIdSucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sucursal");
          final int _cursorIndexOfSoftwareId = CursorUtil.getColumnIndexOrThrow(_cursor, "software_id");
          final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
          final int _cursorIndexOfSetPruebasId = CursorUtil.getColumnIndexOrThrow(_cursor, "set_pruebas_id");
          final int _cursorIndexOfAmbiente = CursorUtil.getColumnIndexOrThrow(_cursor, "ambiente");
          // An empty cursor gives an empty list. Each row becomes one entity, in the order SQLite
          // returns the rows, since the query has no ORDER BY.
          final List<DianConfigSoftwareEntity> _result = new ArrayList<DianConfigSoftwareEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DianConfigSoftwareEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpIdEmpresa;
            _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
            final long _tmpIdSucursal;
            _tmpIdSucursal = _cursor.getLong(_cursorIndexOfIdSucursal);
            final String _tmpSoftwareId;
            _tmpSoftwareId = _cursor.getString(_cursorIndexOfSoftwareId);
            final String _tmpPin;
            _tmpPin = _cursor.getString(_cursorIndexOfPin);
            final String _tmpSetPruebasId;
            _tmpSetPruebasId = _cursor.getString(_cursorIndexOfSetPruebasId);
            final String _tmpAmbiente;
            _tmpAmbiente = _cursor.getString(_cursorIndexOfAmbiente);
            // Seven values in entity constructor order; the three longs come first, then the four
            // strings.
            _item = new DianConfigSoftwareEntity(_tmpId,_tmpIdEmpresa,_tmpIdSucursal,_tmpSoftwareId,_tmpPin,_tmpSetPruebasId,_tmpAmbiente);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared query only when the Callable is garbage collected, for the same reason
      // as the certificate Flow.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking single read of all software configs for one id_empresa; the query object is released
  // before returning.
  @Override
  @Nullable
  public List<DianConfigSoftwareEntity> getConfigsSoftware(final long idEmpresa) {
    final String _sql = "SELECT * FROM dian_configs_software WHERE id_empresa = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
      final int _cursorIndexOfIdSucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sucursal");
      final int _cursorIndexOfSoftwareId = CursorUtil.getColumnIndexOrThrow(_cursor, "software_id");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfSetPruebasId = CursorUtil.getColumnIndexOrThrow(_cursor, "set_pruebas_id");
      final int _cursorIndexOfAmbiente = CursorUtil.getColumnIndexOrThrow(_cursor, "ambiente");
      final List<DianConfigSoftwareEntity> _result = new ArrayList<DianConfigSoftwareEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DianConfigSoftwareEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdEmpresa;
        _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        final long _tmpIdSucursal;
        _tmpIdSucursal = _cursor.getLong(_cursorIndexOfIdSucursal);
        final String _tmpSoftwareId;
        _tmpSoftwareId = _cursor.getString(_cursorIndexOfSoftwareId);
        final String _tmpPin;
        _tmpPin = _cursor.getString(_cursorIndexOfPin);
        final String _tmpSetPruebasId;
        _tmpSetPruebasId = _cursor.getString(_cursorIndexOfSetPruebasId);
        final String _tmpAmbiente;
        _tmpAmbiente = _cursor.getString(_cursorIndexOfAmbiente);
        _item = new DianConfigSoftwareEntity(_tmpId,_tmpIdEmpresa,_tmpIdSucursal,_tmpSoftwareId,_tmpPin,_tmpSetPruebasId,_tmpAmbiente);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observable version of getResoluciones. It re-queries after every change to dian_resoluciones
  // and emits the full matching list again.
  @Override
  @NonNull
  public Flow<List<DianResolucionEntity>> getResolucionesFlow(final long idEmpresa) {
    final String _sql = "SELECT * FROM dian_resoluciones WHERE id_empresa = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"dian_resoluciones"}, new Callable<List<DianResolucionEntity>>() {
      @Override
      @Nullable
      public List<DianResolucionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
          final int _cursorIndexOfIdSucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sucursal");
          final int _cursorIndexOfNumeroResolucion = CursorUtil.getColumnIndexOrThrow(_cursor, "numero_resolucion");
          final int _cursorIndexOfPrefijo = CursorUtil.getColumnIndexOrThrow(_cursor, "prefijo");
          final int _cursorIndexOfDesde = CursorUtil.getColumnIndexOrThrow(_cursor, "desde");
          final int _cursorIndexOfHasta = CursorUtil.getColumnIndexOrThrow(_cursor, "hasta");
          final int _cursorIndexOfClaveTecnica = CursorUtil.getColumnIndexOrThrow(_cursor, "clave_tecnica");
          final int _cursorIndexOfFechaDesde = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_desde");
          final int _cursorIndexOfFechaHasta = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_hasta");
          final int _cursorIndexOfTipoDocumento = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_documento");
          final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
          // Twelve column indexes are resolved once before the loop and reused for every row.
          final List<DianResolucionEntity> _result = new ArrayList<DianResolucionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DianResolucionEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpIdEmpresa;
            _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
            final long _tmpIdSucursal;
            _tmpIdSucursal = _cursor.getLong(_cursorIndexOfIdSucursal);
            final String _tmpNumeroResolucion;
            _tmpNumeroResolucion = _cursor.getString(_cursorIndexOfNumeroResolucion);
            final String _tmpPrefijo;
            _tmpPrefijo = _cursor.getString(_cursorIndexOfPrefijo);
            final long _tmpDesde;
            // desde and hasta are read back as longs, matching how they were bound on insert.
            _tmpDesde = _cursor.getLong(_cursorIndexOfDesde);
            final long _tmpHasta;
            _tmpHasta = _cursor.getLong(_cursorIndexOfHasta);
            final String _tmpClaveTecnica;
            _tmpClaveTecnica = _cursor.getString(_cursorIndexOfClaveTecnica);
            final String _tmpFechaDesde;
            _tmpFechaDesde = _cursor.getString(_cursorIndexOfFechaDesde);
            final String _tmpFechaHasta;
            _tmpFechaHasta = _cursor.getString(_cursorIndexOfFechaHasta);
            final String _tmpTipoDocumento;
            _tmpTipoDocumento = _cursor.getString(_cursorIndexOfTipoDocumento);
            final boolean _tmpActivo;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActivo);
            // Non-zero means active; for example, a stored 1 reads as true.
            _tmpActivo = _tmp != 0;
            _item = new DianResolucionEntity(_tmpId,_tmpIdEmpresa,_tmpIdSucursal,_tmpNumeroResolucion,_tmpPrefijo,_tmpDesde,_tmpHasta,_tmpClaveTecnica,_tmpFechaDesde,_tmpFechaHasta,_tmpTipoDocumento,_tmpActivo);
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

  // Blocking read of every resolution with this id_empresa, active or not. The query has no filter
  // on activo.
  @Override
  @Nullable
  public List<DianResolucionEntity> getResoluciones(final long idEmpresa) {
    final String _sql = "SELECT * FROM dian_resoluciones WHERE id_empresa = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "id_empresa");
      final int _cursorIndexOfIdSucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sucursal");
      final int _cursorIndexOfNumeroResolucion = CursorUtil.getColumnIndexOrThrow(_cursor, "numero_resolucion");
      final int _cursorIndexOfPrefijo = CursorUtil.getColumnIndexOrThrow(_cursor, "prefijo");
      final int _cursorIndexOfDesde = CursorUtil.getColumnIndexOrThrow(_cursor, "desde");
      final int _cursorIndexOfHasta = CursorUtil.getColumnIndexOrThrow(_cursor, "hasta");
      final int _cursorIndexOfClaveTecnica = CursorUtil.getColumnIndexOrThrow(_cursor, "clave_tecnica");
      final int _cursorIndexOfFechaDesde = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_desde");
      final int _cursorIndexOfFechaHasta = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_hasta");
      final int _cursorIndexOfTipoDocumento = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo_documento");
      final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
      final List<DianResolucionEntity> _result = new ArrayList<DianResolucionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DianResolucionEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdEmpresa;
        _tmpIdEmpresa = _cursor.getLong(_cursorIndexOfIdEmpresa);
        final long _tmpIdSucursal;
        _tmpIdSucursal = _cursor.getLong(_cursorIndexOfIdSucursal);
        final String _tmpNumeroResolucion;
        _tmpNumeroResolucion = _cursor.getString(_cursorIndexOfNumeroResolucion);
        final String _tmpPrefijo;
        _tmpPrefijo = _cursor.getString(_cursorIndexOfPrefijo);
        final long _tmpDesde;
        _tmpDesde = _cursor.getLong(_cursorIndexOfDesde);
        final long _tmpHasta;
        _tmpHasta = _cursor.getLong(_cursorIndexOfHasta);
        final String _tmpClaveTecnica;
        _tmpClaveTecnica = _cursor.getString(_cursorIndexOfClaveTecnica);
        final String _tmpFechaDesde;
        _tmpFechaDesde = _cursor.getString(_cursorIndexOfFechaDesde);
        final String _tmpFechaHasta;
        _tmpFechaHasta = _cursor.getString(_cursorIndexOfFechaHasta);
        final String _tmpTipoDocumento;
        _tmpTipoDocumento = _cursor.getString(_cursorIndexOfTipoDocumento);
        final boolean _tmpActivo;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActivo);
        _tmpActivo = _tmp != 0;
        _item = new DianResolucionEntity(_tmpId,_tmpIdEmpresa,_tmpIdSucursal,_tmpNumeroResolucion,_tmpPrefijo,_tmpDesde,_tmpHasta,_tmpClaveTecnica,_tmpFechaDesde,_tmpFechaHasta,_tmpTipoDocumento,_tmpActivo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @NonNull
  public Flow<List<FacturaElectronicaEntity>> getFacturasElectronicasFlow() {
    // There are no arguments, so the query is acquired with a count of 0 and nothing is bound.
    // Rows come out in descending order of the stored fecha_emision values. Because they are
    // written as strings, they come out newest first only if their text order follows time order.
    final String _sql = "SELECT * FROM dian_facturas_electronicas ORDER BY fecha_emision DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only dian_facturas_electronicas is watched, so any insert or clear on that table causes a
    // re-query and a new sorted list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"dian_facturas_electronicas"}, new Callable<List<FacturaElectronicaEntity>>() {
      @Override
      @Nullable
      public List<FacturaElectronicaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdVenta = CursorUtil.getColumnIndexOrThrow(_cursor, "id_venta");
          final int _cursorIndexOfNumeroDocumento = CursorUtil.getColumnIndexOrThrow(_cursor, "numero_documento");
          final int _cursorIndexOfCufe = CursorUtil.getColumnIndexOrThrow(_cursor, "cufe");
          final int _cursorIndexOfCodigoQr = CursorUtil.getColumnIndexOrThrow(_cursor, "codigo_qr");
          final int _cursorIndexOfEstadoEnvio = CursorUtil.getColumnIndexOrThrow(_cursor, "estado_envio");
          final int _cursorIndexOfDianXmlUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "dian_xml_url");
          final int _cursorIndexOfDianPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "dian_pdf_url");
          final int _cursorIndexOfLogRespuesta = CursorUtil.getColumnIndexOrThrow(_cursor, "log_respuesta");
          final int _cursorIndexOfFechaEmision = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_emision");
          // Sized to the row count; an empty table gives an empty list.
          final List<FacturaElectronicaEntity> _result = new ArrayList<FacturaElectronicaEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FacturaElectronicaEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpIdVenta;
            _tmpIdVenta = _cursor.getLong(_cursorIndexOfIdVenta);
            final String _tmpNumeroDocumento;
            _tmpNumeroDocumento = _cursor.getString(_cursorIndexOfNumeroDocumento);
            final String _tmpCufe;
            _tmpCufe = _cursor.getString(_cursorIndexOfCufe);
            final String _tmpCodigoQr;
            _tmpCodigoQr = _cursor.getString(_cursorIndexOfCodigoQr);
            final String _tmpEstadoEnvio;
            _tmpEstadoEnvio = _cursor.getString(_cursorIndexOfEstadoEnvio);
            final String _tmpDianXmlUrl;
            _tmpDianXmlUrl = _cursor.getString(_cursorIndexOfDianXmlUrl);
            final String _tmpDianPdfUrl;
            _tmpDianPdfUrl = _cursor.getString(_cursorIndexOfDianPdfUrl);
            final String _tmpLogRespuesta;
            _tmpLogRespuesta = _cursor.getString(_cursorIndexOfLogRespuesta);
            final String _tmpFechaEmision;
            _tmpFechaEmision = _cursor.getString(_cursorIndexOfFechaEmision);
            _item = new FacturaElectronicaEntity(_tmpId,_tmpIdVenta,_tmpNumeroDocumento,_tmpCufe,_tmpCodigoQr,_tmpEstadoEnvio,_tmpDianXmlUrl,_tmpDianPdfUrl,_tmpLogRespuesta,_tmpFechaEmision);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Keeps the query object alive for the whole life of the Flow and pools it again only on
      // garbage collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns null when no row has this id; otherwise it builds one entity from the first row.
  @Override
  @Nullable
  public FacturaElectronicaEntity getFacturaElectronicaById(final long id) {
    final String _sql = "SELECT * FROM dian_facturas_electronicas WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdVenta = CursorUtil.getColumnIndexOrThrow(_cursor, "id_venta");
      final int _cursorIndexOfNumeroDocumento = CursorUtil.getColumnIndexOrThrow(_cursor, "numero_documento");
      final int _cursorIndexOfCufe = CursorUtil.getColumnIndexOrThrow(_cursor, "cufe");
      final int _cursorIndexOfCodigoQr = CursorUtil.getColumnIndexOrThrow(_cursor, "codigo_qr");
      final int _cursorIndexOfEstadoEnvio = CursorUtil.getColumnIndexOrThrow(_cursor, "estado_envio");
      final int _cursorIndexOfDianXmlUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "dian_xml_url");
      final int _cursorIndexOfDianPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "dian_pdf_url");
      final int _cursorIndexOfLogRespuesta = CursorUtil.getColumnIndexOrThrow(_cursor, "log_respuesta");
      final int _cursorIndexOfFechaEmision = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_emision");
      final FacturaElectronicaEntity _result;
      // Only the first row is read. If moveToFirst finds nothing, the result is null rather than
      // an exception.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdVenta;
        _tmpIdVenta = _cursor.getLong(_cursorIndexOfIdVenta);
        final String _tmpNumeroDocumento;
        _tmpNumeroDocumento = _cursor.getString(_cursorIndexOfNumeroDocumento);
        final String _tmpCufe;
        _tmpCufe = _cursor.getString(_cursorIndexOfCufe);
        final String _tmpCodigoQr;
        _tmpCodigoQr = _cursor.getString(_cursorIndexOfCodigoQr);
        final String _tmpEstadoEnvio;
        _tmpEstadoEnvio = _cursor.getString(_cursorIndexOfEstadoEnvio);
        final String _tmpDianXmlUrl;
        _tmpDianXmlUrl = _cursor.getString(_cursorIndexOfDianXmlUrl);
        final String _tmpDianPdfUrl;
        _tmpDianPdfUrl = _cursor.getString(_cursorIndexOfDianPdfUrl);
        final String _tmpLogRespuesta;
        _tmpLogRespuesta = _cursor.getString(_cursorIndexOfLogRespuesta);
        final String _tmpFechaEmision;
        _tmpFechaEmision = _cursor.getString(_cursorIndexOfFechaEmision);
        _result = new FacturaElectronicaEntity(_tmpId,_tmpIdVenta,_tmpNumeroDocumento,_tmpCufe,_tmpCodigoQr,_tmpEstadoEnvio,_tmpDianXmlUrl,_tmpDianPdfUrl,_tmpLogRespuesta,_tmpFechaEmision);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The SELECT has no ORDER BY, so if several invoices share an id_venta, the one returned is
  // whichever SQLite yields first. It returns null when none match.
  @Override
  @Nullable
  public FacturaElectronicaEntity getFacturaElectronicaByVentaId(final long idVenta) {
    final String _sql = "SELECT * FROM dian_facturas_electronicas WHERE id_venta = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idVenta);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdVenta = CursorUtil.getColumnIndexOrThrow(_cursor, "id_venta");
      final int _cursorIndexOfNumeroDocumento = CursorUtil.getColumnIndexOrThrow(_cursor, "numero_documento");
      final int _cursorIndexOfCufe = CursorUtil.getColumnIndexOrThrow(_cursor, "cufe");
      final int _cursorIndexOfCodigoQr = CursorUtil.getColumnIndexOrThrow(_cursor, "codigo_qr");
      final int _cursorIndexOfEstadoEnvio = CursorUtil.getColumnIndexOrThrow(_cursor, "estado_envio");
      final int _cursorIndexOfDianXmlUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "dian_xml_url");
      final int _cursorIndexOfDianPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "dian_pdf_url");
      final int _cursorIndexOfLogRespuesta = CursorUtil.getColumnIndexOrThrow(_cursor, "log_respuesta");
      final int _cursorIndexOfFechaEmision = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_emision");
      final FacturaElectronicaEntity _result;
      // Only the first matching row is used, and any further rows are ignored.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIdVenta;
        _tmpIdVenta = _cursor.getLong(_cursorIndexOfIdVenta);
        final String _tmpNumeroDocumento;
        _tmpNumeroDocumento = _cursor.getString(_cursorIndexOfNumeroDocumento);
        final String _tmpCufe;
        _tmpCufe = _cursor.getString(_cursorIndexOfCufe);
        final String _tmpCodigoQr;
        _tmpCodigoQr = _cursor.getString(_cursorIndexOfCodigoQr);
        final String _tmpEstadoEnvio;
        _tmpEstadoEnvio = _cursor.getString(_cursorIndexOfEstadoEnvio);
        final String _tmpDianXmlUrl;
        _tmpDianXmlUrl = _cursor.getString(_cursorIndexOfDianXmlUrl);
        final String _tmpDianPdfUrl;
        _tmpDianPdfUrl = _cursor.getString(_cursorIndexOfDianPdfUrl);
        final String _tmpLogRespuesta;
        _tmpLogRespuesta = _cursor.getString(_cursorIndexOfLogRespuesta);
        final String _tmpFechaEmision;
        _tmpFechaEmision = _cursor.getString(_cursorIndexOfFechaEmision);
        _result = new FacturaElectronicaEntity(_tmpId,_tmpIdVenta,_tmpNumeroDocumento,_tmpCufe,_tmpCodigoQr,_tmpEstadoEnvio,_tmpDianXmlUrl,_tmpDianPdfUrl,_tmpLogRespuesta,_tmpFechaEmision);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column here is read and written as a long, a String or an int-encoded
  // boolean, so no converter classes are required.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
