package mb.android.kits.sccrm.directory

/**
 * The family the CRM created; new members are added to it by fid.
 */
data class CreateFamilyResult(val fid: Int)
