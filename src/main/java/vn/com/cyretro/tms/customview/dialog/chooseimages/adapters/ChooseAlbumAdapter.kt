/*
 * Shows a list of albums and reports which one was tapped. The nested ViewHolder fills each row
 * with the album's first image, its name, its image count and a selection mark. The adapter binds
 * each row and sets a click listener that passes the album and its position to `consumer`.
 */
package vn.com.cyretro.tms.customview.dialog.chooseimages.adapters

import android.content.Context
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import java.util.ArrayList

import kotlinx.android.synthetic.main.item_choose_album.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.files.AlbumModel

class ChooseAlbumAdapter(
	context: Context,
	items: ArrayList<AlbumModel>?,
	val consumer: (album: AlbumModel, pos: Int) -> Unit
) : ExtRecyclerViewAdapter<AlbumModel, ChooseAlbumAdapter.ViewHolder>(context, items) {

	/**
	 * hàm xử lý sự kiện cho item
	 */
	override fun onBindContentViewHolder(holder: ViewHolder, data: AlbumModel?, position: Int) {
		holder.bindData(context, data, context.resources.getDimensionPixelSize(R.dimen.album_image_size))
		// The listener keeps the `position` from this bind rather than reading it again at click
		// time.
		holder.itemView.setOnClickListener {
			data
				?.let {
					consumer.invoke(it, position)
				}
		}
	}

	/**
	 * hàm tạo mới viewHolder
	 */
	override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder =
		ViewHolder(view)

	/**
	 * hàm lấy layout
	 */
	override fun getLayoutContentId(): Int =
		R.layout.item_choose_album

	class ViewHolder(itemView: View) : ExtRecyclerViewHolder(itemView) {

		/**
		 * hàm xử lý set data cho từng item
		 */
		fun bindData(
			context: Context,
			data: AlbumModel?,
			sizeImage: Int
		) {
			itemView.apply {
				Glide.with(context)
					.load(data?.images?.firstOrNull()?.file)
					.transform(
						CenterInside(),
						RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.radius_medium))
					)
					.into(ivImage)
				tvAlbumName.text = data?.name
				tvQuantity.text = data?.images?.size.toString()
				// Only an explicit `true` shows the mark. `INVISIBLE` keeps the mark's space in
				// the layout, so rows stay the same size either way.
				ivSelected.visibility = if (data?.isSelected == true) View.VISIBLE else View.INVISIBLE
			}
		}
	}

}
