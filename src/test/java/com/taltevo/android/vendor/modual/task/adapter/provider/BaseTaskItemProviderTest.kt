/*
 * Runs BaseTaskItemProvider inside a real RecyclerView under Robolectric and checks its task rows.
 * It covers the concern toggle's state and visibility, the time label chosen by relation type, row
 * clicks reaching the listener, and the add and delete concern requests sent to the server. Each
 * test builds a provider, wraps it in a one-type adapter and shows it in a launched Activity
 * through show(). It then reads the toggle back through the row's view binding. Network checks
 * poll the server's concern set because the requests finish later than the click.
 */
package com.taltevo.android.vendor.modual.task.adapter.provider

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.taltevo.android.databinding.ListItemTaskManagerBinding
import com.taltevo.android.idle
import com.taltevo.android.launch
import com.taltevo.android.sdk.widget.checkableview.CheckableImageView
import com.taltevo.android.useServer
import com.taltevo.android.utils.DateUtils
import com.taltevo.android.vendor.modual.task.model.GeneralTaskModel
import com.taltevo.android.waitUntil
import com.taltevo.rest.generaltask.GeneralTaskDTO
import com.taltevo.rest.generaltask.GeneralTaskRelationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseTaskItemProviderTest {

    /**
     * Uses the base class as it is and only fixes the view type to 0, so it matches
     * TaskAdapter.getItemType.
     */
    class TaskProvider(relationType: Byte, listener: OnItemClickListener? = null) :
        BaseTaskItemProvider(relationType, listener) {
        override val itemViewType = 0
    }

    /**
     * Every position reports type 0, so this single provider binds every row.
     */
    class TaskAdapter(provider: TaskProvider) : BaseProviderMultiAdapter<GeneralTaskModel>() {
        init {
            addItemProvider(provider)
        }

        override fun getItemType(data: List<GeneralTaskModel>, position: Int) = 0
    }

    /**
     * A null concernTime means the task has no concern; any value, here 5, marks it as concerned.
     */
    private fun task(id: Long, concernTime: Long? = null) = GeneralTaskDTO().also {
        it.id = id
        it.concernTime = concernTime
    }

    /**
     * Rows exist only after the list is attached and laid out, so the test idles before returning.
     * Otherwise findViewHolderForAdapterPosition gives null and the !! in concern() throws.
     */
    private fun show(provider: TaskProvider, vararg tasks: GeneralTaskDTO): RecyclerView {
        val activity = launch(Activity::class.java)
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = TaskAdapter(provider).apply { setList(tasks.map { GeneralTaskModel(it) }) }
        activity.setContentView(list)
        idle()
        return list
    }

    private fun RecyclerView.concern(position: Int): CheckableImageView =
        ListItemTaskManagerBinding.bind(findViewHolderForAdapterPosition(position)!!.itemView).ivConcern

    @Test
    fun todoRowsShowTheConcernToggleCheckedWhenTheTaskHasAConcernTime() {
        // Task 1 has concernTime 5 and task 2 has none, so only row 0 is checked, yet row 1's
        // toggle still shows on the to-do list.
        val todo = show(TaskProvider(GeneralTaskRelationType.TODO_LIST.code), task(1, 5L), task(2))
        assertTrue(todo.concern(0).isChecked)
        assertFalse(todo.concern(1).isChecked)
        assertEquals(View.VISIBLE, todo.concern(1).visibility)
        // On the done list the toggle is hidden, even for a task that has a concern time.
        val done = show(TaskProvider(GeneralTaskRelationType.DONE_LIST.code), task(3, 5L))
        assertEquals(View.GONE, done.concern(0).visibility)
    }

    @Test
    fun timeDisplayFollowsTheRelationTypeAndRowClicksReachTheListener() {
        var clicks = 0
        // Relation type 0 matches none of the listed types and is used here only for the click
        // check.
        val provider = TaskProvider(0, object : BaseTaskItemProvider.OnItemClickListener {
            override fun onItemClick() {
                clicks++
            }
        })
        val list = show(provider, task(1))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(1, clicks)
        // Three distinct timestamps show which field each type reads: to-do reads receiveTime,
        // done reads operationTime and apply reads createTime. Each is formatted by
        // DateUtils.formatTimeForTask behind a leading word.
        val model = GeneralTaskModel(task(1).apply { receiveTime = 1000L; operationTime = 2000L; createTime = 3000L })
        val expected = mapOf(
            GeneralTaskRelationType.TODO_LIST to "Received " + DateUtils.formatTimeForTask(1000L, provider.context),
            GeneralTaskRelationType.DONE_LIST to "Handled " + DateUtils.formatTimeForTask(2000L, provider.context),
            GeneralTaskRelationType.APPLY to "Created " + DateUtils.formatTimeForTask(3000L, provider.context)
        )
        // relationType can be changed, so one provider and one model cover every case without
        // binding a row.
        expected.forEach { (type, text) ->
            provider.relationType = type.code
            assertEquals(text, provider.getTimeDisplay(model))
        }
        // An unmatched type, 0, gives an empty label.
        provider.relationType = 0
        assertEquals("", provider.getTimeDisplay(model))
    }

    @Test
    fun concernToggleAddsAndDeletesTheConcernOnTheServer() {
        val server = useServer()
        val dto = task(7)
        val list = show(TaskProvider(GeneralTaskRelationType.TODO_LIST.code), dto)
        // The second click straight after the first has no effect, and the toggle stays checked.
        // Only after idle(600) does a click change it again.
        list.concern(0).performClick()
        list.concern(0).performClick()
        assertTrue(list.concern(0).isChecked)
        // The request completes after the click, so the test waits on the server's set instead of
        // asserting at once.
        waitUntil { 7L in server.concerns }
        idle(600)
        list.concern(0).performClick()
        assertFalse(list.concern(0).isChecked)
        // The delete clears both the server record and dto.concernTime, so the provider writes the
        // result back into the task object.
        waitUntil { 7L !in server.concerns && dto.concernTime == null }
    }

    @Test
    fun failedConcernRequestsRestoreTheRow() {
        val server = useServer()
        // Seeding 8 makes the add for task 8 fail with "concern exists". Task 9 is concerned
        // locally but has no server record, so its delete fails too.
        server.concerns.add(8L)
        val added = task(8)
        val deleted = task(9, 5L)
        val list = show(TaskProvider(GeneralTaskRelationType.TODO_LIST.code), added, deleted)
        list.concern(0).performClick()
        list.concern(1).performClick()
        // Both toggles flip at once, before any reply arrives.
        assertTrue(list.concern(0).isChecked)
        assertFalse(list.concern(1).isChecked)
        // After the failures each row returns to its earlier state, and the tasks keep their
        // original concernTime values of null and 5.
        waitUntil { !list.concern(0).isChecked && list.concern(1).isChecked }
        assertNull(added.concernTime)
        assertEquals(5L, deleted.concernTime)
    }
}
