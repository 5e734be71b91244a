/*
 * Callback that reports a tapped row by its adapter position.
 */
package com.draratia.apyarvideo.ui.adapters

interface ClickListenerInterface {
    fun onClick(position: Int)
}
