/*
 * Declares the singleton Dagger graph built from AppModule and NetModule. Each inject overload
 * fills the @Inject members of one target: the API injections holder or one of five view models. A
 * target must pass through inject before its injected members are read.
 */
package mb.android.kits.ministryid.di

import dagger.Component
import javax.inject.Singleton
import mb.android.kits.ministryid.MinistryIdApiInjections
import mb.android.kits.ministryid.viewmodels.LinkUsingEmailAndPhoneViewModel
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewModel
import mb.android.kits.ministryid.viewmodels.SignUpViewModel
import mb.android.kits.ministryid.viewmodels.ValidateCodeAnswerMinIdViewModel
import mb.android.kits.ministryid.viewmodels.ValidationCodeQuestionMinIdViewModel

@Singleton
@Component(modules = [AppModule::class, NetModule::class])
interface NetComponent {
    fun inject(injections: MinistryIdApiInjections)
    fun inject(vm: LinkUsingEmailAndPhoneViewModel)
    fun inject(vm: LinkUsingUsernameAndPasswordViewModel)
    fun inject(vm: SignUpViewModel)
    fun inject(vm: ValidateCodeAnswerMinIdViewModel)
    fun inject(vm: ValidationCodeQuestionMinIdViewModel)
}
