/*
 * Local store for DIAN electronic-invoicing data: issued electronic invoices plus an empresa's
 * resolutions, certificates and software configurations. Each of the last three groups offers a
 * one-shot list, a Flow that Room re-runs and re-emits whenever its table changes, single and bulk
 * REPLACE inserts, delete by id and clear by empresa. Invoices have no empresa filter: their Flow
 * lists all of them newest first by fechaEmision, and clearing empties the whole table.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.DianCertificadoEntity
import com.zentavan.jeloda.data.database.entities.DianConfigSoftwareEntity
import com.zentavan.jeloda.data.database.entities.DianResolucionEntity
import com.zentavan.jeloda.data.database.entities.FacturaElectronicaEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface DianDao {

    // --- Facturas Electronicas ---
    @Query("SELECT * FROM facturas_electronicas_dian ORDER BY fechaEmision DESC")
    fun getFacturasElectronicasFlow(): Flow<List<FacturaElectronicaEntity>>

    /**
     * Finds the invoice tied to a sale. Returns null when the sale has none, and only one row if
     * several reference it.
     */
    @Query("SELECT * FROM facturas_electronicas_dian WHERE idVenta = :idVenta LIMIT 1")
    fun getFacturaElectronicaByVentaId(idVenta: Long): FacturaElectronicaEntity?

    @Query("SELECT * FROM facturas_electronicas_dian WHERE id = :id LIMIT 1")
    fun getFacturaElectronicaById(id: Long): FacturaElectronicaEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFacturaElectronica(factura: FacturaElectronicaEntity): Long

    /**
     * Returns the rowid of each inserted row in list order. With REPLACE, a conflicting row is
     * removed and the new one inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFacturasElectronicas(facturas: List<FacturaElectronicaEntity>): List<Long>

    /**
     * Deletes every invoice of every empresa and returns the number removed.
     */
    @Query("DELETE FROM facturas_electronicas_dian")
    fun clearFacturasElectronicas(): Int


    // --- Resoluciones ---
    @Query("SELECT * FROM resoluciones_dian WHERE id_empresa = :idEmpresa")
    fun getResoluciones(idEmpresa: Long): List<DianResolucionEntity>

    /**
     * Same filter as getResoluciones, but re-emits after any insert or delete on
     * resoluciones_dian, so observers stay current without reloading.
     */
    @Query("SELECT * FROM resoluciones_dian WHERE id_empresa = :idEmpresa")
    fun getResolucionesFlow(idEmpresa: Long): Flow<List<DianResolucionEntity>>

    /**
     * Upserts by primary key and returns one rowid per element. Rows missing from the list remain
     * until clearResoluciones.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertResoluciones(resoluciones: List<DianResolucionEntity>): List<Long>

    /**
     * Single-row upsert; returns the rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertResolucion(resolucion: DianResolucionEntity): Long

    /**
     * Returns the number of rows deleted, or 0 when no row has that id.
     */
    @Query("DELETE FROM resoluciones_dian WHERE id = :id")
    fun deleteResolucion(id: Long): Int

    /**
     * Removes only this empresa's resolutions and returns the count.
     */
    @Query("DELETE FROM resoluciones_dian WHERE id_empresa = :idEmpresa")
    fun clearResoluciones(idEmpresa: Long): Int


    // --- Certificados ---
    @Query("SELECT * FROM certificados_dian WHERE id_empresa = :idEmpresa")
    fun getCertificados(idEmpresa: Long): List<DianCertificadoEntity>

    /**
     * Observed the same way as getResolucionesFlow, on certificados_dian.
     */
    @Query("SELECT * FROM certificados_dian WHERE id_empresa = :idEmpresa")
    fun getCertificadosFlow(idEmpresa: Long): Flow<List<DianCertificadoEntity>>

    /**
     * Bulk upsert by primary key; returns the rowids in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCertificados(certificados: List<DianCertificadoEntity>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCertificado(certificado: DianCertificadoEntity): Long

    /**
     * Returns 0 when no certificate has that id.
     */
    @Query("DELETE FROM certificados_dian WHERE id = :id")
    fun deleteCertificado(id: Long): Int

    /**
     * Removes only this empresa's certificates and returns the count.
     */
    @Query("DELETE FROM certificados_dian WHERE id_empresa = :idEmpresa")
    fun clearCertificados(idEmpresa: Long): Int


    // --- Configuracion Software DIAN ---
    @Query("SELECT * FROM configuracion_software_dian WHERE id_empresa = :idEmpresa")
    fun getConfigsSoftware(idEmpresa: Long): List<DianConfigSoftwareEntity>

    /**
     * Re-emits whenever configuracion_software_dian changes.
     */
    @Query("SELECT * FROM configuracion_software_dian WHERE id_empresa = :idEmpresa")
    fun getConfigsSoftwareFlow(idEmpresa: Long): Flow<List<DianConfigSoftwareEntity>>

    /**
     * Bulk upsert by primary key; configurations missing from the list are kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertConfigsSoftware(configs: List<DianConfigSoftwareEntity>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertConfigSoftware(config: DianConfigSoftwareEntity): Long

    /**
     * Returns 0 when no configuration has that id.
     */
    @Query("DELETE FROM configuracion_software_dian WHERE id = :id")
    fun deleteConfigSoftware(id: Long): Int

    /**
     * Removes only this empresa's software configurations and returns the count.
     */
    @Query("DELETE FROM configuracion_software_dian WHERE id_empresa = :idEmpresa")
    fun clearConfigsSoftware(idEmpresa: Long): Int
}
