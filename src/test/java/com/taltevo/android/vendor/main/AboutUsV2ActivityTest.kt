/*
 * Drives the about screen end to end in Robolectric against the RestServerStub: launcher and
 * texts, the hidden developer entry, agreement links, version checks and sharing. Tests tap
 * Compose nodes by text and wait for real network answers with waitUntil or settle. They read
 * started intents and dialogs through Robolectric shadows.
 */
package com.taltevo.android.vendor.main

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.taltevo.android.app.TaltevoApp
import com.taltevo.android.click
import com.taltevo.android.developer.DeveloperOptionsActivity
import com.taltevo.android.events.AppVersionCheckerEvent
import com.taltevo.android.findText
import com.taltevo.android.idle
import com.taltevo.android.launch
import com.taltevo.android.sdk.widget.dialog.BottomGridDialog
import com.taltevo.android.server
import com.taltevo.android.settle
import com.taltevo.android.texts
import com.taltevo.android.useServer
import com.taltevo.android.vendor.main.viewmodel.AboutUsViewModel
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.android.waitUntil
import com.taltevo.stubs.SignInStub
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AboutUsV2ActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun about() = launch(AboutUsV2Activity::class.java)

    /**
     * Takes the next started intent off the shadow's queue, so each call sees a later intent, and
     * null once none are left; peekNextStartedActivity looks without taking.
     */
    private fun opened(activity: AboutUsV2Activity) = shadowOf(activity).nextStartedActivity

    @Test
    fun launcherOpensTheAboutScreen() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(AboutUsV2Activity::class.java.name, launcher.component!!.className)
        val activity = about()
        assertEquals("About us", activity.title)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        assertEquals(
            listOf(
                "Taltevo", "Tasks and teams in one place", "Version 1.0.0", "Service agreement",
                "Privacy statement", "Complaint notice", "Check for updates", "Share the app",
                "Copyright © $year Taltevo. All rights reserved."
            ),
            texts(activity)
        )
        // A null activity must be tolerated. Only the second call starts an activity, so the
        // intent taken is the new about page.
        AboutUsV2Activity.startPage(null)
        AboutUsV2Activity.startPage(activity)
        assertEquals(AboutUsV2Activity::class.java.name, opened(activity).component!!.className)
    }

    @Test
    fun fiveTapsOnTheIconOpenDeveloperOptions() {
        val activity = about()
        // Taps go to the first node with a content description, the icon. Four taps must open
        // nothing, and the fifth opens developer options.
        repeat(4) { click(activity, null) }
        assertNull(opened(activity))
        click(activity, null)
        assertEquals(DeveloperOptionsActivity::class.java.name, opened(activity).component!!.className)
        assertEquals("Developer options", launch(DeveloperOptionsActivity::class.java).title)
    }

    @Test
    fun agreementRowsOpenTheirUrlsAndReuseTheResult() {
        useServer()
        val activity = about()
        click(activity, "Service agreement")
        // The first tap must show progress while the URL is fetched.
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        // Peeking leaves the intent queued for the two checks below.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val url = "${server.url}/agreement/1/service_protocol.html"
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).peekNextStartedActivity().action)
        assertEquals(url, opened(activity).dataString)
        // The progress dialog closes once the URL has opened.
        assertFalse(progress.isShowing)

        // A repeat tap opens the same URL at once, with no wait. The latest dialog is still the
        // first one, so no new progress dialog and no new request appear.
        click(activity, "Service agreement")
        assertEquals(url, opened(activity).dataString)
        assertSame(progress, ShadowDialog.getLatestDialog())

        // Another type has no stored URL and must be fetched, hence the wait.
        click(activity, "Privacy statement")
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("${server.url}/agreement/1/privacy_protocol.html", opened(activity).dataString)
    }

    @Test
    fun failedAgreementRequestOpensNothing() {
        val loopback = InetAddress.getLoopbackAddress()
        // Binds a free loopback port and closes it at once, leaving an address that nothing
        // listens on, so the request fails.
        TaltevoApp.getBaseConfig().serverUrl =
            ServerSocket(0, 1, loopback).use { "http://${loopback.hostAddress}:${it.localPort}" }
        val activity = about()
        click(activity, "Complaint notice")
        val progress = ShadowDialog.getLatestDialog()
        // The progress dialog must close on failure too, and nothing may open.
        waitUntil { !progress.isShowing }
        assertNull(opened(activity))
    }

    @Test
    fun viewModelSendsNothingForABlankTypeAndCancelsWhenCleared() {
        useServer()
        val store = ViewModelStore()
        // A view model outside any activity, owned by this store so that clear() runs its
        // clearing.
        val viewModel = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[AboutUsViewModel::class.java]
        // A blank type must send nothing, so the state stays null rather than RUNNING.
        viewModel.currentClickProtocolType.value = " "
        viewModel.getAgreement()
        assertNull(viewModel.getAgreementState.value)
        viewModel.currentClickProtocolType.value = "service_protocol"
        viewModel.getAgreement()
        // RUNNING is what RestRequestBase.call() reports to its callback as the request starts.
        assertEquals(RestRequestBase.RestState.RUNNING, viewModel.getAgreementState.value)
        // The store is cleared, then half a second passes; no result may arrive after that.
        store.clear()
        settle()
        assertNull(viewModel.getAgreementResult.value)
    }

    /**
     * The message of the latest alert dialog, or null when none has been shown.
     */
    private fun updateMessage() = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

    @Test
    fun checkForUpdatesShowsWhatTheServerFound() {
        // The server reports 1.10.0, so the dialog must fill version_new with that number.
        useServer().latestVersion = "1.10.0"
        val activity = about()
        click(activity, "Check for updates")
        waitUntil { updateMessage() == "Version 1.10.0 is available." }
        // With the server at 1.0.0, a check the user asked for must still show a dialog, now with
        // the latest-version text.
        server.latestVersion = "1.0.0"
        click(activity, "Check for updates")
        waitUntil { updateMessage() == "You have the latest version." }
    }

    @Test
    fun versionEventsOfOtherCheckersOrWhileFinishingShowNothing() {
        useServer()
        val activity = about()
        // Ids from VersionCheckerIdentifier start at 1, so -1 matches no check and the event must
        // be ignored.
        EventBus.getDefault().post(AppVersionCheckerEvent().apply { checkerId = -1 })
        click(activity, "Check for updates")
        // Finishes right after the tap, then settles; no answer that arrives may show a dialog on
        // the finishing screen.
        activity.finish()
        settle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    private fun shareDialog(activity: AboutUsV2Activity): BottomGridDialog {
        // Remembers the previous dialog so that only a newly opened grid counts.
        val before = ShadowDialog.getLatestDialog()
        click(activity, "Share the app")
        // Waits because the grid may appear only after network work finishes; the identity check
        // skips a grid left from an earlier share.
        waitUntil { ShadowDialog.getLatestDialog().let { it is BottomGridDialog && it !== before } }
        return ShadowDialog.getLatestDialog() as BottomGridDialog
    }

    private fun shared(activity: AboutUsV2Activity, dialog: BottomGridDialog, target: String): Intent {
        // Taps a target by its label. The chooser wraps the real share intent, which is read from
        // EXTRA_INTENT.
        dialog.window!!.decorView.findText(target)!!.performClick()
        return opened(activity).getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    }

    @Test
    fun shareOffersTheTargetsAndCopiesOrSharesTheLink() {
        // The name and description set on the server should become the share subject and text.
        useServer().apply { appName = "Team app"; appDescription = "For teams" }
        // Signs in first, as the last test shows that sharing needs a signed-in user.
        SignInStub.signIn(app)
        val activity = about()
        val link = "${server.url}/download/1/1"
        val dialog = shareDialog(activity)
        val view = dialog.window!!.decorView
        listOf("Chat", "Timeline", "Copy link").forEach { assertTrue(it, view.findText(it) != null) }
        // Copy link puts the download link on the clipboard and confirms with a toast.
        view.findText("Copy link")!!.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast())

        // Each share opens a fresh grid. The text is the description, a newline, then the link, as
        // ShareHelper joins them.
        val chat = shared(activity, shareDialog(activity), "Chat")
        assertEquals("Team app", chat.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("For teams\n$link", chat.getStringExtra(Intent.EXTRA_TEXT))

        // The name and description are emptied on the server after two shares, and the third share
        // sees the change, so app info is fetched again. The subject falls back to the download
        // text with the app name, and the text is just the link.
        server.appName = ""
        server.appDescription = ""
        val timeline = shared(activity, shareDialog(activity), "Timeline")
        assertEquals("Download now: Taltevo", timeline.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(link, timeline.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun shareSendsNothingWithoutASignedInUser() {
        useServer()
        val activity = about()
        // Without a signed-in user, the tap must open no dialog and start no app info request,
        // which leaves its state null.
        click(activity, "Share the app")
        settle()
        assertNull(ShadowDialog.getLatestDialog())
        // ViewModelProvider(activity) reads from the activity's own view model store.
        assertNull(ViewModelProvider(activity)[AboutUsViewModel::class.java].getAppInfoState.value)
    }
}
