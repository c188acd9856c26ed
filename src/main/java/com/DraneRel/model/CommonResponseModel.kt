/*
 * Holds a status and a message, both starting as empty strings.
 */
package com.DraneRel.model

class CommonResponseModel
{
    var status : String = ""
    var msg : String = ""
}
