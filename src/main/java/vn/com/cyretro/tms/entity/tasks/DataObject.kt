package vn.com.cyretro.tms.entity.tasks

data class DataObject(

        /**
         * Tên công việc
         */
        var Name: String? = null,

        var Level: Int? = null,

        var TaskID: Int? = null
)
