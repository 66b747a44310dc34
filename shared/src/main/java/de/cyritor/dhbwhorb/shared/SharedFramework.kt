package de.cyritor.dhbwhorb.shared

/**
 * Marker des `Shared`-Frameworks mit seiner Versionsnummer.
 */
object SharedFramework {
    /**
     * A compile-time constant, so callers inline this string when they are built.
     */
    const val VERSION: String = "3.0.0-p1"
}
