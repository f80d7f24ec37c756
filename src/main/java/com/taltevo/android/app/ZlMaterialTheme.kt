/*
 * Wraps composable content in the default MaterialTheme, adding no colours, typography or shapes
 * of its own.
 */
package com.taltevo.android.app

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun ZlMaterialTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
