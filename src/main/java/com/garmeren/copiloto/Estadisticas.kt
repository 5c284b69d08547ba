/*
 * Re-evaluates each stored offer against the given thresholds, the current ones by default. It
 * then either counts traffic lights and rates for a Resumen, or writes one CSV row per offer.
 * Results therefore change whenever the thresholds change, even for old records.
 */
package com.garmeren.copiloto

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Agregados de un conjunto de ofertas + serialización a CSV (sin dependencias). */
object Estadisticas {

    fun resumir(rs: List<Registro>, u: Umbrales = Config.umbrales): Resumen {
        var verde = 0; var amarillo = 0; var rojo = 0
        var sumaValor = 0.0; var sumaKm = 0.0; var sumaMin = 0
        for (r in rs) {
            val o = r.oferta
            val ev = Evaluador.evaluar(o, u)
            when (ev.semaforo) {
                Semaforo.VERDE -> verde++
                Semaforo.AMARILLO -> amarillo++
                Semaforo.ROJO -> rojo++
            }
            sumaValor += o.valor
            sumaKm += o.kmRecogida + o.kmViaje
            sumaMin += o.minRecogida + o.minViaje
        }
        val n = rs.size
        // For example, a value of 20 over 10 km and 30 min gives 2 per km and 40 per hour. With
        // costoKm 0.5 the net rate is (20−5)/30·60 = 30 per hour. Empty input, zero km or zero
        // minutes yields 0.0.
        return Resumen(
            n,
            verde,
            amarillo,
            rojo,
            if (sumaKm > 0.0) sumaValor / sumaKm else 0.0,
            if (sumaMin > 0) sumaValor / sumaMin * 60.0 else 0.0,
            if (n > 0) sumaValor / n else 0.0,
            if (sumaMin > 0) (sumaValor - sumaKm * u.costoKm) / sumaMin * 60.0 else 0.0,
        )
    }

    fun csv(rs: List<Registro>, u: Umbrales = Config.umbrales): String {
        val sb = StringBuilder()
        sb.append("fecha,app,valor,min_recogida,km_recogida,min_viaje,km_viaje,rkm,rh,puntaje,semaforo\n")
        // Locale.US keeps decimal points and ASCII digits so the numbers do not clash with the
        // comma separator. The time uses the device's default zone.
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        // Rows are written oldest first, whatever the input order.
        for (r in rs.sortedBy { it.ts }) {
            val o = r.oferta
            val ev = Evaluador.evaluar(o, u)
            sb.append(
                String.format(
                    Locale.US, "%s,%s,%.2f,%d,%.3f,%d,%.3f,%.2f,%.1f,%d,%s\n",
                    fmt.format(Date(r.ts)), r.app, o.valor,
                    o.minRecogida, o.kmRecogida, o.minViaje, o.kmViaje,
                    ev.rkm, ev.rh, ev.puntaje, ev.semaforo.name.lowercase()
                )
            )
        }
        return sb.toString()
    }
}
