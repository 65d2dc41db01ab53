/*
 * Holds string identifiers kept as plain constants rather than an enum, so any String parameter
 * accepts them and the compiler does not check membership. The values keep their exact case, for
 * example eSign beside MSHO, so an equals comparison must match that case.
 */
package vn.com.cyretro.misapoint.data

object EProduct {

    const val REMOTESIGNING = "RemoteSigning"
    const val MSHO = "MSHO"
    const val AMIS = "AMIS"
    const val MTAX = "MTAX"
    const val SME = "SME"
    const val ME_INBOT = "MeInbot"
    const val STAB = "STAB"
    const val BANK = "BANK"
    const val CUK = "CUK"
    const val ESIGN = "eSign"
    const val MEIN = "MEIN"
    /**
     * The sixteen entries from here to the end all share the Platform- prefix.
     */
    const val PLATFORM_MISAIVAN = "Platform-MISAIVAN"
    const val PLATFORM_CRM = "Platform-CRM"
    const val PLATFORM_AMS = "Platform-AMS"
    const val PLATFORM_RECRUITMENT = "Platform-Recruitment"
    const val PLATFORM_BOOKINGROOM = "Platform-BookingRoom"
    const val PLATFORM_AIMKT = "Platform-aimkt"
    const val PLATFORM_DOCUMENT = "Platform-Document"
    const val PLATFORM_EMPLOYEESELFSERVICE = "Platform-EmployeeSelfService"
    const val PLATFORM_EMPLOYEESPROFILE = "Platform-EmployeesProfile"
    const val PLATFORM_TIMESHEET = "Platform-Timesheet"
    const val PLATFORM_ACABIZ = "Platform-Acabiz"
    const val PLATFORM_ACCOUNTING = "Platform-Accounting"
    const val PLATFORM_PAYROLL = "Platform-Payroll"
    const val PLATFORM_WESIGN = "Platform-Wesign"
    const val PLATFORM_NEWSFEED = "Platform-Newsfeed"
    const val PLATFORM_TASK = "Platform-Task"

}
