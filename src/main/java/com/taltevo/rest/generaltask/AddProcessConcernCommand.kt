/*
 * The body naming the task to add a concern to; Gson leaves out a null taskId.
 */
package com.taltevo.rest.generaltask

class AddProcessConcernCommand {
    var taskId: Long? = null
}
