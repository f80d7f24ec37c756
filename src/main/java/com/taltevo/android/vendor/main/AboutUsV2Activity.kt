package com.taltevo.android.vendor.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.taltevo.android.R
import com.taltevo.android.access.Access
import com.taltevo.android.access.AccessController
import com.taltevo.android.app.ZlMaterialTheme
import com.taltevo.android.app.version.VersionUpdateHelper
import com.taltevo.android.base.BaseFragmentActivity
import com.taltevo.android.browser.oauth.UrlHandler
import com.taltevo.android.developer.DeveloperOptionsActivity
import com.taltevo.android.events.AppVersionCheckerEvent
import com.taltevo.android.extend.getUrlByType
import com.taltevo.android.rest.user.GetAgreementProtocolRequest
import com.taltevo.android.sdk.widget.dialog.BottomGridDialog
import com.taltevo.android.sdk.widget.dialog.model.Column as DialogColumn
import com.taltevo.android.sdk.widget.dialog.model.Item
import com.taltevo.android.services.VersionCheckerService
import com.taltevo.android.support.common.Vendor
import com.taltevo.android.tools.ShareHelper
import com.taltevo.android.tools.StaticUtils
import com.taltevo.android.utils.Utils
import com.taltevo.android.utils.manager.ToastManager
import com.taltevo.android.vendor.main.viewmodel.AboutUsViewModel
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.rest.appurl.AppUrlDTO
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AboutUsV2Activity : BaseFragmentActivity() {

    companion object {
        @JvmStatic
        fun startPage(context: Context?) {
            // A null context makes this a no-op because of the safe call.
            context?.startActivity(Intent(context, AboutUsV2Activity::class.java))
        }
    }

    /**
     * Counts taps on the icon toward opening developer options; it is a plain field, so it starts
     * again at zero whenever the activity is recreated.
     */
    private var easterEggClickCount = 0 // 彩蛋
    /**
     * The viewModels delegate scopes the view model to this activity, so cached results and the
     * clicked type survive configuration changes.
     */
    private val viewModel: AboutUsViewModel by viewModels()
    /**
     * Created once per activity instance; onAppVersionCheckerEvent ignores events whose checkerId
     * differs from its id, so only checks started from this screen show an update dialog.
     */
    private val versionCheckerIdentifier = VersionCheckerService.VersionCheckerIdentifier()
    /**
     * Id of the extra copy-link item in the share grid; the dialog callback tests it before the
     * ShareHelper ids, so on a clash the copy branch would win.
     */
    private val id_copylink = 153

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ZlMaterialTheme {
                MainContent()
            }
        }
        ImmersionBar.with(this).supportActionBar(true)
            .statusBarColor(R.color.sdk_color_status_bar).autoStatusBarDarkModeEnable(true)
            .init()
        setTitle(R.string.menu_about_us)
        // Observers are registered with this activity as lifecycle owner, so they receive values
        // only while it is active.
        initObserves()
    }

    @Composable
    private fun MainContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .fillMaxHeight(1f)
                .background(Color.White),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // 图标
            // remember keeps one interaction source across recompositions, and the null indication
            // means the icon shows no ripple when tapped.
            val interactionSource = remember { MutableInteractionSource() }
            Image(
                painter = painterResource(R.drawable.ic_about),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 38.dp)
                    .width(58.dp)
                    .height(58.dp)
                    .clickable(interactionSource, null) {
                        // Each tap feeds the hidden counter in toDevOptions; nothing visible
                        // happens until the fifth tap.
                        toDevOptions()
                    },
            )

            Text(
                text = stringResource(R.string.flavor_app_name),
                modifier = Modifier
                    .padding(horizontal = 30.dp)
                    .padding(top = 26.dp)
                    .fillMaxWidth(1f),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = colorResource(R.color.sdk_color_black_light),
                    fontSize = dimensionResource(R.dimen.sdk_text_size_xl).value.sp,
                    fontWeight = FontWeight.Bold,
                ),
            )

            val slogan = stringResource(R.string.flavor_app_slogan)
            // The slogan row is left out entirely, with no gap, when the string resource counts as
            // null per Utils.isNullString.
            if (!Utils.isNullString(slogan)) {
                Text(
                    text = slogan,
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .fillMaxWidth(1f),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = colorResource(R.color.sdk_color_black_light),
                        fontSize = dimensionResource(R.dimen.sdk_text_size_large).value.sp,
                    ),
                )
            }

            // app版本号
            Text(
                text = stringResource(R.string.app_about_us_version, StaticUtils.getVersionName()),
                modifier = Modifier
                    .padding(top = 6.dp)
                    .fillMaxWidth(1f),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = colorResource(R.color.sdk_color_gray_dark),
                    fontSize = dimensionResource(R.dimen.sdk_text_size_large).value.sp,
                ),
            )

            // 选项
            Column(
                modifier = Modifier
                    .padding(horizontal = 28.dp, vertical = 30.dp)
                    .fillMaxWidth(1f)
                    .weight(1f),
                horizontalAlignment = Alignment.Start,
            ) {
                // A divider sits above the first row, between rows and below the last one.
                Divider(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .height(dimensionResource(id = R.dimen.divider_tiny))
                        .background(colorResource(id = R.color.sdk_color_006)),
                )
                // Each agreement row passes its TYPE; onProtocolClick either opens a cached URL or
                // triggers a fetch.
                ActionItem(stringResource(R.string.app_about_us_service_agreement)) {
                    onProtocolClick(GetAgreementProtocolRequest.TYPE.SERVICE_PROTOCOL)
                }
                Divider(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .height(dimensionResource(id = R.dimen.divider_tiny))
                        .background(colorResource(id = R.color.sdk_color_006)),
                )
                ActionItem(stringResource(R.string.app_about_us_privacy_statement)) {
                    onProtocolClick(GetAgreementProtocolRequest.TYPE.PRIVACY_PROTOCOL)
                }
                Divider(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .height(dimensionResource(id = R.dimen.divider_tiny))
                        .background(colorResource(id = R.color.sdk_color_006)),
                )
                ActionItem(stringResource(R.string.app_about_us_complaint_notice)) {
                    onProtocolClick(GetAgreementProtocolRequest.TYPE.COMPLAINT_NOTICE)
                }
                Divider(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .height(dimensionResource(id = R.dimen.divider_tiny))
                        .background(colorResource(id = R.color.sdk_color_006)),
                )
                ActionItem(stringResource(R.string.others_name_check_update)) {
                    // The result is not handled here; it arrives asynchronously in
                    // onAppVersionCheckerEvent.
                    VersionCheckerService.start(this@AboutUsV2Activity, versionCheckerIdentifier, false)
                }
                Divider(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .height(dimensionResource(id = R.dimen.divider_tiny))
                        .background(colorResource(id = R.color.sdk_color_006)),
                )
                ActionItem(stringResource(R.string.menu_share_app)) {
                    // Sharing fetches the app info first; the dialog opens only when
                    // getAppInfoResult delivers a success.
                    viewModel.requestAppInfo()
                }
                Divider(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .height(dimensionResource(id = R.dimen.divider_tiny))
                        .background(colorResource(id = R.color.sdk_color_006))
                )
            }

            Text(
                text = Vendor.copyright(),
                modifier = Modifier.padding(bottom = 10.dp),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = colorResource(R.color.sdk_color_gray_dark),
                    fontSize = dimensionResource(R.dimen.sdk_text_size_tiny).value.sp,
                ),
            )
        }
    }

    @Preview(showBackground = true)
    @Composable
    private fun MainContentPreview() {
        MainContent()
    }

    @Composable
    private fun ActionItem(name: String, onClick: () -> Unit) {
        // The whole 54dp row is clickable, and the text's weight of 1 takes the free width so the
        // arrow sits at the right edge.
        Row(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(54.dp)
                .clickable { onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = name,
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = colorResource(R.color.sdk_color_black_light),
                    fontSize = dimensionResource(R.dimen.sdk_text_size_large).value.sp,
                ),
            )

            // 箭头
            Image(
                painter = painterResource(R.drawable.ic_navigation_next),
                contentDescription = "",
                modifier = Modifier
                    .width(14.dp)
                    .height(14.dp),
            )
        }
    }

    private fun initObserves() {
        viewModel.getAgreementState.observe(this) {
            // Any state other than RUNNING, success or failure, hides the progress indicator.
            if (it == RestRequestBase.RestState.RUNNING) {
                showProgress()
            } else {
                hideProgress()
            }
        }

        viewModel.getAgreementResult.observe(this) {
            // Failed results give null from getOrNull and are ignored, so a failed fetch opens
            // nothing.
            it.getOrNull()?.let { dto ->
                val type = viewModel.currentClickProtocolType.value ?: ""
                val url = dto.getUrlByType(type)
                UrlHandler.redirect(this@AboutUsV2Activity, url)
            }
        }

        viewModel.getAppInfoState.observe(this) {
            if (it == RestRequestBase.RestState.RUNNING) {
                showProgress()
            } else {
                hideProgress()
            }
        }

        viewModel.getAppInfoResult.observe(this) {
            // The share dialog is built from the fetched app info; failures open nothing.
            it.getOrNull()?.let { dto ->
                share(dto)
            }

        }
    }

    /**
     * Example: a first tap on the privacy row finds no cached result, so getAgreement runs and the
     * result observer opens the privacy URL. A later tap on the service row finds that URL in the
     * cached DTO and redirects at once with no request. A cached DTO with no URL for the tapped
     * type causes a new fetch.
     */
    private fun onProtocolClick(type: GetAgreementProtocolRequest.TYPE) {
        // The type must be stored before getAgreement, because the result observer reads it to
        // choose the URL.
        viewModel.currentClickProtocolType.value = type.type
        val url = viewModel.getAgreementResult.value?.getOrNull()?.getUrlByType(viewModel.currentClickProtocolType.value ?: "")
        if (Utils.isNullString(url)) {
            viewModel.getAgreement()
        } else {
            UrlHandler.redirect(this, url)
        }
    }

    /**
     * Builds a grid with a single column: the items from ShareHelper.shareItems(false), followed
     * by the copy-link item.
     */
    private fun share(appUrlDto: AppUrlDTO) {
        val shareHelper = ShareHelper()
        val columns: MutableList<DialogColumn> = ArrayList()
        val column = DialogColumn()
        val shareColumn: MutableList<Item> = ArrayList()
        shareColumn.addAll(shareHelper.shareItems(false))
        shareColumn.add(Item(id_copylink, R.drawable.selector_action_copy, R.string.dialog_copy_link))
        column.items = shareColumn
        columns.add(column)
        // Called with the id of the tapped grid item.
        val bottomGridDialog = BottomGridDialog(this, columns) { id: Int ->
            if (!AccessController.verify(this, Access.AUTH)) {
                return@BottomGridDialog
            }
            // Fallbacks: with an empty name and an empty description, the title becomes the app
            // name and the content becomes the download_immediately text followed by that app
            // name.
            val title = if (TextUtils.isEmpty(appUrlDto.name)) getString(R.string.flavor_app_name) else appUrlDto.name
            val content = if (TextUtils.isEmpty(appUrlDto.description)) getString(R.string.download_immediately) + title else appUrlDto.description
            if (id == id_copylink) {
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The link is placed on the clipboard as plain text under the label "Label", then
                // a toast confirms the copy.
                val mClipData = ClipData.newPlainText("Label", appUrlDto.linkUrl)
                cm.setPrimaryClip(mClipData)
                ToastManager.showToastShort(this, R.string.copy_success)
            } else if (id == ShareHelper.SHARE_CHAT) {
                // Chat sharing passes the title and the content as separate arguments.
                shareHelper.share(this, id, 0, null, title, content, appUrlDto.linkUrl, appUrlDto.logoUrl, true)
            } else if (id == ShareHelper.SHARE_TIMELINE) {
                // Timeline sharing passes the content in the title position and null for the
                // description; ids other than copy-link, chat and timeline do nothing.
                shareHelper.share(this, id, 0, null, content, null, appUrlDto.linkUrl, appUrlDto.logoUrl, true)
            }
        }
        bottomGridDialog.show()
    }

    /**
     * Example: taps one to four only raise the count; the fifth reaches 5, resets the count to 0
     * and opens developer options, so a sixth tap starts a new count at 1.
     */
    private fun toDevOptions() {
        // 隐藏彩蛋, 进入开发者选项
        easterEggClickCount++
        if (easterEggClickCount >= 5) {
            easterEggClickCount = 0
            DeveloperOptionsActivity.action(this)
        }
    }

    /**
     * Runs on the main thread, so it can show a dialog directly; null events and events that
     * arrive while the activity is finishing are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppVersionCheckerEvent(event: AppVersionCheckerEvent?) {
        if (event == null || isFinishing) {
            return
        }
        if (event.checkerId == versionCheckerIdentifier.id) {
            VersionUpdateHelper.showUpdateDialog(this, event)
        }
    }
}
