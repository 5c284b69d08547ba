/*
 * Holds the dark HUD palette as colour ints and maps each Semaforo level to its colour.
 */
package com.garmeren.copiloto

/** Colores del HUD: tema oscuro. */
object Tema {
    /**
     * These hex literals exceed Int.MAX_VALUE, so they are typed Long; toInt keeps the same 32
     * bits as a negative Int constant.
     */
    const val FONDO = 0xFF0B0F14.toInt()
    const val SUPERFICIE = 0xFF141B23.toInt()
    const val SUPERFICIE2 = 0xFF1C2530.toInt()
    const val BORDE = 0xFF263241.toInt()
    const val TEXTO = 0xFFF1F5F9.toInt()
    const val SUAVE = 0xFF94A3B8.toInt()
    const val ACENTO = 0xFF3B82F6.toInt()
    const val VERDE = 0xFF22C55E.toInt()
    const val AMARILLO = 0xFFFBBF24.toInt()
    const val ROJO = 0xFFF87171.toInt()

    /**
     * The when is exhaustive, so a new Semaforo level fails to compile until it is mapped here.
     */
    fun color(s: Semaforo) = when (s) {
        Semaforo.VERDE -> VERDE
        Semaforo.AMARILLO -> AMARILLO
        Semaforo.ROJO -> ROJO
    }
}
