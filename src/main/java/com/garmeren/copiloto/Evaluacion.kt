/*
 * Holds one offer's rates, net value, traffic light and score.
 */
package com.garmeren.copiloto

data class Evaluacion(val rkm: Double, val rh: Double, val neto: Double, val semaforo: Semaforo, val puntaje: Int = 0)
