/*
 * Immutable value holding an integer average and total, compared by value as a data class.
 */
package vn.com.telrezo.check_update.checkupdate.service.model

data class Ratings(val average: Int,
                   val total: Int)
