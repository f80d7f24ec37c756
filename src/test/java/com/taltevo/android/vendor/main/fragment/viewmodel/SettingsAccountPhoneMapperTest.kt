/*
 * Checks the account-phone text that SettingsAccountPhoneMapper builds from a UserInfo: the middle
 * digits are masked, and a "+86" region prefix is added only when the app-wide base config allows
 * foreign phones.
 */
package com.taltevo.android.vendor.main.fragment.viewmodel

import com.taltevo.android.app.TaltevoApp
import com.taltevo.rest.user.user.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Test

class SettingsAccountPhoneMapperTest {

    /**
     * Sets the flag on the shared base config, so it stays set for later calls. A null phone gives
     * an empty phones list while region code 86 is still present.
     */
    private fun phoneText(phone: String?, foreignPhones: Boolean): String {
        TaltevoApp.getBaseConfig().isSupportForeignPhone = foreignPhones
        val user = UserInfo().apply {
            phones = listOfNotNull(phone)
            regionCodes = listOf(86)
        }
        return SettingsAccountPhoneMapper().apply(user)
    }

    @Test
    fun masksThePhoneWithTheRegionPrefixOnlyWhenForeignPhonesAreSupported() {
        assertEquals("+86 138****5678", phoneText("13812345678", true))
        assertEquals("138****5678", phoneText("13812345678", false))
        // With no phone the text is empty, even though a region code exists.
        assertEquals("", phoneText(null, true))
    }
}
