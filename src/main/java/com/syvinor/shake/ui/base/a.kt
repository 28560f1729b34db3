/*
 * Abstract fragment base that inflates the given layout and, once its view exists, captures the
 * host activity when it is an s4 and paints the root background from an optional theme loader. The
 * b(), d() and a() calls return null or do nothing before onViewCreated runs.
 */
package com.syvinor.shake.ui.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.syvinor.shake.R
import com.syvinor.shake.internal.s4
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader
import com.syvinor.shake.internal.w

abstract class a(
    @LayoutRes contentLayoutId: Int,
    private val a: ShakeThemeLoader? = w.O(),
) : Fragment(contentLayoutId) {

    private var b_2: s4? = null

    protected fun b(): s4? = b_2

    fun c(): ShakeThemeLoader? = a

    protected fun d() {
        b()?.h()
    }

    protected fun a() {
        b()?.i()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before the super call so that subclass work triggered during view creation already
        // sees the host.
        b_2 = activity as? s4
        super.onViewCreated(view, savedInstanceState)
        e()
    }

    private fun e() {
        val root = view?.findViewById<View>(R.id.shake_sdk_fragment_root) ?: return
        // Without a loader or the root view, the background gets the colour value 0 or stays
        // untouched.
        root.setBackgroundColor(a?.backgroundColor ?: 0)
    }
}
