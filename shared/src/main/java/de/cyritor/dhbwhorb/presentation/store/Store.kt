/*
 * Each dispatch starts handle as a separate coroutine, so one intent's handler can still be
 * suspended while later ones run; state changes go through one StateFlow and effects through a
 * buffered channel.
 */
package de.cyritor.dhbwhorb.presentation.store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Base of the stores: a state, one-off effects, and intents handled in the app's scope.
 */
abstract class Store<S, I, E>(initialState: S, private val scope: CoroutineScope) {
    private val mutableState = MutableStateFlow(initialState)
    val state: StateFlow<S> = mutableState.asStateFlow()

    /**
     * Each effect reaches one collector; with none collecting, effects wait in the buffer, and
     * emit suspends once it is full.
     */
    private val effectChannel = Channel<E>(Channel.BUFFERED)
    val effects: Flow<E> = effectChannel.receiveAsFlow()

    // Unconfined: an intent's work runs at once up to its first suspension, so intents that only
    // change the state (typing) take effect in the order they were dispatched.
    fun dispatch(intent: I) {
        scope.launch(Dispatchers.Unconfined) { handle(intent) }
    }

    protected abstract suspend fun handle(intent: I)

    /**
     * update reruns change if the state moved in the meantime, so change must have no side
     * effects.
     */
    protected fun setState(change: S.() -> S) = mutableState.update(change)

    protected suspend fun emit(effect: E) = effectChannel.send(effect)
}
