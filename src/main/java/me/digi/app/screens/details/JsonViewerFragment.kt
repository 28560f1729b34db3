/*
 * Displays a JSON string as an expandable tree under an optional title, with both values passed in
 * through fragment arguments. newInstance writes the arguments and the Bundle extensions read them
 * back in onViewCreated. The configure helpers then fill the view that has already been created.
 */
package me.digi.app.screens.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dandan.jsonhandleview.library.JsonViewLayout
import me.digi.app3.R

class JsonViewerFragment : Fragment() {
    companion object {
        private const val TITLE = "title"
        private const val CONTENT = "content"

        /**
         * Keeping the values in arguments rather than fields preserves them across fragment
         * recreation. A null title leads to the title view being hidden.
         */
        fun newInstance (content: String?, title: String? = null) : JsonViewerFragment {

            return JsonViewerFragment().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putString(CONTENT, content)
                }
            }
        }

        internal val Bundle.title: String?
            get() = getString(TITLE)

        internal val Bundle.content: String?
            get() = getString(CONTENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.json_viewer_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing content makes requireNotNull throw IllegalArgumentException. That exception, or
        // any IllegalArgumentException raised while configuring, hides the whole fragment view
        // instead of crashing.
        try {
            val title: String? = arguments?.title
            val data: String? = arguments?.content
            requireNotNull(data) {
                "Required value was null."
            }

            configureTitle(title)
            configureContent(data)
        } catch (e: IllegalArgumentException) {
            view.visibility = View.GONE
        }
    }

    private fun configureTitleDisplay(view: TextView?, text: String?): TextView? =
        view?.also {
            it.visibility = View.VISIBLE
            it.text = text
        }

    private fun configureTitleHide(view: TextView?): TextView? =
        view?.also {
            it.visibility = View.GONE
            it.text = null
        }

    private fun configureTitle(title: String?) {
        // A non-null title is shown, while a null title hides the view and clears its text. The
        // elvis fallback runs only when the TextView lookup returned null.
        title?.also { t ->
            configureTitleDisplay(view!!.findViewById(R.id.title), t)
                ?: configureTitleHide(view!!.findViewById(R.id.title))
        } ?: configureTitleHide(view!!.findViewById(R.id.title))
    }

    /**
     * This is called from onViewCreated, so view is already set. The tree is bound at text size 14
     * and fully expanded.
     */
    private fun configureContent(content: String): JsonViewLayout =
        view!!.findViewById<JsonViewLayout>(R.id.content).apply {
            setTextSize(14f)
            bindJson(content)
            expandAll()
        }
}
