/*
 * Holds an optional project: the empty constructor leaves it null, and the other constructor sets
 * it.
 */
package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.entity.project.Project

class ReloadProjectEvent {
    var response: Project? = null

    constructor(){

    }

    constructor(response: Project){
        this.response = response
    }

}
