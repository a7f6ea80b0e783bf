package app.util

/**
 * Marks class as non-instantiable
 */
abstract class NonInstantiable private constructor() {
}
