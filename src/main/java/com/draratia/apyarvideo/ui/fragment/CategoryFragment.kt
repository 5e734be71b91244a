/*
 * Shows the categories from DataViewModel in a grid and opens CategoryItemActivity for the tapped
 * one. onCreateView builds the grid and shows the spinner. onResume gets the ViewModel and
 * observes allCategories, and each emission hides the spinner and shows either the empty layout or
 * a new CategoryAdapter. The fragment is the adapter's click listener, and onClick looks the
 * category up in the ViewModel's current value, so onResume must set viewModel before any row can
 * be tapped.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draratia.apyarvideo.R
import com.draratia.apyarvideo.ui.activities.CategoryItemActivity
import com.draratia.apyarvideo.ui.adapters.CategoryAdapter
import com.draratia.apyarvideo.ui.adapters.ClickListenerInterface
import com.draratia.apyarvideo.util.ItemOffsetDecoration
import com.draratia.apyarvideo.viewModel.DataViewModel

class CategoryFragment : Fragment(), ClickListenerInterface {
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var lytNotFound: LinearLayout
    private lateinit var viewModel: DataViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.row_recyclerview, container, false)
        recyclerView = view.findViewById(R.id.vertical_courses_list)
        progressBar = view.findViewById(R.id.progressBar)
        lytNotFound = view.findViewById(R.id.lyt_not_found)
        progressBar.visibility = View.VISIBLE
        // The column count comes from an integer resource, so it can change with the device
        // configuration without a code change.
        val numberOfColumns = resources.getInteger(R.integer.number_of_column)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = GridLayoutManager(activity, numberOfColumns)
        //set itemDecoration for recyclerview..
        val itemDecoration = ItemOffsetDecoration(requireActivity(), R.dimen.item_offset)
        recyclerView.addItemDecoration(itemDecoration)
        return view
    }

    override fun onResume() {
        super.onResume()
        // ViewModelProvider(this) scopes the ViewModel to this fragment, so each call to onResume
        // gets back the same instance.
        viewModel = ViewModelProvider(this)[DataViewModel::class.java]
        // Observer
        viewModel.allCategories.observe(viewLifecycleOwner, Observer { list ->
            progressBar.visibility = View.GONE
            // A null or empty emission shows the not-found layout and leaves any adapter that was
            // set earlier in place.
            if (list == null || list.isEmpty()) {
                lytNotFound.visibility = View.VISIBLE
            } else {
                lytNotFound.visibility = View.GONE
                //adapter
                val adapter = CategoryAdapter(requireContext(), this)
                //set data and list adapter
                adapter.submitList(list)
                recyclerView.adapter = adapter
            }
        })
    }

    override fun onClick(position: Int) {
        val intent = Intent(activity, CategoryItemActivity::class.java)
        // The position from CategoryAdapter indexes the current list.
        viewModel.allCategories.value?.let { list ->
            val category = list[position]
            intent.putExtra("Category_name", category.name)
            startActivity(intent)
        }
    }
}
