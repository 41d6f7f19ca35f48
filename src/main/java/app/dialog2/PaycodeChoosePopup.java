/*
 * Shows a full-screen popup that lists payment accounts as overlapping cards, with a bottom area
 * showing a masked account number. The constructor builds and sizes the list and makes taps on the
 * outer container dismiss the popup. showAtLocation plays the enter animations. When the bottom
 * one ends, PopupAnimationListener reloads accounts from allAccounts, finds the selected index and
 * refreshes the adapter. Dismissal takes two passes: the first dismiss() call plays the exit
 * animations, and the end of the bottom one sets dismissReady and calls dismiss() again to close
 * the window.
 */
package app.dialog2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BankCardAdapter2;
import app.finance.fragment.MerchantUtils;
import app.util.AppUtils;
import app.helper.DeviceUtils;
import app.helper.DialogUtils;
import app.util.StringBuilderUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;

import java.util.ArrayList;
import java.util.List;

public class PaycodeChoosePopup extends PopupWindow {
    public View  contentView;
    public Activity       activity;
    public RecyclerView   recyclerView;
    public LinearLayout   bottomLayout;
    /**
     * Set true only by the exit animation's end listener; dismiss() reads it to choose between
     * animating and closing, and clears it again.
     */
    public boolean dismissReady;
    public DialogUtils.DialogCallback callback;
    public AccountAdapter adapter;
    /**
     * Working list the adapter reads. It is a new list holding the same account objects as the
     * caller's list, so setSelected on an entry also changes the caller's objects.
     */
    public List<AccountsInfoVo> accounts;
    /**
     * The caller's list itself; PopupAnimationListener refills accounts from whatever it holds
     * when the enter animation ends.
     */
    public List<AccountsInfoVo> allAccounts;
    /**
     * Index of the first selected entry, set after the enter animation; it stays 0 on a new popup
     * if no entry is selected.
     */
    public int selectedIndex;

    public PaycodeChoosePopup(Activity activity, String tonghuanAccount,
                              List<AccountsInfoVo> accounts,
                              DialogUtils.DialogCallback callback) {
        this.accounts = new ArrayList<>(accounts);
        this.activity = activity;
        this.allAccounts = accounts;
        this.callback = callback;

        contentView = LayoutInflater.from(activity).inflate(R.layout.tl_popupwindow_for_pay_code_choose_unionpay_style, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.pay_style_rv);
        bottomLayout = (LinearLayout) contentView.findViewById(R.id.pay_style_bottom_layout);

        TextView tvTonghuanAccountNo = (TextView) bottomLayout.findViewById(R.id.tv_tonghuan_account_no);
        // tonghuanAccount must be non-null with at least four characters, or substring throws. The
        // first and last four characters are kept around a fixed masked middle, e.g.
        // "1234567890123456" becomes "1234**** ****3456".
        tvTonghuanAccountNo.setText(tonghuanAccount.substring(0,4)+"**** ****"+tonghuanAccount.substring(tonghuanAccount.length()-4));


        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AccountAdapter(activity, layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Overlap every card except the last one with the card below it
                if (parent.getChildAdapterPosition(view) != state.getItemCount() - 1) {
                    // The negative 30dp bottom offset pulls the next card up over this one, giving
                    // the stacked look.
                    outRect.bottom = -DeviceUtils.dipToPx(PaycodeChoosePopup.this.activity,30);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());
                int first = layoutManager.findFirstVisibleItemPosition();
                int size = layoutManager.findLastVisibleItemPosition()- first;
                // Give upper cards a higher elevation so they stack above the ones below
                int elevation = 50;
                // Scans from one row above the first visible row to one below the last. Elevation
                // starts at 50 and drops by 5 for each card found, so four cards get 50, 45, 40
                // and 35. Positions with no laid-out view return null and are skipped without
                // lowering the value.
                for (int i = first - 1; i <= first + size + 1; i++) {
                    View child = layoutManager.findViewByPosition(i);

                    if (child != null && child instanceof CardView) {
                        CardView cv = (CardView) child;
                        cv.setCardElevation(elevation);
                        elevation -= 5;
                    }

                }
            }
        });

        // Taps that reach the outer container, outside any card, go through the animated dismiss
        // below.
        contentView.findViewById(R.id.pay_style_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // More than five accounts caps the list at five 50dp rows so it scrolls. Otherwise each
        // account gets 50dp plus 15dp in all, so three accounts give 165dp.
        if(accounts.size() > 5) {
            params.height = DeviceUtils.dipToPx(activity, 50) * 5;
        }else{
            params.height = DeviceUtils.dipToPx(activity, 50) * accounts.size() + DeviceUtils.dipToPx(activity,15);
        }
        // Asks for a new layout so the changed height is used.
        recyclerView.requestLayout();


        this.setContentView(contentView);
        this.setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // A fully transparent background; the popup itself fills the screen, so the container
        // supplies any visible backdrop.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The window is shown first. The animations are then attached with setAnimation, so they
        // start when the views are next drawn.
        super.showAtLocation(parent, gravity, x, y);
        Animation bottomAnimation = AnimationUtils.loadAnimation(activity, R.anim.tl_anim_up_pop_layout_enter);
        bottomAnimation.setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator());
        bottomLayout.setAnimation(bottomAnimation);

        Animation mainAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_main_layout_enter);
        contentView.setAnimation(mainAnimation);

        // The account data is reloaded only when the bottom enter animation finishes, through this
        // listener.
        bottomAnimation.setAnimationListener(new PopupAnimationListener(this));
    }

    @Override
    public void dismiss() {
        // The first call plays the exit animations; the real dismiss happens once they finish
        if(dismissReady){

            dismissReady = false;
            // Clearing the flag first means a later show and dismiss plays the exit animations
            // again.
            super.dismiss();
        }else {
            // The three exit animations are staggered: the list starts at once, the bottom area
            // after 200ms and the whole content after 300ms. setFillAfter keeps each view on its
            // last frame, so nothing snaps back before the window closes.
            Animation listAnimation = AnimationUtils.loadAnimation(activity, R.anim.tl_anim_up_pop_layout_exit);
            recyclerView.clearAnimation();
            listAnimation.setFillAfter(true);
            recyclerView.startAnimation(listAnimation);

            Animation bottomAnimation = AnimationUtils.loadAnimation(activity, R.anim.tl_anim_up_pop_layout_exit);
            bottomLayout.clearAnimation();
            bottomAnimation.setFillAfter(true);
            bottomAnimation.setStartOffset(200);
            bottomLayout.startAnimation(bottomAnimation);

            Animation mainAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_main_layout_exit);
            contentView.clearAnimation();
            mainAnimation.setFillAfter(true);
            mainAnimation.setStartOffset(300);
            contentView.startAnimation(mainAnimation);


            // The close is tied to the end of the bottom animation, not the later-starting content
            // one.
            bottomAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissReady = true;
                    // Posting the second dismiss() runs it after this animation callback returns,
                    // on the thread whose looper created the Handler.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
    }



    /**
     * Binds popup.accounts to card rows, hides entries with vType -1, and fades and slides rows in
     * as they attach.
     */
    public class AccountAdapter extends RecyclerView.Adapter {
        /**
         * Gives AccountClickListener a way back to the outer popup's state.
         */
        public final PaycodeChoosePopup popup = PaycodeChoosePopup.this;
        public LayoutInflater inflater;
        /**
         * PopupAnimationListener sets this when the selected index is above 5, so rows at any
         * position animate on attach.
         */
        public boolean animateAll = false;
        /**
         * Every bind appends its holder, so the same holder can appear here more than once.
         */
        public List<AccountViewHolder> viewHolders;

        public AccountAdapter(Context context, LinearLayoutManager layoutManager){
            viewHolders = new ArrayList<>();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = inflater.inflate(R.layout.tl_adapter_item_for_pay_code_style_2, parent, false);
            return new AccountViewHolder(item);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            AccountViewHolder accountHolder = (AccountViewHolder) holder;
            AccountsInfoVo account = PaycodeChoosePopup.this.accounts.get(pos);
            viewHolders.add(accountHolder);
            // The stored position drives the stagger delay in animateItem and the position check
            // in onViewAttachedToWindow.
            accountHolder.position = pos;
            // A vType of -1 hides the card, and no click listener is set on it, so that entry
            // can't be chosen.
            if(account.getvType() == -1){
                accountHolder.cardView.setVisibility(View.GONE);
            }else{
                accountHolder.cardView.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                sb.append(account.getLable());
                String suffix;
                // Row 0 shows the label followed by its amount, formatted from cents. Other rows
                // show the label, " (" and the formatted account number, joined by
                // StringBuilderUtils.appendTwo.
                if(pos == 0){
                    sb.append("");
                    suffix = MerchantUtils.formatAmountFromCents(""+account.getAmount());
                }else{
                    sb.append(" (");
                    suffix = AppUtils.formatAccountNo(account.getAccountNo());
                }
                String name = StringBuilderUtils.appendTwo(sb, suffix, "");
                accountHolder.nameText.setText(name);

                int imgResourceId = R.drawable.tl_offline_icon_xdlogo;
                if (account.getaType() == 4) {
                    imgResourceId = BankCardAdapter2.getStyle(account.getBankCode()).iconRes;
                }
                accountHolder.iconView.setImageResource(imgResourceId);

                // An account is unusable when it is not available, when it is type 1 and isExits
                // is false, or when it is type 4 and needs SMS pay verification. Such rows get the
                // hint color and the unusable text.
                if (!account.isAvailableState()||(1==account.getaType()&&!account.isExits())||(4==account.getaType()&&account.isSmsPayVerify())) {
                    accountHolder.nameText.setTextColor(activity.getResources().getColor(R.color.text_color_hint));
                    accountHolder.unavailableText.setVisibility(View.VISIBLE);
                } else {
                    accountHolder.unavailableText.setVisibility(View.GONE);
                    accountHolder.nameText.setTextColor(activity.getResources().getColor(R.color.ime_select_color));
                }

                if(account.isSelected()){
                    accountHolder.selectedMark.setVisibility(View.VISIBLE);
                }else{
                    accountHolder.selectedMark.setVisibility(View.GONE);
                }

                // A new listener is made on each bind, holding this row's account and position.
                accountHolder.cardView.setOnClickListener(new AccountClickListener(this,account,pos));
            }


        }

        public final void animateItem(final AccountViewHolder holder) {
            // The flag is never reset, so a recycled holder animates only once even when it is
            // bound to a new position.
            if (holder.animated) return;

            holder.animated = true;
            holder.itemView.setAlpha(0);

            ObjectAnimator aAni = ObjectAnimator.ofFloat(holder.itemView, "alpha", 0, 1);
            ObjectAnimator tAni = ObjectAnimator.ofFloat(holder.itemView, "translationY", -DeviceUtils.dipToPx(PaycodeChoosePopup.this.activity,40), 0);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(aAni, tAni);
            // The delay grows 150ms per position, so row 3 waits 450ms and then fades in over
            // 400ms while sliding down 40dp into place.
            set.setStartDelay(holder.position*150);
            set.setDuration(400);
            set.start();
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            AccountViewHolder gh = (AccountViewHolder) holder;
            super.onViewAttachedToWindow(gh);

            // Only rows at positions below 7 animate unless animateAll is set; with it, a row at
            // position 10 waits 1500ms first.
            if (animateAll||gh.position < 7) {
                animateItem(gh);
            }
        }


        @Override
        public int getItemCount() {
            // The count comes from popup.accounts, so any change to that list needs
            // notifyDataSetChanged, which PopupAnimationListener and AccountClickListener both
            // call.
            return accounts.size();
        }

        public class AccountViewHolder extends RecyclerView.ViewHolder{
            public boolean animated;
            public int position;
            public CardView cardView;
            public ImageView iconView;
            public TextView  nameText;
            public ImageView  selectedMark;
            public TextView unavailableText;
            public AccountViewHolder(View itemView) {
                super(itemView);
                cardView = itemView.findViewById(R.id.pay_code_style_container);
                nameText = (TextView) itemView.findViewById(R.id.tv_pay_style_name);
                selectedMark = (ImageView) itemView.findViewById(R.id.img_selected_pay_style);
                unavailableText = (TextView) itemView.findViewById(R.id.tv_account_unusable);

                iconView = (ImageView) itemView.findViewById(R.id.img_selected_pay_style_icon);
            }
        }
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }
    }



}
