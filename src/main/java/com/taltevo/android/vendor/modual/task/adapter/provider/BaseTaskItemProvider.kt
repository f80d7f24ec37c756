/*
 * Binds a GeneralTaskModel to the task list item layout, where convert handles only the concern
 * toggle and only for to-do lists. A tap flips the CheckableImageView at once and sends an add or
 * delete concern request tagged with the task id, so a newer tap cancels the one still pending.
 * ItemRestCallback then finalizes or rolls back the model's concernTime by request id and
 * refreshes the row on errors. getTimeDisplay picks which timestamp to show from the relation
 * type.
 */
package com.taltevo.android.vendor.modual.task.adapter.provider

import android.view.View

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taltevo.android.R
import com.taltevo.android.databinding.ListItemTaskManagerBinding
import com.taltevo.android.sdk.widget.MildClickListener
import com.taltevo.android.sdk.widget.checkableview.CheckableImageView
import com.taltevo.android.utils.DateUtils
import com.taltevo.android.vendor.modual.task.model.GeneralTaskModel
import com.taltevo.android.vendor.modual.task.rest.AddProcessConcernRequest
import com.taltevo.android.vendor.modual.task.rest.DeleteProcessConcernRequest
import com.taltevo.android.volley.vendor.RestCallback
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.android.volley.vendor.impl.RestRequestManager
import com.taltevo.rest.RestResponseBase
import com.taltevo.rest.generaltask.AddProcessConcernCommand
import com.taltevo.rest.generaltask.DeleteProcessConcernCommand
import com.taltevo.rest.generaltask.GeneralTaskRelationType

/**
 * relationType is a GeneralTaskRelationType code; it decides both whether the concern icon is
 * bound and which time getTimeDisplay formats.
 */
abstract class BaseTaskItemProvider(
    var relationType: Byte,
    var onItemClickListener: OnItemClickListener?
) : BaseItemProvider<GeneralTaskModel>() {

    override val layoutId: Int get() {
        return R.layout.list_item_task_manager
    }

    override fun convert(helper: BaseViewHolder, item: GeneralTaskModel) {
        val binding = ListItemTaskManagerBinding.bind(helper.itemView)
        // For other relation types, the icon's visibility, checked state and listener are left as
        // the layout or an earlier bind of the view set them.
        if (relationType == GeneralTaskRelationType.TODO_LIST.code) {
            binding.ivConcern.visibility = View.VISIBLE
            // A non-null concernTime means the task is concerned, so each bind makes the icon
            // mirror the model.
            binding.ivConcern.isChecked = item.taskDTO.concernTime != null
            binding.ivConcern.setOnClickListener(object : MildClickListener() {
                override fun onMildClick(v: View?) {
                    onConcernClick(helper, binding.ivConcern, item)
                }
            })
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: GeneralTaskModel, position: Int) {
        super.onClick(helper, view, data, position)
        // The listener is told only that a click happened, with no position or data.
        onItemClickListener?.onItemClick()
    }

    fun getTimeDisplay(model: GeneralTaskModel) : String {
        // A code that fromCode does not map gives null and an empty string; for example, DONE_LIST
        // formats operationTime and APPLY formats createTime.
        return when (GeneralTaskRelationType.fromCode(relationType)) {
            GeneralTaskRelationType.TODO_LIST,
            GeneralTaskRelationType.SUPERVISE,
            GeneralTaskRelationType.CARBON_COPY -> context.resources.getString(
                R.string.task_receiver_time, DateUtils.formatTimeForTask(model.taskDTO.receiveTime, context)
            )
            GeneralTaskRelationType.DONE_LIST -> context.resources.getString(
                R.string.task_operation_time, DateUtils.formatTimeForTask(model.taskDTO.operationTime, context)
            )
            GeneralTaskRelationType.APPLY -> context.resources.getString(
                R.string.task_create_time, DateUtils.formatTimeForTask(model.taskDTO.createTime, context)
            )
            null -> ""
        }
    }

    private fun onConcernClick(
        viewHolder: BaseViewHolder,
        ivConcern: CheckableImageView,
        item: GeneralTaskModel?
    ) {
        // Without a task id nothing happens; the id also serves as the request tag.
        val key = item?.taskDTO?.id ?: return
        // Drops any add or delete still pending for this task, so only the request from the latest
        // tap stays.
        RestRequestManager.cancelAll(key)
        // The icon's checked state, not concernTime, picks the action: checked means remove the
        // concern, unchecked means add it.
        if (ivConcern.isChecked) {
            ivConcern.isChecked = false
            // concernTime stays set until the delete succeeds, when ItemRestCallback clears it.
            deleteConcernRequest(viewHolder, item)
        } else {
            ivConcern.isChecked = true
            // Optimistic update: concernTime is set to now before the server answers and is
            // cleared again if the add fails.
            item.taskDTO?.concernTime = System.currentTimeMillis()
            addConcernRequest(viewHolder, item)
        }
    }

    private fun addConcernRequest(
        viewHolder: BaseViewHolder,
        item: GeneralTaskModel?
    ) {
        val command = AddProcessConcernCommand().apply {
            // The return inside apply leaves addConcernRequest entirely, so no request is built
            // when the id is null.
            taskId = item?.taskDTO?.id ?: return
        }
        val request = AddProcessConcernRequest(context, command)
        // The callback keeps the view holder so it can refresh that row's position on error.
        request.restCallback = ItemRestCallback(getAdapter(), viewHolder)
        request.id = ADD_CONCERN_REQUEST
        // The model rides on the request so the callback can update the same instance.
        request.taskModel = item
        // Tagged with the task id, matching the cancelAll in onConcernClick.
        RestRequestManager.addRequest(request.call(), command.taskId)
    }

    private fun deleteConcernRequest(
        viewHolder: BaseViewHolder,
        item: GeneralTaskModel?
    ) {
        val command = DeleteProcessConcernCommand().apply {
            taskId = item?.taskDTO?.id ?: return
        }
        val request = DeleteProcessConcernRequest(context, command)
        request.restCallback = ItemRestCallback(getAdapter(), viewHolder)
        request.id = DELETE_CONCERN_REQUEST
        request.taskModel = item
        RestRequestManager.addRequest(request.call(), command.taskId)
    }

    companion object {
        /**
         * ItemRestCallback compares request.id with these to tell an add from a delete.
         */
        const val ADD_CONCERN_REQUEST = 1
        const val DELETE_CONCERN_REQUEST = 2
    }

    interface OnItemClickListener {
        fun onItemClick()
    }

    /**
     * Serves both concern requests, branching on request.id and casting to the matching request
     * class.
     */
    class ItemRestCallback(
        var adapter: BaseProviderMultiAdapter<GeneralTaskModel>?,
        var viewHolder: BaseViewHolder
    ) : RestCallback {

        override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
        }

        override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {
            // A successful delete clears concernTime, while a successful add keeps the time set at
            // the tap.
            if (request?.id == DELETE_CONCERN_REQUEST) {
                val deleteRequest = request as DeleteProcessConcernRequest
                deleteRequest.taskModel?.taskDTO?.concernTime = null
            }
            return true
        }

        override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean {
            // A failed add clears the optimistic concernTime and rebinds the row, so convert
            // unchecks the icon.
            if (request?.id == ADD_CONCERN_REQUEST) {
                val addRequest = request as AddProcessConcernRequest
                val taskModel = addRequest.taskModel ?: return false
                taskModel.taskDTO?.concernTime = null
                adapter?.notifyItemChanged(viewHolder.layoutPosition)
            } else if (request?.id == DELETE_CONCERN_REQUEST) {
                val deleteRequest = request as DeleteProcessConcernRequest
                deleteRequest.taskModel ?: return false
                adapter?.notifyItemChanged(viewHolder.layoutPosition)
            }
            return false
        }
    }
}
