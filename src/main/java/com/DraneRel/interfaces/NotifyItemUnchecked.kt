/*
 * Declares a one-method callback that hands its implementer a boolean item status.
 */
package com.DraneRel.interfaces

interface NotifyItemUnchecked {

    fun ItemCheckedStatus(itemStatus:Boolean)

}
