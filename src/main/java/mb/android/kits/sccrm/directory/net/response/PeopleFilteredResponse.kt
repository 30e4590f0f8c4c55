/*
 * Models one page of filtered people results: a success flag plus optional paging counts and the
 * people on that page.
 */
package mb.android.kits.sccrm.directory.net.response

data class PeopleFilteredResponse(
	val success: Boolean,
	val data: Data?
) {
	data class Data(
		val totalCount: Long,
		val page: Long,
		val pageSize: Long,
		val itemCount: Long,
		val lastPage: Long,
		val items: List<Item>
	) {
		data class Item(
			val uid: Long,
			val name: String,
			val fname: String,
			val lname: String,
			val pictureUrl: String
		)
	}
}
