package com.taltevo.android.sdk.widget.dialog.model

/** A grid item: its id goes to the listener, icon is a drawable and title a string resource. */
class Item(val id: Int, val icon: Int, val title: Int)
