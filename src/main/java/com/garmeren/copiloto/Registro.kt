package com.garmeren.copiloto

/** Una captura guardada: cuándo, para quién, lo leído y su clasificación. */
data class Registro(
    val id: Long,
    val ts: Long,
    val app: String,
    val oferta: Offer,
    val detalle: Detalle? = null,
    val texto: String? = null,
    val captura: String? = null,
)
