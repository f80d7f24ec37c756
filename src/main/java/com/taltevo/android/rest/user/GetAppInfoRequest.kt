/*
 * Posts a GetAppInfoCommand to /appUrl/getAppInfo and parses the answer as GetAppInfoRestResponse,
 * whose response holds the app's name, description and links.
 */
package com.taltevo.android.rest.user

import android.content.Context
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.rest.appurl.GetAppInfoCommand
import com.taltevo.rest.appurl.GetAppInfoRestResponse

class GetAppInfoRequest(context: Context, command: GetAppInfoCommand) :
    RestRequestBase(context, "/appUrl/getAppInfo", command, GetAppInfoRestResponse::class.java)
