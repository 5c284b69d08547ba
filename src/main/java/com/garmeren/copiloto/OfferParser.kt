/*
 * Extracts a ride offer from screen text: parse builds an Offer from the price and two
 * time/distance legs, and detalle pulls optional extras such as ride type, payment, rating, per-km
 * estimate and street lines. Both first turn non-breaking spaces into plain ones. montoDe turns a
 * price match into a number. Nothing is kept between calls.
 */
package com.garmeren.copiloto

import kotlin.math.abs

object OfferParser {

    /**
     * Group 1 is the integer part, either dot-grouped thousands or plain digits; group 2 is
     * optional two-digit cents after a dot or comma, so "R$ 12.50" yields 12 and 50.
     */
    private val precio = Regex("(?:R\\$|BRL)\\s?(\\d{1,3}(?:\\.\\d{3})+|\\d+)(?:[.,](\\d{2}))?")
    /**
     * Groups: minutes, distance number, and unit "km" or "m".
     */
    private val tramo = Regex("(\\d+)\\s*(?:min|minutos?)\\.?\\s*\\(\\s*(\\d+(?:[.,]\\d+)?)\\s*(km|m)\\s*\\)", RegexOption.IGNORE_CASE)
    // "R$ 1,58 /km" — lo que la oferta paga por km
    private val estimadoPorKm = Regex("(?:R\\$|BRL)\\s?(\\d{1,3}(?:\\.\\d{3})+|\\d+)(?:[.,](\\d{2}))?\\s*/\\s*km")

    private val tipoRegex = Regex(
        "\\b(?:UberX(?:\\s+Exclusivo)?|Uber\\s*Comfort|Comfort|Black|Moto|Pop\\s+Expresso|Pop\\s+Turbo|Pop|Prioridade|Negocia)\\b",
        RegexOption.IGNORE_CASE
    )
    private val notaRegex = Regex("(\\d[.,]\\d{2})\\s*(?:\\(\\s*\\d+\\s*\\)|[•·]?\\s*\\+?\\d+\\s*corridas)")
    private val calleRegex = Regex(
        "^(?:Rua|R\\.|Av\\.?|Avenida|Travessa|Tv\\.|Alameda|Estrada|Rodovia|Pra[cç]a)\\s+.+",
        RegexOption.IGNORE_CASE
    )

    fun detalle(texto: String): Detalle {
        val t = texto.replace('\u00A0', ' ')
        val pago = when {
            t.contains("dinheiro", ignoreCase = true) -> "Dinheiro"
            Regex("pgto\\.?\\s*no\\s*app", RegexOption.IGNORE_CASE).containsMatchIn(t) -> "Pgto. no app"
            else -> null
        }
        // Street lines are trimmed, need at least 8 characters and are de-duplicated; "Dinheiro"
        // wins over app payment when both appear.
        val calles = t.lines().map { it.trim() }
            .filter { calleRegex.matches(it) && it.length >= 8 }
            .distinct()
        return Detalle(
            tipo = tipoRegex.find(t)?.value?.trim(),
            pago = pago,
            nota = notaRegex.find(t)?.groupValues?.get(1)?.replace(',', '.')?.toDoubleOrNull(),
            estimadoRkm = estimadoPorKm.find(t)?.let { m -> montoDe(m) },
            direcciones = calles
        )
    }

    /**
     * Dots in the integer part are removed as thousands separators and missing cents count as
     * zero: "1.234,50" gives 1234 + 50/100 = 1234.5.
     */
    private fun montoDe(m: MatchResult): Double? {
        val entero = m.groupValues[1].replace(".", "").toDoubleOrNull() ?: return null
        val frac = m.groupValues[2].ifEmpty { "0" }.toDouble()
        return entero + frac / 100.0
    }

    fun parse(texto: String): Offer? {
        val t = texto.replace('\u00A0', ' ')   // espacio duro
        val aceitarPor = Regex("aceitar\\s+por\\s+(R\\$\\s?[\\d.,]+)", RegexOption.IGNORE_CASE)
        val ancla = aceitarPor.find(t)?.groupValues?.get(1)?.let { precio.find(it) }
        // The amount after "aceitar por" is preferred; if it exists but cannot be read, parsing
        // fails. Otherwise the largest price not followed by "/km" is used.
        val valor: Double = if (ancla != null) montoDe(ancla) ?: return null
            // Sin el anclaje: el mayor monto con pinta de precio ("/km" descartado).
            else precio.findAll(t)
                .filterNot { mm -> t.startsWith("/km", mm.range.last + 1, ignoreCase = true) }
                .mapNotNull(::montoDe).maxOrNull()
            ?: return null

        val tramos = tramo.findAll(t).toList()
        // At least two legs are required, otherwise no offer is produced.
        if (tramos.size < 2) return null

        // recogida: "dist" justo después del tramo; viaje: "viagem" justo antes
        val dist = tramos.firstOrNull { t.substring(it.range.last + 1, minOf(t.length, it.range.last + 40)).contains("dist", true) }
        val viaje = tramos.firstOrNull { t.substring(maxOf(0, it.range.first - 20), it.range.first).contains("viagem", true) }
        // Labels are trusted only when both are found and point to different legs; otherwise the
        // first leg is taken as pickup and the second as trip, and the Offer is marked not
        // confiable.
        val etiquetas = dist != null && viaje != null && dist != viaje
        val distT = if (etiquetas) dist!! else tramos[0]
        val viajeT = if (etiquetas) viaje!! else tramos[1]

        fun kmDe(m: MatchResult): Double {
            val d = m.groupValues[2].replace(',', '.').toDouble()
            return if (m.groupValues[3].equals("m", true)) d / 1000.0 else d
        }
        // True for a km leg written without any separator, the only case tried as a lost decimal
        // point.
        fun sinSep(m: MatchResult) =
            m.groupValues[3].equals("km", true) && m.groupValues[2].none { it == '.' || it == ',' }

        val estimado = estimadoPorKm.find(t)?.let(::montoDe)

        // Validación por el implícito de la oferta: los km deben cerrar con el valor y el
        // "/km". Si no cierran, se prueba un separador decimal perdido en un tramo en km.
        var km1 = kmDe(distT); var km2 = kmDe(viajeT)
        if (estimado != null && estimado > 0.0) {
            val kmImplicito = valor / estimado
            // With valor 16 and estimado 1.60 the implied distance is 10 km, and a sum within 10 ×
            // 0.12 + 0.15 = 1.35 km is accepted.
            fun cierra(k1: Double, k2: Double) = abs(kmImplicito - (k1 + k2)) <= kmImplicito * 0.12 + 0.15
            if (!cierra(km1, km2)) {
                val alts = mutableListOf<Pair<Double, Double>>()
                if (sinSep(distT)) alts += (km1 / 10.0) to km2
                if (sinSep(viajeT)) alts += km1 to (km2 / 10.0)
                // Example: pickup "0,8 km" and trip "92 km" sum to 92.8 and fail; only the trip
                // has no separator, and 0.8 + 9.2 = 10 closes, so km2 becomes 9.2. If no
                // alternative closes, the read values stay.
                alts.firstOrNull { cierra(it.first, it.second) }?.let { km1 = it.first; km2 = it.second }
            }
        }

        return Offer(
            valor = valor,
            minRecogida = distT.groupValues[1].toInt(),
            kmRecogida = km1,
            minViaje = viajeT.groupValues[1].toInt(),
            kmViaje = km2,
            confiable = etiquetas
        )
    }
}
