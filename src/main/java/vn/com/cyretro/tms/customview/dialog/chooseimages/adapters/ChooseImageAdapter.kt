/*
 * Shows image files in a grid and reports which one was tapped. `typeChooser` picks one of two
 * selection styles at bind time: SINGLE shows a check icon on the selected image, and MULTIPLE
 * shows each selected image's order number. Because the mode is read only when a row is bound,
 * changing it affects just the rows bound afterwards. Clicks pass the non-null file and its bind
 * position to `consumer`.
 */
package vn.com.cyretro.tms.customview.dialog.chooseimages.adapters

import android.content.Context
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import java.util.ArrayList

import kotlinx.android.synthetic.main.item_choose_multi_image.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.files.FileModel

class ChooseImageAdapter(
	context: Context,
	items: ArrayList<FileModel>?,
	spanCount: Int,
	val consumer: (image: FileModel, pos: Int) -> Unit
) : ExtRecyclerViewAdapter<FileModel, ChooseImageAdapter.ViewHolder>(context, items) {

	/**
	 * chiều rộng và chiều dài item
	 */
	val sizeImage: Int = context.resources.displayMetrics.widthPixels / spanCount

	/**
	 * kiểu Choose Image: SINGLE hoặc MULTIPLE
	 */
	var typeChooser = EChooseImageType.MULTIPLE

	/**
	 * hàm xử lý sự kiện cho item
	 */
	override fun onBindContentViewHolder(holder: ViewHolder, data: FileModel?, position: Int) {
		holder.bindData(context, data, sizeImage, typeChooser)
		holder.itemView.setOnClickListener {
			data?.let {
				consumer.invoke(it, position)
			}
		}
	}

	/**
	 * Hàm tạo mới viewHolder
	 */
	override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder =
		ViewHolder(view)

	/**
	 * Hàm lấy layout của item
	 */
	override fun getLayoutContentId(): Int =
		R.layout.item_choose_multi_image

	class ViewHolder(itemView: View) : ExtRecyclerViewHolder(itemView) {

		/**
		 * Hàm set data cho item
		 */
		fun bindData(
			context: Context,
			data: FileModel?,
			sizeImage: Int,
			typeChooser: EChooseImageType
		) {
			itemView.apply {
				Glide.with(context)
					.load(data?.file)
					.transform(CenterCrop())
					.into(ivContent)
				// SINGLE mode never shows the order number. `GONE` also removes the number's space
				// from the layout.
				if (typeChooser == EChooseImageType.SINGLE) {
					tvSelect.visibility = View.GONE
					if (data?.isSelected == true) {
						ivSelect.setImageResource(R.drawable.ic_check_b_16_white)
						vSelected.visibility  = View.VISIBLE
						ivSelect.setBackgroundResource(R.drawable.bg_square_radius)
					} else {
						// Resource 0 clears the check icon; the unselected look then comes only
						// from the background.
						ivSelect.setImageResource(0)
						vSelected.visibility  = View.INVISIBLE
						ivSelect.setBackgroundResource(R.drawable.ic_unselect_image)
					}
				} else {
					// A null `orderNumber` counts as -1. So 0 or higher (for example 0 or 2) shows
					// the number and overlay, while null or any negative value hides them.
					data?.orderNumber.let { pos ->
						if ((pos
								?: -1) > -1
						) {
							tvSelect.visibility = View.VISIBLE
							vSelected.visibility  = View.VISIBLE
						} else {
							tvSelect.visibility = View.INVISIBLE
							vSelected.visibility  = View.INVISIBLE
						}
					}
					// The text is set even when the view is hidden, so a null order becomes the
					// string "null" in a view the user cannot see.
					tvSelect.text = data?.orderNumber.toString()
				}
			}
		}
	}

}
