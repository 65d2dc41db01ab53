/*
 * Shows a project's documents in one RecyclerView, either as a single-column list or a two-column
 * grid, and filters them by a keyword. newInstance stores the screen type, view mode, document
 * list, keyword and callback in fields before the view exists. initView then builds both adapters,
 * applies the stored keyword and picks the layout. searchFile and setItems always give both
 * adapters the same items, so switching mode with setViewDocType keeps the current filter.
 * Selections, refreshes and match counts are reported through the callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.document

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_document_list.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.license.ResponseLicenseEntity
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.document.adapter.DocumentGridAdapter
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.document.adapter.DocumentListAdapter

class DocumentListFragment : BaseFragment<IDocumentContact.IDocumentPresenter>(), IDocumentContact.IDocumentView {

    companion object {
        /**
         * Values go straight into fields, so they must be set here before initView runs, because
         * initRecyclerView reads them all.
         */
        fun newInstance(
            mTypeScreen: EDocumentScreenType,
            isViewGrid: Boolean,
            listDocument: ArrayList<FileModel>?,
            searchKeyWord: String,
            callback: IDocumentCallback? = null
        ): DocumentListFragment {
            val fragment = DocumentListFragment()
            fragment.mTypeScreen = mTypeScreen
            fragment.mIsViewGrid = isViewGrid
            fragment.mListDocument = listDocument
            fragment.mSearchKey = searchKeyWord
            fragment.mCallback = callback
            return fragment
        }
    }

    private var mCallback: IDocumentCallback? = null
    /**
     * lateinit, so calling searchFile on an instance not made by newInstance throws, and
     * handleException catches it.
     */
    private lateinit var mTypeScreen: EDocumentScreenType
    private var mIsViewGrid: Boolean = false
    /**
     * Full unfiltered list; searchFile filters from this each time, so a new keyword does not
     * narrow the previous result.
     */
    private var mListDocument: ArrayList<FileModel>? = null
    private var mSearchKey: String? = null

    /**
     * Both adapters are created in initRecyclerView; searchFile, setItems or setViewDocType called
     * before initView throw on these, and the exception is caught.
     */
    private lateinit var listAdapter: DocumentListAdapter
    private lateinit var gridAdapter: DocumentGridAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_document_list
    }

    override fun getPresenter(): DocumentPresenter {
        return DocumentPresenter(this, compositeDisposable)
    }

    override fun onSuccessLicenseUpload(responseProjectDetail: ResponseLicenseEntity) {
        super.onSuccessLicenseUpload(responseProjectDetail)
    }
    override fun getDocumentDone() {
    }

    override fun uploadDocumentDone(isSuccess: Boolean) {
    }

    override fun setShimmerLoading(isLoading: Boolean) {
    }

    private fun initRecyclerView() {
        try {
            listAdapter = DocumentListAdapter(mActivity, null) { fileModel ->
                if (fileModel != null) {
                    // callback select file
                    mCallback?.select(fileModel, listAdapter.getItems())
                }
            }

            // Grid selection also passes listAdapter's items; both adapters hold the same list, so
            // the filtered items are passed either way.
            gridAdapter = DocumentGridAdapter(mActivity, null) { fileModel ->
                if (fileModel != null) {
                    // callback select file
                    mCallback?.select(fileModel, listAdapter.getItems())
                }
            }

            listAdapter.setItems(mListDocument)
            gridAdapter.setItems(mListDocument)

            // Applies the initial keyword, which also sets the empty view and reports the count; a
            // null keyword becomes "" and shows every item.
            searchFile(mSearchKey ?: "")
            // Must run after both adapters exist, since it attaches one of them.
            setViewDocType(mIsViewGrid)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
    private fun setViewNoData(itemCount: Int, keyWord: String) {
        try {
            if (itemCount > 0) {
                rlNoData.visibility = View.GONE
            } else {
                rlNoData.visibility = View.VISIBLE

                // An empty keyword with no items shows no_data; a keyword such as "abc" with zero
                // matches shows no_result instead.
                val noDataText: String = if ("".equals(keyWord)) {
                    getString(R.string.no_data)
                } else {
                    getString(R.string.no_result)
                }
                tvNodata.text = noDataText
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initView(view: View) {
        try {
            //init recycler view
            initRecyclerView()

            // swipe refresh layout list document
            swLayoutDocList.setOnRefreshListener {
                // The spinner stops at once; reloading is left to the callback, which can push new
                // data through setItems.
                swLayoutDocList.isRefreshing = false
                mCallback?.refresh()
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    fun searchFile(keyWord: String) {
        try {
            if (keyWord.isNotEmpty()) {
                // search document by file name, task name or uploader name
                val listSearch = mListDocument?.filter {
                    // File names are compared as they are, ignoring case. Task and uploader names
                    // are compared after both they and the keyword pass through
                    // MISACommon.stripAcents. A null from stripAcents on the keyword falls back to
                    // the raw keyword, and a null field counts as no match.
                    it.fileName?.contains(
                        keyWord,
                        ignoreCase = true
                    ) ?: false || (MISACommon.stripAcents(it.taskName)?.contains(
                        MISACommon.stripAcents(keyWord) ?: keyWord,
                        ignoreCase = true
                    )
                        ?: false) ||
                            (MISACommon.stripAcents(it.uploadUserName)?.contains(
                                MISACommon.stripAcents(keyWord) ?: keyWord,
                                ignoreCase = true
                            ) ?: false)
                }

                // Each adapter gets its own ArrayList copy of the result; a null master list
                // leaves both adapters with null.
                listAdapter.setItems(listSearch?.let { ArrayList(it) })
                gridAdapter.setItems(listSearch?.let { ArrayList(it) })
            } else {
                listAdapter.setItems(mListDocument)
                gridAdapter.setItems(mListDocument)
            }

            // The count is taken from listAdapter, which holds the same items as gridAdapter.
            mCallback?.search(mTypeScreen, listAdapter.getItemCount())
            setViewNoData(listAdapter.getItemCount(), keyWord)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Replaces the master list and then reapplies the keyword, so the adapters end up holding the
     * filtered view, not the full list.
     */
    fun setItems(listItem: ArrayList<FileModel>?, keyWord: String) {
        try {
            mListDocument = listItem
            listAdapter.setItems(mListDocument)
            listAdapter.notifyDataSetChanged()
            gridAdapter.setItems(mListDocument)
            gridAdapter.notifyDataSetChanged()

            searchFile(keyWord)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    fun setViewDocType(isViewGrid: Boolean) {
        try {
            if (isViewGrid) {
                // Grid mode uses two columns and swaps in gridAdapter; both adapters are already
                // filled, so no data is reloaded.
                rcvListDocument.layoutManager = GridLayoutManager(mActivity, 2)
                rcvListDocument.adapter = gridAdapter
            } else {
                rcvListDocument.layoutManager = LinearLayoutManager(mActivity)
                rcvListDocument.adapter = listAdapter
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
