/*
 * Holds a status, a message and a nullable list of category id and name entries.
 */
package com.DraneRel.model

import java.util.ArrayList

class GetCategoryModel
{
    var status : String = ""
    var msg : String = ""
    // Stays null until it is assigned, so readers must null-check it before iterating.
    var list: ArrayList<categoryList>? = null

    class categoryList
    {
        var category_id : String = ""
        var category_name : String = ""
    }
}
