/*
 * Android screen that shows the user's account security level and the steps to raise it: binding a
 * bank card, registering an ID, and face verification. Each time the screen resumes it asks the
 * wallet service for the authentication status. onActionCompleted copies the response into fields
 * and UserSession, sets which rows show and whether they can be tapped, animates the level icons,
 * and redraws the header through showAuthLevel. Taps open other activities, or send a second
 * request whose risk-limit response is passed on to CheckAllLimitsActivity. Both requests report
 * back to this same object, told apart by the tag string given to ActionResponseHandler.
 */
package com.evvinia.sdkwallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.model.AccountStatus;
import app.model.UserSession;
import app.pay.settings.PayConfig;
import app.util.StatusBarUtil;
import app.util.AppUtils;
import com.evvinia.sdkwallet.activity.face.FaceVerificationActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;

import com.evvinia.sdkwallet.R;

/**
 * Acts as its own click listener and request listener, so every bound view and both network
 * callbacks meet in onClick and onActionCompleted.
 */
public class MyAuthenticationRevisionActivity extends BaseActivity2 implements View.OnClickListener,
        RequestListener {
    /**
     * 安全等级
     */
    public long authLevel = 0l;

    /**
     * 人脸最大识别次数
     */
    public long maxFaceCount;
    /**
     * Taken from SBCS, the number of face attempts already used.
     */
    public long faceCount;
    /**
     * True only when SFRZ is exactly the string "1". A missing or other value gives false.
     */
    public boolean isAuthenticated;
    // 人脸认证状态
    public long verifyState;
    //    是否已扫脸
    public boolean faceScanned;
    // 实名认证状态
    public long idRegistState;

    public RelativeLayout levelIILayout;
    public RelativeLayout levelIIILayout;
    public TextView idRegistStateText;
    public ImageView idRegistStateIcon;
    public RelativeLayout levelIVLayout;
    public TextView faceVerifyStateText;
    public ImageView faceVerifyStateIcon;
    public ImageView explainIcon;
    public LinearLayout faceExplainLayout, faceRemainNumLayout;
    public TextView faceRemainNumText, faceAcTotalText;
    public RelativeLayout rightsLayout;
    public TextView currentHintText;

    public ImageView lowIcon;
    public ImageView mediumIcon;
    public ImageView highIcon;
    public ImageView lowCircleIcon;
    public ImageView mediumCircleIcon;
    public ImageView highCircleIcon;
    public ImageView lowToMediumArrow1;
    public ImageView lowToMediumArrow2;
    public ImageView mediumToHighArrow1;
    public ImageView mediumToHighArrow2;
    public Animation lowRotateAlphaAnim;
    public Animation lowScaleAnim;
    public Animation mediumRotateAlphaAnim;
    public Animation mediumScaleAnim;
    public Animation highRotateAlphaAnim;
    public Animation highScaleAnim;

    public ImageView shieldHalfBackground;
    public ImageView shieldBackground;

    public ImageView closeButton;
    public TextView currentLevelText;
    public TextView currentLevelTitleText;
    public TextView currentLevelDesText;
    public Button addCardButton;
    public Button startFaceButton;

    /**
     * Starts the screen with no extras, because it loads its own data in onResume.
     */
    public static void start2(Activity from) {
        Intent intent = new Intent(from, MyAuthenticationRevisionActivity.class);
        from.startActivity(intent);
    }

    @Override
    public void onActionCompleted(RequestParams response, String actionIdentity) {
        // The tag matches the one attached in onResume. The other tag comes from the rights-row
        // request in onClick.
        if ("getAuthenticationStatus".equals(actionIdentity)) {
            // HYDJ is stored twice. The session copy drives the row branching below and the level
            // check in onClick, and the field drives the icon block.
            UserSession.safetyLevel = response.getLong("HYDJ", 0L);// 安全等级
            authLevel = response.getLong("HYDJ", 0L); // 安全等级
            maxFaceCount = response.getLong("SBZS", 0L); // 人脸最大验证次数
            faceCount = response.getLong("SBCS", 0L); // 已验证次数
            isAuthenticated = "1".equals(response.getString("SFRZ")); // 是否已认证
            verifyState = response.getLong("SBZT", 0L); // 人脸认证状态
            faceScanned = "1".equals(response.getString("SFSC"));    //是否已扫脸
            idRegistState = response.getLong("SHZT", 0L);//实名认证状态
            // The value read here is not kept.
            response.getString("SBYY");  //实名认证失败原因

            // Level 1 shows only the add-card row. Any other value, including 0 and levels above
            // 4, takes the else branch, which shows the ID and face rows instead.
            if (UserSession.safetyLevel == 1) {// 安全等级
                currentHintText.setText(getResources().getText(R.string.no_authentic_user_hint));
                levelIILayout.setVisibility(View.VISIBLE);
                levelIIILayout.setVisibility(View.GONE);
                idRegistStateIcon.setVisibility(View.VISIBLE);
                levelIVLayout.setVisibility(View.GONE);
                faceExplainLayout.setVisibility(View.GONE);
            } else {
                levelIILayout.setVisibility(View.GONE);
                if (UserSession.safetyLevel == 2) {
                    currentHintText.setText(getResources().getText(R.string.quick_authentic_user_hint));
                } else if (UserSession.safetyLevel == 3) {
                    currentHintText.setText(getResources().getText(R.string.medium_authentic_user_hint));
                } else if (UserSession.safetyLevel == 4) {
                    currentHintText.setText("");
                }
                levelIIILayout.setVisibility(View.VISIBLE);
                // Label text is looked up by state in the PayConfig map. Some states overwrite it
                // further down with fixed text.
                idRegistStateText.setText(PayConfig.limitTypeNames.get(idRegistState));
                levelIVLayout.setVisibility(View.VISIBLE);
                faceVerifyStateText.setText(PayConfig.cardLevelNames.get(verifyState)); // 人脸验证状态
                faceExplainLayout.setVisibility(View.GONE);
                // Remaining attempts are max minus used, for example SBZS 5 and SBCS 2 show "3".
                // If used exceeds max, say 3 and 4, the text becomes "-1".
                faceAcTotalText.setText("" + (maxFaceCount - faceCount));// 可验证次数

                // State 2 always turns the text red. Only an authenticated user keeps the arrow
                // and a tappable row.
                if (verifyState == 2) {//认证失败
                    faceVerifyStateText.setTextColor(Color.parseColor("#ff2938"));
                    if (!isAuthenticated) {
                        // 未验证
                        faceVerifyStateText.setText("认证失败");
                        faceVerifyStateIcon.setVisibility(View.GONE);
                        levelIVLayout.setClickable(false);
                    } else {
                        // 已验证
                        faceVerifyStateIcon.setVisibility(View.VISIBLE);
                        levelIVLayout.setClickable(true);
                    }
                } else {
                    // State 1 uses grey text and a row that cannot be tapped. State 4 depends on
                    // isAuthenticated. Every other state (0, 3, …) hides the remaining-count
                    // layout and shows the plain count text instead.
                    if (verifyState == 1) {
                        faceVerifyStateText.setTextColor(getResources().getColor(R.color.ime_text_color));
                        faceVerifyStateIcon.setVisibility(View.GONE);
                        levelIVLayout.setClickable(false);
                    } else if (verifyState == 4) {
                        if (isAuthenticated) {
                            faceVerifyStateText.setTextColor(getResources().getColor(R.color.ime_text_color0));
                            faceVerifyStateIcon.setVisibility(View.VISIBLE);
                            levelIVLayout.setClickable(true);
                        } else {
                            faceVerifyStateText.setText("暂不可用");
                            faceVerifyStateText.setTextColor(getResources().getColor(R.color.ime_text_color));
                            faceVerifyStateIcon.setVisibility(View.GONE);
                            levelIVLayout.setClickable(false);
                        }
                    } else {
                        faceRemainNumLayout.setVisibility(View.GONE);
                        faceRemainNumText.setVisibility(View.VISIBLE);
                        faceVerifyStateText.setTextColor(getResources().getColor(R.color.ime_text_color0));
                        faceVerifyStateIcon.setVisibility(View.GONE);
                        levelIVLayout.setClickable(false);
                    }
                }


                // Order matters here. Because && binds tighter than ||, states 2 and 4 without a
                // face scan read "unavailable" first. So state 2 reaches the red clickable branch
                // only after a scan, and state 4 after a scan falls to the default branch.
                if (idRegistState == 1) {
                    idRegistStateText.setTextColor(getResources().getColor(R.color.ime_text_color));
                    idRegistStateIcon.setVisibility(View.INVISIBLE);
                    levelIIILayout.setClickable(false);
                } else if (idRegistState == 2 && !faceScanned || idRegistState == 4 && !faceScanned) {
                    idRegistStateText.setText("暂不可用");
                    idRegistStateText.setTextColor(getResources().getColor(R.color.ime_text_color));
                    idRegistStateIcon.setVisibility(View.GONE);
                    levelIIILayout.setClickable(false);
                } else if (idRegistState == 2) {
                    idRegistStateText.setTextColor(Color.parseColor("#ff2938"));
                    idRegistStateIcon.setVisibility(View.VISIBLE);
                    levelIIILayout.setClickable(true);
                } else if (idRegistState == 5) {
                    idRegistStateText.setText("身份证已过期，重新上传");
                    idRegistStateText.setTextColor(Color.parseColor("#ff2938"));
                    idRegistStateIcon.setVisibility(View.GONE);
                    levelIIILayout.setClickable(true);
                } else {
                    idRegistStateText.setTextColor(getResources().getColor(R.color.ime_text_color0));
                    idRegistStateIcon.setVisibility(View.VISIBLE);
                    levelIIILayout.setClickable(true);
                }
            }

            // Only a nonzero level touches the icons and header. With 0, the header drawn in init
            // from the session level stays as it was. Level 1 or levels above 4 match no case, but
            // still reach showAuthLevel.
            if (authLevel != 0) {
                switch (Long.valueOf(authLevel).intValue()) {
                    // Each higher level lights the icons below it too. For example, 4 lights all
                    // three icons and both arrow pairs, and only the top circle spins.
                    case 2:
                        lowIcon.setBackgroundResource(R.drawable.safety_certification_iconjunior_light);
                        lowCircleIcon.setVisibility(View.VISIBLE);
                        lowCircleIcon.startAnimation(lowRotateAlphaAnim);
                        lowIcon.startAnimation(lowScaleAnim);
                        break;
                    case 3:
                        lowIcon.setBackgroundResource(R.drawable.safety_certification_iconjunior_light);
                        mediumIcon.setBackgroundResource(R.drawable.safety_certification_iconmiddle_light);
                        lowToMediumArrow1.setVisibility(View.VISIBLE);
                        lowToMediumArrow2.setVisibility(View.VISIBLE);
                        mediumCircleIcon.setVisibility(View.VISIBLE);
                        mediumCircleIcon.startAnimation(mediumRotateAlphaAnim);
                        mediumIcon.startAnimation(mediumScaleAnim);
                        break;
                    case 4:
                        lowIcon.setBackgroundResource(R.drawable.safety_certification_iconjunior_light);
                        mediumIcon.setBackgroundResource(R.drawable.safety_certification_iconmiddle_light);
                        highIcon.setBackgroundResource(R.drawable.safety_certification_iconsenior_light);
                        lowToMediumArrow1.setVisibility(View.VISIBLE);
                        lowToMediumArrow2.setVisibility(View.VISIBLE);
                        mediumToHighArrow1.setVisibility(View.VISIBLE);
                        mediumToHighArrow2.setVisibility(View.VISIBLE);
                        highCircleIcon.setVisibility(View.VISIBLE);
                        highCircleIcon.startAnimation(highRotateAlphaAnim);
                        highIcon.startAnimation(highScaleAnim);
                        break;
                }
                showAuthLevel(Long.valueOf(authLevel));
            }

            // The whole status response is kept in the session as an AccountStatus.
            UserSession.accountStatus = new AccountStatus(response); // 账号信息
        } else if ("getAllRiskLimits".equals(actionIdentity)) {
            // The risk-limit response goes to the next screen as one serialized string under
            // "allLevelInfo".
            Bundle extras = new Bundle();
            extras.putString("allLevelInfo",response.toString());
            toActivity(CheckAllLimitsActivity.class, extras, false);
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so a view with one of these ids from any layout triggers the
        // same action.
        int id = v.getId();
        if (id == R.id.btn_right) {
            toActivity(AuthenticationRecordActivity.class);
        } else if (id == R.id.rl_check_my_rights) {
            // The answer comes back through onActionCompleted under the "getAllRiskLimits" tag,
            // and that handler opens the limits screen.
            RequestParams params = new RequestParams();
            params.put("YHBH", UserSession.userId);
            RequestFactory.sendProductWallet(mActivity, "1006_0001_12_00003_02", params,
                    new ActionResponseHandler(this, "getAllRiskLimits"));
        } else if (id == R.id.rl_go_for_level_II || id == R.id.btn_add_card) {
            // The level-II row and the add-card button do the same thing: open card binding with
            // isFaceCheck set to true.
            startActivity(new Intent(this, AddCardActivity.class).putExtra("isFaceCheck", true));
        } else if (id == R.id.rl_go_for_level_III) {
            // ID capture is blocked while the session level is 1. Otherwise the capture screen is
            // told whether any face state has been recorded.
            if (UserSession.safetyLevel == 1) {
                MessageDialog.showMessage(mActivity, "请先添加任意一张银行卡");
            } else {
                IDOCRCollectActivity.start(mActivity, 0 != verifyState);
            }
        } else if (id == R.id.rl_go_for_level_IV || id == R.id.btn_start_facerg) {
            // Both counts come from the last status response. Before the first response both are
            // 0, so 0 >= 0 shows the limit message with a limit of 0. With max 3 and 3 used, the
            // message says 3.
            if (faceCount >= maxFaceCount) {
                MessageDialog.showMessage(mActivity,
                        AppUtils.appendLongAndString(new StringBuilder("每位用户最多可进行"),
                                maxFaceCount, "次人脸识别，您已超出次数限制"));
            } else {
                startActivity(new Intent(mActivity, FaceVerificationActivity.class));
            }
        } else if (id == R.id.iv_explain) {
            // The icon image follows the panel's visibility, so the pressed icon shows only while
            // the explanation is open.
            if (faceExplainLayout.getVisibility() == View.VISIBLE) {
                explainIcon.setImageResource(R.drawable.safety_certification_icon_facerecoqn_nor);
                faceExplainLayout.setVisibility(View.GONE);
            } else {
                explainIcon.setImageResource(R.drawable.safety_certification_icon_facerecoqn_clicked);
                faceExplainLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.img_back_close_page) {
            finish();
        }
    }

    @Override
    public void onResume() {
        // Status is fetched on every resume, not once. This way, returning from the card, ID or
        // face screens shows the updated level.
        super.onResume();
        RequestParams params = new RequestParams();
        params.put("YHBH", UserSession.userId);
        RequestFactory.sendProductWallet(mActivity, "1006_0001_08_00003_02", params,
                new ActionResponseHandler(MyAuthenticationRevisionActivity.this, "getAuthenticationStatus"));
    }
    @Override
    public void onActionFailed(RequestParams response, String actionIdentity) {
        String message = response.getString("message");
        MessageDialog.showMessage(mActivity, message);
    }

    @Override
    public void onFinishReq() {
        dismissLoadingDialog();
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    @Override
    public void setLayout() {
        // Uses the base-class title flag. init then hides that title bar in favour of the page's
        // own close button.
        setContentView(R.layout.activity_my_authentication_revision, FLAG_TITLE_LINEARLAYOUT);
    }

    @Override
    public void init() {
        // The title is set but the bar is hidden right after. init ends by drawing the header from
        // the cached session level, so the page has content before the status response arrives.
        getTitlebarView().setTitle(R.string.my_authentication_title);
        getTitlebarView().setVisibility(View.GONE);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white), false);

        // Every handler in onActionCompleted and onClick uses these views, so they must be bound
        // before any request reply or tap.
        levelIILayout = (RelativeLayout) findViewById(R.id.rl_go_for_level_II);
        levelIILayout.setOnClickListener(this);
        levelIIILayout = (RelativeLayout) findViewById(R.id.rl_go_for_level_III);
        levelIIILayout.setOnClickListener(this);
        levelIVLayout = (RelativeLayout) findViewById(R.id.rl_go_for_level_IV);
        levelIVLayout.setOnClickListener(this);
        rightsLayout = (RelativeLayout) findViewById(R.id.rl_check_my_rights);
        rightsLayout.setOnClickListener(this);
        explainIcon = (ImageView) findViewById(R.id.iv_explain);
        explainIcon.setOnClickListener(this);
        faceExplainLayout = (LinearLayout) findViewById(R.id.ll_face_explain);
        faceRemainNumLayout = (LinearLayout) findViewById(R.id.ll_face_remain_num);
        faceRemainNumText = (TextView) findViewById(R.id.tv_face_remain_num);
        faceAcTotalText = (TextView) findViewById(R.id.tv_face_acTotal);

        idRegistStateText = (TextView) findViewById(R.id.tv_id_regist_state);
        faceVerifyStateText = (TextView) findViewById(R.id.tv_face_verify_state);
        idRegistStateIcon = (ImageView) findViewById(R.id.iv_id_regist_state);
        faceVerifyStateIcon = (ImageView) findViewById(R.id.iv_face_verify_state);

        currentHintText = (TextView) findViewById(R.id.tv_current_hint);
        TextView finalText = (TextView) findViewById(R.id.tv_final_text);

        explainIcon = (ImageView) findViewById(R.id.iv_explain);
        explainIcon.setOnClickListener(this);

        lowIcon = (ImageView) findViewById(R.id.iv_low);
        mediumIcon = (ImageView) findViewById(R.id.iv_medium);
        highIcon = (ImageView) findViewById(R.id.iv_high);
        lowCircleIcon = (ImageView) findViewById(R.id.iv_low_circle);
        mediumCircleIcon = (ImageView) findViewById(R.id.iv_medium_circle);
        highCircleIcon = (ImageView) findViewById(R.id.iv_high_circle);
        lowToMediumArrow1 = (ImageView) findViewById(R.id.iv_low_to_medium01);
        lowToMediumArrow2 = (ImageView) findViewById(R.id.iv_low_to_medium02);
        mediumToHighArrow1 = (ImageView) findViewById(R.id.iv_medium_to_high01);
        mediumToHighArrow2 = (ImageView) findViewById(R.id.iv_medium_to_high02);

        // Animations are loaded once and restarted on each status response, so a repeat response
        // replays them on the same objects.
        lowRotateAlphaAnim = AnimationUtils.loadAnimation(this, R.anim.authentication_rotate_alpha_low);
        lowScaleAnim = AnimationUtils.loadAnimation(this, R.anim.authentication_scale_low);
        mediumRotateAlphaAnim = AnimationUtils.loadAnimation(this, R.anim.authentication_rotate_alpha_medium);
        mediumScaleAnim = AnimationUtils.loadAnimation(this, R.anim.authentication_scale_medium);
        highRotateAlphaAnim = AnimationUtils.loadAnimation(this, R.anim.authentication_rotate_alpha_high);
        highScaleAnim = AnimationUtils.loadAnimation(this, R.anim.authentication_scale_high);

        closeButton = (ImageView) findViewById(R.id.img_back_close_page);
        closeButton.setOnClickListener(this);

        currentLevelText = (TextView) findViewById(R.id.tv_current_level);
        currentLevelTitleText = (TextView) findViewById(R.id.tv_current_level_title);
        currentLevelDesText = (TextView) findViewById(R.id.tv_current_level_des);
        addCardButton = (Button) findViewById(R.id.btn_add_card);
        startFaceButton = (Button) findViewById(R.id.btn_start_facerg);
        addCardButton.setOnClickListener(this);
        startFaceButton.setOnClickListener(this);

        // The full and half shield views are switched between by showAuthLevel, which shows
        // exactly one of them for levels 1 to 4 and for values at or below 1.
        shieldBackground = (ImageView) findViewById(R.id.iv_bg_shield);
        shieldHalfBackground = (ImageView) findViewById(R.id.iv_bg_shield_half);

        // 初始化显示内容
        showAuthLevel(UserSession.safetyLevel);
    }

    /**
     * Redraws the header for a level. 4 shows the full shield. 2 and 3 show the animated half
     * shield and the face button, then return early. Values of 1 or below show the empty shield
     * and the add-card button. Values above 4 leave every view unchanged.
     */
    public final void showAuthLevel(Long level) {
        switch (level.intValue()) {
            case 4:
                currentLevelText.setVisibility(View.VISIBLE);
                currentLevelText.setText("高级认证");
                currentLevelTitleText.setVisibility(View.VISIBLE);
                currentLevelDesText.setVisibility(View.VISIBLE);
                currentLevelDesText.setText("您的账户目前已非常安全");
                shieldHalfBackground.setVisibility(View.GONE);
                shieldBackground.setVisibility(View.VISIBLE);
                shieldBackground.setBackgroundResource(R.drawable.icon_full_shield);
                addCardButton.setVisibility(View.GONE);
                break;
            case 3:
            case 2:
                currentLevelText.setVisibility(View.VISIBLE);
                currentLevelText.setText("初级认证");
                currentLevelTitleText.setVisibility(View.VISIBLE);
                currentLevelDesText.setVisibility(View.VISIBLE);
                shieldHalfBackground.setVisibility(View.VISIBLE);
                shieldBackground.setVisibility(View.GONE);
                // The half-shield image must be an AnimationDrawable in the layout, or this cast
                // throws.
                AnimationDrawable halfShieldAnima = (AnimationDrawable) shieldHalfBackground.getDrawable();
                halfShieldAnima.start();
                // Levels 2 and 3 get the same text, prompting face recognition to reach the top
                // level.
                currentLevelDesText.setText("开通钱包余额需进行人脸识别\n\n提升账户安全等级至高级");
                addCardButton.setVisibility(View.GONE);
                startFaceButton.setVisibility(View.VISIBLE);
                // Returns instead of breaking so the closing line does not hide the face button
                // just shown.
                return;
            default:
                // Only values above 4 get here with level > 1 true. They return without touching
                // any view.
                if (level > 1) {
                    return;
                }
                currentLevelText.setVisibility(View.GONE);
                currentLevelTitleText.setVisibility(View.GONE);
                currentLevelDesText.setVisibility(View.VISIBLE);
                shieldHalfBackground.setVisibility(View.GONE);
                shieldBackground.setVisibility(View.VISIBLE);
                shieldBackground.setBackgroundResource(R.drawable.icon_empty_shield);
                currentLevelDesText.setText("您当前未进行安全认证\n\n建议您完成以下操作提升认证等级");
                addCardButton.setVisibility(View.VISIBLE);
                break;
        }
        // Reached only from level 4 and from values of 1 or below, which both hide the face
        // button.
        startFaceButton.setVisibility(View.GONE);
    }

}
