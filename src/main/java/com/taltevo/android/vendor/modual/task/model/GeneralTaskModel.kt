/*
 * Wraps a task DTO in a holder whose DTO can be swapped in place.
 */
package com.taltevo.android.vendor.modual.task.model

import com.taltevo.rest.generaltask.GeneralTaskDTO

class GeneralTaskModel(var taskDTO: GeneralTaskDTO)
