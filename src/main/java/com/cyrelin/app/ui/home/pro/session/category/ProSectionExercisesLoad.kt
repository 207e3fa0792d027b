package com.cyrelin.app.ui.home.pro.session.category

import androidx.lifecycle.viewModelScope
import app.belroVex.ProSessionExerciseViewModel
import app.network.ApiResult
import kotlinx.coroutines.launch
import app.belroVex.fetchProSectionExercises as fetchSectionExercises

/** Loads the exercises of the pro section [infoId] for its preview (AlvoZoPreviewFragment), showing loading first. */
fun ProSessionExerciseViewModel.fetchProSectionExercises(infoId: Int?) {
    _proSectionExercises.value = ApiResult.Loading()
    viewModelScope.launch { fetchSectionExercises(infoId) }
}
