package de.cyritor.dhbwhorb.ui.pages

/** Default per-item function that yields no value. */
object ItemsDefaultKey : (Any?) -> Any? {
    /**
     * Ignores its argument and returns null for every item.
     */
    override fun invoke(it: Any?): Any? = null
}
