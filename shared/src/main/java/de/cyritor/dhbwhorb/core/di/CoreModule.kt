/*
 * Provides the single CoroutineScope that background work such as the lecture scheduler's loop is
 * launched in, running on the Default dispatcher.
 */
package de.cyritor.dhbwhorb.core.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.dsl.module

/**
 * The app-wide scope: a failing job does not cancel the others.
 */
val coreModule = module {
    single<CoroutineScope> { CoroutineScope(SupervisorJob() + Dispatchers.Default) }
}
