/*
 * Groups the cached home-page sections into one Realm object, with each section stored as a
 * RealmList of the matching bean type from this package.
 */
package com.android.liqiang.ebuy.data.cache

import io.realm.RealmList
import io.realm.RealmObject

open class HomeBean : RealmObject() {
    /**
     * Every list starts null, so readers must handle a missing section as well as an empty one.
     */
    var carouselPicList: RealmList<CarouselPicListBean>? = null
    var typeInfoListResps: RealmList<TypeInfoListRespsBean>? = null
    var homepageRecommendList: RealmList<HomepageRecommendListBean>? = null
    var hotRecommendRespList: RealmList<HotRecommendRespListBean>? = null
    var notIsSpecial: RealmList<NotIsSpecialBean>? = null
}
