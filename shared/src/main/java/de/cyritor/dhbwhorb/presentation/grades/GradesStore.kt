/*
 * Fetches the grade list; every intent, Load being the only one, starts a fresh request.
 */
package de.cyritor.dhbwhorb.presentation.grades

import de.cyritor.dhbwhorb.core.error.AppError
import de.cyritor.dhbwhorb.data.dualis.DualisClient
import de.cyritor.dhbwhorb.data.dualis.models.DualisGrade
import de.cyritor.dhbwhorb.presentation.store.Store
import kotlinx.coroutines.CoroutineScope

sealed interface GradesIntent {
    data object Load : GradesIntent
}

data class GradesState(
    val grades: List<DualisGrade> = emptyList(),
    val isLoading: Boolean = false,
    val error: AppError? = null,
)

class GradesStore(
    scope: CoroutineScope,
    private val client: DualisClient,
) : Store<GradesState, GradesIntent, Nothing>(GradesState(), scope) {
    /**
     * Overlapping loads aren't merged: each writes its result when it finishes, so the last to
     * finish wins.
     */
    override suspend fun handle(intent: GradesIntent) {
        // Earlier grades stay in the state during a reload and after a failure; only isLoading and
        // error change.
        setState { copy(isLoading = true, error = null) }
        try {
            val grades = client.grades()
            setState { copy(grades = grades, isLoading = false) }
        } catch (e: AppError) {
            setState { copy(isLoading = false, error = e) }
        }
    }
}
