package com.garmeren.copiloto

/**
 * Umbrales de calibración con los que se evalúan los servicios.
 */
data class Umbrales(
    val costoKm: Double = 0.6542056074766356,
    val kmRojo: Double = 1.30,
    val kmVerde: Double = 1.50,
    /** Curva por km: lista de pares (umbral, factor). */
    val curvaKm: List<Pair<Double, Double>> = listOf(1.3 to 0.0, 1.5 to 0.6, 2.0 to 1.0),
    /** Curva por hora: lista de pares (umbral, factor). */
    val curvaHora: List<Pair<Double, Double>> = listOf(30.0 to 0.0, 35.0 to 0.4, 40.0 to 0.7, 55.0 to 1.0),
    val pesoKm: Double = 0.30,
    val recogidaSinCastigo: Double = 0.35,
    val castigoPorShare: Double = 0.50,
    val castigoMax: Double = 0.25,
    val puntajeVerde: Double = 0.65,
    val puntajeAmarillo: Double = 0.40,
)
