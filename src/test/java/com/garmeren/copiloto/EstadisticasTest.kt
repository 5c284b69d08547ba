package com.garmeren.copiloto

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class EstadisticasTest {
    private val u = Umbrales(costoKm = 0.5)
    private val verde = Registro(1, 2_000, OfferStore.UBER, Offer(30.0, 2, 1.0, 18, 11.0, true),
        Detalle(null, null, null, null, listOf("Rua A, 1, Meireles, Fortaleza", "Av. B, Aldeota, CE")))
    private val rojo = Registro(2, 1_000, OfferStore.APP99, Offer(10.0, 10, 5.0, 10, 3.0, true),
        Detalle(null, null, null, null, listOf("Rua C, Meireles")))

    @Test fun resumenDeNadaEsCero() {
        assertEquals(Resumen(0, 0, 0, 0, 0.0, 0.0, 0.0, 0.0), Estadisticas.resumir(emptyList(), u))
    }

    @Test fun resumenSumaValoresKmYMinutos() {
        val r = Estadisticas.resumir(listOf(verde, rojo), u)
        assertEquals(Resumen(2, 1, 0, 1, 2.0, 60.0, 20.0, 45.0), r)
        assertEquals(50, r.pct(r.verde))
    }

    @Test fun csvOrdenadoPorFecha() {
        val filas = Estadisticas.csv(listOf(verde, rojo), u).lines()
        assertEquals("fecha,app,valor,min_recogida,km_recogida,min_viaje,km_viaje,rkm,rh,puntaje,semaforo", filas[0])
        assertEquals("99,10.00,10,5.000,10,3.000,1.25,30.0,0,rojo", filas[1].substringAfter(','))
        assertEquals("uber,30.00,2,1.000,18,11.000,2.50,90.0,100,verde", filas[2].substringAfter(','))
    }

    @Test fun barriosSinCiudadesYUnRegistroEnVarios() {
        assertNull(Analisis.barrio("Rua X, 100, Fortaleza, CE"))
        val gs = Analisis.porBarrio(listOf(verde, rojo))
        assertEquals(listOf("Meireles" to 2, "Aldeota" to 1), gs.map { it.clave to it.resumen.total })
    }

    @Test fun mejorHoraPideUnMinimoDeOfertas() {
        val una = Resumen(1, 1, 0, 0, 3.0, 100.0, 30.0)
        val dos = Resumen(2, 1, 0, 1, 2.0, 60.0, 20.0)
        assertEquals(9 to dos, Analisis.mejorHora(mapOf(8 to una, 9 to dos)))
        assertNull(Analisis.mejorHora(mapOf(8 to una)))
    }
}
