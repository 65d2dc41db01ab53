/*
 * Marker view contract for the add-comment screen, adding nothing to IBaseView.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addcomments

import vn.com.cyretro.tms.base.IBaseView

interface IAddCommentView : IBaseView{}
