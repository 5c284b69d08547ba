package com.garmeren.copiloto

/** Datos extraídos del texto de una pantalla de detalle de viaje. */
data class Detalle(
    val tipo: String?,
    val pago: String?,
    val nota: Double?,
    val estimadoRkm: Double?,
    val direcciones: List<String>,
)
