/*
 * Shows a full-width dialog listing libraries that were passed in as JSON in the fragment
 * arguments. onViewCreated parses that JSON back into the list. Tapping a row hands its library to
 * LoginActivity.launchConnectToLibrary. Cancelling the dialog clears the stored vault through
 * SecurityUtils and the injected AppUser. That injection happens in onCreateView, which must run
 * before onCancel reads appUser.
 */
package me.digi.app.screens

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import me.digi.app.BaseApplication
import me.digi.app.extensions.setOnClickListenerWithThrottle
import me.digi.app.networks.argon.usermanager.Library
import me.digi.app.screens.login.LoginActivity
import me.digi.app.state.AppUser
import me.digi.app.store.VaultStore
import me.digi.app3.R
import me.digi.security.SecurityUtils

class LibraryPickerDialog : DialogFragment() {

    companion object {

        private const val KEY_LIBRARIES = "KEY_LIBRARIES"

        /**
         * Gson writes the list with an explicit List<Library> type token and stores it in the
         * arguments Bundle, which is kept when the fragment is recreated. onViewCreated reads it
         * back with the same token.
         */
        fun newInstance(libraries: List<Library>): LibraryPickerDialog {
            val chooseLibraryDialogFragment = LibraryPickerDialog()

            val args = Bundle()
            val gson = GsonBuilder().create()
            val listJson = gson.toJson(libraries, object : TypeToken<List<Library>>() {}.type)
            args.putString(KEY_LIBRARIES, listJson)
            chooseLibraryDialogFragment.arguments = args

            return chooseLibraryDialogFragment
        }
    }

    @Inject
    lateinit var appUser: AppUser

    override fun onStart() {
        super.onStart()
        // The window is null-checked because there is no dialog when the fragment is not shown as
        // one.
        dialog?.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection runs before the layout is inflated, so appUser is already set by the time the
        // user can cancel.
        BaseApplication.component(activity).inject(this)
        return inflater.inflate(R.layout.choose_library_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument bundle, a missing key, or the JSON text null each end in an empty
        // list, which leaves the recycler with no rows.
        val libraryItems: List<Library> = arguments?.let {
            it.getString(KEY_LIBRARIES)?.let {
                GsonBuilder().create().fromJson<List<Library>>(it, object : TypeToken<List<Library>>() {}.type)
            }
        } ?: listOf()

        // Calling cancel rather than dismiss routes this button through onCancel as well, so the
        // vault is cleared here too.
        view.findViewById<TextView>(R.id.dialog_cancel_button).setOnClickListenerWithThrottle {
            dialog?.cancel()
        }

        view.findViewById<RecyclerView>(R.id.choose_library_recycler_view).apply {
            adapter = LibraryAdapter(libraryItems)
        }
    }

    // Leaving without picking a library discards the stored vault.
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A new VaultStore is saved with a null second argument, and then the in-memory vault on
        // appUser is cleared.
        SecurityUtils.saveVault(VaultStore(), null)
        appUser.clearVault()
    }

    /**
     * The adapter is inner so its view holders can reach the dialog's activity when a row is
     * tapped.
     */
    inner class LibraryAdapter(val libraries: List<Library>) :
        RecyclerView.Adapter<LibraryAdapter.LibraryViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LibraryViewHolder =
            LibraryViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.library_dialog_item_view, parent, false)
            )

        override fun getItemCount(): Int = libraries.size

        override fun onBindViewHolder(holder: LibraryViewHolder, position: Int) =
            holder.bindView(libraries[position])

        inner class LibraryViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            fun bindView(library: Library) {
                view.findViewById<TextView>(R.id.library_dialog_library_name).text = library.libraryId

                view.findViewById<ConstraintLayout>(R.id.library_dialog_clickable_area).setOnClickListenerWithThrottle {
                    // The position is read when the row is clicked, not when it is bound, so a
                    // recycled holder opens the library it currently shows.
                    val position = adapterPosition
                    // Nothing happens if the fragment is no longer attached and activity is null.
                    activity?.let {
                        LoginActivity.launchConnectToLibrary(it, libraries[position])
                    }
                }
            }
        }
    }
}
