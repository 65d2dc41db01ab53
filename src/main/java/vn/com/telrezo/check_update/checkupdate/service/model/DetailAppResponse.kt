/*
 * Holds an app's current version string with its price and ratings.
 */
package vn.com.telrezo.check_update.checkupdate.service.model

data class DetailAppResponse(val currentVersion: String,
                             val price: Price,
                             val ratings: Ratings)
