/*
 * Sorts albums by count, largest first; null albums or counts sort last.
 */
package vn.com.cyretro.tms.customview.dialog.chooseimages

import vn.com.cyretro.tms.entity.files.AlbumModel

class AlbumImageCountDescendingComparator : Comparator<AlbumModel?> {

	override fun compare(first: AlbumModel?, second: AlbumModel?): Int {
		return compareValues(second?.count, first?.count)
	}
}
