/*
 * Holds the image resource, title text and time text of one history entry. All three are nullable
 * and writable, and the constructor copies its arguments into them, each defaulting to null.
 */
package vn.com.cyretro.misapoint.screens.historyaccumulatepoints.historyaccumulatepointsentity

class HistoryAccumulatePointsEntity {
    var ImageHistoryAccumulatePoints: Int? = null
    var TitleHistoryAccumulatePoints: String? = null
    var TimeHistoryAccumulatePoints: String? = null

    constructor(
        ImageHistoryAccumulatePoints: Int? = null,
        TitleHistoryAccumulatePoints: String? = null,
        TimeHistoryAccumulatePoints: String? = null
    ) {
        this.ImageHistoryAccumulatePoints = ImageHistoryAccumulatePoints
        this.TitleHistoryAccumulatePoints = TitleHistoryAccumulatePoints
        this.TimeHistoryAccumulatePoints = TimeHistoryAccumulatePoints
    }
}
