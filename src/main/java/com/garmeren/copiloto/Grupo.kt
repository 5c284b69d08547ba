/*
 * Pairs a string key with its Resumen as an immutable value.
 */
package com.garmeren.copiloto

data class Grupo(val clave: String, val resumen: Resumen)
