package me.digi.app.screens.acknowledgement

import android.os.Bundle
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import me.digi.app3.R

/**
 * Lists the libraries the app uses with their licences, one "library — licence" entry per row.
 */
class LicencesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.settingsAcknowledgements)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(
                this@LicencesActivity,
                android.R.layout.simple_list_item_1,
                resources.getStringArray(R.array.licences)
            )
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
