/*
 * Tests whether a tag has the same tagID as the stored tag; a null tag or null tagID on both sides
 * counts as a match.
 */
package vn.com.cyretro.tms.entity.tasks

class TagMatchPredicate(private val tag: TaskTagEntity?) : (TaskTagEntity?) -> Boolean {
    override fun invoke(p1: TaskTagEntity?): Boolean {
        return tag?.tagID == p1?.tagID
    }
}
