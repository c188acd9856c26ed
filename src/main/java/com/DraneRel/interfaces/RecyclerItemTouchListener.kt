/*
 * Declares a callback that receives the touched view, its list position and an untyped item.
 */
package com.DraneRel.interfaces

import android.view.View

interface RecyclerItemTouchListener {
    fun onRecyclerItemTouch(view: View, position: Int, item: Any)
}
