/*
 * The body naming the task to remove a concern from; Gson leaves out a null taskId.
 */
package com.taltevo.rest.generaltask

class DeleteProcessConcernCommand {
    var taskId: Long? = null
}
