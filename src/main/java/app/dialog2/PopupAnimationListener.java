/*
 * Runs when the popup's bottom enter animation ends. It refills the popup's accounts from
 * allAccounts and records the first selected index. animateAll is turned on only when that index
 * is past 5. The list then scrolls to the selected row and the adapter is refreshed.
 */
package app.dialog2;

import android.view.animation.Animation;

public class PopupAnimationListener implements Animation.AnimationListener {
    public final PaycodeChoosePopup popup;
    public PopupAnimationListener(PaycodeChoosePopup popup){
        this.popup = popup;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        popup.accounts.clear();
        popup.accounts.addAll(popup.allAccounts);
        for(int index=0;index<popup.accounts.size();index++){
            if(popup.accounts.get(index).isSelected()){
                popup.selectedIndex = index;
                break;
            }
        }
        if(popup.selectedIndex>5){
            popup.adapter.animateAll = true;
        } else {
            popup.adapter.animateAll = false;
        }
        popup.recyclerView.scrollToPosition(popup.selectedIndex);
        popup.adapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
