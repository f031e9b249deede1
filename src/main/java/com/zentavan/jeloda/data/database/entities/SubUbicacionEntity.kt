package com.zentavan.jeloda.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.SubUbicacion

/**
 * Deleting a ubicación sets id_ubicacion to null on these rows, so that column must stay nullable.
 * id_empresa and id_sucursal have no foreign key, and the constraint does not refresh the stored
 * sucursal or ubicación names.
 */
@Entity(
    tableName  = "sub_ubicaciones",
    foreignKeys = [
        ForeignKey(onDelete = ForeignKey.SET_NULL, entity = UbicacionEntity::class,
            parentColumns = ["id"], childColumns = ["id_ubicacion"])
    ],
    indices = [
        Index(value = ["id"]),
        Index(value = ["id_empresa"]),
        Index(value = ["id_ubicacion"]),
        Index(value = ["id_usuario"])
    ]
)
/**
 * Only id, idEmpresa and nombre must be supplied. Every other column defaults to null except
 * eliminado, which defaults to the string "NO" rather than a boolean, so any query that filters on
 * it must compare text.
 */
data class SubUbicacionEntity(
    @PrimaryKey val id          : Long,
    @ColumnInfo(name = "id_empresa")
    val idEmpresa               : Long,
    @ColumnInfo(name = "id_sucursal")
    val idSucursal              : Long?    = null,
    @ColumnInfo(name = "id_ubicacion")
    val idUbicacion             : Long?    = null,
    val nombre                  : String,
    val codigo                  : String?  = null,
    val descripcion             : String?  = null,
    @ColumnInfo(name = "id_usuario")
    val idUsuario               : Long?    = null,
    val eliminado               : String?  = "NO",
    @ColumnInfo(name = "sucursal_nombre")
    val sucursalNombre : String? = null,
    @ColumnInfo(name = "ubicacion_nombre")
    val ubicacionNombre : String? = null
) {
    /**
     * Copies every column one-to-one into SubUbicacion. A column added to this entity must also be
     * added to the model and to this call, or its value is dropped on read.
     */
    fun toDomain(): SubUbicacion = SubUbicacion(
        id = id,
        idEmpresa = idEmpresa,
        idSucursal = idSucursal,
        idUbicacion = idUbicacion,
        nombre = nombre,
        codigo = codigo,
        descripcion = descripcion,
        idUsuario = idUsuario,
        eliminado = eliminado,
        sucursalNombre =  sucursalNombre,
        ubicacionNombre = ubicacionNombre
    )
}
