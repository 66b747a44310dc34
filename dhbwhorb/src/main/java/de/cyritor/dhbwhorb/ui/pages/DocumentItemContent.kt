/*
 * Renders one document per lazy-list index as a card, turning its open and save callbacks into
 * intents dispatched to the store and reading the download flag from the state passed at
 * construction.
 */
package de.cyritor.dhbwhorb.ui.pages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import de.cyritor.dhbwhorb.data.dualis.models.DualisDocument
import de.cyritor.dhbwhorb.presentation.documents.DocumentsIntent
import de.cyritor.dhbwhorb.presentation.documents.DocumentsState
import de.cyritor.dhbwhorb.presentation.documents.DocumentsStore
import de.cyritor.dhbwhorb.ui.documents.components.DocumentCard

/** Renders one document of the list as a card wired to the store. */
@Suppress("SUPERTYPE_IS_EXTENSION_OR_CONTEXT_FUNCTION_TYPE")
class DocumentItemContent(
    private val items: List<DualisDocument>,
    private val store: DocumentsStore,
    private val uiState: DocumentsState,
) : @Composable LazyItemScope.(Int) -> Unit {
    /**
     * The receiver-typed function arrives as the scope parameter, which this body leaves unused.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val doc = items[index]
        DocumentCard(
            document = doc,
            onOpen = { store.dispatch(DocumentsIntent.Open(doc)) },
            onSave = { store.dispatch(DocumentsIntent.Save(it)) },
            isDownloading = uiState.isDownloading(doc),
        )
    }
}
