/*
 * Hosts the per-device mode selection screen. Button clicks go to the presenter and list taps go
 * to the adapter; the presenter calls back through showData and goToPermission. The presenter gets
 * the cached gateways in onAttach, is attached in onViewCreated and is asked to render in onStart,
 * in that lifecycle order. The adapter holds the same list the presenter passes in, so taps that
 * change isChecked also change the presenter's model.
 */
package com.lansalor.app.geofencing.mvp.ui.mode

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.app.databinding.FragmentGeofencingModeBinding
import com.lansalor.app.geofencing.mvp.GeofencingBaseViewImpl
import com.lansalor.commonresources.R
import kotlin.jvm.JvmStatic

class GeofencingModeFragment: GeofencingBaseViewImpl(), GeofencingModeContract.View,
    GeofencingModeListAdapter.ItemClickListener {

    private var _binding: FragmentGeofencingModeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding: FragmentGeofencingModeBinding
        get() = requireNotNull(_binding)
    override fun canBePoppedFromStack(): Boolean = false

    private val presenter = GeofencingModePresenter()
    private val recyclerAdapter = GeofencingModeListAdapter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentGeofencingModeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.modeBack.setOnClickListener {
            presenter.onBackButtonClicked()
        }
        binding.modeNextButton.setOnClickListener {
            // This is the list last passed to showData, already edited in place by taps.
            presenter.onNextButtonClicked(recyclerAdapter.getItems())
        }
        binding.modeList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = recyclerAdapter
        }

        presenter.attachView(this)
    }

    override fun onStart() {
        super.onStart()
        presenter.onViewVisible()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onViewCreated and onStart, so the model is built before the first
        // onViewVisible.
        presenter.onCacheLoaded(cache.cache)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
        // Dropping the binding releases the view tree; any later read of binding throws.
        _binding = null
    }

    override fun showData(deviceName: String?, list: List<GeofencingMode>, lastDevice: Boolean) {
        binding.modeTitle.text = getString(R.string.a3e6c24df3a0c06e4ffc846da9abad288, deviceName)
        binding.modeNextButton.text = if (lastDevice){
            getString(R.string.done)
        }else{
            getString(R.string.label_next)
        }
        recyclerAdapter.addItems(list)
    }

    override fun goToPermission() {
        navigator.goToPermission()
    }

    override fun onItemCLick(view: View, position: Int) {
        recyclerAdapter.setItemCheckable(position)
        val items = recyclerAdapter.getItems()
        // setItemCheckable always checks one item, so after any tap this enables the button.
        binding.modeNextButton.isEnabled = items.any { it.isChecked }
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle = Bundle()): GeofencingModeFragment{
            val fragment = GeofencingModeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
