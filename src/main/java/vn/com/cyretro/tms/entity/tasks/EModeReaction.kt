/*
 * Pairs each reaction mode with a fixed integer code, starting at one.
 */
package vn.com.cyretro.tms.entity.tasks

/**
 * Mode Reaction
 */
enum class EModeReaction(val value: Int) {
    ADD(1),
    EDIT(2),
    DELETE(3)
}
