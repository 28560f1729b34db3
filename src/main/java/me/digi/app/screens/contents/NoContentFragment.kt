/*
 * Fragment that only inflates the no-content layout and keeps no state or arguments; TAG holds the
 * class's simple name and newInstance takes no parameters.
 */
package me.digi.app.screens.contents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import me.digi.app3.R

class NoContentFragment : Fragment() {

  companion object {

    val TAG: String = NoContentFragment::class.java.simpleName

    fun newInstance(

    ): NoContentFragment = NoContentFragment()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.no_content_fragment, container, false)
  }

}
