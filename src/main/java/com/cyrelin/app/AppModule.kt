package com.cyrelin.app

import app.authentication.signup.SignUpViewModel
import app.di2.ViewModelCreatorC
import app.forgotpassword.ForgotPasswordViewModel
import app.network.SingleToArrayAdapter
import app.train.TrainViewModel
import app.ui.agreement.AgreementViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import app.preferences.PreferenceStore
import com.cyrelin.app.data.remote.ApiManager
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import app.di2.ViewModelCreatorD
import app.di2.ViewModelCreatorE
import app.di2.ViewModelCreatorJ
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** The app's Koin module: the singletons the code injects and one definition per ViewModel. */
val appModule = module {
    single { buildMoshi() }
    single { PreferenceStore(androidContext(), get()) }
    single {
        val preferences: PreferenceStore = get()
        OkHttpClient.Builder().addInterceptor { chain ->
            val token = preferences.getToken()
            val request = chain.request()
            chain.proceed(
                if (token.isNullOrEmpty()) request
                else request.newBuilder().header("Authorization", "Bearer $token").build()
            )
        }.build()
    }
    // The base URL is the resource base_url; the Koin property "base_url" overrides it (tests).
    single {
        Retrofit.Builder().baseUrl(getProperty("base_url", androidContext().getString(R.string.base_url)))
            .client(get()).addConverterFactory(MoshiConverterFactory.create(get<Moshi>())).build()
    }
    single { get<Retrofit>().create(network.ApiService::class.java) }
    single { app.network.ApiService(get(), get()) }
    // authentication
    viewModel(definition = ViewModelCreatorC())
    viewModel { SignUpViewModel(get(), get()) }
    viewModel { ForgotPasswordViewModel(get(), get()) }
    viewModel { AgreementViewModel(get(), get()) }
    // home
    viewModel(definition = ViewModelCreatorD())
    // train
    viewModel { app.train.TrainViewModel(get(), get()) }
    viewModel { app.dorvavel.DorvaVelViewModel(get(), get()) }
    // coach
    viewModel(definition = ViewModelCreatorJ())
    // pro
    viewModel(definition = ViewModelCreatorE())
    viewModel { f4.ProTestingViewModel(get(), get()) }
    // billing
    single { com.cyrelin.app.billing.BillingClientUtils(androidContext()) }
    // goals
    viewModel(definition = app.di2.ViewModelCreatorL())
    // clubs
    viewModel(definition = app.di2.ViewModelCreatorK())
    // profile
    viewModel { app.profile.ProfileViewModel(get(), get()) }
    viewModel(definition = app.di2.ViewModelCreatorH())
    // feed
    viewModel(definition = app.di2.ViewModelCreatorI())
    // train (career, tournaments, modes, exercise player)
    viewModel { career.CareerViewModel(get(), get()) }
    viewModel { app.career.training.CareerTrainingViewModel(get(), get()) }
    // challenge
    viewModel(definition = app.di2.ViewModelCreatorG())
    viewModel { functional.FunctionalViewModel(get(), get()) }
    viewModel { app.zalnebex.ZalneBexViewModel(get(), get()) }
    viewModel { app.individual.IndividualViewModel(get(), get()) }
    viewModel(definition = app.di2.ViewModelCreatorB())
    viewModel { app.learn.LearnViewModel(get(), get()) }
    viewModel { learn.training.LearnTrainingViewModel(get(), get()) }
    viewModel { app.melsanix.MelsaNixViewModel(get(), get()) }
    // resources
    // exercise timers, completion and workout summary
    viewModel { alvozo.AlvoZoViewModel(get(), get()) }
    // evaluations
    viewModel { app.evaluation.EvaluationViewModel(get(), get(), get()) }
    // train2 (tournament score, training preview)
    viewModel(definition = app.di2.ViewModelCreatorA())
    viewModel { app.training.preview.TrainingPreviewViewModel(get(), get()) }
    viewModel(definition = app.di2.ViewModelCreatorF())
    // testing rating
    viewModel { alvozo.ProTestingRatingViewModel(get(), get()) }
    // tournament
    viewModel { app.ui.tournament.TournamentViewModel(get(), get()) }
}

/** The app's Moshi: lists annotated @SingleToArray also accept a single object, @ApiManager.StringToInt reads "3" as 3. */
fun buildMoshi(): Moshi = Moshi.Builder().add(SingleToArrayAdapter.FACTORY).add(ApiManager.StringToIntAdapter).build()
