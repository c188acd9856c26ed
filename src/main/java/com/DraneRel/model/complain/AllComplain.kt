package com.DraneRel.model.complain

/**
 * A complaint entry. No caller reads a field of it yet, so it carries none.
 */
class AllComplain
