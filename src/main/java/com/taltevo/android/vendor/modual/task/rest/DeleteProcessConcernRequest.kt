/*
 * Posts the removal of a concern for one task to /generalTask/deleteProcessConcern, expecting only
 * the base response fields.
 */
package com.taltevo.android.vendor.modual.task.rest

import android.content.Context
import com.taltevo.android.vendor.modual.task.model.GeneralTaskModel
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.rest.RestResponseBase
import com.taltevo.rest.generaltask.DeleteProcessConcernCommand

class DeleteProcessConcernRequest(context: Context, command: DeleteProcessConcernCommand) :
    RestRequestBase(context, "/generalTask/deleteProcessConcern", command, RestResponseBase::class.java) {

    /**
     * Not sent, since call() serializes only the command; it only lets a callback reach the task's
     * model.
     */
    var taskModel: GeneralTaskModel? = null
}
