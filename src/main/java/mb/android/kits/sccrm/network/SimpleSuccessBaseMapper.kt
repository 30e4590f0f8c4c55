/*
 * Copies a text-data response into a BaseEntity, passing data first, then the success flag.
 */
package mb.android.kits.sccrm.network

import mb.android.kits.sccrm.providers.DataMapper

class SimpleSuccessBaseMapper : DataMapper<SimpleSuccessBaseResponse, BaseEntity> {
    override fun map(source: SimpleSuccessBaseResponse): BaseEntity = BaseEntity(source.data, source.success)
}
