package vn.com.cyretro.tms.eventbus

/**
 * create Event close bottomsheet KanBan
 */
class CloseBottomSheetKanBan
