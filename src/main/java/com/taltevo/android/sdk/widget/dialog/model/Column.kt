/*
 * One row of a BottomGridDialog; items start empty, which gives an empty row.
 */
package com.taltevo.android.sdk.widget.dialog.model

class Column {
    var items: List<Item> = ArrayList()
}
