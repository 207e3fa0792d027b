/*
 * Builds the hashtag view model by handing the model, task manager wrapper and navigation scope
 * from the dependencies to the creator.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.ReceiverScope
import app.request.ViewModelDependencies

class HashTagViewModelFactory(
    private val modelCreator: ReceiverScope,
    private val dependencies: ViewModelDependencies
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored, and the created object is cast to whatever type was requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {

        return modelCreator.create(
            dependencies.model,
            dependencies.apiTaskManagerWrapper,
            dependencies.navigationScope
        ) as T
    }
}
