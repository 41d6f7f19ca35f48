/*
 * A six-box PIN entry view fed by the app's number keyboard instead of the system IME: each box
 * holds one masked digit, and the keyboard calls onKeyInput, onConfirmRequested and
 * onCloseRequested. focusedBox and focusIndex track the box that takes the next key, and
 * setSelected keeps one box drawn as focused. setActivity supplies the activity passed to every
 * KeyboardHelper call. Typing in the sixth box or pressing confirm runs advanceOrComplete, which
 * focuses the first unfilled box and reports onNotFilled, or closes the popup and reports
 * onFilled. getPassword then joins the six digits.
 */
package com.evvinia.sdkwallet.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.util.AppUtils;
import app.finance.fragment.NumberKeyboard;
import app.ui.MaskTransformationMethod;
import lib.wallet.core.util.KeyboardHelper;
import app.helper.PopupWindowHelper;

import com.evvinia.sdkwallet.R;

import java.util.ArrayList;
import java.util.List;

public class GridPasswordView extends LinearLayout implements View.OnClickListener, NumberKeyboard.KeyboardListener {

    /**
     * Inflating with this view as root returns the root itself, so rootLayout refers to this same
     * view.
     */
    public LinearLayout rootLayout = null;
    public PasswordListener listener = null;

    public EditText passwordBox1 = null;
    public EditText passwordBox2 = null;
    public EditText passwordBox3 = null;
    public EditText passwordBox4 = null;
    public EditText passwordBox5 = null;
    public EditText passwordBox6 = null;

    public Activity activity = null;

    /**
     * One masking instance shared by all six boxes.
     */
    public MaskTransformationMethod passwordTransformation = null;

    /**
     * Boxes in index order 0 to 5; the index lookups in onKeyInput and focusBoxById depend on this
     * matching password_001 to password_006.
     */
    public List<EditText> boxes = new ArrayList<EditText>();
    /**
     * Box the keyboard is attached to; onClick reopens the keyboard here instead of on the box
     * that was tapped.
     */
    public EditText focusedBox = null;

    /**
     * Index of the box being handled, derived from its view id; -1 until the first key or focus
     * request.
     */
    public int focusIndex = -1;

    public GridPasswordView(Context context) {
        super(context);
        initViews(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Resets every box to the normal background before marking the given one, so only one box
     * looks focused.
     */
    private void setSelected(EditText box) {
        this.focusedBox = box;

        for (int i = 0; i < this.boxes.size(); i++) {
            EditText other = this.boxes.get(i);
            other.setBackgroundResource(R.drawable.password_edittext_normal);
        }

        box.setBackgroundResource(R.drawable.password_edittext_focused);
    }
    /**
     * Show soft keyboard on first data box.
     */
    public void focusFirstBox() {
        KeyboardHelper.showNumberKeyboard(this.activity, this.boxes.get(0), this);
        setSelected(this.boxes.get(0));
    }

    public final void initViews(Context context) {
        this.setShowDividers(SHOW_DIVIDER_NONE);
        this.setOrientation(LinearLayout.HORIZONTAL);

        this.passwordTransformation = new MaskTransformationMethod("●");

        LayoutInflater factory = LayoutInflater.from(context);
        // Inflating into this view attaches the six boxes as its children.
        this.rootLayout = (LinearLayout) factory.inflate(R.layout.password,
                this);

        this.passwordBox1 = (EditText) this.rootLayout
                .findViewById(R.id.password_001);
        this.passwordBox2 = (EditText) this.rootLayout
                .findViewById(R.id.password_002);
        this.passwordBox3 = (EditText) this.rootLayout
                .findViewById(R.id.password_003);
        this.passwordBox4 = (EditText) this.rootLayout
                .findViewById(R.id.password_004);
        this.passwordBox5 = (EditText) this.rootLayout
                .findViewById(R.id.password_005);
        this.passwordBox6 = (EditText) this.rootLayout
                .findViewById(R.id.password_006);

        this.passwordBox1.setTransformationMethod(this.passwordTransformation);
        this.passwordBox2.setTransformationMethod(this.passwordTransformation);
        this.passwordBox3.setTransformationMethod(this.passwordTransformation);
        this.passwordBox4.setTransformationMethod(this.passwordTransformation);
        this.passwordBox5.setTransformationMethod(this.passwordTransformation);
        this.passwordBox6.setTransformationMethod(this.passwordTransformation);

        this.passwordBox1.setOnClickListener(this);
        this.passwordBox2.setOnClickListener(this);
        this.passwordBox3.setOnClickListener(this);
        this.passwordBox4.setOnClickListener(this);
        this.passwordBox5.setOnClickListener(this);
        this.passwordBox6.setOnClickListener(this);

        this.boxes.add(passwordBox1);
        this.boxes.add(passwordBox2);
        this.boxes.add(passwordBox3);
        this.boxes.add(passwordBox4);
        this.boxes.add(passwordBox5);
        this.boxes.add(passwordBox6);
    }

    /**
     * Empties the digits only; focusedBox, focusIndex and the backgrounds are left unchanged.
     */
    public void clearAll() {
        this.passwordBox1.setText("");
        this.passwordBox2.setText("");
        this.passwordBox3.setText("");
        this.passwordBox4.setText("");
        this.passwordBox5.setText("");
        this.passwordBox6.setText("");
    }

    /**
     * Clears focus on each of the six boxes; the parent's own clearFocus is not called.
     */
    @Override
    public void clearFocus() {
        this.passwordBox1.clearFocus();
        this.passwordBox2.clearFocus();
        this.passwordBox3.clearFocus();
        this.passwordBox4.clearFocus();
        this.passwordBox5.clearFocus();
        this.passwordBox6.clearFocus();
    }

    /**
     * Closing the keyboard needs no action here.
     */
    @Override
    public void onCloseRequested() {
    }

    @Override
    public void onKeyInput(String number, EditText et) {
        // A decimal point from the keyboard is ignored, since the PIN takes digits only.
        if (".".equals(number)) {
            return;
        }

        int resourceID = et.getId();

        // Back deletes one digit. E.g. boxes 1 to 3 filled and focus on empty box 4: index 3 is
        // empty, so the keyboard moves to box 3 and index drops to 2; box 3 is filled, so it is
        // cleared and takes focus. If the current box itself is filled, it is cleared and focus
        // moves to the previous box when that box is filled.
        if ("back".equals(number)) {
            if (resourceID == R.id.password_006) {
                this.focusIndex = 5;
            } else if (resourceID == R.id.password_005) {
                this.focusIndex = 4;
            } else if (resourceID == R.id.password_004) {
                this.focusIndex = 3;
            } else if (resourceID == R.id.password_003) {
                this.focusIndex = 2;
            } else if (resourceID == R.id.password_002) {
                this.focusIndex = 1;
            } else if (resourceID == R.id.password_001) {
                this.focusIndex = 0;
            }

            int index = this.focusIndex;

            while (index >= 0) {
                EditText checkEt = this.boxes.get(index);

                // A false result from isValidText marks a filled box here, the same reading
                // getPassword uses.
                if (!AppUtils.isValidText(checkEt)) {
                    checkEt.setText("");

                    // Reached by walking back from an empty box: the cleared box takes the focus.
                    if (index < this.focusIndex) {
                        KeyboardHelper.showNumberKeyboard(this.activity, checkEt, this);
                        setSelected(checkEt);
                        return;
                    }

                    // index - 1 > 0 holds only from the third box onward; for the first two boxes
                    // focus falls back to box 1 and the loop ends.
                    if ((index - 1) > 0) {
                        checkEt = this.boxes.get(index - 1);

                        if (!AppUtils.isValidText(checkEt)) {
                            KeyboardHelper.showNumberKeyboard(this.activity, checkEt, this);
                            setSelected(checkEt);
                            return;
                        }
                    } else {
                        checkEt = this.boxes.get(0);
                        KeyboardHelper.showNumberKeyboard(this.activity, checkEt, this);
                        setSelected(checkEt);

                        break;
                    }
                }

                // The current box was empty, or its predecessor was: the keyboard moves to the
                // previous box and the walk continues, but the highlight changes only once a box
                // is cleared or index 0 is reached.
                if (index != 0) {
                    checkEt = this.boxes.get(index - 1);
                    KeyboardHelper.showNumberKeyboard(this.activity, checkEt, this);
                } else {
                    checkEt = this.boxes.get(0);
                    KeyboardHelper.showNumberKeyboard(this.activity, checkEt, this);
                    setSelected(checkEt);

                    break;
                }

                index--;
            }
        } else {
            // setText replaces the box's content, so each box holds at most one digit.
            et.setText(number);

            // Boxes 5 and 6 both map to 4 so that focusIndex + 1 is the last box; typing in box 6
            // keeps focus on box 6 instead of passing index 5.
            if (resourceID == R.id.password_006 || resourceID == R.id.password_005) {
                this.focusIndex = 4;
            } else if (resourceID == R.id.password_004) {
                this.focusIndex = 3;
            } else if (resourceID == R.id.password_003) {
                this.focusIndex = 2;
            } else if (resourceID == R.id.password_002) {
                this.focusIndex = 1;
            } else if (resourceID == R.id.password_001) {
                this.focusIndex = 0;
            }

            EditText checkEt = this.boxes.get(this.focusIndex + 1);
            KeyboardHelper.showNumberKeyboard(this.activity, checkEt, this);
            setSelected(checkEt);

            // The last box was typed in: check whether all boxes are filled.
            if (resourceID == R.id.password_006) {
                advanceOrComplete();
            }
        }
    }

    /**
     * The keyboard's confirm key runs the same fill check as typing into the last box.
     */
    @Override
    public void onConfirmRequested() {
        advanceOrComplete();
    }

    /**
     * Maps a box id to its index, then attaches the keyboard to that box and highlights it; an
     * unknown id leaves focusIndex unchanged.
     */
    public final void focusBoxById(int boxID){
        if (boxID == R.id.password_006) {
            this.focusIndex = 5;
        } else if (boxID == R.id.password_005) {
            this.focusIndex = 4;
        } else if (boxID == R.id.password_004) {
            this.focusIndex = 3;
        } else if (boxID == R.id.password_003) {
            this.focusIndex = 2;
        } else if (boxID == R.id.password_002) {
            this.focusIndex = 1;
        } else if (boxID == R.id.password_001) {
            this.focusIndex = 0;
        }

        EditText checkEt = this.boxes.get(this.focusIndex);
        KeyboardHelper.showNumberKeyboard(this.activity, checkEt, this);
        setSelected(checkEt);
    }

    /**
     * Checks boxes 1 to 6 in order, focuses the first one isValidText flags and reports
     * onNotFilled; e.g. digits in boxes 1, 2 and 4 focus box 3. Only when no box is flagged is the
     * popup dismissed and onFilled sent. A null listener skips only the callback.
     */
    public final void advanceOrComplete(){
        if (AppUtils.isValidText(this.passwordBox1)) {
            focusBoxById(R.id.password_001);
            if (this.listener == null) {
                return;
            }

            this.listener.onNotFilled();
        } else if (AppUtils.isValidText(this.passwordBox2)) {
            focusBoxById(R.id.password_002);
            if (this.listener == null) {
                return;
            }

            this.listener.onNotFilled();
        } else if (AppUtils.isValidText(this.passwordBox3)) {
            focusBoxById(R.id.password_003);
            if (this.listener == null) {
                return;
            }

            this.listener.onNotFilled();
        } else if (AppUtils.isValidText(this.passwordBox4)) {
            focusBoxById(R.id.password_004);
            if (this.listener == null) {
                return;
            }

            this.listener.onNotFilled();
        } else if (AppUtils.isValidText(this.passwordBox5)) {
            focusBoxById(R.id.password_005);
            if (this.listener == null) {
                return;
            }

            this.listener.onNotFilled();
        } else if (AppUtils.isValidText(this.passwordBox6)) {
            focusBoxById(R.id.password_006);
            if (this.listener == null) {
                return;
            }

            this.listener.onNotFilled();
        } else {
            PopupWindowHelper.dismissPopup();

            if (this.listener == null) {
                return;
            }

            this.listener.onFilled();
        }
    }

    /**
     * Returns the six digits; throws if any box is still empty.
     * @throws Exception
     */
    public String getPassword() throws Exception {
        // Same ordered check as advanceOrComplete: the first unfilled box gets the keyboard and
        // highlight before the exception, so the user lands on that box when the caller shows the
        // message.
        if (AppUtils.isValidText(this.passwordBox1)) {
            KeyboardHelper.showNumberKeyboard(this.activity, this.passwordBox1, this);
            setSelected(this.boxes.get(0));

            throw new Exception("请输入密码");
        } else if (AppUtils.isValidText(this.passwordBox2)) {
            KeyboardHelper.showNumberKeyboard(this.activity, this.passwordBox2, this);
            setSelected(this.boxes.get(1));

            throw new Exception("请输入密码");
        } else if (AppUtils.isValidText(this.passwordBox3)) {
            KeyboardHelper.showNumberKeyboard(this.activity, this.passwordBox3, this);
            setSelected(this.boxes.get(2));

            throw new Exception("请输入密码");
        } else if (AppUtils.isValidText(this.passwordBox4)) {
            KeyboardHelper.showNumberKeyboard(this.activity, this.passwordBox4, this);
            setSelected(this.boxes.get(3));

            throw new Exception("请输入密码");
        } else if (AppUtils.isValidText(this.passwordBox5)) {
            KeyboardHelper.showNumberKeyboard(this.activity, this.passwordBox5, this);
            setSelected(this.boxes.get(4));

            throw new Exception("请输入密码");
        } else if (AppUtils.isValidText(this.passwordBox6)) {
            KeyboardHelper.showNumberKeyboard(this.activity, this.passwordBox6, this);
            setSelected(this.boxes.get(5));

            throw new Exception("请输入密码");
        } else {
            // All boxes are filled; digits join in box order, e.g. 1, 2, 3, 4, 5, 6 gives
            // "123456".
            String s1 = this.passwordBox1.getText().toString();
            String s2 = this.passwordBox2.getText().toString();
            String s3 = this.passwordBox3.getText().toString();
            String s4 = this.passwordBox4.getText().toString();
            String s5 = this.passwordBox5.getText().toString();
            String s6 = this.passwordBox6.getText().toString();

            return s1 + s2 + s3 + s4 + s5 + s6;
        }
    }

    /**
     * Called by advanceOrComplete: onFilled once every box has a digit, onNotFilled when one is
     * still empty.
     */
    public interface PasswordListener {
        public void onFilled();
        public void onNotFilled();
    }

    /**
     * A tap on any box reopens the keyboard on the tracked box, defaulting to the first box before
     * any box has had focus.
     */
    @Override
    public void onClick(View v) {
        if(this.focusedBox == null){
            this.focusedBox = this.boxes.get(0);
        }

        KeyboardHelper.showNumberKeyboard(this.activity, this.focusedBox, this);
        setSelected(this.focusedBox);
    }
}
