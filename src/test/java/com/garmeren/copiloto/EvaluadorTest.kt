package com.garmeren.copiloto

import org.junit.Assert.assertEquals
import org.junit.Test

class EvaluadorTest {
    @Test fun porDebajoDeKmRojoEsRojoAunqueElPuntajeSeaAlto() {
        val ev = Evaluador.evaluar(Offer(12.0, 1, 0.1, 5, 9.9, true), Umbrales())
        assertEquals(Semaforo.ROJO, ev.semaforo)
        assertEquals(70, ev.puntaje)
    }

    @Test fun laRecogidaCaraCastigaHastaElMaximo() {
        val u = Umbrales()
        assertEquals(100, Evaluador.evaluar(Offer(30.0, 2, 1.0, 18, 11.0, true), u).puntaje)
        assertEquals(87, Evaluador.evaluar(Offer(30.0, 12, 7.0, 8, 5.0, true), u).puntaje)
        assertEquals(75, Evaluador.evaluar(Offer(30.0, 19, 11.0, 1, 1.0, true), u).puntaje)
    }

    @Test fun laCurvaSeFijaEnSusExtremos() {
        val curva = listOf(1.3 to 0.0, 1.5 to 0.6, 2.0 to 1.0)
        assertEquals(0.0, Evaluador.interpolar(0.5, curva), 0.0)
        assertEquals(1.0, Evaluador.interpolar(9.0, curva), 0.0)
        assertEquals(0.8, Evaluador.interpolar(1.75, curva), 1e-9)
    }

    @Test fun ajustesValidadosArmanLosUmbrales() {
        assertEquals(
            Ajustes(8.0, 8.05, 35.0, 40.0, 41.0, 0.9, 15.0, 4.0),
            Ajustes(kmRojo = 20.0, kmVerde = 1.0, hTop = 10.0, pesoHora = 1.0, precioLitro = 99.0, kmPorLitro = 1.0).validado(),
        )
        val u = Ajustes(kmRojo = 1.0, kmVerde = 2.0, pesoHora = 0.5, precioLitro = 6.0, kmPorLitro = 12.0).aUmbrales()
        assertEquals(listOf(1.0 to 0.0, 2.0 to 0.6, 4.5 to 1.0), u.curvaKm)
        assertEquals(listOf(30.0 to 0.0, 35.0 to 0.4, 40.0 to 0.7, 55.0 to 1.0), u.curvaHora)
        assertEquals(0.5, u.pesoKm, 0.0)
        assertEquals(0.5, u.costoKm, 0.0)
    }
}
