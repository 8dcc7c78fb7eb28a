/*
 * Binds the login and sign-up feature in Koin: the login API and three repositories as singletons,
 * and view models built per screen, some taking route values as Koin parameters.
 */
package com.proyecto.egosportcenter.di

import com.zalnerix.common.entities.api.register.centers.CenterRegisterInfo
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import remote.LoginApi
import repository.LoginRepository
import repository.ProfileRepository
import repository.SessionRepository
import retrofit2.Retrofit

val loginModule = module {
    single { get<Retrofit>().create(LoginApi::class.java) }
    single { LoginRepository(get()) }
    single { SessionRepository(get()) }
    single { ProfileRepository(get()) }
    // Three classes named RecoverDataViewModel in different packages are bound, so each is written
    // with its package.
    viewModel { app.login.register.viewmodel.RecoverDataViewModel(get()) }
    viewModel { app.viewmodel.RecoverDataViewModel(get(), get()) }
    viewModel { recoverdata.RecoverDataViewModel(get(), get()) }
    // Callers pass parametersOf(username, centerInfo, token) in this order, and any of them may be
    // null.
    viewModel { (username: String?, centerInfo: CenterRegisterInfo?, token: String?) ->
        app.viewmodel.ContactViewModel(username, centerInfo, token, get(), get())
    }
    viewModel { (userInfo: String?, centerInfo: CenterRegisterInfo?) -> viewmodel.VerificationViewModel(userInfo, centerInfo, get()) }
    viewModel { viewmodel.AuthCodeViewModel(get(), get()) }
    viewModel { viewmodel.VerifyEmailViewModel(get(), get(), get()) }
}
