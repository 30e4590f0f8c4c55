/*
 * Declares the Dagger component that builds the object graph from AppModule and NetModule and
 * fills injected fields in check-in, directory, groups, sign-in, QR code and session classes. Each
 * inject overload takes one concrete type, and Dagger generates a members injector for it, so a
 * class must be listed here by its exact type to get field injection from this component. An
 * instance must be passed to its matching inject before it reads any injected member.
 */
package mb.android.kits.sccrm.network

import dagger.Component

import javax.inject.Singleton

import mb.android.kits.sccrm.checkin.CheckedInWorkManager
import mb.android.kits.sccrm.checkin.viewModels.AddPersonViewModel
import mb.android.kits.sccrm.checkin.viewModels.CheckInFamilyViewModel
import mb.android.kits.sccrm.checkin.viewModels.PersonCheckInViewModel
import mb.android.kits.sccrm.checkin.viewModels.StationCheckInViewModel
import mb.android.kits.sccrm.di.module.AppModule
import mb.android.kits.sccrm.directory.viewModels.EditPersonViewModel
import mb.android.kits.sccrm.directory.viewModels.OrganizationViewModel
import mb.android.kits.sccrm.directory.viewModels.SignUpViewModel
import mb.android.kits.sccrm.groups.viewModels.GroupsToJoinViewModel
import mb.android.kits.sccrm.service.QrCodeService
import mb.android.kits.sccrm.service.SimpleChurchServiceInjections
import mb.android.kits.sccrm.session.OrganizationWorkManager
import mb.android.kits.sccrm.session.entities.SessionMetadataInjections
import mb.android.kits.sccrm.signin.viewModels.FindUserByContactMethodViewModel
import mb.android.kits.sccrm.signin.viewModels.SigninWithCredentialsViewModel
import mb.android.kits.sccrm.signin.viewModels.ValidateCodeAnswerViewModel
import mb.android.kits.sccrm.signin.viewModels.ValidateCodeQuestionViewModel

@Singleton
@Component(
    modules = arrayOf(
        AppModule::class,
        NetModule::class
    )
)
interface NetComponent {

    fun inject(checkInWorkManager: CheckedInWorkManager)

    fun inject(myViewModel: AddPersonViewModel)

    fun inject(myViewModel: CheckInFamilyViewModel)

    fun inject(myViewModel: PersonCheckInViewModel)

    fun inject(myViewModel: StationCheckInViewModel)

    fun inject(myViewModel: EditPersonViewModel)

    fun inject(myViewModel: OrganizationViewModel)

    fun inject(myViewModel: SignUpViewModel)

    fun inject(myViewModel: GroupsToJoinViewModel)

    fun inject(myService:QrCodeService)

    fun inject(myService:SimpleChurchServiceInjections)

    fun inject(myService:OrganizationWorkManager)

    fun inject(myService:SessionMetadataInjections)

    fun inject(myViewModel: FindUserByContactMethodViewModel)

    fun inject(myViewModel: SigninWithCredentialsViewModel)

    fun inject(myViewModel: ValidateCodeAnswerViewModel)

    fun inject(myViewModel: ValidateCodeQuestionViewModel)

}
