package me.digi.app.screens.acknowledgement

import android.os.Bundle
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import me.digi.app3.R

/**
 * Lists the libraries the app uses with their licences, one "library — licence" entry per row,
 * under a toolbar (the app theme has no window action bar).
 */
class LicencesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_licences)
        val toolbar = findViewById<Toolbar>(R.id.licences_toolbar)
        toolbar.setTitle(R.string.settingsAcknowledgements)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<ListView>(R.id.licences_list).adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            resources.getStringArray(R.array.licences)
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
