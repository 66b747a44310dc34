package de.cyritor.dhbwhorb.ui.settings

import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs the manual change check, stores its outcome in [checkResult] and always clears [isCheckingChanges].
 */
internal suspend fun runManualCheck(
    onManualCheckRequested: suspend () -> Unit,
    checkResult: MutableState<String?>,
    isCheckingChanges: MutableState<Boolean>,
) {
    try {
        onManualCheckRequested()
        checkResult.value = "✅ Check completed"
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // A null message gives "Error: null", and longer messages are cut to their first 50
        // characters.
        checkResult.value = "❌ Error: ${e.message?.take(50)}"
    } finally {
        isCheckingChanges.value = false
    }
}
