/*
 * Declares an empty class with no fields or behavior.
 */
package vn.com.cyretro.tms.entity.department

class DataDetailDepartmentEntity
