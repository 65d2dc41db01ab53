/*
 * Mutable holder for a token and two IDs, each of which may be null.
 */
package vn.com.cyretro.tms.entity.choosecompany

class RequestTenantLogin(var Token: String?, var MISAID: String?, var TenantID: String?)
