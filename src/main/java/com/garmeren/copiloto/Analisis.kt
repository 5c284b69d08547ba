package com.garmeren.copiloto

// Agrupaciones y promedios por hora/día/barrio/tipo/pago.
object Analisis {

    // Nombres propios que NO son barrio (Fortaleza y lo que la rodea)
    // — se saltean aunque aparezcan como segunda parte del texto
    // (ciudad), para no contar "Fortaleza" como un barrio más.
    private val ciudades = setOf(
        "fortaleza", "caucaia", "eusébio", "eusebio", "aquiraz",
        "maracanaú", "maracanau", "ce", "brasil", "brazil"
    )

    // "Rua X, Meireles, Fortaleza, CE, Brasil" -> "Meireles": primer tramo
    // de nombre propio que NO es de la calle (eso siempre es el parte 0).
    fun barrio(direccion: String): String? =
        direccion.split(',').map { it.trim() }.filter { it.isNotEmpty() }
            .drop(1)
            .firstOrNull { s ->
                s[0].isLetter() && s.lowercase() !in ciudades && s.length >= 3
            }

    // Un registro puede tener varias paradas -> puede vivir en varios barrios.
    fun barrios(r: Registro): List<String> =
        r.detalle?.direcciones?.mapNotNull { barrio(it) }?.distinct() ?: emptyList()

    fun agrupar(
        rs: List<Registro>,
        u: Umbrales = Config.umbrales,
        claves: (Registro) -> List<String>
    ): List<Grupo> {
        val mapa = LinkedHashMap<String, MutableList<Registro>>()
        // A record lands in every group its keys name, and in none when the list is empty.
        // LinkedHashMap keeps first-seen order, and the stable sort preserves it among ties.
        for (r in rs) for (c in claves(r)) mapa.getOrPut(c) { mutableListOf() }.add(r)
        return mapa.map { (c, g) -> Grupo(c, Estadisticas.resumir(g, u)) }
            .sortedWith(compareByDescending<Grupo> { it.resumen.total }.thenByDescending { it.resumen.rh })
    }

    /**
     * Records with no addresses, or no recognizable barrio, fall into no group.
     */
    fun porBarrio(rs: List<Registro>) = agrupar(rs) { barrios(it) }
    // El tipo se agrupa sin espacios de más.
    fun porTipo(rs: List<Registro>) =
        agrupar(rs) { r -> listOfNotNull(r.detalle?.tipo?.let { normalizar(it) }) }
    fun porPago(rs: List<Registro>) =
        agrupar(rs) { r -> listOfNotNull(r.detalle?.pago) }

    // ----- horas / días de la semana -----

    fun porHora(rs: List<Registro>, u: Umbrales = Config.umbrales): Map<Int, Resumen> =
        rs.groupBy { hora(it.ts) }
            .mapValues { (_, g) -> Estadisticas.resumir(g, u) }

    /**
     * Only days that have records appear as keys.
     */
    fun porDia(rs: List<Registro>, u: Umbrales = Config.umbrales): Map<Int, Resumen> =
        rs.groupBy { dia(it.ts) }
            .mapValues { (_, g) -> Estadisticas.resumir(g, u) }

    // Mejor hora por RH, sólo entre las horas con al menos `minimo` carreras.
    fun mejorHora(porHora: Map<Int, Resumen>, minimo: Int = 2): Pair<Int, Resumen>? =
        porHora.filter { it.value.total >= minimo }
            .maxByOrNull { it.value.rh }
            ?.let { it.key to it.value }

    /**
     * Runs of whitespace become one space: "  Moto   X " -> "Moto X".
     */
    private fun normalizar(t: String): String = t.trim().replace(Regex("\\s+"), " ")

    /**
     * Uses the default time zone and returns 0–23.
     */
    private fun hora(ts: Long): Int {
        val c = java.util.Calendar.getInstance().apply { timeInMillis = ts }
        return c.get(java.util.Calendar.HOUR_OF_DAY)
    }

    /**
     * Calendar numbering runs from 1 for Sunday to 7 for Saturday.
     */
    private fun dia(ts: Long): Int {
        val c = java.util.Calendar.getInstance().apply { timeInMillis = ts }
        return c.get(java.util.Calendar.DAY_OF_WEEK)
    }
}
