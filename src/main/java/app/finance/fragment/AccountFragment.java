/*
 * Shows the signed-in user's wallet summary (display name, security level, bank card count and
 * available coupon count) and links to other screens. loadData binds every view and listener
 * through initCloud, and then loadAccountInfo sends the card query. The success callback for that
 * query fills accountsInfoVoList and only then sends the coupon-count query, so the two requests
 * always run in that order. Both replies arrive in onActionCompleted or onActionFailed, which tell
 * them apart by the action string given to ActionResponseHandler. A pull-down gesture goes through
 * AccountRefreshListener back to loadAccountInfo. onResume reloads when UserSession.remembered is
 * set, rewrites the name and level text, and replays the medal animation.
 */
package app.finance.fragment;

import static app.helper.RealmExtensionsKt.isBlank;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.helper.AccountValidator;
import app.helper.DensityUtils;
import app.model.UserSession;
import app.pay.settings.PayConfig;
import app.picker.Marker;
import app.picker.OnChoiceClickListener;
import app.ui.fragment.ActionResultHandler;
import app.ui.fragment.BaseFragment2;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.AddCardActivity;
import com.evvinia.sdkwallet.activity.face.FaceVerificationActivity;
import com.evvinia.sdkwallet.activity.MyCardDetailsActivity;
import com.evvinia.sdkwallet.activity.PersonDataActivity;
import com.evvinia.sdkwallet.activity.TotalAssetsActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.PullToRefreshBase;
import com.evvinia.sdkwallet.ui.TlPullToRefreshScrollView;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用户账户信息展示页面
 * 显示用户个人信息、账户余额、银行卡数量等
 */
public class AccountFragment extends BaseFragment2 implements OnClickListener, RequestListener, Marker {
	
	/** 日志标签 */
	public static final String TAG = AccountFragment.class.getSimpleName();

	/**
	 * 修改手机号
	 */
	public RelativeLayout rel_modify_phone = null;
	
	/**
	 * 服务费情况
	 */
	public RelativeLayout rel_service = null;

	/**
	 * 下拉刷新控件
	 */
	public TlPullToRefreshScrollView prsv_pull_account_info;

	/**
	 * 我的银行卡
	 */
	public TextView txt_bank_card_count;

	/**
	 * 我的优惠券
	 */
	public TextView txt_coup_count;

	/**
	 * 设置项
	 */
	public RelativeLayout rl_setting = null;
	
	/**
	 * 修改密码
	 */
	public RelativeLayout rl_modifyPwd = null;

	/**
	 * 用户反馈
	 */
	public RelativeLayout rl_user_feed_back = null;

	/**
	 * 拨打电话
	 */
	public RelativeLayout rl_call_phone = null;

	/** 用户名文本控件 */
	public TextView userNameText             = null;

	/** 安全等级文本控件 */
	public TextView securityLevelText        = null;

	/**
	 * 银行卡布局
	 */
	public RelativeLayout bankCardLayout = null;

	/**
	 * 优惠券布局
	 */
	public RelativeLayout couponLayout = null;

	/**
	 * 账户信息列表
	 */
	public List<AccountsInfoVo> accountsInfoVoList = Collections.synchronizedList(new ArrayList<AccountsInfoVo>());

	/**
	 * 动画
	 */
	public Animation animation                     = null;

	/**
	 * 我的奖牌
	 */
	public ImageView iv_medal                      = null;
	
	/**
	 * 总金额
	 */
	public RelativeLayout rl_total_money;

	/* (non-Javadoc)
	 * @see app.ui.fragment.BaseFragment2#loadData()
	 */
	@Override
	public void loadData() {
		// The view fields and click listeners that onClick, onResume and the request callbacks
		// rely on are assigned only in initCloud, which also starts the first account request.
		Log.i("FourFragment", "init");
		
		// 初始化云钱包
		initCloud();
	}
	
	/**
	 * 初始化钱包
	 */
	private void initCloud() {
		Log.i(TAG, "initCloud");
		
		// 安卓版本低于4.4
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// Below API 19 the title bar gets a fixed height of 115dp, converted to pixels for the
			// screen density, and its padding is cleared. From API 19 on, the layout is left as
			// inflated.
			View rv = findContentView(R.id.rl_title_layout);
			rv.getLayoutParams().height = DensityUtils.dpToPx(getActivity(), 115.0F);
			rv.setPadding(0, 0, 0, 0);
		}
		
		//个人资料
		rel_modify_phone = (RelativeLayout) findContentView(R.id.SETT0013);
		rel_modify_phone.setOnClickListener(this);
		
		//奖牌
		iv_medal = (ImageView) findContentView(R.id.iv_medal);
		iv_medal.setOnClickListener(this);
		
		// 服务费情况
		rel_service = (RelativeLayout) findContentView(R.id.SETT0008);
		rel_service.setOnClickListener(this);
		
		// 用户昵称
		userNameText = (TextView) findContentView(R.id.cloud_tv_name);
		// 账户等级
		securityLevelText = (TextView) findContentView(R.id.tv_safe_level);
		// 头像
		ImageView iv_head = (ImageView) findContentView(R.id.cloud_iv);
		
		//总金额
		rl_total_money = (RelativeLayout) findContentView(R.id.rel_total_money);
		// 我的银行卡
		bankCardLayout = (RelativeLayout) findContentView(R.id.rel_bank_card_count);
		// 我的优惠卷
		couponLayout = (RelativeLayout) findContentView(R.id.rel_coup_count);
		
		//总金额
		rl_total_money.setOnClickListener(this);
		// 我的银行卡
		bankCardLayout.setOnClickListener(this);
		// 我的优惠卷
		couponLayout.setOnClickListener(this);
		// 我的优惠卷
		txt_coup_count = (TextView) findContentView(R.id.txt_coup_count);
		// 我的银行卡
		txt_bank_card_count = (TextView) findContentView(R.id.txt_bank_card_count);
		// 下拉布局
		prsv_pull_account_info = (TlPullToRefreshScrollView) findContentView(R.id.prsv_pull_account_info);
		// 设置下拉刷新
		prsv_pull_account_info.setMode(PullToRefreshBase.Mode.PULL_FROM_START);  
		// 设置下拉刷新监听事件
		prsv_pull_account_info.setOnRefreshListener(new AccountRefreshListener(this));
		// Cleared because initCloud already issues a load at its end. If the flag stayed true, the
		// next onResume would start another load on top of that one.
		UserSession.remembered = false;
		
		// 设置
		rl_setting = (RelativeLayout) findContentView(R.id.rl_setting);
		rl_modifyPwd = (RelativeLayout) findContentView(R.id.SETT0009);
		// 用户反馈
		rl_user_feed_back = (RelativeLayout)findContentView(R.id.rl_user_feed_back);
		// 拨打电话
		rl_call_phone = (RelativeLayout) findContentView(R.id.rl_call_phone);
		rl_setting.setOnClickListener(this);
		rl_modifyPwd.setOnClickListener(this);
		rl_user_feed_back.setOnClickListener(this);
		rl_call_phone.setOnClickListener(this);
		findContentView(R.id.tv_msg_info).setOnClickListener(this);
		TextView tv_msg_sign = (TextView) findContentView(R.id.tv_msg_sign);

		// 获取账户信息列表
		this.loadAccountInfo();
	}

	/**
	 * 加载账户信息
	 */
	public final void loadAccountInfo() {
		// 显示加载进度对话框
		showLoadingDialog();

		/**
		 * 查询账户下银行卡列表
		 */
		RequestParams params = new RequestParams();
		// The loading dialog shown above is dismissed in onActionCompleted or onActionFailed. The
		// tag "getAccountInfo" given to ActionResponseHandler is the action string those callbacks
		// compare against, so the two must stay identical.
		params.put("YHBH", UserSession.userId);
		// 发送获取账户信息的网络请求
		RequestFactory.sendProductWallet(this.getActivity(),
				"1006_0003_01_00003_02", params, new ActionResponseHandler(
						this, "getAccountInfo"));
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see app.action.RequestListener#onActionCompleted(app.action.data.
	 * RequestParams, java.lang.String)
	 */
	@Override
	public void onActionCompleted(RequestParams result, String action) {
		
		// 关闭加载的进度框
		dismissLoadingDialog();
		
		/**
		 * 查询用户的银行卡信息
		 * 此处在获取到用户银行卡信息后，进行设置
		 */
		if ("getAccountInfo".equals(action)) {
			// Cleared first so a refresh replaces the previous card list instead of appending to
			// it. The count shown below therefore reflects only this response.
			accountsInfoVoList.clear();
			// 账户信息
			JsonArray bankcard = result.getObject("ZHXX").getArray("BANKCARD");

			// A missing or empty BANKCARD array leaves the list empty. That gives "(0张)" below and
			// sends a bank-card tap to the add-card screen.
			if( bankcard!=null && bankcard.size()>0 ){

				for( int i=0; i<bankcard.size(); i++ ){

					RequestParams bankcardInfo = bankcard.getObject(i);

					// Each card entry is wrapped in its own AccountsInfoVo built with 0 and the
					// bank-card label, and the raw card object is kept via setBankcard.
					AccountsInfoVo accountsInfoVo = new AccountsInfoVo(0, "银行卡");
					accountsInfoVo.setBankcard(bankcardInfo);
					accountsInfoVoList.add(accountsInfoVo);
				}
			}
			// 设置银行卡数量
			if (accountsInfoVoList != null) {
				// Shows the card count in brackets; for example, two entries in BANKCARD give
				// "(2张)".
				txt_bank_card_count.setText(new StringBuilder("(")
						.append(accountsInfoVoList.size()).append("张)").toString());
			}
			
			// 构建查询优惠券的请求参数
			RequestParams params = new RequestParams();
			// The coupon query is built and sent only after a successful card query. It identifies
			// the user by UserSession.userIdCopy, whereas the card query uses UserSession.userId.
			// Its tag "doQueryMyCouponsQuantity" routes the reply to the branch below.
			params.put("YHBH", UserSession.userIdCopy);
			params.put("KYZT", "1");
			params.put("DQYM", 1);
			params.put("MYTS", 1);
			// 发送查询可用优惠券数量的网络请求
			RequestFactory.sendProductWallet(
					this.getActivity(),
					"1006_0004_45_00003_02",
					params,
					new ActionResponseHandler(
							this, "doQueryMyCouponsQuantity"));
		/**
		 * 查询用户可用优惠券的 数量
		 */
		} else if("doQueryMyCouponsQuantity".equals(action)){
			//总页数
			long record_number = result.getLong("JLZTS", 0);
			// A reply without JLZTS yields 0, which goes through the same isBlank check as any
			// other value. A non-blank value such as 3 gives "(3张)"; otherwise the placeholder
			// "(-张)" is shown.
			if(!isBlank(Long.valueOf(record_number))){
				txt_coup_count.setText("("+ record_number+"张)");
			}else{
				txt_coup_count.setText("(-张)");
			}
		}
	}

	/**
	 * 实现下拉刷新数据加载内容
	 * 
	 * @param context
	 */
	public static void refreshAccountInfo(AccountFragment context) {
		// Static entry point used by AccountRefreshListener. It runs the normal load, so a pull
		// also shows the loading dialog and rebuilds the card list.
		context.loadAccountInfo();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see app.action.RequestListener#onActionFailed(app.action.data.
	 * RequestParams, java.lang.String)
	 */
	@Override
	public void onActionFailed(RequestParams result, String action) {
		
		// 关闭进度对话框
		dismissLoadingDialog();
		/**
		 * 查询用户的银行卡信息
		 */
		if("getAccountInfo".equals(action)){
			
			// 银行卡数量
			txt_bank_card_count.setText("(-张)");
		/**
		 * 查询用户的优惠券报
		 */
		}else if("doQueryMyCouponsQuantity".equals(action)){
			
		}else{
			// Unknown actions leave both counters untouched. Both recognised branches fall through
			// to the coupon placeholder below, so a failed card query also blanks the coupon
			// count, because in that case the coupon query is never sent.
			return;
		}
		// 设置优惠券数量
		txt_coup_count.setText("(-张)");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
		// Each tapped view is matched by id. Ids given an empty branch below are consumed and do
		// nothing. Only ids matched by no branch, such as the view bound from R.id.SETT0013, reach
		// ActionResultHandler at the end.
		int id = v.getId();

		// 奖牌
		if(id == R.id.iv_medal){
		}
		// 跳至个人资料页面
		else if (id == R.id.rl_setting) {
			((BaseActivity2) getActivity()).toActivity(PersonDataActivity.class);
		}
		// 跳至设置页面
		else if (id == R.id.SETT0009) {

		}
		// 用户反馈
		else if (id == R.id.rl_user_feed_back) {

		}
		// 拨打电话
		else if (id == R.id.rl_call_phone) {
			// Shows a choice list built from the contant_MM_item string array; the tapped position
			// is passed to onClick(int) below.
			AccountValidator.showChoiceDialog(getActivity(), null, getResources().getStringArray(R.array.contant_MM_item), null, new OnChoiceClickListener() {

				@Override
				public void onClick(int index) {
					// Positions 0 and 1 each open the dialer prefilled with a fixed number.
					// ACTION_DIAL only fills in the number and leaves placing the call to the
					// user, so no call permission is needed. Any further entries do nothing.
					switch (index) {
					case 0:
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:90000")));
						break;
					case 1:
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
						break;
					default:
						break;
					}
				}
			});
		}

		// 用户名称
		else if (id == R.id.tv_msg_info) {

		}
		//总金额
		else if (id == R.id.rel_total_money) {
			((BaseActivity2) getActivity()).toActivity(TotalAssetsActivity.class);
		}
		// 我的银行卡
		else if(id == R.id.rel_bank_card_count){

			try {

				AccountsInfoVo acountsInfoVo = null;
				// Only emptiness matters here. The list is filled by the card query, so until its
				// reply arrives, or when the account has no cards, the tap goes to the add-card
				// flow.
				if( accountsInfoVoList!=null && !accountsInfoVoList.isEmpty()){
					acountsInfoVo = accountsInfoVoList.get(0);
				}
				// 尚未添加银行卡
				if( acountsInfoVo==null ) {

					// Sets a static flag on FaceVerificationActivity before opening the add-card
					// screen; this flag is not set on the card-details path.
					FaceVerificationActivity.pendingAuthQuery = true;
					// 跳转至添加银行卡画面
					AddCardActivity.start(getActivity());
				} else {
					// The whole shared list is passed, not just the first entry picked above.
					MyCardDetailsActivity.start(getActivity(), accountsInfoVoList);
				}

			} catch (Exception e) {
				// Any exception while choosing or starting the screen is printed and swallowed, so
				// the tap then has no visible effect.
				e.printStackTrace();
			}
		//我的优惠券
		}else if(id == R.id.rel_coup_count){
		}else if(id == R.id.SETT0008){
		}
		else {
			// The host activity must be a BaseActivity2, as in the other navigation branches, or
			// the cast throws ClassCastException.
			ActionResultHandler handler = new ActionResultHandler((BaseActivity2) getActivity());
			handler.launchById(v.getId());
		}
	}
	
	/* (non-Javadoc)
	 * @see app.ui.fragment.BaseFragment2#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns the view built from activity_main_cloud with a null group argument; initCloud
		// later looks up its ids through findContentView.
		return obtainContentViewInGroup(R.layout.activity_main_cloud, null);
	}

	/* (non-Javadoc)
	 * @see app.action.RequestListener#onStartReq()
	 */
	@Override
	public void onStartReq() {
		
	}

	/* (non-Javadoc)
	 * @see app.action.RequestListener#onFinishReq()
	 */
	@Override
	public void onFinishReq() {
		// Ends the pull-to-refresh indicator when a request finishes; prsv_pull_account_info must
		// already be bound by initCloud at that point.
		prsv_pull_account_info.onRefreshComplete();
	}
	
	/* (non-Javadoc)
	 * @see app.ui.fragment.BaseFragment2#onResume()
	 */
	@Override
	public void onResume() {
		
		// 如果标记为true，则获取最新的账户信息
		if (UserSession.remembered) {
			// 重置记住状态
			UserSession.remembered = false;
			// 获取账户信息
			loadAccountInfo();
		}
		
		// 获取用户名
		String nickname = UserSession.nickName;
		// Falls back to the account name when the nickname is blank.
		String displayedName = isBlank(nickname)? UserSession.account : nickname;
		userNameText.setText(displayedName);
		
		// 显示账户等级
		securityLevelText.setText(new StringBuilder("安全认证: ").append(PayConfig.payStatusNames.get(UserSession.safetyLevel)).toString());
		
		super.onResume();
		// 设置奖牌动画
		if( animation == null) {
			// Loaded once and cached in the field, then restarted on every resume so the medal
			// animates each time the page is shown.
			animation = AnimationUtils.loadAnimation(getActivity(), R.anim.main_cloud_medal);
		}
		//启动动画
		iv_medal.startAnimation(animation);
	}

}
