/*
 * Hosts an embedded Ada chat view and hands every decision about the chat session to a presenter.
 * start puts a meta-field string into the launching intent, and the presenter is built lazily from
 * that extra and a preference manager. The presenter is bound in onCreate, told on each onStart
 * and onStop whether the screen is visible, and unbound in onDestroy. It calls back through
 * setAdaChat and resetAdaChat to configure or clear the embed view.
 */
package com.lansalor.helpcenter.ui.ada

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.lansalor.helpcenter.databinding.AdaChatActivityBinding
import com.lansalor.helpcenter.utils.preferences.AdaPreferenceManager
import com.lansalor.orientation.OrientationManager
import kotlin.jvm.JvmStatic
import support.ada.embed.widget.AdaEmbedView

class AdaChatActivity : AppCompatActivity(), AdaChatContract.View {

  companion object {
    private const val DATA_STRING_BUNDLE_KEY = "DATA_STRING_BUNDLE_KEY"
    private const val ADA_CHAT_GREETING_ID = "YOUR_ADA_GREETING_ID"

    /**
     * JvmStatic lets Java callers call start on the class itself; the string is stored under the
     * key the presenter reads back.
     */
    @JvmStatic
    fun start(context: Context, metaFields: String) {
      context.startActivity(Intent(context, AdaChatActivity::class.java).apply {
        putExtra(DATA_STRING_BUNDLE_KEY, metaFields)
      })
    }
  }

  private lateinit var binding: AdaChatActivityBinding

  /**
   * First accessed by bind in onCreate; a missing extra becomes an empty string, which is passed
   * on to meta-field parsing.
   */
  val presenter: AdaChatPresenter by lazy {
    AdaChatPresenter(
      intent.getStringExtra(DATA_STRING_BUNDLE_KEY) ?: "",
      AdaPreferenceManager(applicationContext)
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = AdaChatActivityBinding.inflate(layoutInflater)

    OrientationManager.init(this)

    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.title = ""

    // The binding is inflated above, so adaChatView exists before the presenter can call back into
    // this view.
    presenter.bind(this)

    setContentView(binding.root)
  }

  override fun onStart() {
    super.onStart()
    // Runs on every start, so each return to the screen re-checks session expiry and product
    // change.
    presenter.onViewVisible()
  }

  override fun onStop() {
    super.onStop()
    presenter.onViewInvisible()
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter.unbind()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      android.R.id.home -> {
        // The action-bar up arrow enabled in onCreate behaves like the back button.
        onBackPressed()
        true
      }
      else -> {
        false
      }
    }
  }

  /**
   * Combines the presenter's language, handle and meta fields with the fixed greeting id, then
   * initializes the embed view with those settings.
   */
  override fun setAdaChat(locale: String, handle: String, metaFields: Map<String, String>) {
    val settings = AdaEmbedView.Settings.Builder(handle)
      .greetings(ADA_CHAT_GREETING_ID)
      .language(locale)
      .metaFields(metaFields)
      .build()
    binding.adaChatView.initialize(settings)
  }

  override fun resetAdaChat() {
    binding.adaChatView.reset()
  }

  override fun startLoading() {
    // No-op
  }

  override fun stopLoading() {
    // No-op
  }

  /**
   * Queues the runnable on the UI thread behind a lifecycle-state check, and returns true without
   * waiting for it to run.
   */
  override fun post(runnable: () -> Unit): Boolean {
    runOnUiThread {
      if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) runnable()
    }
    return true
  }
}
