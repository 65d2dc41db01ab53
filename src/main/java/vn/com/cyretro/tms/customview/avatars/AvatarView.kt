/*
 * A compound avatar that shows either a circular image or a text badge on a tinted circle, plus an
 * optional status icon, by switching the visibility of child views from an inflated layout. All
 * three constructors funnel into initViews, which binds the children and applies the styled
 * attributes for the badge. Most setters return the same instance so calls can be chained. Image
 * loads through Glide are asynchronous, and the load listener picks image or text mode through
 * setupView.
 */
package vn.com.cyretro.tms.customview.avatars

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.image.CircleImageView
import vn.com.cyretro.tms.utils.AppPreferences

class AvatarView : ConstraintLayout {

    lateinit var ivImageAvatar : CircleImageView
    lateinit var tvTextAvatar : TextView
    /**
     * Reading this when the image view holds no drawable, such as after resetState, throws,
     * because the platform value is checked against the non-null type.
     */
    val drawable: Drawable
        get() = ivImageAvatar.drawable

    constructor(context: Context) : super(context) {
        initViews(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?)
    {
        // Passing this as the root attaches the layout's children to this view, which is why the
        // findViewById calls below find them.
        val view = LayoutInflater.from(context).inflate(R.layout.view_avatar, this)
        ivImageAvatar = view.findViewById(R.id.ivImageAvatar)
        tvTextAvatar = view.findViewById(R.id.tvTextAvatar)

        // Indices into R.styleable.AvatarView: 0 text size, 1 large style, 2 text, 3 background, 4 text color
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarView)
        tvTextAvatar.text = typedArray.getString(2)

        // If the background attribute is absent, the red circle drawable is used instead.
        tvTextAvatar.background = typedArray.getDrawable(3)
            ?: ContextCompat.getDrawable(context, R.drawable.bg_circle_red)

        // The text appearance is applied before the explicit size and color so that those two
        // override it. When the attribute is unset, the large style is the default.
        val isLargeSize = typedArray.getBoolean(1, true)
        TextViewCompat.setTextAppearance(tvTextAvatar,
            if(isLargeSize) R.style.TextLargeWhiteBold else R.style.TextNormalWhiteBold)

        // A value of -1 marks the attribute as unset. getDimension returns pixels, so a size of
        // 16sp on a screen with a scale of 2 arrives as 32 and is applied as 32 px.
        val sp = typedArray.getDimension(0, -1f)
        if(sp > -1) tvTextAvatar.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp)

        // The value is used as a color resource id, and 0 means none was given.
        val avt_textAppearance = typedArray.getResourceId(4, 0)
        if(avt_textAppearance > 0){
            tvTextAvatar.setTextColor(ContextCompat.getColor(context, avt_textAppearance))
        }
        typedArray.recycle()
    }

    /**
     * Returns the view to text mode with blank text, no image and a hidden status icon, so a
     * reused view shows nothing from an earlier avatar.
     */
    fun resetState(): AvatarView {
        setupView(false)
        tvTextAvatar.text = ""
        ivImageAvatar.setImageDrawable(null)
        findViewById<AppCompatImageView>(R.id.ivAvatarStatus).visibility = View.INVISIBLE
        return this
    }

    fun setAvatarFromId(avatarId: String?): AvatarView{
        if(avatarId == null)
        {
            setupView(false)
            return this
        }
        return setAvatarFromUrl(MISACommon.getLinkAvatar(avatarId))
    }

    fun setAvatarFromUrl(avatarUrl: String?): AvatarView {
        if(avatarUrl == null)
        {
            setupView(false)
            return this
        }
        // Each request carries the session id from the encrypted preferences as a header. Disk
        // caching is turned off, so nothing is written to Glide's disk cache.
        val glideUrl = GlideUrl(avatarUrl,
            LazyHeaders.Builder().addHeader("x-sessionid", AppPreferences.getStringDecrypt("COOKIE")).build())
        // Both callbacks return false so Glide still delivers the result or error to the target.
        // Until one of them runs, the previous mode stays visible, and this method returns before
        // the load ends.
        Glide.with(context).load(glideUrl).diskCacheStrategy(DiskCacheStrategy.NONE).listener(object : RequestListener<Drawable?> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>?,
                isFirstResource: Boolean
            ): Boolean {
                setupView(false)
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable?>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                setupView(true)
                return false
            }
        }).into(ivImageAvatar)

        return this
    }

    /**
     * Unlike the other image setters, this one neither switches to image mode nor returns the
     * view.
     */
    fun setImageBitmap(bitmap: Bitmap) {
        try {
            ivImageAvatar.setImageBitmap(bitmap)
        }catch (ex: Exception){
            MISACommon.handleException(ex)
        }
    }

    /**
     * A null resource hides the icon with INVISIBLE, so it keeps its layout space.
     */
    fun setImageCheck(@DrawableRes res: Int?): AvatarView {
        val ivAvatarStatus = findViewById<AppCompatImageView>(R.id.ivAvatarStatus)
        if(res == null)
        {
            ivAvatarStatus.visibility = View.INVISIBLE
        }
        else
        {
            ivAvatarStatus.visibility = View.VISIBLE
            ivAvatarStatus.setImageResource(res)
        }
        return this
    }

    /**
     * A null drawable is ignored, and the current mode and image are kept.
     */
    fun setImageDrawable(drawable: Drawable?): AvatarView {
        if(drawable == null)
        {
            return this
        }
        setupView(true)
        ivImageAvatar.setImageDrawable(drawable)
        return this
    }

    fun setImageResource(drawable: Int): AvatarView {
        setupView(true)
        ivImageAvatar.setImageResource(drawable)
        return this
    }

    /**
     * An empty or null hex string gives a random color. If parsing fails, the exception is handled
     * and the text and background stay unchanged.
     */
    fun setTextAvatar(userName: String?, colorHex: String?, isSubName: Boolean = true): AvatarView
    {
        try {
            val colorInt = if (!MISACommon.isNullOrEmpty(colorHex))
                MISACommon.parseColor(colorHex!!)
            else
                MISACommon.getRandomColor(context)

            return setTextAvatar(userName, colorInt, isSubName)
        }catch (ex: Exception){
            MISACommon.handleException(ex)
        }
        return this
    }

    /**
     * The argument is looked up as a dimension resource, and its value is assigned through the
     * textSize property.
     */
    fun setTextSizeTextAvatar(sp : Int) {
        tvTextAvatar.textSize = resources.getDimension(sp)
    }

     /**
      * Exactly one of the two children is visible. INVISIBLE rather than GONE keeps both
      * children's sizes in the layout.
      */
     fun setupView(isImageMode: Boolean) {
        if(isImageMode) {
            ivImageAvatar.visibility = View.VISIBLE
            tvTextAvatar.visibility = View.INVISIBLE
        }
        else
        {
            ivImageAvatar.visibility = View.INVISIBLE
            tvTextAvatar.visibility = View.VISIBLE
        }
    }

    fun setTextAvatar(userName: String?, colorInt: Int, isSubName: Boolean = true): AvatarView
    {
        // The red circle is tinted with colorInt through a color filter. Each step sits in its own
        // try block so that a failed tint still lets the text be set.
        val drawable1 = ContextCompat.getDrawable(context, R.drawable.bg_circle_red)
        try{
            drawable1?.setColorFilter(colorInt, PorterDuff.Mode.SRC)
            tvTextAvatar.background = drawable1
        }
        catch (ex: Exception){
            MISACommon.handleException(ex)
        }

        try{
            // This method never calls setupView, so the text shows only while the view is already
            // in text mode.
            if(MISACommon.isNullOrEmpty(userName)){
                tvTextAvatar.text = ""
                return this
            }
            if(!isSubName){
                tvTextAvatar.text = userName
                return this
            }

            // With isSubName true the badge shows the short name from getShortName. Otherwise it
            // shows the full name unchanged.
            val subName = MISACommon.getShortName(userName)
            tvTextAvatar.text = subName
        }
        catch (ex : Exception){
            MISACommon.handleException(ex)
        }

        return this
    }
}
