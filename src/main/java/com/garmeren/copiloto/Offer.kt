package com.garmeren.copiloto

/**
 * Minutes are whole numbers. Distances are in km, and the parser converts metre values.
 */
data class Offer(
    val valor: Double,
    val minRecogida: Int,
    val kmRecogida: Double,
    val minViaje: Int,
    val kmViaje: Double,
    val confiable: Boolean           // false si el parser no pudo acomodar los tramos
)
