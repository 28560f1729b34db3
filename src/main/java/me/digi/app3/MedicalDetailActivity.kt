/*
 * Shows one medical content item: onCreate reads its medical type from contentItem, then fillView
 * tints the toolbar and labels with that type's colour and icon, fills the date, title and
 * subtitle, and renders the item's detail JSON as an expanded tree. The tree starts hidden, and a
 * banner toggles it with a slide transition, tracked by sourceDataCollapsed. The share action
 * sends the raw detail JSON as plain text through a chooser, with the type's name in the subject.
 * fillView and the menu handlers read type, so it must be set before they run.
 */
package me.digi.app3

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.dandan.jsonhandleview.library.JsonViewLayout
import me.digi.app.BaseApplication
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.MedicalContentItemType
import me.digi.app.screens.details.ContentItemActivity
import me.digi.app.util.DateUtils
import me.digi.app.util.StringUtils
import timber.log.Timber
import kotlin.math.roundToInt

class MedicalDetailActivity : ContentItemActivity() {
  /**
   * Assigned in onCreate from the item; drives the colours, icon, heading and share subject.
   */
  lateinit var type: MedicalContentItemType
  /**
   * True while the JSON tree is hidden; starts hidden and flips on each banner tap.
   */
  private var sourceDataCollapsed = true

  override fun init(contentItem: ContentItem) {
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.medical_detail_activity)
    // Without a medical type the screen cannot be styled, so it logs, finishes and returns before
    // fillView runs.
    type = contentItem.getType(MedicalContentItemType::class.java) ?: run {
      Timber.e("MedicalDetailActivity requires type")
      finish()
      return
    }

    fillView(contentItem)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    // Inflate the menu; this adds items to the action bar if it is present.
    menuInflater.inflate(R.menu.menu_medical, menu)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean =
      when (item.itemId) {
        R.id.action_share -> {
          // Shares only when the item has detail JSON; the menu event counts as handled either
          // way.
          contentItem?.details?.value?.also { shareButtonOption(type, it) }
          true
        }
        R.id.action_close -> {
          finish()
          true
        }
        else -> super.onOptionsItemSelected(item)
      }

  private fun shareButtonOption(medicalType: MedicalContentItemType, medicalDetailsJson: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
      type = "text/plain"
      // The subject fills a format string with the type's own title resource.
      val title = getString(R.string.contentMedicalDetails, getString(medicalType.title))
      putExtra(Intent.EXTRA_SUBJECT, title)
      putExtra(Intent.EXTRA_TEXT, medicalDetailsJson)
    }
    startActivity(Intent.createChooser(intent, getString(R.string.actionShareVia)))
  }

  private fun medicalDynamicBackgroundShift(@ColorRes medicalColor: Int) {
    val medicalColorValue = ContextCompat.getColor(this, medicalColor)
    findViewById<Toolbar>(R.id.my_toolbar).setBackgroundColor(medicalColorValue)
    findViewById<TextView>(R.id.medicalType_textView).setTextColor(medicalColorValue)
    findViewById<TextView>(R.id.source_data_banner).setTextColor(medicalColorValue)
    findViewById<TextView>(R.id.source_data_banner).setBackgroundColor(medicalColorValue)
    // 5% of 255 is 12.75, rounded to 13, so the banner background becomes a faint tint of the
    // colour its text uses.
    findViewById<TextView>(R.id.source_data_banner).background.alpha = (0.05f * 255.toFloat()).roundToInt()
  }

  private fun fillView(contentItem: ContentItem) {
    // Display content details as a JSON tree (check below)
    val medicalDetailsJson = contentItem.details?.value
    Timber.tag("DetailsForJson").d(medicalDetailsJson.toString())

    val warningDate: Long = contentItem.date
    val warningTitle: String? = contentItem.text1
    val warningSubtitle: String? = contentItem.text2

    setSupportActionBar(findViewById(R.id.my_toolbar))
    title = ""

    // Everything below touches views; runOnUiThread runs it immediately when already on the main
    // thread, as it is in onCreate.
    runOnUiThread {
      medicalIconAndColorChange(type)
      findViewById<TextView>(R.id.medicalType_textView).text = getString(type.title)

      findViewById<TextView>(R.id.medicalDateCreated_textView).text = DateUtils.defaultDateString(this, warningDate)
      findViewById<TextView>(R.id.medicalTitle_textView).text = warningTitle
      // An empty subtitle collapses its view with GONE, so it takes no space.
      if (!StringUtils.isEmpty(warningSubtitle)) {
        findViewById<TextView>(R.id.medicalSubtitle_textView).text = warningSubtitle
      } else {
        findViewById<TextView>(R.id.medicalSubtitle_textView).visibility = View.GONE
      }

      val jsonViewLayout = findViewById<JsonViewLayout>(R.id.rv_json)
      // Binds whatever detail JSON the item holds and expands every node, so the tree is fully
      // open once shown.
      jsonViewLayout.bindJson(medicalDetailsJson)
      jsonViewLayout.expandAll()

      // Setup view source details listener
      if (sourceDataCollapsed) hideSourceData(false)
      else showSourceData(false)

      // Each tap flips the flag first, then applies the matching state with animation.
      findViewById<TextView>(R.id.source_data_banner).setOnClickListener {
        if (sourceDataCollapsed) {
          sourceDataCollapsed = false
          showSourceData(true)
        } else {
          sourceDataCollapsed = true
          hideSourceData(true)
        }
      }
    }
  }

  private fun showSourceData(animate: Boolean) {
    if (animate) {
      val slideTransition = Slide()
      slideTransition.slideEdge = Gravity.TOP
      // Animates the next visibility change as a slide from the top edge of the root layout;
      // without animate the change is immediate, as for the initial state.
      TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.root), slideTransition)
    }

    findViewById<JsonViewLayout>(R.id.rv_json).visibility = View.VISIBLE
    findViewById<TextView>(R.id.source_data_banner).text = getString(R.string.contentHideSourceData)
  }

  private fun hideSourceData(animate: Boolean) {
    if (animate) {
      val slideTransition = Slide()
      slideTransition.slideEdge = Gravity.TOP
      TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.root), slideTransition)
    }

    // INVISIBLE rather than GONE, so the tree keeps its layout space while hidden.
    findViewById<JsonViewLayout>(R.id.rv_json).visibility = View.INVISIBLE
    findViewById<TextView>(R.id.source_data_banner).text = getString(R.string.contentViewSourceData)
  }

  private fun medicalIconAndColorChange(medicalType: MedicalContentItemType) {
    medicalDynamicBackgroundShift(medicalType.colorResId)
    findViewById<Toolbar>(R.id.my_toolbar).logo = ResourcesCompat.getDrawable(resources, medicalType.iconDetailResId, null)
  }

  override fun openNativeAppActionSelected() {
  }

  override fun onUserInteraction() {
    super.onUserInteraction()
    BaseApplication.getInstance().setSubject(true)
  }
}
