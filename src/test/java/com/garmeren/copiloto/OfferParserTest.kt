package com.garmeren.copiloto

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class OfferParserTest {
    @Test fun sinEtiquetasTomaLosTramosEnOrdenYNoEsConfiable() {
        assertEquals(
            Offer(12.0, 3, 0.8, 10, 6.0, confiable = false),
            OfferParser.parse("R$ 12,00\n3 min (800 m)\n10 min (6,0 km)"),
        )
    }

    @Test fun aceitarPorGanaAlMayorMonto() {
        assertEquals(14.9, OfferParser.parse("Ganhos R$ 30,00\n3 min (1 km)\n9 min (4,2 km)\nAceitar por R$ 14,90")!!.valor, 1e-9)
    }

    @Test fun separadorDecimalPerdidoSeCorrigePorElPorKm() {
        val o = OfferParser.parse("R$ 20,00\nR$ 2,00 /km\n5 min (15 km) de distância\nViagem: 12 min (8,5 km)")!!
        assertEquals(1.5, o.kmRecogida, 1e-9)
        assertEquals(8.5, o.kmViaje, 1e-9)
    }

    @Test fun sinDosTramosOSinPrecioNoHayOferta() {
        assertNull(OfferParser.parse("R$ 20,00\n5 min (2 km)"))
        assertNull(OfferParser.parse("5 min (2 km)\n10 min (6 km)"))
    }

    @Test fun detalleDeLaPantalla() {
        assertEquals(
            Detalle("Pop", "Dinheiro", 4.85, null, listOf("Rua das Flores, 10", "Av. Beira Mar, Meireles")),
            OfferParser.detalle("Pop\n4,85 · 120 corridas\nDinheiro\nRua A\nRua das Flores, 10\nRua das Flores, 10\nAv. Beira Mar, Meireles"),
        )
    }
}
