// Stand-in for ExoPlayer's old SimpleExoPlayerView, which ExoPlayer 2.14.2 (the only version
// served) no longer has: it is ExoPlayer 2.14.2's PlayerView under the old name.
package com.google.android.exoplayer2.ui

import android.content.Context
import android.util.AttributeSet

class SimpleExoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PlayerView(context, attrs)
