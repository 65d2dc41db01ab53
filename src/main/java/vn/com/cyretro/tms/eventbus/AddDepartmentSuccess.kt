/*
 * Carries one mutable DataDepartmentEntity as its only payload.
 */
package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.entity.department.DataDepartmentEntity

class AddDepartmentSuccess(var entity: DataDepartmentEntity)
