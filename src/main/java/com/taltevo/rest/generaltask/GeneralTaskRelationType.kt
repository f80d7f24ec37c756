/*
 * Maps the byte codes of task lists to names; fromCode gives null for a null or unknown code, such
 * as 9.
 */
package com.taltevo.rest.generaltask

enum class GeneralTaskRelationType(val code: Byte) {
    TODO_LIST(1),
    DONE_LIST(2),
    SUPERVISE(3),
    CARBON_COPY(4),
    APPLY(5);

    companion object {
        @JvmStatic
        fun fromCode(code: Byte?): GeneralTaskRelationType? = entries.firstOrNull { it.code == code }
    }
}
