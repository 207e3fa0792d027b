/*
 * Turns a successful checklist API result into table rows for the fragment's checklist adapter,
 * then shows either an empty state or the content on the given layout. Run it only with an
 * ApiResult.Success holding a SchoolCheckListModel; the casts throw otherwise. Each row is a
 * SchoolData whose cells are Rank, Program, then one cell per entry of fieldsName. A blank
 * SchoolData placed first becomes the header row.
 */
package app.galroren.listeners

import app.util.toArrayList
import app.network.ApiResult
import app.ui.base.BaseListAdapter
import com.cyrelin.app.R
import com.cyrelin.app.ui.common.model.FieldData
import com.cyrelin.app.ui.common.model.SchoolCheckListModel
import com.cyrelin.app.ui.common.model.SchoolData
import com.cyrelin.app.ui.home.resource.goal.setting.college.CollagePrepFragment
import com.cyrelin.app.widget.ApiViewStateConstraintLayout

class CheckListBuilder(
    private val adapter: BaseListAdapter<*>?,
    private val response: ApiResult<*>?,
    private val layout: ApiViewStateConstraintLayout,
    private val emptyMessage: String?,
    private val fragment: CollagePrepFragment
) : Runnable {

    override fun run() {
        adapter?.setLoading(false)
        (response as ApiResult.Success).data?.let { data ->
            (data as SchoolCheckListModel).let { checkListModel ->
                fragment.checkListAdapter.apply {
                    clear()
                    // If schoolData is null this list stays empty, and the adapter is still
                    // cleared and given an empty list.
                    val schoolDataList: MutableList<SchoolData> = mutableListOf<SchoolData>().apply {
                        checkListModel.schoolData?.let {
                            addAll(it.toArrayList().apply {
                                // The blank entry has a null id, so every id check below treats it
                                // as the header: its cells get the column titles instead of school
                                // values.
                                add(0, SchoolData())
                            }.map { schoolData ->
                                SchoolData(
                                    fieldData = mutableListOf<FieldData>().apply {
                                        add(
                                            FieldData(
                                                value = if (schoolData.id == null) "Rank" else schoolData.sort.toString(),
                                                category = "Rank",
                                                name = "Rank"
                                            )
                                        )
                                        add(
                                            FieldData(
                                                value = if (schoolData.id == null) "Program" else schoolData.name,
                                                category = "Program",
                                                name = "Program"
                                            )
                                        )
                                        // Cells follow fieldsName order: a school with fields A
                                        // and B gets Rank, Program, A, B. A school's existing
                                        // FieldData is matched by schoolChecklistId and changed in
                                        // place; a new FieldData is used when none matches.
                                        checkListModel.fieldsName?.forEach { fieldsName ->
                                            val fieldData = schoolData.fieldData.find { fieldData ->
                                                fieldData?.schoolChecklistId == fieldsName.id
                                            } ?: FieldData()
                                            // Header cells get category "Field" where school cells
                                            // keep the field's own category.
                                            fieldData.category = if (schoolData.id == null) "Field" else fieldsName.category
                                            fieldData.name = fieldsName.name
                                            fieldData.schoolChecklistId = fieldsName.id
                                            add(fieldData)
                                        }
                                    },
                                    id = schoolData.id
                                )
                            })
                        }
                    }
                    // Turns off pull-to-refresh on the progress layout; the safe calls skip this
                    // when the fragment has no view.
                    fragment.view?.findViewById<ApiViewStateConstraintLayout>(R.id.progressLayout)?.swipeRefreshLayout?.isEnabled =
                        false
                    fragment.checkListAdapter.setItems(schoolDataList)
                }
            }
        }
        // Show "No items" if list is empty
        if (adapter?.itemCount == 0) {
            layout.showState(
                iconRes = R.drawable.ic_footy_logo,
                title = emptyMessage,
                message = "",
                listener = null,
                buttonTextRes = R.string.button_refresh
            )
        } else {
            layout.showContent(emptyList())
        }
    }
}
