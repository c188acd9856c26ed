package com.DraneRel.model.asign_class

/**
 * One entry of the assign-class reply. No caller reads a field of it yet, so it carries none.
 */
class AssignClas
