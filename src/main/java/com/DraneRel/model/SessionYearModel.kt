/*
 * Holds a status, a message and one nullable pair of session start and end strings.
 */
package com.DraneRel.model

class SessionYearModel {
    var status = ""
    var msg = ""
    var Session: SessionList? = null

    class SessionList {
        var Session_Start = ""
        var Session_End = ""
    }
}
