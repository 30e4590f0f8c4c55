package mb.android.kits.sccrm.groups

/**
 * Where the distance of the groups to join is measured from.
 */
sealed class AddressTypes {
    object ChurchLocation : AddressTypes()
    object PhoneLocation : AddressTypes()
    object AddressLocation : AddressTypes()
}
