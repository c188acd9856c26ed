/*
 * Plain checkable name-and-roll holder whose toString shows only the name.
 */
package com.DraneRel.model.xyz

class StudentModel(var name: String, var roll: String, var isChecked: Boolean) {
    override fun toString(): String {
        return name
    }
}
