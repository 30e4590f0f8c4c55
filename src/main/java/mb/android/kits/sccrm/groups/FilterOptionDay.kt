/*
 * Holds the day filter choice, which starts at days[0]. It counts as active only when the choice
 * matches a days entry from the third onward.
 */
package mb.android.kits.sccrm.groups

public object FilterOptionDay : UseFilter {
  public var selectedText: String = GroupsToJoinRepository.days[0]

  override fun filterActive(): Boolean = !(GroupsToJoinRepository.days.drop(1).drop(1).filter {
    it == selectedText }.firstOrNull() == null)


  override fun resetState() {
    selectedText = GroupsToJoinRepository.days[0]
  }
}
