/*
 * Lets the user switch the mall between three skins and shows which one is in use. initView marks
 * the current skin from EbuyApp.user.jfSkin and binds a click handler to each of the three rows. A
 * tap on a row that is not in use records the skin in mParam and asks the presenter to save it.
 * When the presenter reports success through onSetMallSkin, the rows are re-marked from mParam.
 * Each row's tag is the shared state: "1" marks the row in use and "0" marks a row that can be
 * chosen.
 */
package com.android.liqiang.ebuy.activity.mall.custom.view

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView

import com.android.framework.external.IBind
import com.android.liqiang.ebuy.EbuyApp
import com.android.liqiang.ebuy.R
import com.android.liqiang.ebuy.activity.mall.custom.contract.ISkinSettingContract
import com.android.liqiang.ebuy.activity.mall.custom.model.SkinSettingModel
import com.android.liqiang.ebuy.activity.mall.custom.presenter.SkinSettingPresenter
import com.android.liqiang.ebuy.base.BasePresenterActivity
import kotlinx.android.synthetic.main.activity_skin_setting.*

class SkinSettingActivity:BasePresenterActivity<SkinSettingPresenter,SkinSettingModel>(),ISkinSettingContract.View {

    override fun getLayoutId(): Int = R.layout.activity_skin_setting

    // Last skin requested. onSetMallSkin reads it to decide which row to mark, so it must be set
    // before the presenter request is sent.
    var mParam = "default"
    companion object {
        const val DEFAULT = "default"
        const val SPRING = "spring"
        const val MAYDAY = "mayday"
    }

    override fun initView() {
        topTitle.text = "皮肤设置"
        // A jfSkin that matches none of the constants, including null, falls back to the default
        // skin.
        when(EbuyApp.user.jfSkin){
            DEFAULT ->{
                selectDefault()
            }
            SPRING ->{
                selectSpring()
            }
            MAYDAY ->{
                selectMayDay()
            }
            else ->{
                selectDefault()
            }
        }

        // Each handler sends a request only when its row's tag is "0". For example, with jfSkin
        // "spring", llnewyear has tag "1" and tapping it does nothing, while tapping lldefault
        // requests DEFAULT.
        val binds = arrayOf(
                IBind(lldefault){
                    if("0" == lldefault.tag){
                        setMallSkin(DEFAULT)
                    }
                },
                IBind(llnewyear){
                    if("0" == llnewyear.tag){
                        setMallSkin(SPRING)
                    }
                },
                IBind(llmayday){
                    if("0" == llmayday.tag){
                        setMallSkin(MAYDAY)
                    }
                }
        )
        clicks(*binds)
    }

    // mParam is assigned first because the success callback reads it rather than receiving the
    // skin as an argument.
    private fun setMallSkin(type:String){
        mParam = type
        presenter.setMallSkin(mParam)
    }

    override fun onSetMallSkin() {
        // An unexpected mParam leaves every row unchanged.
        when(mParam){
            DEFAULT ->{
                selectDefault()
            }
            SPRING ->{
                selectSpring()
            }
            MAYDAY ->{
                selectMayDay()
            }
            else ->{}
        }
    }

    // Each select function marks one row as in use and resets the other two through unSelected.
    // After any of them runs, exactly one tag is "1".
    private fun selectDefault(){
        tvDefault.text = "使用中"
        tvDefault.setTextColor(Color.parseColor("#999999"))
        tvDefault.setBackgroundResource(R.drawable.used_bg)
        lldefault.tag ="1"
        unSelected(tvNewYear,llnewyear)
        unSelected(tvMayDay,llmayday)
    }

    private fun selectSpring(){
        tvNewYear.text = "使用中"
        tvNewYear.setTextColor(Color.parseColor("#999999"))
        tvNewYear.setBackgroundResource(R.drawable.used_bg)
        llnewyear.tag ="1"
        unSelected(tvDefault,lldefault)
        unSelected(tvMayDay,llmayday)
    }

    private fun selectMayDay(){
        tvMayDay.text = "使用中"
        tvMayDay.setTextColor(Color.parseColor("#999999"))
        tvMayDay.setBackgroundResource(R.drawable.used_bg)
        llmayday.tag ="1"
        unSelected(tvDefault,lldefault)
        unSelected(tvNewYear,llnewyear)
    }

    // The parameter names shadow the synthetic view properties, so this resets whichever text and
    // row pair is passed, not only the default one.
    private fun unSelected(tvDefault:TextView,lldefault:LinearLayout){
        tvDefault.text = "使用"
        tvDefault.setTextColor(Color.parseColor("#ECCB96"))
        tvDefault.setBackgroundResource(R.drawable.use_bg)
        lldefault.tag ="0"
    }
}
