@file:JvmName("OnBoardingFragmentKt")

package com.draratia.apyarvideo.ui.fragment

/**
 * Shared key for writing and reading the page position, so newInstance and onViewCreated use the
 * same bundle entry.
 */
internal const val ARG_PARAM1 = "POSITION"
