/*
 * Three-level rating that Tema.color maps to HUD colours.
 */
package com.garmeren.copiloto

enum class Semaforo { VERDE, AMARILLO, ROJO }
