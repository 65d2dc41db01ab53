/*
 * A predicate usable as a (FileModel) -> Boolean that accepts every file whose MIME type is not
 * IMAGE.
 */
package vn.com.cyretro.tms.viewcontroller.viewimagefulls

import vn.com.cyretro.tms.entity.enums.FileMimeTypeEnum
import vn.com.cyretro.tms.entity.files.FileModel

object NonImageFileFilter: (FileModel) -> Boolean {
    override fun invoke(item: FileModel): Boolean {
        return item.fileMimeType != FileMimeTypeEnum.IMAGE
    }
}
