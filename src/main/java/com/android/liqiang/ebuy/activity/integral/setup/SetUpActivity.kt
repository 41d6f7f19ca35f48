/*
 * Lets a user set up a mall's basic settings: shop name, short name, a freight option, and a
 * carousel of poster images, one of which can be marked as in use. At start the screen asks the
 * presenter for the mall data. The `*Sucess` callbacks store that data in `mallBaseInfo`, split
 * its comma-separated image list into `mData`, and refresh the `ViewPager`, whose selected index
 * drives the "使用" label and the blurred backdrop. New posters come from the camera or the gallery,
 * pass through a crop activity, are uploaded, and then the mall info is saved and reloaded.
 * Deleting a poster and choosing the in-use poster also go to the presenter and reload the data.
 */
package com.android.liqiang.ebuy.activity.integral.setup

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import app.dialog.ConfirmDialog
import app.dialog.NameInputDialog
import app.dialog.ShopNameDialog

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import com.android.framework.external.IBind
import com.android.framework.http.IData
import com.android.framework.util.ITools
import com.android.framework.wedgit.IToast
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.integral.setup.bean.ImageBean
import com.android.liqiang.ebuy.activity.integral.setup.contract.MallBaseInfoContract
import com.android.liqiang.ebuy.activity.integral.setup.model.MallBaseInfoModel
import com.android.liqiang.ebuy.activity.integral.setup.presenter.MallBaseInfoPresenter
import com.android.liqiang.ebuy.activity.integral.setup.utils.CustPagerTransformer
import com.android.liqiang.ebuy.activity.integral.skin.utils.BlurTransformation
import com.android.liqiang.ebuy.activity.integral.utis.DensityUtil
import com.android.liqiang.ebuy.base.BasePresenterActivity
import com.android.liqiang.ebuy.data.bean.CommonBean

import kotlinx.android.synthetic.main.activity_setup.*

import java.io.File

/**
 * Describle:基础配置
 */
class SetUpActivity : BasePresenterActivity<MallBaseInfoPresenter, MallBaseInfoModel>(), View.OnClickListener,
        MallBaseInfoContract.View {
    /**
     * Request codes that `onActivityResult` routes on. `TAKE_PHOTO` and `LOCAL_CROP` both lead to
     * a crop, and `CROP_PHOTO` leads to the upload.
     */
    companion object {
        //拍照
        const val TAKE_PHOTO = 11
        //裁剪图片
        const val CROP_PHOTO = 12
        //本地相册
        const val LOCAL_CROP = 13
    }

    /**
     * Null until `selectJfMallBasicsSucess` stores the server data. The click handlers in
     * `onClick` show an error toast instead of sending anything while it is null.
     */
    private  var mallBaseInfo: ImageBean? = null
    /**
     * Poster URLs parsed from the comma-separated `imgUrl`. The adapter reads this list directly,
     * so it must be changed only together with `adapter.notifyDataSetChanged()`.
     */
    var mData: java.util.ArrayList<String> = java.util.ArrayList()
    var adapter: ViewPageCardAdapter = ViewPageCardAdapter()
    /**
     * Index of the selected pager page. `onPageSelected` keeps it updated, `setTVUse` and the "使用"
     * button read it, and a poster deletion adjusts it.
     */
    var pagePosition: Int = 0
    /**
     * Assigned only when the user picks "拍照" in `takePhotoOrSelectPicture`. Both camera launchers
     * read it, so neither may run before that choice.
     */
    lateinit  var takePhotoImage: File
    /**
     * Output target handed to the camera. The crop step after `TAKE_PHOTO` reads it back as its
     * input.
     */
    lateinit var imageUri: Uri

    override fun getLayoutId(): Int {
        return R.layout.activity_setup
    }

    private fun getData() {
        presenter.selectJfMallBasics()
    }



    /**
     * Kept so that `showToast` can cancel the previous toast before showing a new one, which stops
     * repeated updates from queueing toasts.
     */
    var toast: Toast? = null

    override fun initView() {
        tv_shop_name.text = EbuyApp.user.mallName
        topTitle.text = "基础配置"
        iv_selected.setOnClickListener(this)
        iv_unselect.setOnClickListener(this)
        iv_edit_shop_name.setOnClickListener(this)
        iv_short_name.setOnClickListener(this)

        // Pages are spaced 25dp apart. With clipping to padding turned off, pages may draw into
        // the pager's padding, so neighbouring cards can stay partly visible beside the current
        // one.
        vp_contains.setPageMargin(DensityUtil.dip2px(this, 25f))
        vp_contains.setClipToPadding(false)
        vp_contains.setPageTransformer(true, CustPagerTransformer(this))
        vp_contains.addOnPageChangeListener(pageChangeListener)
        vp_contains.adapter = adapter
        // The edit icon and the edit text both open the same camera-or-gallery chooser.
        clicks(IBind(iv_edit) {
            takePhotoOrSelectPicture()
        }, IBind(tv_edit) {
            takePhotoOrSelectPicture()
        }, IBind(tv_use) {
            // Nothing happens if the current poster is already in use. Otherwise the local
            // `busyImgUrl` is updated at once, so `setTVUse` agrees before the server replies. The
            // modulo keeps the index within the list, for example index 5 with 4 posters gives
            // entry 1.
            if ("使用中" == tv_use.text.toString()) return@IBind
            tv_use.text = "使用中"
            mallBaseInfo?.busyImgUrl = mData[pagePosition % mData.size]
            presenter.updateJfMallBusyImg(mData[pagePosition % mData.size])
        })

        getData()
    }

    override fun updateJfMallBusyImgSucess(data: IData<Any>) {
    }

    /**
     * 更新店铺图片成功
     */
    override fun updateJfMallImgSucess(data: IData<Any>) {
        // A deleted poster shrinks the list by one, so step back when the index would fall out of
        // range. With 5 posters on index 4, deleting one leaves 4, and the index becomes 3.
        if (pagePosition > 0 && pagePosition >= mData.size - 1) pagePosition -= 1
        // Reloads the mall data, which rebuilds `mData` and the pager from the server's new image
        // list.
        presenter.selectJfMallBasics()
    }

    override fun showToast(text: String) {
        toast?.cancel()
        // The previous toast is cancelled first, so only one toast is visible at a time.
        toast = Toast.makeText(applicationContext, "更新成功", Toast.LENGTH_SHORT)
        toast?.show()
    }

    //滑动的位置监听
    var pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // Keeps `pagePosition` in step with the pager, then refreshes the "使用" label and the
        // blurred backdrop for the newly selected poster.
        override fun onPageSelected(position: Int) {
            pagePosition = position
            setTVUse()
            setPosterBlur(position)
        }
    }

    /**
     * 设置“使用”文字状态
     */
    fun setTVUse() {
        // The label reads "使用中" only when a busy image is set and it equals the URL of the current
        // page. In every other case it reads "使用".
        if (mallBaseInfo?.busyImgUrl != null  && mallBaseInfo?.busyImgUrl  == mData[pagePosition]) {
            tv_use.text = "使用中"
        } else {
            tv_use.text = "使用"
        }
    }

    /**
     * 选用图片,模糊处理
     */
    private fun setPosterBlur(position: Int) {
        // Loads the poster at `position` through `BlurTransformation` and sets it as the
        // background of `iv_poster` once it is ready. The blurred copy serves only as a backdrop
        // behind the cards.
        Glide.with(this).load(mData[position])
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(this, 23, 10)))
                        .into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                    iv_poster.background = resource
                            }
                        })
    }

    /**
     * 获取基础信息成功
     */
    override fun selectJfMallBasicsSucess(data: IData<ImageBean>) {
        // The list is rebuilt only when `imgUrl` is non-empty. Otherwise `mData` and the pager
        // keep their previous contents.
        mallBaseInfo =  data.data
        mallBaseInfo?.let {
            val img = it.imgUrl
            tv_shop_name.text = it.mallName
            tv_short_name.text = it.mallNameShort
            isFreight(it.isFreight == 1)
            if (!TextUtils.isEmpty(img)){
                mData.clear()
                if (data.data?.imgUrl !=null){
                    val imgUrl = data.data!!.imgUrl!!
                    // Blank entries are dropped, so `"a.jpg,,b.jpg, "` becomes [a.jpg, b.jpg].
                    val split = imgUrl.split(",")
                    split.forEach {
                        if (!it.isBlank()) mData.add(it)
                    }
                }
                setTVUse()
                adapter.notifyDataSetChanged()
                // The backdrop always resets to the first poster here, even when `pagePosition`
                // points at another page.
                setPosterBlur(0)
            }
        }
    }
    /**
     * `true` checks `radio_2`, and `false` checks `radio_1`. The two buttons are always set to
     * opposite states.
     */
    private fun isFreight(boolean: Boolean) {
        findViewById<RadioButton>(R.id.radio_1).isChecked = !boolean
        findViewById<RadioButton>(R.id.radio_2).isChecked = boolean
    }

    //页面切换适配器类
    open inner class ViewPageCardAdapter : PagerAdapter() {
        /**
         * Counts how many more `getItemPosition` calls should answer `POSITION_NONE` after a data
         * change.
         */
        var mChildCount = 0

        override fun getCount(): Int {
            return mData.size
        }

        /**
         * Before the pager re-queries each page, the counter is set to the current page count.
         */
        override fun notifyDataSetChanged() {
            mChildCount = count
            super.notifyDataSetChanged()
        }

        /**
         * While the counter is above zero, each call returns `POSITION_NONE`, which makes
         * `ViewPager` destroy that page and create it again with the new image. With 3 posters,
         * the first 3 calls after a change return `POSITION_NONE`, and later calls fall back to
         * the default.
         */
        override fun getItemPosition(any: Any): Int {
            if (mChildCount > 0) {
                mChildCount--
                return POSITION_NONE
            }
            return super.getItemPosition(any)
        }

        override fun isViewFromObject(view: View, test: Any): Boolean {
            return view == test
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Each page is freshly inflated and loaded from `mData`, and the page view itself
            // serves as the key object that `isViewFromObject` compares.
            val inflate = LayoutInflater.from(this@SetUpActivity).inflate(R.layout.item_viewpager, container, false)
            Glide.with(this@SetUpActivity)
                    .load(mData[position % mData.size])
                    .skipMemoryCache(false)
                    .into(inflate.findViewById<ImageView>(R.id.item_iv))
            container.addView(inflate)
            inflate.setOnClickListener {
                // The first three posters cannot be deleted, and neither can the poster in use, as
                // shown by the current "使用中" label. All other posters ask for confirmation first.
                if (position<=2) return@setOnClickListener
                if ("使用中" == tv_use.text.toString()) return@setOnClickListener
                val bean = CommonBean("你确定要删除海报吗？", null, "确定", "取消")
                ConfirmDialog(this@SetUpActivity, bean) {
                    // Re-checks the index inside the confirm callback, because `mData` may have
                    // shrunk while the dialog was open.
                    if (position < mData.size) {
                        presenter.updateJfMallImg(mData[position])
                    }
                }.show()
            }
            return inflate
        }

        override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
            // Matches `instantiateItem`, which returns the page view, so the key object can be
            // cast back to a `View`.
            container.removeView(page as View)
        }
    }

    //方法一
    fun doSomeThing_7D() {
        //调用系统相机
        val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        //指定图片输出地址
        imageUri = getUriForFile(this, takePhotoImage)
        // The camera writes the full-size photo to `imageUri`. Request code 11 is `TAKE_PHOTO`, so
        // the result goes on to the crop step.
        intentCamera .putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        startActivityForResult(intentCamera, 11)
    }

    //方法二
    fun doSomeThing_7U() {
        // Same as `doSomeThing_7D`, but it also grants read and write access to the content URI,
        // which the camera app needs when `getUriForFile` returns a `FileProvider` URI.
        val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intentCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        imageUri = getUriForFile(this, takePhotoImage)
        intentCamera .putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        startActivityForResult(intentCamera, 11)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 3000 matches the camera permission request in `takePhotoOrSelectPicture`. Because
        // only CAMERA was requested, `grantResults[0]` is its result. `takePhotoImage` was already
        // set before that request.
        if (requestCode == 3000 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            doSomeThing_7U()
        }
    }

    fun getImageRootPath(): String {
        // Creates the "takephoto" folder at the root of external storage if it is missing, and
        // returns its path. The photo file and the crop file both live there.
        val mfilecachePath = Environment.getExternalStorageDirectory().absolutePath + "/takephoto"
        val filecachePath = File(mfilecachePath)
        if (!filecachePath.exists())
            filecachePath.mkdirs()
        return mfilecachePath
    }

    fun getUriForFile(context: Context, file: File): Uri {
        // From API 24 a `FileProvider` content URI is returned, with an authority built from the
        // process name plus ".fileProvider". Older versions get a plain file URI.
        val fileUri: Uri = if (Build.VERSION.SDK_INT >= 24) {
          FileProvider.getUriForFile(context, applicationInfo.processName + ".fileProvider",file)
        } else {
            Uri.fromFile(file)
        }
        return fileUri
    }

    override fun onClick(view: View?) {
        when (view) {
            iv_short_name -> {
                //设置店铺简称
                NameInputDialog(this) { name ->
                    mallBaseInfo?.let {
                        // Only the short name changes. A null image argument and the stored
                        // freight flag and shop name are sent together with the new short name.
                        presenter.updateMallInfo(null, it.isFreight, it.mallName ?: "", name)
                    }?: IToast.errorText(this, "无效的店铺信息")
                }.show()
            }
            iv_edit_shop_name -> {
                //编辑店铺名称
                ShopNameDialog(this) { name ->
                    mallBaseInfo?.let {
                        presenter.updateMallInfo(null, it.isFreight, name, it.mallNameShort ?: "")
                    }?: IToast.errorText(this, "无效的店铺信息")
                }.show()
            }
            iv_selected ->{
                // The radio buttons are updated before the request is sent, so they show the new
                // state even when `mallBaseInfo` is null.
                isFreight(false)
                // Sends nothing until the mall info is loaded.
                mallBaseInfo?.let {
                    presenter.updateMallInfo(null, 0, it.mallName ?: "", it.mallNameShort ?: "")
                }?: IToast.errorText(this, "无效的店铺信息")
            }
            iv_unselect ->{
                isFreight(true)
                mallBaseInfo?.let {
                    presenter.updateMallInfo(null, 1, it.mallName ?: "", it.mallNameShort ?: "")
                }?: IToast.errorText(this, "无效的店铺信息")
            }
        }
    }

    /**
     * Stores the uploaded image string as the new `imgUrl`, saves the full mall info with it, and
     * then reloads so the pager shows the new poster.
     */
    override fun onCommonUploadImg(pics: String) {
        mallBaseInfo?.imgUrl = pics
        mallBaseInfo?.let {
            presenter.updateMallInfo(it.imgUrl ?: "", it.isFreight, it.mallName ?: "", it.mallNameShort ?: "")
        }
        presenter.selectJfMallBasics()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            TAKE_PHOTO ->
                //返回成功
                if (resultCode == RESULT_OK) {
                    //启动裁剪
                    val intent = Intent("com.android.camera.action.CROP")
                    // The crop activity reads the photo the camera wrote to `imageUri` and writes
                    // a 300x300 result to the fixed crop file.
                    intent.setDataAndType(imageUri, "image/*")
                    //设置裁剪图片宽高
                    intent.putExtra("outputX", 300)
                    intent.putExtra("outputY", 300)
                    intent.putExtra("scale", true)
                    //指定输出到文件
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(getImageRootPath(), "take_photo_image_crop.jpg")))
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    }
                    startActivityForResult(intent, CROP_PHOTO)
                }

            CROP_PHOTO ->
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        var bitmap: Bitmap? = null
                        //这个data依赖于系统，如果系统没有回调这个值，我们就无法获取
                        if (data.extras?.getParcelable<Parcelable>("data") != null) {
                            bitmap = data.extras!!.getParcelable<Parcelable>("data") as Bitmap?
                            val cropImgPath = ITools.saveBmp2Gallery(this, bitmap!!, "crop_photo", false)
                            presenter.commonUploadImg(cropImgPath!!,3)
                        } else {
                            val cropImgPath = File(getImageRootPath(), "take_photo_image_crop.jpg").absolutePath
                            presenter.commonUploadImg(cropImgPath,3)
                        }
                    }

                }

            //相册
            LOCAL_CROP ->
                //返回成功
                if (resultCode == RESULT_OK) {
                    //启动裁剪
                    val intent = Intent("com.android.camera.action.CROP")
                    // The picked image's URI is cropped. "return-data" asks for the bitmap in the
                    // result, and `EXTRA_OUTPUT` names the fixed crop file, so the `CROP_PHOTO`
                    // branch can handle either outcome.
                    val uri = data!!.data
                    intent.setDataAndType(uri, "image/*")
                    //设置裁剪图片宽高
                    intent.putExtra("outputX", 300)
                    intent.putExtra("outputY", 300)
                    //裁剪后返回数据
                    intent.putExtra("return-data", true)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(getImageRootPath(), "take_photo_image_crop.jpg")))
                    startActivityForResult(intent, CROP_PHOTO)
                }
        }
    }
    /**
     * Shows a two-item chooser. Choosing "拍照" prepares the photo file and starts the camera,
     * asking for camera permission first on API 23 and up. Choosing "图库" opens the gallery picker.
     */
    fun takePhotoOrSelectPicture() {
        val items = arrayOf("拍照", "图库")
        val builder = AlertDialog.Builder(this) //android构建者模式，建造默认的Dialog
        builder.setItems(items) { dialog, which ->
            when (which) {
                0 -> {
                    // Deletes the old file and creates it again, so each capture starts from an
                    // empty file at the same path.
                    takePhotoImage = File(getImageRootPath(), "take_photo_image.jpg")
                    try {
                        if (takePhotoImage.exists()) {
                            takePhotoImage.delete()
                        }
                        takePhotoImage.createNewFile()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (Build.VERSION.SDK_INT >= 23) {
                        var per = ContextCompat.checkSelfPermission(this@SetUpActivity, Manifest.permission.CAMERA)
                        if (per != PackageManager.PERMISSION_GRANTED)
                            requestPermissions(arrayOf(Manifest.permission.CAMERA), 3000)
                        else
                            doSomeThing_7U()
                    } else {
                        doSomeThing_7D()
                    }
                }
                1 -> {
                    //本地相册
                    val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    // category and type go to the activity's own intent, not to pickIntent
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "image/*"
                    startActivityForResult(pickIntent, LOCAL_CROP)
                }
            }
        }
        builder.show()
    }
}
