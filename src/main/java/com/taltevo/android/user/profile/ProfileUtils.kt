/*
 * Masks phone numbers for display.
 */
package com.taltevo.android.user.profile

object ProfileUtils {

    /** Masks the four digits before the last four, as in 138****5678. */
    @JvmStatic
    fun hidePhone(phone: String?): String {
        // Shorter than eight characters comes back unchanged, and null comes back empty.
        if (phone == null || phone.length < 8) {
            return phone.orEmpty()
        }
        // At exactly eight characters the mask starts at index 0: "12345678" becomes "****5678".
        return phone.replaceRange(phone.length - 8, phone.length - 4, "****")
    }
}
