/*
 * Renders one onboarding page, where the page index selects both a text and an image. newInstance
 * stores the index in the fragment arguments, and onCreate copies it into page. onViewCreated
 * reads the index again from the arguments and calls bind. Only indexes 0, 1 and 2 are bound, so
 * any other index leaves the inflated layout unchanged. bind uses the views found in onCreateView,
 * so it must not run before that method.
 */
package com.draratia.apyarvideo.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.draratia.apyarvideo.R

/**
 * newInstance writes the page index under this key, and both onCreate and onViewCreated read it
 * back.
 */
internal const val ARG_POSITION = "POSITION"

class OnBoardingFragment : Fragment() {

    private var page: Int? = null
    private lateinit var tvAbout: TextView
    private lateinit var ivAbout: ImageView

    companion object {

        @JvmStatic
        fun newInstance(position: Int) =
            OnBoardingFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_POSITION, position)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The default of 0 is used when the bundle has no value under the key.
            page = it.getInt(ARG_POSITION, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_onboarding, container, false)
        tvAbout = view.findViewById(R.id.tv_item_about_onboarding)
        ivAbout = view.findViewById(R.id.iv_item_about_onboarding)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was created without arguments, for example
        // without going through newInstance.
        when (requireArguments().getInt(ARG_POSITION, 0)) {
            0 -> bind(0, "\u1017\u103d\u102e\u1012\u102e\u101a\u102d\u102f\u1010\u103d\u1031\u1000\u102d\u102f \u1005\u1000\u103a\u1011\u1032 \u1012\u1031\u102b\u1004\u103a\u1038\u1014\u102d\u102f\u1004\u103a\u1010\u101a\u103a\u104b")
            1 -> bind(1, "\u1017\u103d\u102e\u1012\u102e\u101a\u102d\u102f\u1010\u103d\u1031\u1000\u102d\u102f \u1021\u101c\u1004\u103a\u1038\u1015\u103c\u1010\u1004\u103a\u1015\u1031\u1038\u101c\u102d\u102f\u1037\u101b\u1015\u102b\u1010\u101a\u103a\u104b")
            2 -> bind(2, "\u1017\u103d\u102e\u1012\u102e\u101a\u102d\u102f\u1010\u103d\u1031\u1000\u102d\u102f \u1010\u102d\u102f\u1000\u103a\u101b\u102d\u102f\u1000\u103a\u1000\u103c\u100a\u1037\u103a\u1014\u102d\u102f\u1004\u103a\u1010\u101a\u103a\u104b")
        }
    }

    private fun bind(position: Int, detail: String) {
        tvAbout.text = detail
        // Here view is the root returned by onCreateView, and its background is set to black on
        // every page.
        view?.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.black))

        if (view != null) {
            // Index 0 uses the download image and 1 uses upload. The else branch covers index 2,
            // which gets the stream image.
            when (position) {
                0 -> ivAbout.setImageDrawable(context?.getDrawable(R.drawable.download))
                1 -> ivAbout.setImageDrawable(context?.getDrawable(R.drawable.upload))
                else -> ivAbout.setImageDrawable(context?.getDrawable(R.drawable.stream))
            }
        }
    }
}
