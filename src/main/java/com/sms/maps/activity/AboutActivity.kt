/*
 * Builds the about screen once in onCreate: version and premium lines come straight from the
 * package info and launch intent, while the storage line starts hidden and follows FileViewModel's
 * live data. The two link rows get listeners told apart by index 0 and 1.
 */
package com.sms.maps.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import app.callbacks.DispatchLambda
import app.datastore.FactoryLambda
import app.maps.ui.BaseActivity2
import app.maps.ui.FileViewModel
import app.maps.ui.FunctionObserver
import app.maps.ui.LinkClickListener
import com.sms.maps.R

/**
 * About screen: version, premium state (extra "PREMIUM"), the storage the app's files use
 * (FileViewModel, shown above 10 MB), and the privacy policy and terms links.
 */
class AboutActivity : BaseActivity2() {
    /**
     * Created lazily on first access, through the factory that FactoryLambda kind 6 produces.
     */
    private val viewModel by viewModels<FileViewModel>(
        factoryProducer = { FactoryLambda(this, 6).createViewModelFactory() as ViewModelProvider.Factory }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // versionName can be null, which becomes an empty string in the version text.
        val version = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        findViewById<TextView>(R.id.about_version)!!.text = getString(R.string.version_text, version)
        findViewById<TextView>(R.id.about_premium)!!.visibility =
            if (intent.getBooleanExtra("PREMIUM", false)) View.VISIBLE else View.GONE
        val sizeView = findViewById<TextView>(R.id.about_storage)!!
        // Hidden until the observer gets a value; observing with this ties updates to the
        // activity's lifecycle.
        sizeView.visibility = View.GONE
        viewModel.liveData.observe(this, FunctionObserver(4) { DispatchLambda(4, sizeView, this).invoke(it) })
        findViewById<View>(R.id.about_privacy)!!.setOnClickListener(LinkClickListener(this, 0))
        findViewById<View>(R.id.about_terms)!!.setOnClickListener(LinkClickListener(this, 1))
    }
}
