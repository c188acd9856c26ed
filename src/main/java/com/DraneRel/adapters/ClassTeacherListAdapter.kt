/*
 * Lists teachers with their class names and puts a check on each one whose grantedAccess is true.
 * Tapping an unchecked row clears grantedAccess on every teacher, grants it to the tapped one and
 * reports that to the ItemTouchListener. This happens only when the selection flag is false. The
 * flag is computed once, at construction, from whether any teacher already had access; if one did,
 * every tap only shows an alert.
 */
package com.DraneRel.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.TextView
import com.DraneRel.R
import com.DraneRel.model.attendance_access.ClassTeacher
import com.DraneRel.utils.BaseActivity

class ClassTeacherListAdapter(context: Context, resource: Int, textViewResourceId: Int, private val list: ArrayList<ClassTeacher>, private val listener: ItemTouchListener) : ArrayAdapter<ClassTeacher>(context, resource, textViewResourceId, list) {

    /**
     * Overwritten by the isAccessGranted getter during init and not changed afterwards.
     */
    private var selection: Boolean = true

    init {
        // Reading the property runs its getter, which sets selection; the Unit result is
        // discarded.
        isAccessGranted
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        // A new row gets a ViewHolder stored in its tag, and a recycled row reuses the holder
        // already there.
        if(convertView==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_class_teacher_list_item, parent, false)
            convertView!!.tag = ViewHolder(convertView)
        }

        val row = convertView
        val holder = row!!.tag as ViewHolder
        holder.name!!.text = getItem(position)!!.teacherName

        holder.class_name!!.text = getItem(position)!!.className

        // Clears the check first, so a recycled row does not keep the previous item's mark.
        holder.name!!.checkMarkDrawable = null
        holder.name!!.isChecked = false

        // grantedAccess is nullable; a null value throws here.
        if(getItem(position)!!.grantedAccess!!){
            holder.name!!.isChecked =true
            holder.name!!.setCheckMarkDrawable(R.drawable.ic_checked_accent)
        }

        holder.v?.setOnClickListener(View.OnClickListener {
            if(selection) {
                BaseActivity.showAlert(context,"You must Revoke the access from selected teacher first.")
            } else {
                if(!holder.name!!.isChecked) {

                    // Clearing every flag before setting the tapped one leaves one teacher
                    // granted, and notifyDataSetChanged redraws the other rows without their
                    // checks.
                    for(i in list!!){
                        i.grantedAccess = false
                    }
                    notifyDataSetChanged()

                    holder.name!!.setCheckMarkDrawable(R.drawable.ic_checked_accent)
                    holder.name!!.isChecked =true
                    getItem(position)!!.grantedAccess = true
                    listener!!.onItemTouch(row, position, getItem(position))
                }
            }
        })

        return row
    }

    // selection stays true while any teacher in the list already has access
    private val isAccessGranted: Unit
        /**
         * If the list is empty, the loop never runs and selection keeps its initial true.
         */
        private get() {
            for (i in list!!) {
                if (i.grantedAccess!!) {
                    selection = true
                    break
                } else
                    selection = false
            }
        }

    class ViewHolder(v: View?) {
        val v: View?
        val name: CheckedTextView
        val class_name: TextView

        init {
            this.v=v
            name = v!!.findViewById<View>(R.id.name) as CheckedTextView
            class_name = v.findViewById<View>(R.id.class_name) as TextView
        }
    }
    /**
     * Receives the tapped row, its position and its ClassTeacher after access has moved to it.
     */
    interface ItemTouchListener {
        fun onItemTouch(view: View, position: Int, item: Any?)
    }

}
