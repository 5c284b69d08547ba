package com.garmeren.copiloto

object Evaluador {

    /** Interpolación lineal por la curva. Fuera de los extremos, se fija al valor del borde. */
    fun interpolar(x: Double, curva: List<Pair<Double, Double>>): Double {
        return when {
            // The curve must be non-empty and sorted by ascending x. first() throws on an empty list.
            x <= curva.first().first -> curva.first().second
            x >= curva.last().first -> curva.last().second
            else -> {
                for (i in 1 until curva.size) {
                    val (xF, yF) = curva[i]
                    if (x <= xF) {
                        val (xP, yP) = curva[i - 1]
                        // At this point xP < x <= xF, so the divisor is never zero, even when x values
                        // repeat.
                        return yP + (yF - yP) * (x - xP) / (xF - xP)
                    }
                }
                curva.last().second
            }
        }
    }

    fun evaluar(o: Offer, u: Umbrales = Config.umbrales): Evaluacion {
        val km = o.kmRecogida + o.kmViaje
        // Minutes are at least 1 and km at least 0.1, so the per-hour and per-km rates never
        // divide by zero.
        val min = (o.minRecogida + o.minViaje).coerceAtLeast(1)
        val kmEfectivo = km.coerceAtLeast(0.1)
        val rkm = o.valor / kmEfectivo               // R$/km — REGLA DURA
        val rh = o.valor / min * 60.0                // R$/hora
        val neto = o.valor - u.costoKm * km          // gana manejando

        // Puntajes 0..1 por cada escala, según su curva
        val sKm = interpolar(rkm, u.curvaKm)
        val sHora = interpolar(rh, u.curvaHora)

        // Castigo por recogida cara: satélite (mucha recogida, poco viaje) = baja el valor.
        val share = maxOf(
            o.kmRecogida / km.coerceAtLeast(0.1),
            o.minRecogida / min.toDouble()
        )
        // There is no penalty until the pickup share passes recogidaSinCastigo. For example, share
        // 0.5, threshold 0.3 and factor 1.0 give 0.2.
        val castigo = ((share - u.recogidaSinCastigo) * u.castigoPorShare)
            .coerceIn(0.0, u.castigoMax)

        val mezcla = u.pesoKm * sKm + (1 - u.pesoKm) * sHora
        val score = (mezcla - castigo).coerceIn(0.0, 1.0)

        val semaforo = when {
            // A per-km rate below kmRojo is red whatever the score.
            rkm < u.kmRojo -> Semaforo.ROJO
            score >= u.puntajeVerde -> Semaforo.VERDE
            score >= u.puntajeAmarillo -> Semaforo.AMARILLO
            else -> Semaforo.ROJO
        }

        return Evaluacion(
            rkm = rkm,
            rh = rh,
            neto = neto,
            semaforo = semaforo,
            puntaje = (score * 100).toInt()
        )
    }
}
