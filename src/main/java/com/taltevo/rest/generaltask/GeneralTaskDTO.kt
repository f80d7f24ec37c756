/*
 * Task fields as sent by the server; each time is a Long and is null when absent.
 */
package com.taltevo.rest.generaltask

class GeneralTaskDTO {
    var id: Long? = null
    var concernTime: Long? = null
    var receiveTime: Long? = null
    var operationTime: Long? = null
    var createTime: Long? = null
}
