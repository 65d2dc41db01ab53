/*
 * Callbacks for document lists: selecting a file, reporting search counts per screen, and
 * refreshing.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.document

import vn.com.cyretro.tms.entity.files.FileModel

interface IDocumentCallback {
    fun select(item: FileModel,listItem : ArrayList<FileModel?>?)
    fun search(typeScreen: EDocumentScreenType, itemCount: Int)
    fun refresh()
}
