// Stand-in for ExoPlayer's old ExtractorMediaSource, which ExoPlayer 2.14.2 (the only version
// served) no longer has: its Factory hands on to ProgressiveMediaSource.
package com.google.android.exoplayer2.source

import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.upstream.DataSource

object ExtractorMediaSource {
    class Factory(private val dataSourceFactory: DataSource.Factory?) {
        fun createMediaSource(uri: Uri): MediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory!!).createMediaSource(MediaItem.fromUri(uri))
    }
}
