/*
 * Adapts a Store for Compose: its state flow is read as Compose State, and its effect flow is
 * handed to a callback.
 */
package de.cyritor.dhbwhorb.ui.store

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import de.cyritor.dhbwhorb.presentation.store.Store

@Composable
fun <S> collectState(store: Store<S, *, *>): State<S> = store.state.collectAsState()

/**
 * Collects the store's effects while this composable is shown.
 */
@Composable
fun <E> HandleEffects(store: Store<*, *, E>, onEffect: suspend (E) -> Unit) {
    // Keyed on store, so passing a different store restarts the collection.
    LaunchedEffect(store) {
        store.effects.collect { onEffect(it) }
    }
}
