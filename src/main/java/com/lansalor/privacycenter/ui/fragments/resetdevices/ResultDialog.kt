/*
 * Shows a titled list of action results in a dialog. getInstance stores the title and items in the
 * fragment arguments, and onCreateView reads them back and hands the items to ResultAdapter. The
 * close icon and the finish button both dismiss the dialog. Because the data lives in arguments,
 * the fragment framework restores it if the dialog is recreated.
 */
package com.lansalor.privacycenter.ui.fragments.resetdevices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.privacycenter.databinding.DialogDevicesActionsResultBinding
import java.io.Serializable

class ResultDialog : DialogFragment() {

    private var _binding: DialogDevicesActionsResultBinding? = null
    /**
     * Throws if read before onCreateView has inflated the layout.
     */
    private val binding get() = checkNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = DialogDevicesActionsResultBinding.inflate(inflater)

        binding.closeIcon.setOnClickListener { dismiss() }
        binding.finishButton.setOnClickListener { dismiss() }

        binding.title.text = arguments?.getString(KEY_TITLE)

        // The safe cast gives null when the key is missing or holds another type, and the list
        // then falls back to empty, showing no rows.
        val listItems = arguments?.getSerializable(KEY_RESULTS_LIST) as? ArrayList<ResultItem>
        applyItems(listItems ?: listOf())

        return binding.root
    }

    private fun applyItems(items: List<ResultItem>) {
        binding.resultRecyclerView.layoutManager = LinearLayoutManager(context)

        val adapter = ResultAdapter(resultItems = items)
        binding.resultRecyclerView.adapter = adapter
    }

    open class ResultItem(val title: String?, val errorText: String?) : Serializable

    companion object {

        private const val KEY_RESULTS_LIST = "KEY_RESULTS_LIST"
        private const val KEY_TITLE = "KEY_TITLE"

        fun getInstance(
            title: String,
            resultItems: List<ResultItem>
        ): ResultDialog {
            val dialog = ResultDialog()
            val bundle = Bundle()
            // The items are copied into an ArrayList because putSerializable needs a Serializable
            // value, which the List interface is not.
            val arrayList = ArrayList<ResultItem>()
            arrayList.addAll(resultItems)
            bundle.putSerializable(KEY_RESULTS_LIST, arrayList)
            bundle.putString(KEY_TITLE, title)
            dialog.arguments = bundle
            return dialog
        }

    }
}
