/*
 * Models a paged JSON response of interactions: a success flag and an optional Data block with
 * counts, page size and Interaction records, each of which can build its creator's display name.
 */
package mb.android.kits.sccrm.interactions

data class InteractionsResponse (
    val success:Boolean = false,
    val data:Data? = null
){
    data class Data(
        val totalCount:Long,
        val itemCount:Long,
        val pageSize:Long,
        val items:List<Interaction>
    ){
        class Interaction(
            val id:Long,
            val uid:Long,
            val name:String,
            val completed: Boolean,
            val overdue:Boolean,
            val creatorFname:String,
            val creatorLname:String,
            val creatorPreferredName:String,
            val assignedFullName:String,
            val fullName:String,
            val instructions:String,
            val summary:String,
            val dateCompleteBy:String,
            val dateCompleted:String,
            val canEdit:Boolean,
        ){
            fun creatorFullName():String{
                // A non-blank preferred name replaces the first name, so preferred "Bob", first
                // "Robert" and last "Lee" give "Bob Lee".
                return if (creatorPreferredName.isNotBlank()){
                    "$creatorPreferredName $creatorLname"
                } else {
                    "$creatorFname $creatorLname"
                }
            }
        }
    }
}
