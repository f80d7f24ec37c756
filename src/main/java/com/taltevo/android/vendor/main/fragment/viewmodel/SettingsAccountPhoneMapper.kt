/*
 * Maps a UserInfo to a phone display string: an empty string when there is no phone, otherwise the
 * phone masked by ProfileUtils.hidePhone, with a region code display and a space put before it
 * when the base config supports foreign phones.
 */
package com.taltevo.android.vendor.main.fragment.viewmodel

import androidx.arch.core.util.Function

import com.taltevo.android.app.TaltevoApp
import com.taltevo.android.user.account.LoginUtils
import com.taltevo.android.user.extend.getPhone
import com.taltevo.android.user.profile.ProfileUtils
import com.taltevo.android.utils.Utils
import com.taltevo.rest.region.RegionCodeDTO
import com.taltevo.rest.user.user.UserInfo

import org.apache.commons.collections4.CollectionUtils

class SettingsAccountPhoneMapper : Function<UserInfo, String> {
  override fun apply(userInfo: UserInfo): String {
    var phone = userInfo.getPhone()
    if (!Utils.isNullString(phone)) {
      // 是否支持国际电话号码
      if (TaltevoApp.getBaseConfig().isSupportForeignPhone) {
        val regionCodeDTO = RegionCodeDTO()
        if (CollectionUtils.isNotEmpty(userInfo.regionCodes)) {
          regionCodeDTO.code = userInfo.regionCodes[0]
        }
        phone = LoginUtils.getRegionCodeDisplay(regionCodeDTO.regionCode, regionCodeDTO.code) + " " + phone
      }
      // Masking runs after the prefix is added, so hidePhone sees the combined string.
      phone = ProfileUtils.hidePhone(phone)
    } else {
      phone = ""
    }
    return phone
  }
}
