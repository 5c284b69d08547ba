/*
 * Aggregates a batch of offers by traffic-light colour, with averages, and converts counts to
 * percentages.
 */
package com.garmeren.copiloto

import kotlin.math.roundToInt

/** Resultado agregado de una tanda de ofertas. */
data class Resumen(
    val total: Int,
    val verde: Int,
    val amarillo: Int,
    val rojo: Int,
    val rkm: Double,
    val rh: Double,
    val valorProm: Double,
    val rhNeto: Double = 0.0,
) {
    /**
     * Rounds to the nearest percent, e.g. 1 of 3 gives 33; a zero total gives 0.
     */
    fun pct(n: Int): Int = if (total == 0) 0 else (n * 100.0 / total).roundToInt()
}
