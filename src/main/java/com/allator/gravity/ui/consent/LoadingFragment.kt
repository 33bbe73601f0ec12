/*
 * Shows a loading screen while a privacy consent request runs, then moves on to the how-to-draw
 * screen. onAttach builds the consent dialog and a fragment-scoped ConsentViewModel whose work is
 * the dialog's requestConsent call. onViewCreated observes the ViewModel's completion, error and
 * I/O-error streams. Completion swaps this fragment for HowToDrawFragment, and either error shows
 * the error text view, which starts hidden.
 */
package com.allator.gravity.ui.consent

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.allator.core.ui.ViewModelFactory
import com.allator.gdpr.GdprManager
import com.allator.gdpr.form.PrivacyConsentFlow
import com.allator.gravity.MainActivity
import com.allator.gravity.R
import com.allator.gravity.ViewIds
import com.allator.gravity.ui.howto.HowToDrawFragment
import com.allator.ui.base.BaseFragment
import com.allator.ui.base.LayoutId

@LayoutId(layoutRes = R.layout.a5)
class LoadingFragment : BaseFragment() {

    /**
     * Set in onAttach, so it is ready before onViewCreated reads it.
     */
    private lateinit var loadingViewModel: ConsentViewModel

    private lateinit var gdprDialog: PrivacyConsentFlow

    override fun onAttach(context: Context) {
        super.onAttach(context)

        gdprDialog = GdprManager.createDialog(activity!!)

        // The factory lambda runs only when this fragment has no ConsentViewModel yet; the
        // callback it passes reads gdprDialog when invoked rather than capturing the dialog
        // object.
        loadingViewModel = ViewModelProviders.of(this, ViewModelFactory {
            ConsentViewModel { gdprDialog.requestConsent() }
        }).get(ConsentViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val errorTextView = requireView().findViewById<TextView>(ViewIds.Ids.errorTextView)
        errorTextView.visibility = View.GONE

        // These observers are bound to the view lifecycle, so they stop with the view and are
        // added again each time the view is recreated.
        loadingViewModel.completedLiveData.observe(viewLifecycleOwner, Observer {
            openCategories()
        })

        loadingViewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(ViewIds.Ids.errorTextView).visibility = View.VISIBLE
            // A throwable with no message falls back to the fixed string followed by the
            // exception's class name.
            requireView().findViewById<TextView>(ViewIds.Ids.errorTextView).text = it.message
                ?: "${getString(R.string.faefae)}: ${it::class.simpleName}"
        })

        loadingViewModel.ioErrorLiveData.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(ViewIds.Ids.errorTextView).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.Ids.errorTextView).text = getString(R.string.aefae)
        })
    }

    private fun openCategories() {
        (activity as? MainActivity)?.mainViewModel?.fetchNewData()

        val newFragment = HowToDrawFragment().apply {
            arguments = Bundle().apply { putInt("category_number", 0) }
        }
        // This replaces whatever sits in this fragment's container, and commitAllowingStateLoss
        // lets the swap go through even after the activity has saved its state.
        activity?.supportFragmentManager?.beginTransaction()
            ?.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            ?.replace(id, newFragment)
            ?.commitAllowingStateLoss()
    }

}
