/*
 * Shows a list of VoucherEntity rows, each with a title, its share link and buttons that copy the
 * link or send it to other apps. onCreateViewHolder inflates item_voucher_share and gives each
 * ViewHolder the onClick callback, then onBindViewHolder passes the adapter's context and the
 * entity at that position to bindData. bindData fills the two text views and sets every button
 * listener, and each action sends only entity.LinkShare as plain text.
 */
package vn.com.cyretro.misapoint.screens.main.adaptervoucher

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_voucher_share.view.*
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.screens.main.modelentity.VoucherEntity

class VoucherShareAdapter(
    val context: Context,
    private val dataVoucher: List<VoucherEntity>,
    private val onClick: (VoucherEntity) -> Unit
) :
    RecyclerView.Adapter<VoucherShareAdapter.ViewHolder>() {
    /**
     * The row count follows the list passed in, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return dataVoucher.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(this.context, dataVoucher[position])

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating against parent with attachToRoot false applies the item layout's params while
        // leaving the attach to RecyclerView.
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_voucher_share, parent, false),
            onClick
        )
    }

    class ViewHolder(itemView: View, private val onClick: (VoucherEntity) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Listeners are set again on every bind, so a recycled holder acts on the entity it now
         * shows rather than one it showed earlier.
         */
        fun bindData(context: Context, entity: VoucherEntity) {
            itemView.tvLinkShare.text = entity.LinkShare
            itemView.tvTitle.text = entity.TitleVoucher
             itemView.ivCopyLinkShare.setOnClickListener {
                val clipboard: ClipboardManager? =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // "text" is only the clip's label; the clip's content is the share link.
                val clip = ClipData.newPlainText("text",   entity.LinkShare )
                clipboard?.setPrimaryClip(clip)
                Toast.makeText(
                    itemView.context, "Text copied to clipboard", Toast.LENGTH_SHORT
                ).show()
            }
            itemView.ivZalo.setOnClickListener {
                val whatsappIntent = Intent()
                whatsappIntent.action = Intent.ACTION_SEND
                whatsappIntent.putExtra(
                    Intent.EXTRA_TEXT,
                     entity.LinkShare       )
                whatsappIntent.type = "text/plain"

                // setPackage limits the send to that one package; if no matching activity is
                // installed, startActivity throws ActivityNotFoundException, which the catch turns
                // into a toast.
                whatsappIntent.setPackage("com.zing.zalo")

                try {
                    context.startActivity(whatsappIntent)
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(context, "Please install Zalo", Toast.LENGTH_SHORT).show()
                }
            }
            itemView.ivMessenger.setOnClickListener {
                val fbIntent = Intent()
                fbIntent.action = Intent.ACTION_SEND
                fbIntent.putExtra(
                    Intent.EXTRA_TEXT,
                     entity.LinkShare
                )
                fbIntent.type = "text/plain"

                // Same pattern as the button above, aimed at a different package.
                fbIntent.setPackage("com.facebook.orca")

                try {
                    context.startActivity(fbIntent)
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(context, "Please install Messenger", Toast.LENGTH_SHORT).show()
                }
            }
            itemView.ivShare.setOnClickListener {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                     entity.LinkShare )
                shareIntent.type = "text/plain"
                // With no package set, the chooser lists every app that accepts ACTION_SEND with
                // text/plain.
                context.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        "Please select App:"
                    )
                )
            }

        }
    }
}
