/*
 * Clamps the calibrator settings into ranges and turns them into a Umbrales scale; aUmbrales
 * always works on the validado copy, so every km and hour threshold sits above the one before it.
 */
package com.garmeren.copiloto

// Los números del calibrador en vivo, con sus valores por defecto.
// `aUmbrales()` arma la escala completa a partir de estos puntos.
data class Ajustes(
    val kmRojo: Double = 1.3,
    val kmVerde: Double = 1.5,
    val hRojo: Double = 35.0,
    val hVerde: Double = 40.0,
    val hTop: Double = 55.0,
    val pesoHora: Double = 0.7,
    // combustible: $/km = precio / rendimiento.
    val precioLitro: Double = 7.0,
    val kmPorLitro: Double = 10.7
) {
    /**
     * With the defaults this gives 7.0 / 10.7 ≈ 0.654 per km.
     */
    val costoKm: Double get() = precioLitro / kmPorLitro

    fun validado(): Ajustes {
        val km_r = kmRojo.coerceIn(0.3, 8.0)
        // The lower bound follows km_r, so kmVerde 1.0 with kmRojo 1.3 becomes 1.35.
        val km_v = kmVerde.coerceIn(km_r + 0.05, 10.0)
        val h_r = hRojo.coerceIn(5.0, 150.0)
        val h_v = hVerde.coerceIn(h_r + 1.0, 180.0)
        val h_t = hTop.coerceIn(h_v + 1.0, 250.0)
        return Ajustes(
            km_r, km_v, h_r, h_v, h_t,
            pesoHora.coerceIn(0.1, 0.9),
            precioLitro.coerceIn(2.0, 15.0),
            kmPorLitro.coerceIn(4.0, 30.0)
        )
    }

    fun aUmbrales(): Umbrales {
        val a = validado()
        val km = listOf(
            a.kmRojo to 0.0,
            a.kmVerde to 0.6,
            (a.kmVerde + maxOf(0.3, (a.kmVerde - a.kmRojo) * 2.5)) to 1.0
        )
        val horas = listOf(
            (a.hRojo - 5.0) to 0.0,
            a.hRojo to 0.4,
            a.hVerde to 0.7,
            a.hTop to 1.0
        )
        // The last argument is 1 - pesoHora, which is 0.3 by default.
        return Umbrales(a.costoKm, a.kmRojo, a.kmVerde, km, horas, 1.0 - a.pesoHora)
    }
}
