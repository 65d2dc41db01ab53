/*
 * Contract between the document screen and its presenter. The presenter loads both document lists
 * and uploads files, and the view gets shimmer toggling, a load-finished signal, an upload result
 * flag and optional license feedback.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.document

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.license.ResponseLicenseEntity

interface IDocumentContact {
    interface IDocumentView: IBaseView {
        fun setShimmerLoading(isVisible: Boolean)
        fun getDocumentDone()
        fun uploadDocumentDone(isSuccess : Boolean)
        /**
         * Has an empty default body, so a view may ignore the license response that an upload with
         * SubCode 2 delivers.
         */
        fun onSuccessLicenseUpload(responseLicense : ResponseLicenseEntity) {

        }
    }

    interface IDocumentPresenter: IBasePresenter {
        fun getDocuments(projectID : Int, isShowShimmer : Boolean)
        fun uploadCommonDocument(item : FileModel?,projectID : Int)
    }
}
