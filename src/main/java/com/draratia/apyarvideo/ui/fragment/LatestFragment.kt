/*
 * Shows the video list from DataViewModel.allVideos in a vertical RecyclerView, with a spinner
 * until the first emission and a not-found layout when the list is null or empty. onCreateView
 * inflates and sets up the views, and onResume then gets the view model and starts observing. Each
 * emission builds a fresh StoryAdapter with this fragment as its click listener. A tap observes
 * allVideos again, reads the item at the tapped position from the current list and opens
 * VideoDetailActivity with that item's documentId. onClick depends on viewModel, which is only
 * assigned in onResume.
 */
package com.draratia.apyarvideo.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.draratia.apyarvideo.R
import com.draratia.apyarvideo.model.ItemVideo
import com.draratia.apyarvideo.ui.activities.VideoDetailActivity
import com.draratia.apyarvideo.ui.adapters.ClickListenerInterface
import com.draratia.apyarvideo.ui.adapters.StoryAdapter
import com.draratia.apyarvideo.util.ItemOffsetDecoration
import com.draratia.apyarvideo.viewModel.DataViewModel

class LatestFragment : Fragment(), ClickListenerInterface {

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var lytNotFound: LinearLayout
    private  lateinit var viewModel: DataViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.row_recyclerview, container, false)

        recyclerView = view.findViewById(R.id.vertical_courses_list)
        progressBar=view.findViewById(R.id.progressBar)
        lytNotFound = view.findViewById(R.id.lyt_not_found)

        // The spinner stays visible until the observer in onResume receives its first value,
        // whatever that value is.
        progressBar.visibility = View.VISIBLE

        recyclerView.setHasFixedSize(true)
        // Passing activity gives the layout manager a context tied to the host activity.
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        val itemDecoration = ItemOffsetDecoration(requireActivity(), R.dimen.item_offset)
        recyclerView.addItemDecoration(itemDecoration)

        return view
    }

    override fun onResume() {
        super.onResume()

        // ViewModelProvider(this) scopes the model to this fragment, so a later onResume gets back
        // the same DataViewModel and its data.
        viewModel = ViewModelProvider(this)[DataViewModel::class.java]

        // Observing with viewLifecycleOwner ties delivery to the view's lifecycle, so the
        // callbacks touch the views only while they exist.
        viewModel.allVideos.observe(viewLifecycleOwner,object : Observer<List<ItemVideo>>{
            override fun onChanged(videos: List<ItemVideo>?) {
                progressBar.visibility = View.GONE

                if(videos ==null || videos.isEmpty()){
                   lytNotFound.visibility = View.VISIBLE
                }else{
                    lytNotFound.visibility = View.GONE
                    // A new adapter is built for every emission, so the whole list is rebound each
                    // time the data changes.
                    val adapter = StoryAdapter(requireActivity(),this@LatestFragment)
                    adapter.submitList(videos)
                    recyclerView.adapter = adapter
                }
            }

        })
    }


    override fun onClick(position: Int) {
        val intent = Intent(activity, VideoDetailActivity::class.java)

        viewModel.allVideos.observe(viewLifecycleOwner,object :Observer<List<ItemVideo>>{
            override fun onChanged(videos: List<ItemVideo>?) {
                // Answers this tap once, with the current list.
                viewModel.allVideos.removeObserver(this)
                // The position comes from the adapter's list, so it indexes the same order as the
                // list submitted in onResume.
                val video = videos!![position]
                // VideoDetailActivity reads the item's documentId under the "Story_id" key.
                intent.putExtra("Story_id",video.documentId)
                startActivity(intent)
            }
        })


    }

}
