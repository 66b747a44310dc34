/*
 * Lists documents and downloads them: Load fetches the list, and Open and Save both run download,
 * differing only in target folder and in the message built from the written file. While a download
 * runs, its document id sits in downloadingIds; when it ends, message holds the outcome or the
 * error text.
 */
package de.cyritor.dhbwhorb.presentation.documents

import de.cyritor.dhbwhorb.core.error.AppError
import de.cyritor.dhbwhorb.data.dualis.DualisClient
import de.cyritor.dhbwhorb.data.dualis.models.DualisDocument
import de.cyritor.dhbwhorb.data.storage.dataDirectory
import de.cyritor.dhbwhorb.presentation.store.Store
import de.cyritor.dhbwhorb.services.files.DesktopFileOpener
import java.io.File
import kotlinx.coroutines.CoroutineScope

sealed interface DocumentsIntent {
    data object Load : DocumentsIntent
    data class Open(val document: DualisDocument) : DocumentsIntent
    data class Save(val document: DualisDocument) : DocumentsIntent
}

data class DocumentsState(
    val documents: List<DualisDocument> = emptyList(),
    val downloadingIds: Set<String> = emptySet(),
    val isLoading: Boolean = false,
    val error: AppError? = null,
    val message: String? = null,
) {
    fun isDownloading(document: DualisDocument): Boolean = document.id in downloadingIds
}

/**
 * The documents: Open downloads into the data directory and hands the file to the system's
 * viewer; Save downloads into the user's Downloads folder.
 */
class DocumentsStore(
    scope: CoroutineScope,
    private val client: DualisClient,
    private val opener: DesktopFileOpener,
) : Store<DocumentsState, DocumentsIntent, Nothing>(DocumentsState(), scope) {
    override suspend fun handle(intent: DocumentsIntent) {
        when (intent) {
            DocumentsIntent.Load -> load()
            is DocumentsIntent.Open -> download(intent.document, File(dataDirectory(), "documents")) { file ->
                if (opener.open(file)) "Opened ${file.name}" else "No application to open ${file.path}"
            }
            is DocumentsIntent.Save -> download(intent.document, File(System.getProperty("user.home"), "Downloads")) { file ->
                "Saved to ${file.path}"
            }
        }
    }

    private suspend fun load() {
        // The old list stays during a reload and after a failure; only isLoading and error change.
        setState { copy(isLoading = true, error = null) }
        try {
            val documents = client.documents()
            setState { copy(documents = documents, isLoading = false) }
        } catch (e: AppError) {
            setState { copy(isLoading = false, error = e) }
        }
    }

    private suspend fun download(document: DualisDocument, directory: File, done: (File) -> String) {
        // message is cleared as each download starts and set again when it ends.
        setState { copy(downloadingIds = downloadingIds + document.id, message = null) }
        val message = try {
            // Named by document.name in the target folder; an existing file of that name is
            // overwritten.
            val file = File(directory, document.name)
            val bytes = client.download(document)
            // The folder is made only after the bytes have arrived, so a failed download creates
            // nothing on disk.
            directory.mkdirs()
            file.writeBytes(bytes)
            // For Open this also starts the viewer and reports when no application takes the file.
            done(file)
        } catch (e: AppError) {
            "${document.name}: ${e.message}"
        }
        setState { copy(downloadingIds = downloadingIds - document.id, message = message) }
    }
}
