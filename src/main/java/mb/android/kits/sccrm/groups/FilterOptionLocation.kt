/*
 * Holds the location filter's coordinates, address text and address type in one shared object, and
 * resetState returns all four to their defaults.
 */
package mb.android.kits.sccrm.groups

public object FilterOptionLocation : UseFilter {
  public var lat: Double = 0.0
  public var lon: Double = 0.0
  public var addressText: String = ""
  public var addressType: AddressTypes = AddressTypes.ChurchLocation

  /**
   * An empty addressText means there is no location filter, whatever lat and lon hold.
   */
  override fun filterActive(): Boolean = !(addressText.length == 0)
  override fun resetState() {
    lat = 0.0
    lon = 0.0
    addressText = ""
    addressType = AddressTypes.ChurchLocation
  }

  /**
   * Sorting applies only to phone or entered addresses; the ChurchLocation default never sorts.
   */
  fun sortActive(): Boolean {
    val result: Boolean = when ((addressType)) {
      is AddressTypes.ChurchLocation -> {
        false
      }
      is AddressTypes.PhoneLocation -> {
        true
      }
      is AddressTypes.AddressLocation -> {
        true
      }
    }
    return result
  }
}
