/*
 * Lists the favourites from DataViewModel in a vertical list and opens VideoDetailActivity for the
 * tapped entry. onCreateView sets up the list, and onViewCreated shows the spinner before
 * getAllFavorites starts observing allFavorites against the view's lifecycle. Each emission shows
 * either the empty layout or a new StoryAdapter. That adapter's click handler reads the document
 * id from the same emitted list, so the reported position points into the list the adapter was
 * given.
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
import com.draratia.apyarvideo.ui.activities.VideoDetailActivity
import com.draratia.apyarvideo.ui.adapters.ClickListenerInterface
import com.draratia.apyarvideo.ui.adapters.StoryAdapter
import com.draratia.apyarvideo.util.ItemOffsetDecoration
import com.draratia.apyarvideo.viewModel.DataViewModel

class FavouriteFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var lytNotFound: LinearLayout
    private lateinit var viewModel: DataViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_favourite, container, false)
        recyclerView = view.findViewById(R.id.vertical_courses_list)
        progressBar = view.findViewById(R.id.progressBar)
        lytNotFound = view.findViewById(R.id.lyt_not_found)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        //set item decoration
        val itemDecoration = ItemOffsetDecoration(requireActivity(), R.dimen.item_offset)
        recyclerView.addItemDecoration(itemDecoration)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //progressBar
        progressBar.visibility = View.VISIBLE
        getAllFavorites(view)
    }

    //getAllFavorites
    private fun getAllFavorites(v: View) {
        // ViewModelProvider(this) ties the ViewModel to this fragment, so it outlives a rebuilt
        // view for as long as the fragment exists.
        viewModel = ViewModelProvider(this)[DataViewModel::class.java]
        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed,
        // and a new one is added each time onViewCreated runs.
        viewModel.allFavorites.observe(viewLifecycleOwner, Observer { list ->
            // The spinner stays up until the favourites arrive.
            v.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            // An empty list shows the not-found layout and keeps any adapter that was set earlier.
            if (list.isNotEmpty()) {
                lytNotFound.visibility = View.GONE
                //adapter
                val adapter = StoryAdapter(requireContext(), object : ClickListenerInterface {
                    override fun onClick(position: Int) {
                        val intent = Intent(context, VideoDetailActivity::class.java)
                        intent.putExtra("Story_id", list[position].documentId)
                        startActivity(intent)
                    }
                })
                //set data and list adapter
                adapter.submitList(list)
                // Swapping in a new adapter drops the old rows and their diff state, so the whole
                // list redraws on every update.
                recyclerView.adapter = adapter
            } else {
                lytNotFound.visibility = View.VISIBLE
            }
        })
    }
}
